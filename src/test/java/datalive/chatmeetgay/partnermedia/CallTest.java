/*
 * Drives VideoCallActivity under Robolectric in four ways: a full match built with
 * MatchmakingTest.meet, a call alone in a fresh room, a call with no room id, and the mic and
 * camera controls, plus PercentFrameLayout's placement arithmetic on its own. Calls are built
 * either from the intents meet returns or from the private call helper. Each check on a connected
 * call first advances the looper with run so the call's background work can post its results. The
 * result code a call finishes with (112 once both sides joined, -112 with no room id) is what
 * ConnectPage later reads to decide whether to open MakeRate.
 */
package datalive.chatmeetgay.partnermedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.SurfaceViewRenderer;

import java.util.UUID;

import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.MakeRate;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.VideoCallActivity;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.view.PercentFrameLayout;

/**
 * The video call in the matched room.
 */
public class CallTest extends AppTest {

    @Test
    public void matchedCallLeadsToRating() {
        // The Application's start-up requests must be answered before matchmaking starts, or their
        // answers would arrive in the middle of it.
        loaded();
        ConnectPage[] pages = new ConnectPage[2];
        Intent[] calls = MatchmakingTest.meet(pages);
        VideoCallActivity a = Robolectric.buildActivity(VideoCallActivity.class, calls[0]).setup().get();
        View local = a.findViewById(R.id.local_video_view);
        // Before the peer joins, the local video spans the same width as the remote view.
        assertEquals(a.findViewById(R.id.remote_video_view).getWidth(), local.getWidth());
        // B's intent carries the same room id as A's, taken from A's waiting entry, so both calls
        // join one room.
        VideoCallActivity b = Robolectric.buildActivity(VideoCallActivity.class, calls[1]).setup().get();
        run(500);
        // Both calls set 112 as their result once the other side is present; ConnectPage treats
        // that value as a connected call.
        assertEquals(112, shadowOf(a).getResultCode());
        assertEquals(112, shadowOf(b).getResultCode());
        // The own video moves to a corner once the other user is there.
        assertTrue(local.getWidth() < a.findViewById(R.id.remote_video_view).getWidth() / 2);

        // Hanging up on one side ends both calls once the looper has run.
        a.findViewById(R.id.button_call_disconnect).performClick();
        run(500);
        assertTrue(a.isFinishing());
        assertTrue(b.isFinishing());
        // Hands A's result back to A's ConnectPage, as the system does when a call returns, so the
        // page's handling of 112 starts MakeRate.
        shadowOf(pages[0]).receiveResult(calls[0], shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        assertEquals(MakeRate.class.getName(), MatchmakingTest.started(pages[0]).intent.getComponent().getClassName());
    }

    @Test
    public void hangingUpAloneIsNotConnected() {
        // A fresh random room, so no other user joins it.
        VideoCallActivity a = call(UUID.randomUUID().toString());
        run(500);
        a.findViewById(R.id.button_call_disconnect).performClick();
        assertTrue(a.isFinishing());
        // Without a peer the call never reaches result 112, so ConnectPage would not open the
        // rating.
        assertFalse(shadowOf(a).getResultCode() == 112);
    }

    @Test
    public void noRoomIdIsAnError() {
        // With no ROOMID extra the activity finishes straight away with -112.
        VideoCallActivity a = call(null);
        assertTrue(a.isFinishing());
        assertEquals(-112, shadowOf(a).getResultCode());
    }

    @Test
    public void micAndCameraChangeTheCall() {
        VideoCallActivity a = call(UUID.randomUUID().toString());
        Button mic = a.findViewById(R.id.button_call_toggle_mic);
        mic.performClick();
        // Each click flips the label between Mute and Unmute.
        assertEquals("Unmute", mic.getText().toString());
        mic.performClick();
        assertEquals("Mute", mic.getText().toString());
        SurfaceViewRenderer local = a.findViewById(R.id.local_video_view);
        assertTrue(local.isMirror()); // the front camera
        // The mirrored local view marks the front camera; one switch clears the mirroring and a
        // second switch restores it.
        a.findViewById(R.id.button_call_switch_camera).performClick();
        assertFalse(local.isMirror());
        a.findViewById(R.id.button_call_switch_camera).performClick();
        assertTrue(local.isMirror());
        a.findViewById(R.id.button_call_disconnect).performClick();
    }

    @Test
    public void videoSitsInItsRegionWhereverItsLayoutIs() {
        PercentFrameLayout layout = new PercentFrameLayout(RuntimeEnvironment.getApplication());
        View video = new View(layout.getContext());
        layout.addView(video);
        // The layout's own offset of (100, 60) does not move the child: 50 percent of the 400 px
        // side puts left and top at 200, and a 50 percent width ends the child at 400.
        layout.setPosition(50, 50, 50, 50);
        int exactly400 = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        layout.measure(exactly400, exactly400);
        layout.layout(100, 60, 500, 460);
        assertEquals(200, video.getLeft());
        assertEquals(200, video.getTop());
        assertEquals(400, video.getRight());
    }

    /**
     * Builds a call on its own, with no ConnectPage behind it; a null room leaves the extra out to
     * reach the missing-room path.
     */
    private static VideoCallActivity call(String room) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCallActivity.class);
        if (room != null) {
            intent.putExtra("org.appspot.apprtc.ROOMID", room);
        }
        return Robolectric.buildActivity(VideoCallActivity.class, intent).setup().get();
    }
}
