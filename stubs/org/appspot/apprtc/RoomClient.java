// Stand-in for the video call stack (room server and peer connection), which can't run here.
// Rooms are kept per process by id and hold two clients: the second to join connects both,
// a third is refused, and one leaving disconnects the other. Events arrive later on the main thread.
package org.appspot.apprtc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomClient {

    /** Callbacks of one client, always posted to the main thread. */
    public interface Events {
        void onConnected();

        void onDisconnected();

        void onRoomFull();
    }

    private static final Map<String, List<RoomClient>> ROOMS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Events events;
    private String roomId;
    private boolean connected = false;
    private boolean frontCamera = true;
    private boolean audioEnabled = true;
    private int captureWidth;
    private int captureHeight;
    private int captureFramerate;

    public RoomClient(Events events) {
        this.events = events;
    }

    public void join(String roomId) {
        List<RoomClient> room = ROOMS.get(roomId);
        if (room == null) {
            room = new ArrayList<>();
            ROOMS.put(roomId, room);
        }
        if (room.size() >= 2) {
            MAIN.post(events::onRoomFull);
            return;
        }
        this.roomId = roomId;
        room.add(this);
        if (room.size() == 2) {
            for (RoomClient client : room) {
                client.connected = true;
                client.post(true);
            }
        }
    }

    /** Leaves the room; the client left behind gets onDisconnected. */
    public void disconnect() {
        if (roomId == null) {
            return;
        }
        List<RoomClient> room = ROOMS.get(roomId);
        room.remove(this);
        for (RoomClient other : room) {
            other.connected = false;
            other.post(false);
        }
        if (room.isEmpty()) {
            ROOMS.remove(roomId);
        }
        roomId = null;
        connected = false;
    }

    // Events for a client that has already left are dropped.
    private void post(final boolean connectedEvent) {
        MAIN.post(() -> {
            if (roomId == null) {
                return;
            }
            if (connectedEvent) {
                events.onConnected();
            } else {
                events.onDisconnected();
            }
        });
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    public void changeCaptureFormat(int width, int height, int framerate) {
        captureWidth = width;
        captureHeight = height;
        captureFramerate = framerate;
    }

    public String getRoomId() {
        return roomId;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }
}
