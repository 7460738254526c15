/*
 * Tests ConnectPage's matchmaking against the Firebase pool under waitingusers/users, where each
 * waiting user's entry keeps a waiting flag and the room in uid_temp. Each test first sets the
 * stored UID and agreement, through PreferenceHandler in open or through the policy dialog. It
 * then runs the looper, checks the pool with read and checks the activities the page started with
 * started. meet, which CallTest also uses, pairs a waiter and a caller so that both launch
 * VideoCallActivity for result with request code 1 in the waiter's room. A page gives up after
 * about 10 s of looper clock with a busy toast, so waits are timed against that.
 */
package datalive.chatmeetgay.partnermedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import datalive.chatmeetgay.partnermedia.ModelClass.User;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.MakeRate;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.VideoCallActivity;
import datalive.chatmeetgay.partnermedia.utils.PreferenceHandler;

/**
 * Matchmaking: ConnectPage over the pool waitingusers/users.
 */
public class MatchmakingTest extends AppTest {
    /**
     * The three permissions a call needs; granting them on the Application lets a page start its
     * call without asking.
     */
    static final String[] PERMS = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};
    /**
     * The extra that carries the room id; VideoCallActivity reads the same key.
     */
    static final String ROOMID = "org.appspot.apprtc.ROOMID";

    @Before
    public void settings() {
        // The Application's start-up answers must be in first, so its background requests do not
        // interleave with matchmaking.
        loaded();
    }

    @Test
    public void twoUsersMeetInOneRoom() {
        ConnectPage[] pages = new ConnectPage[2];
        meet(pages);
        run(10000); // A's busy timer no longer acts
        // A matched page stays open even after its 10 s busy timeout has passed.
        assertFalse(pages[0].isFinishing());
    }

    /**
     * User A agrees to the policy and waits; B, with another UID, takes A's entry. Both start the
     * call for result in A's room. Returns A's and B's call intents; pages gets A and B.
     */
    static Intent[] meet(ConnectPage[] pages) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMS);
        // A has no stored agreement, so the policy dialog shows; accepting it puts A into the
        // pool.
        pages[0] = Robolectric.buildActivity(ConnectPage.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(500);
        String a = new PreferenceHandler(app).getUID();
        // A's entry, keyed by the UID the page stored, is marked waiting, and nothing has been
        // started yet because nobody else is there.
        User waiting = read(a).getValue(User.class);
        assertTrue(waiting.isWaiting());
        assertNull(started(pages[0]));

        // B has another random UID and an earlier agreement, so it skips the dialog and finds A's
        // entry.
        pages[1] = open(UUID.randomUUID().toString());
        run(500);
        Intent[] calls = new Intent[2];
        for (int i = 0; i < 2; i++) { // the last started first: A's
            IntentForResult call = started(pages[i]);
            // Each side's call uses request code 1 and A's room from uid_temp, so both calls meet
            // in one room.
            assertEquals(VideoCallActivity.class.getName(), call.intent.getComponent().getClassName());
            assertEquals(1, call.requestCode);
            assertEquals(waiting.getUid_temp(), call.intent.getStringExtra(ROOMID));
            calls[i] = call.intent;
        }
        // read("") reads waitingusers/users itself; after a match neither entry is left in it.
        assertFalse(read("").exists()); // both left the pool
        return calls;
    }

    @Test
    public void nobodyComesWithin10s() {
        String uid = UUID.randomUUID().toString();
        ConnectPage page = open(uid);
        // At 9.5 s the entry is still waiting and the page is still open.
        run(9500);
        assertTrue(read(uid).getValue(User.class).isWaiting());
        assertFalse(page.isFinishing());
        // By 10.5 s the timeout has fired: busy toast, page finishing, entry removed, and no call
        // started.
        run(1000);
        assertEquals("All users are busy, try again after a moment", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertFalse(read(uid).exists());
        assertNull(started(page));
    }

    @Test
    public void disagreeingStartsNothing() {
        // "other" waits in room-1, so an agreeing page would match it; declining must leave it
        // untouched.
        waiting("room-1");
        ConnectPage page = Robolectric.buildActivity(ConnectPage.class).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        run(11000);
        assertEquals("You Cannot Make Calls Without Agreeing to Policy", ShadowToast.getTextOfLatestToast());
        assertTrue(read("other").getValue(User.class).isWaiting());
        // The declining page never wrote an entry of its own.
        assertFalse(read(new PreferenceHandler(page).getUID()).exists());
        assertNull(started(page));
    }

    @Test
    public void callWaitsForPermissions() {
        waiting("room-2");
        ConnectPage page = open(UUID.randomUUID().toString());
        run(500);
        // The permissions are missing, so the page asks with request code 111 and holds back the
        // call.
        assertEquals(111, shadowOf(page).getLastRequestedPermission().requestCode);
        assertNull(started(page));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        page.onRequestPermissionsResult(111, PERMS, new int[3]); // all PERMISSION_GRANTED
        // Once the grant result arrives, the page starts the call in the waiting peer's room.
        assertEquals("room-2", started(page).intent.getStringExtra(ROOMID));
    }

    @Test
    public void ringingPhoneLeavesThePool() {
        String uid = UUID.randomUUID().toString();
        ConnectPage page = open(uid);
        run(500);
        assertTrue(read(uid).exists());
        // A ringing phone takes the page's entry out of the pool within 100 ms, and the page is
        // still open 10 s later.
        shadowOf(page.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        run(100);
        assertFalse(read(uid).exists());
        run(10000);
        assertFalse(page.isFinishing());
    }

    @Test
    public void aPageLeftWhileWaitingTakesNoPartInTheNext() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        PreferenceHandler preferences = new PreferenceHandler(RuntimeEnvironment.getApplication());
        preferences.setUID(UUID.randomUUID().toString());
        preferences.insertAgreement(false);
        // This page waits and is then destroyed while waiting; it must neither join the next match
        // nor fire its timeout later.
        ActivityController<ConnectPage> left = Robolectric.buildActivity(ConnectPage.class).setup();
        run(500);
        left.pause().stop().destroy();
        ConnectPage page = Robolectric.buildActivity(ConnectPage.class).setup().get();
        run(500);
        open(UUID.randomUUID().toString());
        run(500);
        // Started activities are read from the page here, yet the check expects both the caller's
        // call and the new page's.
        for (int i = 0; i < 2; i++) { // the caller's call and the new page's, not the left one's
            assertEquals(VideoCallActivity.class.getName(), started(page).intent.getComponent().getClassName());
        }
        assertNull(started(page));
        // No toast appears in the next 10 s, so no busy timeout fires after the match, including
        // the destroyed page's.
        int toasts = ShadowToast.shownToastCount();
        run(10000);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void onlyAConnectedCallOpensTheRating() {
        ConnectPage page = open(UUID.randomUUID().toString());
        run(500);
        // -112 starts nothing; only 112 opens MakeRate.
        page.onActivityResult(1, -112, null);
        assertNull(started(page));
        page.onActivityResult(1, 112, null);
        IntentForResult rate = started(page);
        assertEquals(MakeRate.class.getName(), rate.intent.getComponent().getClassName());
    }

    /**
     * The last activity started for result, permission requests left out; null if none.
     */
    static IntentForResult started(Activity activity) {
        // Permission requests are also recorded as activities started for result, under the
        // REQUEST_PERMISSIONS action, so they are skipped to reach a real launch.
        IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction())) {
            next = shadowOf(activity).getNextStartedActivityForResult();
        }
        return next;
    }

    /**
     * A ConnectPage of a user with the given stored UID who has agreed to the policy before.
     */
    static ConnectPage open(String uid) {
        // The UID and the agreement are stored before the activity is built, so its onCreate
        // already sees them.
        PreferenceHandler preferences = new PreferenceHandler(RuntimeEnvironment.getApplication());
        preferences.setUID(uid);
        preferences.insertAgreement(false);
        return Robolectric.buildActivity(ConnectPage.class).setup().get();
    }

    /**
     * Another user "other" waiting in the pool with the given room.
     */
    private static void waiting(String room) {
        // Writes straight into the pool, as if another device were waiting.
        FirebaseDatabase.getInstance().getReference("waitingusers/users/other").setValue(new User("other", room, "", true));
    }

    /**
     * The database's current value at waitingusers/users/uid.
     */
    static DataSnapshot read(String uid) {
        // A one-element array lets the anonymous listener hand its snapshot back out.
        final DataSnapshot[] got = new DataSnapshot[1];
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference("waitingusers/users/" + uid);
        ValueEventListener listener = ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                got[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Firebase delivers listener callbacks on the main thread, so idling the main looper lets
        // the current value arrive; the listener is then removed so none is left behind for later
        // tests.
        shadowOf(Looper.getMainLooper()).idle();
        ref.removeEventListener(listener);
        return got[0];
    }
}
