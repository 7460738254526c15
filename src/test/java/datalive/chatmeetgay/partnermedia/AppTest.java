package datalive.chatmeetgay.partnermedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import datalive.chatmeetgay.partnermedia.LoadData.FilesVariableData;
import partner.PartnerServer;

/**
 * Starts the app as a phone does: the partner server stand-in is up and BASE_URL points at it
 * before the Application is created, and FirebaseInitProvider runs before any screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static PartnerServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = PartnerServer.start();
        FilesVariableData.BASE_URL = server.url();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startFirebase() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "datalive.chatmeetgay.partnermedia.firebaseinitprovider");
        FirebaseDatabase.getInstance().getReference("waitingusers").removeValue();
    }

    /**
     * Each test's Application loads the settings and appends the promoted apps again, as a new
     * process would start empty; an empty isadd lets loaded() see the new answer.
     */
    @After
    public void clearApps() {
        FilesVariableData.models.clear();
        FilesVariableData.isadd = "";
    }

    /**
     * Moves the main looper's clock ms forward in small steps, giving background threads (HTTP,
     * ad SDKs) real time to post their results.
     */
    static void run(long ms) {
        for (long t = 0; t < ms; t += 100) {
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Runs until the app's start-up requests have been answered.
     */
    static void loaded() {
        for (int i = 0; i < 100 && (FilesVariableData.models.isEmpty() || FilesVariableData.isadd.isEmpty()); i++) {
            run(100);
        }
    }

    /**
     * The next activity the app started, which must be of the given class, launched and shown.
     */
    static <T extends Activity> T next(Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
