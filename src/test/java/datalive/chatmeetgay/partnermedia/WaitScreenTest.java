/*
 * Builds the video-call wait screen with Robolectric and checks which activity or link each
 * control and the back button starts, reading started intents one at a time through started(). Two
 * later tests cover the confirm-exit dialog and the notification extras. The static
 * FilesVariableData.last_page flag is shared across tests: backWithoutLastPageAsksBeforeLeaving
 * clears it, and the @After hook sets it back to true, the value backOpensLastPage expects.
 */
package datalive.chatmeetgay.partnermedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import datalive.chatmeetgay.partnermedia.LoadData.FilesVariableData;
import datalive.chatmeetgay.partnermedia.LoadData.LastPageApp;
import datalive.chatmeetgay.partnermedia.LoadData.PlayGames;
import datalive.chatmeetgay.partnermedia.LoadData.ThankuAct;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.Guide;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.VideoCallWaitActivity;

/**
 * The wait screen and the pages it leads to: guide, games, last page, thank-you page.
 */
public class WaitScreenTest extends AppTest {

    @After
    public void restore() {
        FilesVariableData.last_page = true;
    }

    /**
     * Takes and removes the oldest activity start not yet read from the shadow application, or
     * gives null when none is queued, so each test must read starts in the order the screens make
     * them.
     */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static VideoCallWaitActivity waitScreen() {
        loaded();
        // setup() drives the activity through create, start and resume, so its click handlers work
        // as soon as it is returned.
        return Robolectric.buildActivity(VideoCallWaitActivity.class).setup().get();
    }

    @Test
    public void buttonsOpenTheirScreens() {
        Activity wait = waitScreen();
        wait.findViewById(R.id.call_button).performClick();
        assertEquals(ConnectPage.class.getName(), started().getComponent().getClassName());

        wait.findViewById(R.id.guide).performClick();
        Guide guide = next(Guide.class);
        assertEquals(guide.getString(R.string.guide_text), ((TextView) guide.findViewById(R.id.guide_text)).getText().toString());

        wait.findViewById(R.id.gif1).performClick();
        PlayGames games = next(PlayGames.class);
        Intent tab = started();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(FilesVariableData.qurekaurl, tab.getDataString());
        // The session extra marks the intent as a Custom Tabs launch rather than a plain browser
        // view; the games screen finishes once it has sent it.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertTrue(games.isFinishing());
    }

    @Test
    public void backOpensLastPage() {
        VideoCallWaitActivity wait = waitScreen();
        wait.onBackPressed();
        assertTrue(wait.isFinishing());
        LastPageApp last = next(LastPageApp.class);
        RecyclerView list = last.findViewById(R.id.recycle_view_last);
        assertEquals(4, list.getAdapter().getItemCount());

        // Child index 2 is read as adapter position 2, which holds only while the first row is
        // still on screen.
        list.getChildAt(2).performClick();
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + FilesVariableData.models.get(2).getAppPackageName(), store.getDataString());

        last.findViewById(R.id.exit_button).performClick();
        next(ThankuAct.class);
    }

    @Test
    public void backWithoutLastPageAsksBeforeLeaving() {
        loaded();
        // Cleared after loaded(), so the back button takes the dialog path instead of opening the
        // last page.
        FilesVariableData.last_page = false;
        VideoCallWaitActivity wait = waitScreen();
        wait.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancle).performClick();
        run(1000);
        assertFalse(dialog.isShowing());
        assertFalse(wait.isFinishing());
        // Cancel only closes the dialog: the wait screen stays open and no activity start is
        // queued.
        assertNull(started());

        wait.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.exit).performClick();
        run(1000);
        assertFalse(dialog.isShowing());
        assertTrue(wait.isFinishing());
        next(ThankuAct.class);
    }

    @Test
    public void notificationOpensItsLink() {
        loaded();
        String link = "http://play.google.com/store/apps/details?id=com.example.quiztime";
        // With SERVER_NOTIFICATION set, setup alone makes the wait screen send a view intent for
        // the packagename link.
        Robolectric.buildActivity(VideoCallWaitActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoCallWaitActivity.class)
                .putExtra("SERVER_NOTIFICATION", true).putExtra("packagename", link)).setup();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());

        // With no app installed that opens it, both screens that take the notification still open.
        // Only the permission dialog resolves.
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo permissions = new ResolveInfo();
        permissions.activityInfo = new ActivityInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.content.pm.action.REQUEST_PERMISSIONS")
                .setPackage("org.robolectric.permissioncontroller"), permissions);
        // With checkActivities(true), starting an intent that no registered activity resolves
        // throws. The permission request intent is registered above, so only the link's view
        // intent fails, and each screen must stay open after that.
        shadowOf(app).checkActivities(true);
        for (Class<? extends Activity> screen : Arrays.asList(VideoCallWaitActivity.class, ConnectPage.class)) {
            assertFalse(Robolectric.buildActivity(screen, new Intent(app, screen)
                    .putExtra("SERVER_NOTIFICATION", true).putExtra("packagename", link)).setup().get().isFinishing());
        }
    }
}
