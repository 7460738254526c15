/*
 * Robolectric tests that drive the screens with FilesVariableData.isadd set to AdMob or to another
 * network, moving the clock with run and getting each newly started screen with next. The walk
 * checks, screen by screen, which banner class is added, that the native containers stay empty
 * offline, and whether the ad image dialog appears, responds to a tap and closes. The timing
 * checks pin down when the dialog may appear: not at 800 ms after a screen opens, but by 1100 ms.
 */
package datalive.chatmeetgay.partnermedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import datalive.chatmeetgay.partnermedia.LoadData.AppStartPage;
import datalive.chatmeetgay.partnermedia.LoadData.FilesVariableData;
import datalive.chatmeetgay.partnermedia.LoadData.SplashScree;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.LoginActivity;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.MakeRate;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.VideoCallWaitActivity;

/**
 * Each screen's ads for both networks; offline no ad loads and every screen still goes on.
 */
public class AdsTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void admobScreens() {
        walk("AdMob");
    }

    @Test
    public void otherNetworkScreensAndAdDialog() {
        walk("audience");
    }

    @Test
    public void noAdDialogOnAScreenLeftWithinASecond() {
        loaded();
        // The start page is finished at once, and 1.1 s later no dialog may have appeared, so a
        // pending ad dialog must not show for a closed screen.
        Robolectric.buildActivity(AppStartPage.class, new Intent(app, AppStartPage.class)).setup().get().finish();
        run(1100);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Walks splash, start page, sign-up, wait screen, matchmaking and rating with isadd set to
     * network.
     */
    void walk(String network) {
        loaded();
        FilesVariableData.isadd = network;
        // The comparison ignores case, so AdMob selects the AdMob branches; any other value, such
        // as audience, takes the other-network branches.
        boolean admob = network.equalsIgnoreCase("admob");

        Robolectric.buildActivity(SplashScree.class).setup();
        // The splash moves on after 6 s, as AppStartTest also checks.
        run(6000);
        long opened = SystemClock.uptimeMillis();
        AppStartPage start = next(AppStartPage.class);
        // Laying out the screen moves the looper clock too, so time is counted from its start.
        run(opened + 800 - SystemClock.uptimeMillis());
        assertNull(ShadowDialog.getLatestDialog());
        run(300);
        if (!admob) {
            // Only the other network shows the image dialog; tapping its image must open qurekaurl
            // with ACTION_VIEW.
            ShadowDialog.getLatestDialog().findViewById(R.id.img_interad).performClick();
            Intent tab = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, tab.getAction());
            assertEquals(FilesVariableData.qurekaurl, tab.getDataString());
        }
        assertEquals(!admob, adDialog());
        View banner = ((ViewGroup) start.findViewById(R.id.adMobView1)).getChildAt(0);
        assertTrue(admob ? banner instanceof com.google.android.gms.ads.AdView : banner instanceof com.facebook.ads.AdView);

        start.findViewById(R.id.getStrtedButton).performClick();
        LoginActivity login = next(LoginActivity.class);
        run(1000);
        // Offline, the AdMob banner view is still added to the sign-up screen, while the other
        // network adds nothing there.
        assertEquals(admob ? 1 : 0, ((ViewGroup) login.findViewById(R.id.adMobView1)).getChildCount());
        assertEquals(0, ((ViewGroup) login.findViewById(R.id.native_ad_container22)).getChildCount());

        // With the sign-up flag set, the start button opens the wait screen instead of the sign-up
        // screen.
        app.getSharedPreferences("sign_up_pref", 0).edit().putBoolean("signed_up", true).commit();
        start.findViewById(R.id.getStrtedButton).performClick();
        VideoCallWaitActivity wait = next(VideoCallWaitActivity.class);
        run(1000);
        nativeAd(wait, admob);

        wait.findViewById(R.id.call_button).performClick();
        next(ConnectPage.class);
        run(1100);
        assertEquals(!admob, adDialog());

        MakeRate rate = Robolectric.buildActivity(MakeRate.class, new Intent(app, MakeRate.class)).setup().get();
        run(1100);
        nativeAd(rate, admob);
        assertEquals(!admob, adDialog());
        // Cancel on the rating screen leads back to the wait screen.
        rate.findViewById(R.id.cancelButton).performClick();
        next(VideoCallWaitActivity.class);
    }

    /**
     * Neither native container has an ad (none arrives offline); the Audience Network one is
     * shown for its ad.
     */
    static void nativeAd(android.app.Activity screen, boolean admob) {
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.ad_native)).getChildCount());
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.native_ad_container33)).getChildCount());
        assertEquals(admob ? View.GONE : View.VISIBLE, screen.findViewById(R.id.linear).getVisibility());
    }

    /**
     * Whether the ad image dialog shows now; if so closes it with its decline button.
     */
    static boolean adDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is showing and holds img_interad counts, so any other dialog is
        // ignored.
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.img_interad) == null) {
            return false;
        }
        // Declining closes the dialog. Because getLatestDialog keeps returning the last dialog, a
        // later call returns false unless a new ad dialog has been shown.
        dialog.findViewById(R.id.declineButton).performClick();
        assertFalse(dialog.isShowing());
        return true;
    }
}
