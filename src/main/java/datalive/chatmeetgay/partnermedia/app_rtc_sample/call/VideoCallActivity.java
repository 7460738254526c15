package datalive.chatmeetgay.partnermedia.app_rtc_sample.call;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import org.appspot.apprtc.RoomClient;

import java.util.ArrayList;
import java.util.List;

import datalive.chatmeetgay.partnermedia.R;
import datalive.chatmeetgay.partnermedia.databinding.ActivityCallBinding;

/**
 * Video call in the room named by the ROOMID extra. Returns CONNECTED_FLAG once the other user
 * has joined, ERROR_FLAG when there is no room id or the room is full.
 */
public class VideoCallActivity extends AppCompatActivity implements OnCallEvents, RoomClient.Events {

    public static final String EXTRA_ROOMID = "org.appspot.apprtc.ROOMID";
    private static final int CONNECTED_FLAG = 112;
    private static final int ERROR_FLAG = -112;
    private static final String TAG = "VideoCallActivity";

    /**
     * Call screens between onCreate and onDestroy. markConnectedCalls works on these.
     */
    private static final List<VideoCallActivity> screens = new ArrayList<>();

    private ActivityCallBinding binding;
    private RoomClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String roomId = getIntent().getStringExtra(EXTRA_ROOMID);
        if (roomId == null || roomId.isEmpty()) {
            Log.e(TAG, "no room id");
            setResult(ERROR_FLAG);
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_call);
        binding.buttonCallDisconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCallHangUp();
            }
        });
        binding.buttonCallSwitchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCameraSwitch();
            }
        });
        binding.buttonCallToggleMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.buttonCallToggleMic.setText(onToggleMic() ? "Mute" : "Unmute");
            }
        });

        client = new RoomClient(this);
        screens.add(this);
        // Until the other user joins, our own camera fills the screen.
        updateVideoViews(false);
        client.join(roomId);
    }

    /**
     * Run through VideoCalll.INSTANCE once a call connects: each screen whose call is connected
     * reports CONNECTED_FLAG and moves its own video to the corner.
     */
    public static void markConnectedCalls() {
        for (VideoCallActivity screen : screens) {
            if (screen.client.isConnected()) {
                screen.setResult(CONNECTED_FLAG);
                screen.updateVideoViews(true);
            }
        }
    }

    /**
     * Remote video always fills the screen; local video fills it while waiting and sits small in
     * the upper right corner (clear of the buttons) once connected.
     */
    private void updateVideoViews(boolean connected) {
        binding.remoteVideoLayout.setPosition(0, 0, 100, 100);
        if (connected) {
            binding.localVideoLayout.setPosition(72, 2, 25, 25);
        } else {
            binding.localVideoLayout.setPosition(0, 0, 100, 100);
        }
        binding.localVideoView.setMirror(client.isFrontCamera());
        binding.remoteVideoLayout.requestLayout();
        binding.localVideoLayout.requestLayout();
    }

    @Override
    public void onConnected() {
        Log.e(TAG, "connected to " + client.getRoomId());
        runOnUiThread(VideoCalll.INSTANCE);
    }

    @Override
    public void onDisconnected() {
        Log.e(TAG, "other user left");
        finish();
    }

    @Override
    public void onRoomFull() {
        Log.e(TAG, "room is full");
        setResult(ERROR_FLAG);
        finish();
    }

    @Override
    public void onCallHangUp() {
        client.disconnect();
        finish();
    }

    @Override
    public void onCameraSwitch() {
        client.switchCamera();
        // Only the front camera's picture is shown mirrored.
        binding.localVideoView.setMirror(client.isFrontCamera());
    }

    @Override
    public boolean onToggleMic() {
        client.setAudioEnabled(!client.isAudioEnabled());
        return client.isAudioEnabled();
    }

    @Override
    public void onCaptureFormatChange(int width, int height, int framerate) {
        client.changeCaptureFormat(width, height, framerate);
    }

    @Override
    protected void onDestroy() {
        screens.remove(this);
        if (client != null) {
            client.disconnect();
        }
        super.onDestroy();
    }
}
