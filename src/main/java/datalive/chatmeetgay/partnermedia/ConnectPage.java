/*
 * Pairs this device with another waiting user through the Firebase Realtime Database pool at
 * waitingusers/users, then opens VideoCallActivity on a room id that both sides share. onCreate
 * sets up the ids, the phone-state listener, the recurring notification job, the database
 * references and the ad objects, then calls startCallClicked. A search reads the whole pool once.
 * If it finds a waiting stranger, this side rewrites that stranger's node and joins the stranger's
 * temp uid room; otherwise it adds its own waiting node and arms a 10 second timeout. A listener
 * on its own node notices when another device claims it and joins this side's own temp uid room;
 * when an interstitial is loaded, the call starts from the ad's close callback.
 */
package datalive.chatmeetgay.partnermedia;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import datalive.chatmeetgay.partnermedia.LoadData.FilesVariableData;
import datalive.chatmeetgay.partnermedia.LoadData.PlayGames;
import datalive.chatmeetgay.partnermedia.LoadData.ProLoadData;
import datalive.chatmeetgay.partnermedia.ModelClass.User;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.MakeRate;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.VideoCallActivity;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.web_rtc.Certification;
import datalive.chatmeetgay.partnermedia.pushNotificationFCM.NotificationJobService;
import datalive.chatmeetgay.partnermedia.utils.Connection;
import datalive.chatmeetgay.partnermedia.utils.PreferenceHandler;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ConnectPage extends android.app.Activity {

    private static final int RC_CALL = 111;
    private static final int RC_CALL2 = 222;
    /**
     * Request code for VideoCallActivity; onActivityResult only sets apart 201 (MakeRate), so
     * every other code is handled as a call result.
     */
    private static final int CONNECTION_REQUEST = 1;

    /**
     * Result code from VideoCallActivity that means the call connected; onActivityResult treats
     * every other result code as not connected.
     */
    private final int CONNECTED_FLAG = 112;
    private final int ERROR_FLAG = -112;
    private String TAG = "ConnectPage";

    /**
     * Room id handed to VideoCallActivity: it starts as temp_uid, this device's own room, and
     * callThisPerson replaces it with the stranger's temp uid.
     */
    private String currentRoom;
    /**
     * Random UUID made anew in each onCreate and after each connected call; it is published in the
     * waiting node as the room a caller will join.
     */
    private String temp_uid;
    /**
     * Stable UUID kept in PreferenceHandler and used as this device's node key under
     * waitingusers/users.
     */
    private String perm_uid;

    /**
     * True while VideoCallActivity is open, so onStop leaves the node alone during a call.
     */
    private boolean _calling = false;
    /**
     * True while a search is running; the own-node listener connects only while it is set.
     */
    private boolean isStarted = false;
    /**
     * Cleared by the first snapshot in which this device's node exists, and that snapshot is
     * ignored, so only later rewrites of the node can start a call.
     */
    private boolean firstValue = true;

    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference currentRef;

    private boolean handlerBoolean = false;
    ProLoadData pd;

    private PreferenceHandler preferenceHandler;
    /**
     * When this device is claimed, it holds the claimer's perm uid; when this device claims
     * someone, it holds this device's own perm_uid, the value written into the other node's
     * otheruid field.
     */
    private String otherUid = "";

    /**
     * Null until setUpFirebase runs; removeNode and checkForOtherPerson dereference it, so
     * setUpFirebase must come first, as checkAppSource arranges in onCreate.
     */
    DatabaseReference rootRef = null;
    /**
     * True when this device claimed a waiting node, false when another device claimed this one.
     */
    private boolean weCalling = false;

    private TelephonyManager telephonyManager;
    private CallStateListener phoneStateListener;
    private ValueEventListener currentListener;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd1;
    /**
     * Room chosen by connectToRoom; the ad close callbacks read it to start the call after the ad.
     */
    String roomid;
    ImageView game_ic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_page);


        game_ic = findViewById(R.id.game_ic);
        game_ic.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_animation));
        game_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ConnectPage.this, PlayGames.class));
            }
        });


        preferenceHandler = new PreferenceHandler(this);

        // When the stored uid equals "default", a new UUID is made and saved; otherwise the saved
        // one is reused, so perm_uid stays the same across launches once it is saved.
        if (preferenceHandler.getUID().equalsIgnoreCase("default")) {
            perm_uid = getUid();
            preferenceHandler.setUID(perm_uid);

        } else {
            perm_uid = preferenceHandler.getUID();
        }

        Log.e(TAG, "permanentUID = " + perm_uid);

        // A fresh temp_uid on each onCreate means each visit advertises a new room id.
        temp_uid = getUid();
        currentRoom = temp_uid;

        // Must run before startCallClicked at the end of onCreate, since it creates rootRef and
        // currentRef, which the search uses.
        checkAppSource();
        Log.d("Firebase", "token " + FirebaseInstanceId.getInstance().getToken());
        FirebaseMessaging.getInstance().subscribeToTopic("all");


        // A launch from a server notification opens the packagename extra as a browsable link;
        // when no app can open it, the failure is logged and the screen carries on.
        if (getIntent().getBooleanExtra("SERVER_NOTIFICATION", false)) {
            try {
                startActivity(browsableViewIntent(getIntent().getStringExtra("packagename")));
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "no app opens the notification link");
            }
        }

        pd = new ProLoadData(this);

        // Both ad objects are always created because connectToRoom checks both, but only the
        // provider named by FilesVariableData.isadd is loaded, and only when isshow is set.
        mInterstitialAd1 = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd1.setAdUnitId(FilesVariableData.ad_inter2);
        interstitialAd = new InterstitialAd(this, FilesVariableData.fb_inter3);

        if (FilesVariableData.isadd.equalsIgnoreCase("admob")) {
            if (FilesVariableData.isshow) {
                mInterstitialAd1.loadAd(new AdRequest.Builder().build());
                mInterstitialAd1.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }


                    // The call starts here so the user sees the ad before VideoCallActivity; the
                    // ad then loads again for the next match.
                    @Override
                    public void onAdClosed() {
                        try {
                            Intent intent = new Intent(ConnectPage.this, VideoCallActivity.class);
                            intent.putExtra(VideoCallActivity.EXTRA_ROOMID, roomid);
                            _calling = true;
                            handlerBoolean = false;
                            startActivityForResult(intent, CONNECTION_REQUEST);

                            // Drops this device's waiting node once the call is launched, so no
                            // one else claims it.
                            removeNode(perm_uid);
                        } catch (Exception e) {
                            log("exception while connecting to room : " + e.getMessage());
                        }
                        mInterstitialAd1.loadAd(new AdRequest.Builder().build());

                    }
                });
            }


        } else {
            FilesVariableData.adsdialog(ConnectPage.this);

            if (FilesVariableData.isshow) {
                try {
                    InterstitialAdListener adListener = new InterstitialAdListener() {

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                            Log.e("LOO", "Interstitial ad displayed.");
                        }

                        // Same call start as the AdMob close path, reading the roomid that
                        // connectToRoom stored.
                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            try {
                                Intent intent = new Intent(ConnectPage.this, VideoCallActivity.class);
                                intent.putExtra(VideoCallActivity.EXTRA_ROOMID, roomid);
                                _calling = true;
                                handlerBoolean = false;
                                startActivityForResult(intent, CONNECTION_REQUEST);

                                removeNode(perm_uid);
                            } catch (Exception e) {
                                log("exception while connecting to room : " + e.getMessage());
                            }

                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                            Log.e("LOO", "Interstitial ad failed to load: " + adError.getErrorMessage());
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            Log.d("LOO", "Interstitial ad is loaded and ready to be displayed!");

                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                            Log.d("LOO", "Interstitial ad clicked!");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                            Log.d("LOO", "Interstitial ad impression logged!");
                        }
                    };
                    // Load failures only reach onError; isAdLoaded then stays false and
                    // connectToRoom launches the call directly.
                    interstitialAd.loadAd(
                            interstitialAd.buildLoadAdConfig()
                                    .withAdListener(adListener)
                                    .build());
                } catch (Exception e) {
                }
            }
        }

        // The search starts as soon as the screen opens, with no tap needed.
        startCallClicked();

    }

    /**
     * Both branches set the same references to waitingusers/users and this device's child; the
     * from_email branch also marks signed_up and clears from_email in sign_up_pref.
     */
    private void setUpFirebase() {
        SharedPreferences sharedPreferences = getSharedPreferences("sign_up_pref", Context.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("from_email", false)) {
            Log.e(TAG, "from email true");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("signed_up", true);
            editor.putBoolean("from_email", false);
            editor.apply();

            //initialize datbase references
            rootRef = FirebaseDatabase.getInstance().getReference("waitingusers/users");
            currentRef = rootRef.child(perm_uid);
        } else {
            Log.e(TAG, "from email false");
            Log.e(TAG, "setUpFirebase: creating firebase instance");

            rootRef = FirebaseDatabase.getInstance().getReference("waitingusers/users");
            currentRef = rootRef.child(perm_uid);

        }
    }

    /**
     * Watches this device's own node: when another device claims it in callThisPerson, the node is
     * rewritten with waiting false, and this side joins its own temp uid room, because currentRoom
     * was never changed.
     */
    private void setCurrentFirebaseListeners() {
        Log.e(TAG, "setCurrentFirebase");
        //  call listener when the uid_temp of uid_perm is set
        //  other person has found the room

        currentListener = currentRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                log("setCurrentFirebaseListeners onChange");

                if (dataSnapshot.exists()) {
                    User user = dataSnapshot.getValue(User.class);
                    Log.e(TAG + "setCurrentFirebase ", "datachange Value is: " + user.getUid_perm());

                    if (!firstValue) {
                        // Needs isStarted, so a claim that arrives after the search was cancelled
                        // or timed out is ignored.
                        if (!user.isWaiting() && isStarted) {
                            Log.e(TAG, "value is waiting");

                            weCalling = false;
                            otherUid = user.getOtheruid();
                            connect();
                        } else {
                            Log.e(TAG, "value is not waiting");
                        }
                    } else {
                        Log.e(TAG, "value is not waiting");
                        firstValue = false;
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.e(TAG, "setCurrentFirebase Failed to read value.", error.toException());
            }
        });
    }


    /**
     * Order matters: setUpFirebase must precede setCurrentFirebaseListeners, which attaches to
     * currentRef.
     */
    private void checkAppSource() {
        // register listener when a call is recieved
        phoneStateListener = new CallStateListener();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        initScheduler();

        //sets and initiates all firebase objects to be used
        setUpFirebase();

        // associate listeners in queue
        setCurrentFirebaseListeners();

        initialPermission();
        try {
            // Each checked exception from Certification.setCertificates is logged, and setup
            // continues without it.
            setCertificate();
        } catch (CertificateException e) {
            Log.e(TAG, "Certification exception");

            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "NoSuchAlgorithmException");

            e.printStackTrace();
        } catch (KeyStoreException e) {
            Log.e(TAG, "KeyStoreException");

            e.printStackTrace();
        } catch (KeyManagementException e) {
            Log.e(TAG, "KeyManagementException");

            e.printStackTrace();
        } catch (IOException e) {
            Log.e(TAG, "IOException");

            e.printStackTrace();
        }

    }

    private void setCertificate() throws CertificateException,
            NoSuchAlgorithmException,
            KeyStoreException,
            KeyManagementException,
            IOException {

        Certification.setCertificates(this);
    }


    /**
     * Toggles the search: it starts one when none is running and otherwise cancels by removing
     * this device's node. When showAgreementDialog is true, the same toggle runs only from I
     * AGREE, after the agreement is recorded with insertAgreement(false); DISAGREE only shows a
     * toast.
     */
    public void startCallClicked() {
        if (preferenceHandler.showAgreementDialog()) {
            new AlertDialog.Builder(ConnectPage.this)
                    .setTitle("POLICY AGREEMENT")
                    .setMessage("Please Note that you cannot engage in any activity involving spam, nudity, sexual or abusive material on Live Chat app. Violations of this policy may result in immediate termination from using this app.\n" +
                            "\n" +
                            "If you are under the age of 13, you may not download or use Live Chat.\n" +
                            "\n" +
                            "Application does not store or share any of this information for any third party. We strongly advise our users not to share any personal information on video calls.\n" +
                            "\n" +
                            "This is a very secure application. It does not collect any information and allows you to be complete anonymous.\n" +
                            "\n" +
                            "Have fun!")

                    .setPositiveButton("I AGREE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            preferenceHandler.insertAgreement(false);
                            if (!isStarted) {
                                Log.e(TAG, "start clicked");

                                if (Connection.isConnected(ConnectPage.this)) {
                                    // handlerBoolean stays true until a match connects, the search
                                    // is cancelled, the phone rings or the screen is destroyed.
                                    // stopWaiting acts only while it is true.
                                    isStarted = true;
                                    checkForOtherPerson();
                                    handlerBoolean = true;
                                } else {
                                    Toast.makeText(ConnectPage.this, "Check Your Internet Connectivitiy", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                //remove current uid from child
                                Log.e(TAG, "cancle clicked");

                                // isStarted is true on this branch, so the toggle sets it to
                                // false.
                                isStarted = !isStarted;
                                removeNode(perm_uid);
                                handlerBoolean = false;
                            }
                        }
                    })
                    .setNegativeButton("DISAGREE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(ConnectPage.this, "You Cannot Make Calls Without Agreeing to Policy", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .show();
        } else {
            if (!isStarted) {
                Log.e(TAG, "start clicked");

                if (Connection.isConnected(ConnectPage.this)) {
                    isStarted = true;
                    checkForOtherPerson();
                    handlerBoolean = true;
                } else {
                    Toast.makeText(ConnectPage.this, "Check Your Internet Connectivitiy", Toast.LENGTH_SHORT).show();
                }
            } else {
                //remove current uid from child
                Log.e(TAG, "cancel clicked");

                isStarted = !isStarted;
                removeNode(perm_uid);
                handlerBoolean = false;
            }
        }
    }


    /**
     * Each call returns a new random UUID, tied to nothing stored.
     */
    private String getUid() {
        Log.e(TAG, "getUid()");
        return UUID.randomUUID().toString();
    }

    /**
     * Clearing the component and selector leaves only ACTION_VIEW plus the BROWSABLE category to
     * choose the app that opens the link.
     */
    private Intent browsableViewIntent(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        return intent;
    }


    /**
     * Deletes waitingusers/users/<value>; rootRef must already be set.
     */
    private void removeNode(String value) {
        Log.e(TAG, "removeNode()" + value);

        rootRef.child(value).removeValue();
    }

    private void log(String message) {
        Log.e(TAG, message);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        _calling = false;
        log("onActivityResult with request : " + requestCode);
        // 201 is the MakeRate screen, whose result is ignored. For any other request, resultCode
        // 112 opens MakeRate, while, say, -112 or 0 takes the not-connected branch; both branches
        // delete this device's node and end the search.
        if (requestCode != 201) {
            if (resultCode==CONNECTED_FLAG) {
                currentRef.removeValue();
                Log.e(TAG, "Connected");

                // create new uid for next connection
                temp_uid = getUid();
                currentRoom = temp_uid;
                isStarted = false;

                Intent intent = new Intent(this, MakeRate.class);
                startActivityForResult(intent, 201);
            } else {
                currentRef.removeValue();
                isStarted = false;
                Log.e(TAG, "onActivityResult Not Connected " + resultCode + requestCode);

            }
        }


    }

    /**
     * Reads the pool once: the listener is removed on every path that decides. The first child
     * that is non-null, waiting and not this device's perm_uid is called. For example, with 3
     * children (a stale own node, a non-waiting user, a waiting stranger), count 1 and 2 are
     * skipped and count 3 is called; if the third were not waiting, count equals child_count at 3,
     * so this device adds itself.
     */
    private void checkForOtherPerson() {
        Log.e(TAG, "check for other person");
        rootRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e(TAG + "datachange", "checkForOtherPerson");

                long child_count = dataSnapshot.getChildrenCount();
                long count = 0;
                if (dataSnapshot.exists() && child_count >= 1) {
                    for (DataSnapshot snap : dataSnapshot.getChildren()) {
                        User user = snap.getValue(User.class);
                        count++;
                        // A stale entry of our own is not a match.
                        if (user != null && user.isWaiting() && !perm_uid.equals(user.getUid_perm())) {
                            callThisPerson(user);
                            rootRef.removeEventListener(this);
                            break;
                        } else {

                            if (count == child_count) {
                                Log.e(TAG, "not exist add to list");
                                rootRef.removeEventListener(this);
                                // The constructor order matches callThisPerson: perm uid, temp
                                // uid, otheruid, waiting; the temp uid stored here is the room a
                                // caller will join.
                                rootRef.child(perm_uid).setValue(new User(perm_uid, temp_uid, "", true));
                                // The 10 second timeout runs only when this device has to wait,
                                // not when it calls someone directly.
                                startCallStopListener();
                                break;
                            }
                        }
                    }
                } else {
                    Log.e(TAG, "not exist add to list");

                    rootRef.removeEventListener(this);
                    rootRef.child(perm_uid).setValue(new User(perm_uid, temp_uid, "", true));
                    startCallStopListener();
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.e(TAG, "Failed to read value.", error.toException());
            }
        });
    }

    /**
     * Claims the stranger by rewriting their node with waiting false and otheruid set to this
     * device's perm_uid; that write fires the stranger's own-node listener. Both sides then use
     * the stranger's temp uid as the room.
     */
    public void callThisPerson(User user) {
        Log.e(TAG, "call this person" + user.getUid_perm() + " and is " + user.isWaiting());

        DatabaseReference other_ref = rootRef.child(user.getUid_perm());
        otherUid = perm_uid;
        weCalling = true;
        Log.e(TAG, "other person ref " + other_ref.toString());
        other_ref.setValue(new User(user.getUid_perm(), user.getUid_temp(), otherUid, false));
        Log.e(TAG, "update other person");

        currentRoom = user.getUid_temp();
        connect();
    }

    /**
     * Called both by the search and again by EasyPermissions after a grant, through
     * onRequestPermissionsResult; all three permissions must be held before a room is joined.
     */
    @AfterPermissionGranted(RC_CALL)
    private void connect() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};
        if (EasyPermissions.hasPermissions(this, perms)) {
            connectToRoom(currentRoom);
        } else {
            EasyPermissions.requestPermissions(this, "Need some permissions", RC_CALL, perms);
        }
    }

    /**
     * Picks the first available path: a loaded Facebook interstitial (2 s progress, then show),
     * else a loaded AdMob interstitial (1 s), else a direct launch. In both ad paths the call
     * starts from the ad's dismiss or close callback, which reads roomid.
     */
    private void connectToRoom(String roomId) {
        roomid = roomId;
        // Matched: the stopWaiting timer must not end the screen while an ad delays the call.
        handlerBoolean = false;

        if (interstitialAd != null && interstitialAd.isAdLoaded()) {

            pd.show();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        interstitialAd.show();
                    }
                }, 2000);

            Log.e("inter122", "disp");
        } else if (mInterstitialAd1.isLoaded()) {
            pd.show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    pd.dismiss();
                    mInterstitialAd1.show();

                }
            }, 1000);


        } else {
            try {
                Intent intent = new Intent(this, VideoCallActivity.class);
                intent.putExtra(VideoCallActivity.EXTRA_ROOMID, roomId);
                _calling = true;
                handlerBoolean = false;
                startActivityForResult(intent, CONNECTION_REQUEST);

                removeNode(perm_uid);
            } catch (Exception e) {
                log("exception while connecting to room : " + e.getMessage());
            }
        }


    }

    private void initialPermission() {
        ActivityCompat.requestPermissions(ConnectPage.this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO},
                2);
    }

    private void startCallStopListener() {
        Handler handler = new Handler();
        Log.e(TAG, "startCallStopListener()");
        // 10000 ms, so stopWaiting runs 10 s after this device adds itself; it acts only if
        // handlerBoolean is still true by then.
        handler.postDelayed(() -> stopWaiting(), 10000);
    }

    /**
     * On timeout it closes the screen, tells the user everyone is busy, and withdraws this
     * device's node from the pool.
     */
    public void stopWaiting() {
        Log.e(TAG, "stopWaiting()");
        // check if we have connected with a person
        // else remove listener and from pool

        if (handlerBoolean) {
            Log.e(TAG, "stopWaiting() _calling is false");
            finish();

            Toast.makeText(this, "All users are busy, try again after a moment", Toast.LENGTH_SHORT).show();

            removeNode(perm_uid);
            isStarted = false;
        }

    }

    private void initScheduler() {

        FirebaseJobDispatcher firebaseJobDispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        Job job = createJob(firebaseJobDispatcher);
        // setReplaceCurrent(true) in createJob makes each onCreate replace the job tagged
        // NotificationJob instead of adding another.
        firebaseJobDispatcher.mustSchedule(job);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * The execution window opens at 4 h 30 min (16200 s) and closes at 5 h (18000 s); the job
     * repeats forever, needs any network and retries linearly.
     */
    public static Job createJob(FirebaseJobDispatcher dispatcher) {
        return dispatcher.newJobBuilder()
                .setLifetime(Lifetime.FOREVER)
                .setService(NotificationJobService.class)
                .setTag("NotificationJob")
                .setReplaceCurrent(true)
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow((int) TimeUnit.HOURS.toSeconds(4) + (int) TimeUnit.MINUTES.toSeconds(30), (int) TimeUnit.HOURS.toSeconds(5)))
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();
    }

    /**
     * Registered in checkAppSource and removed in onDestroy; only RINGING does anything.
     */
    public class CallStateListener extends PhoneStateListener {
        private CallStateListener() {
        }

        @Override
        public void onCallStateChanged(int state, String incomingPhoneNumber) {
            switch (state) {
                // An incoming phone call withdraws this device from the pool and disarms the
                // timeout, so the caller is not matched while the phone rings.
                case TelephonyManager.CALL_STATE_RINGING:
                    // phone ringing...

                    removeNode(perm_uid);
                    isStarted = false;
                    handlerBoolean = false;
                    Toast.makeText(ConnectPage.this, "Incoming: " + incomingPhoneNumber,
                            Toast.LENGTH_LONG).show();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // one call exists that is dialing, active, or on hold
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    // in initialization of the class and at the end of phone call
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * When the screen stops outside a call, this device's node is deleted so no one is matched
     * with a screen that is gone; while VideoCallActivity is open (_calling true), nothing is
     * removed here.
     */
    @Override
    public void onStop() {
        super.onStop();
        // if we are waiting remove value from server
        // so we can be matched

        if (!_calling && currentRef != null)
            currentRef.removeValue();
    }


    /**
     * Detaches the node and phone listeners and makes a pending stopWaiting timer a no-op, so a
     * screen left while waiting takes no part in later matches.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handlerBoolean = false;
        currentRef.removeEventListener(currentListener);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Reads from the "pref" store and returns "0" when the key is absent.
     */
    private String getpreferences(String key) {

        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }



    /**
     * commit() writes synchronously, unlike the apply() used in setUpFirebase.
     */
    private void SavePreferences(String key, String values) {
        SharedPreferences sharedPreferences = getSharedPreferences("pref", MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, values);
        editor.commit();
    }


}
