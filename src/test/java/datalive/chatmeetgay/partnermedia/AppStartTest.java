/*
 * Robolectric tests that load the partner-server fixture through loaded and then check four
 * things: the start page's settings, app grid, button routing and privacy link; the splash's
 * routing at 6 s by sign-up state, with its install count; and that a splash left early routes
 * nowhere. Sign-up state is the signed_up flag in sign_up_pref.
 */
package datalive.chatmeetgay.partnermedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import datalive.chatmeetgay.partnermedia.LoadData.AppStartPage;
import datalive.chatmeetgay.partnermedia.LoadData.App_Policy;
import datalive.chatmeetgay.partnermedia.LoadData.FilesVariableData;
import datalive.chatmeetgay.partnermedia.LoadData.SplashScree;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.LoginActivity;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.VideoCallWaitActivity;

/**
 * Settings and promoted apps from the partner server, the splash, the start page and the
 * privacy page.
 */
public class AppStartTest extends AppTest {
    static final String PKG = "datalive.chatmeetgay.partnermedia";
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void restore() {
        // first_page is static and shared across tests; one test sets it to false, so it is put
        // back after each test.
        FilesVariableData.first_page = true;
    }

    void signUp() {
        app.getSharedPreferences("sign_up_pref", 0).edit().putBoolean("signed_up", true).commit();
    }

    @Test
    public void startPageShowsOurSettingsAndApps() {
        loaded();
        // Our entry (first_page true routes to the start page), not the other package's after it.
        assertEquals("facebook", FilesVariableData.isadd);

        Robolectric.buildActivity(SplashScree.class).setup();
        run(6000);
        AppStartPage page = next(AppStartPage.class);
        run(500);
        RecyclerView grid = page.findViewById(R.id.recycle_view_exit);
        // Four promoted apps are shown; the third is Quiz Time, and tapping it must open its Play
        // Store page, built from its package name.
        assertEquals(4, grid.getChildCount());
        assertEquals("Quiz Time", ((TextView) grid.getChildAt(2).findViewById(R.id.appname)).getText().toString());
        grid.getChildAt(2).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.quiztime",
                shadowOf(app).getNextStartedActivity().getDataString());

        page.findViewById(R.id.getStrtedButton).performClick();
        next(LoginActivity.class);
        signUp();
        // The same button leads to sign-up before the flag is set and to the wait screen after, so
        // the sign-up state is read on each click.
        page.findViewById(R.id.getStrtedButton).performClick();
        next(VideoCallWaitActivity.class);

        page.findViewById(R.id.txt_start_privacy).performClick();
        App_Policy policy = next(App_Policy.class);
        assertEquals("https://partner.example/privacy-policy.html",
                shadowOf((android.webkit.WebView) policy.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void splashRoutesBySignUpAfter6sAndCountsOneInstall() {
        loaded();
        int installs = server.installs(PKG);
        FilesVariableData.first_page = false;
        Robolectric.buildActivity(SplashScree.class).setup();
        // Nothing may start by 5.8 s; by 6.1 s the user who has not signed up is sent to the
        // sign-up screen.
        run(5800);
        assertNull(shadowOf(app).getNextStartedActivity());
        run(300);
        next(LoginActivity.class);

        signUp();
        Robolectric.buildActivity(SplashScree.class).setup();
        run(6100);
        next(VideoCallWaitActivity.class);
        // The two splash launches in this test add exactly one install to the server's count.
        assertEquals(installs + 1, server.installs(PKG));
    }

    @Test
    public void splashLeftWithBackRoutesNowhere() {
        loaded();
        ActivityController<SplashScree> splash = Robolectric.buildActivity(SplashScree.class).setup();
        splash.get().onBackPressed();
        // Pressing Back and tearing the splash down before 6 s must cancel the routing, so nothing
        // has started by 6.5 s.
        splash.pause().stop().destroy();
        run(6500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
