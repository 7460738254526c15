/*
 * Runs sign-up through LoginActivity. Valid input writes a Credential under
 * waitingusers/credentials/<UID>. About 10 s later the app sets the flags in sign_up_pref and
 * opens IntroActivity. Finishing the intro, or skipping it when it came from email, records
 * "intro" in user_pref and opens VideoCallWaitActivity. Because of that delayed start, tests run
 * the looper past 10 s and dropCredentials runs the clock after every test. The local read runs
 * 100 ms of clock instead of idling, so the database callback can arrive.
 */
package datalive.chatmeetgay.partnermedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import datalive.chatmeetgay.partnermedia.LoadData.AppStartPage;
import datalive.chatmeetgay.partnermedia.LoadData.SplashScree;
import datalive.chatmeetgay.partnermedia.ModelClass.Credential;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.IntroActivity;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.LoginActivity;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.VideoCallWaitActivity;
import datalive.chatmeetgay.partnermedia.utils.PreferenceHandler;

/**
 * Sign-up and the intro.
 */
public class SignUpTest extends AppTest {
    final Application app = RuntimeEnvironment.getApplication();

    // A sign-up's delayed start may still be pending: let it fire now, not in a later test.
    @After
    public void dropCredentials() {
        FirebaseDatabase.getInstance().getReference("waitingusers").removeValue();
        run(10100);
    }

    @Test
    public void signUpOpensIntroThenWaitScreen() {
        loaded();
        Robolectric.buildActivity(SplashScree.class).setup();
        // The splash takes its time before opening AppStartPage, so 6.5 s of clock runs first.
        run(6500);
        next(AppStartPage.class).findViewById(R.id.getStrtedButton).performClick();
        LoginActivity login = next(LoginActivity.class);
        ((EditText) login.findViewById(R.id.email_field)).setText("sam@example.com");
        ((EditText) login.findViewById(R.id.name_field)).setText("Sam");
        login.findViewById(R.id.female_radio).performClick();
        login.findViewById(R.id.sign_in_button).performClick();
        // At 9.5 s the credential is already stored, but nothing has been started.
        run(9500);
        assertNull(shadowOf(app).getNextStartedActivity());
        Credential c = read("waitingusers/credentials/" + new PreferenceHandler(app).getUID()).getValue(Credential.class);
        // The female_radio choice is stored as the gender "female".
        assertEquals("sam@example.com Sam female", c.getEmail() + " " + c.getName() + " " + c.getGender());

        run(1000);
        SharedPreferences pref = app.getSharedPreferences("sign_up_pref", 0);
        // Both flags are set when the delayed start fires.
        assertTrue(pref.getBoolean("signed_up", false) && pref.getBoolean("from_email", false));
        IntroActivity intro = next(IntroActivity.class);
        intro.findViewById(R.id.next).performClick();
        intro.findViewById(R.id.next).performClick();
        // Finishing the intro with Done records it and opens the wait screen.
        intro.findViewById(R.id.done).performClick();
        next(VideoCallWaitActivity.class);
        assertTrue(introSeen());
    }

    @Test
    public void collapsingCancelsAndASignInOpensTheIntroOnce() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.email_field)).setText("sam@example.com");
        ((EditText) login.findViewById(R.id.name_field)).setText("Sam");
        login.findViewById(R.id.female_radio).performClick();
        View button = login.findViewById(R.id.sign_in_button);
        button.performClick();
        run(500);
        // A second tap 500 ms after the first cancels the pending sign-up, so nothing starts even
        // after 11 s.
        button.performClick();
        run(11000);
        assertNull(shadowOf(app).getNextStartedActivity());

        // A third tap starts a new sign-up.
        button.performClick();
        run(500);
        // Another write to the credential while the start is pending must not open the intro a
        // second time.
        FirebaseDatabase.getInstance().getReference("waitingusers/credentials/" + new PreferenceHandler(app).getUID())
                .setValue(new Credential("sam@example.com", "Sam", "male"));
        run(10600);
        next(IntroActivity.class);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void badInputOrNoNetworkWritesNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        EditText email = login.findViewById(R.id.email_field);
        EditText name = login.findViewById(R.id.name_field);
        View button = login.findViewById(R.id.sign_in_button);
        // An email without an @ and an empty name each give "Credentials Not Valid", and a
        // disconnected network gives "Check Your Connection".
        email.setText("sam.example.com");
        name.setText("Sam");
        press(button, "Credentials Not Valid");
        email.setText("sam@example.com");
        name.setText("");
        press(button, "Credentials Not Valid");
        name.setText("Sam");
        shadowOf((ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        press(button, "Check Your Connection");
        run(11000);
        // After 11 s the rejected presses have written nothing under waitingusers and started
        // nothing.
        assertFalse(read("waitingusers").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void pagersTurnByThemselves() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        ViewPager fast = login.findViewById(R.id.view_pager4); // every 750 ms
        ViewPager slow = login.findViewById(R.id.view_pager3); // every 9000 ms
        int start = fast.getCurrentItem();
        assertEquals(start, slow.getCurrentItem());
        // At 1100 ms the fast pager has turned once (at 750 ms) and the slow one not at all.
        run(1100);
        assertEquals(start + 1, fast.getCurrentItem());
        assertEquals(start, slow.getCurrentItem());
        // At 9300 ms the fast pager has turned 12 times (9000 / 750, the next turn being due at
        // 9750) and the slow one once, at 9000 ms.
        run(8200);
        assertEquals(start + 12, fast.getCurrentItem());
        assertEquals(start + 1, slow.getCurrentItem());
    }

    @Test
    public void skipRecordsIntroOnlyFromEmail() {
        // Without the FromEmail extra, Skip only finishes the activity and records nothing.
        IntroActivity plain = Robolectric.buildActivity(IntroActivity.class, new Intent(app, IntroActivity.class)).setup().get();
        plain.findViewById(R.id.skip).performClick();
        assertTrue(plain.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(introSeen());

        // With FromEmail set to true, Skip records the intro and opens the wait screen.
        Robolectric.buildActivity(IntroActivity.class, new Intent(app, IntroActivity.class).putExtra("FromEmail", true))
                .setup().get().findViewById(R.id.skip).performClick();
        next(VideoCallWaitActivity.class);
        assertTrue(introSeen());
    }

    private boolean introSeen() {
        return app.getSharedPreferences("user_pref", 0).getBoolean("intro", false);
    }

    private static void press(View button, String toast) {
        // Each press must show exactly one new toast, with the given text.
        int shown = ShadowToast.shownToastCount();
        button.performClick();
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static DataSnapshot read(String path) {
        final DataSnapshot[] got = new DataSnapshot[1];
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(path);
        ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) { got[0] = snapshot; }
            public void onCancelled(DatabaseError error) { }
        });
        // Runs 100 ms of looper clock so the value callback can arrive before the listener is
        // removed.
        run(100);
        ref.removeEventListener(listener);
        return got[0];
    }
}
