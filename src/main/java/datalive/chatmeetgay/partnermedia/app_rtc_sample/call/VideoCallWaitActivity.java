/*
 * Runs the waiting screen of a random one-to-one video call matcher built on Firebase Realtime
 * Database. Each device keeps a node named after its permanent id under "waitingusers/users". To
 * start a search it reads that list and either claims a waiting user's entry and joins that user's
 * room, or publishes its own waiting entry and gives up after ten seconds if nobody claims it. A
 * listener on its own node starts the call when another device claims it, and VideoCallActivity
 * then runs with the shared room id. The flags searching, calling, handlerBoolean and
 * firstSnapshot carry state between the click handlers, database callbacks, delayed handlers and
 * activity results. setUpFirebase must run before any method that reads rootRef or currentRef, and
 * the rest of the class handles ads, the exit flow, permissions and a recurring notification job.
 */
package datalive.chatmeetgay.partnermedia.app_rtc_sample.call;

import android.Manifest;
import android.app.Dialog;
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
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.cunoraz.gifview.library.GifView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.Driver;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import datalive.chatmeetgay.partnermedia.ConnectPage;
import datalive.chatmeetgay.partnermedia.LoadData.AppFbTem;
import datalive.chatmeetgay.partnermedia.LoadData.DesingAdmobTemplte;
import datalive.chatmeetgay.partnermedia.LoadData.FilesVariableData;
import datalive.chatmeetgay.partnermedia.LoadData.LastPageApp;
import datalive.chatmeetgay.partnermedia.LoadData.PlayGames;
import datalive.chatmeetgay.partnermedia.LoadData.ProLoadData;
import datalive.chatmeetgay.partnermedia.LoadData.ThankuAct;
import datalive.chatmeetgay.partnermedia.ModelClass.User;
import datalive.chatmeetgay.partnermedia.R;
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

public class VideoCallWaitActivity extends AppCompatActivity {

    /**
     * Request code for the VideoCallActivity launch; onActivityResult does not test it and only
     * singles out the rating screen's request code 201.
     */
    private static final int CONNECTION_REQUEST = 1;

    /**
     * Result code that onActivityResult treats as a finished, connected call; any other result on
     * a non-rating request is handled as not connected.
     */
    private final int CONNECTED_FLAG = 112;
    private final int ERROR_FLAG = -112;
    private TelephonyManager telephonyManager;
    private CallStateListener phoneStateListener;
    private String TAG = VideoCallWaitActivity.class.getSimpleName();
    /**
     * True from the moment connectToRoom launches the call screen until onActivityResult; while it
     * is true, onStop leaves this user's database node in place.
     */
    private boolean calling = false;
    /**
     * True while a partner search is running; the listener on this user's node only starts a call
     * when it is set, and startCallClicked uses it to choose between start and cancel.
     */
    private boolean searching = false;
    /**
     * Lets the own-node listener skip the first snapshot that exists, so an entry present when
     * listening starts cannot trigger a call.
     */
    private boolean firstSnapshot = true;
    /**
     * Permanent id kept in preferences; it is also the key of this user's node in the waiting
     * list.
     */
    private String perm_uid;
    /**
     * Arms the ten-second give-up timer: stopWaiting only acts while it is true, and connecting,
     * cancelling or an incoming phone call clear it.
     */
    private boolean handlerBoolean = false;
    private Button startCallButton;
    /**
     * Permanent id of the other side: the claimer's id when this user was claimed, or this user's
     * own id when it did the claiming.
     */
    private String otherUid = "";
    private SpinKitView spinKitView;
    /**
     * currentRoom is the room id given to VideoCallActivity and temp_uid is the temporary id
     * published in the waiting entry. They receive the same value, so a waiting user joins with
     * currentRoom the same room its claimer reads from the entry's temporary id.
     */
    private String currentRoom, temp_uid;
    private PreferenceHandler preferenceHandler;

    /**
     * True when this side claimed another user's entry and false when this side was the one
     * claimed.
     */
    private boolean weCalling = false;
    /**
     * Reference to this user's own node, assigned in setUpFirebase and null until then, which is
     * why the lifecycle methods check it.
     */
    DatabaseReference currentRef;

    ImageView cancel;
    public Animation animjump;

    private static final int RC_CALL2 = 222;

    private InterstitialAd interstitialAd;
    private InterstitialAd interstitialAd2;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd1;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd2;
    NativeAdLayout native_ad_container33;
    LinearLayout linear;

    RelativeLayout rel2,rel1;
    ImageView exit;
    ProLoadData pd;

    FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * Stays null until setUpFirebase; removeNode checks for null, but checkForOtherPerson and
     * callThisPerson use it directly.
     */
    DatabaseReference rootRef = null;

    /**
     * Shows the exit dialog with an optional banner, and an exit button that ends the app through
     * an interstitial when one is loaded or goes straight to ThankuAct otherwise.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_app_exit);
        // Sets the enter and exit animation of this dialog's window only.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        RelativeLayout adcontainer = dialog.findViewById(R.id.adMobView1);
        // The ad network is chosen by the text of isadd: "admob" (case-insensitive) gives a Google
        // adaptive banner, and any other value gives a Facebook banner.
        if (FilesVariableData.isshow) {
            if (FilesVariableData.isadd.equalsIgnoreCase("admob"))
            {
                DesingAdmobTemplte.creteadadaptiveBanner(this, adcontainer, FilesVariableData.ad_banner3);
            } else {
                FilesVariableData.adsdialog(this);
                AppFbTem.createFBLoadBanner(this, adcontainer, FilesVariableData.fb_banner2);

            }
        }
        cancel = dialog.findViewById(R.id.cancle);
        exit = dialog.findViewById(R.id.exit);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached after the animation starts but before it ends, so
                // dismissing and leaving happen only when the jump finishes. animjump is shared
                // with the cancel button, so each click replaces the other's listener.
                exit.startAnimation(animjump);
                animjump.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dialog.dismiss();
                        // The Facebook interstitial takes priority, then the Google one. The
                        // listeners built in onCreate handle leaving to ThankuAct after either ad
                        // closes.
                        if (interstitialAd2 != null && interstitialAd2.isAdLoaded()) {
                            pd.show();
                            // Shows the progress dialog for 2000 ms before the ad; the Google path
                            // below waits 1000 ms.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pd.dismiss();
                                    interstitialAd2.show();
                                }
                            }, 2000);
                            Log.e("inter122", "disp");

                        } else if (mInterstitialAd2.isLoaded()) {
                            pd.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pd.dismiss();
                                    mInterstitialAd2.show();
                                }
                            }, 1000);
                        } else {
                            // With no ad ready, it clears the whole task and opens the thank-you
                            // screen immediately.
                            finishAffinity();
                            startActivity(new Intent(VideoCallWaitActivity.this, ThankuAct.class));
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button plays the same shared jump animation and only closes the
                // dialog when it ends.
                cancel.startAnimation(animjump);
                animjump.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                       dialog.dismiss();
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });



            }
        });

        dialog.show();
    }

    /**
     * Builds the screen, ad slots and ids, subscribes to push messages, handles a notification
     * link, and prepares the exit interstitials.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_callwait);

        Button btn = findViewById(R.id.guide);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(VideoCallWaitActivity.this, Guide.class));

            }
        });

        animjump = AnimationUtils.loadAnimation(this, R.anim.jump);

        preferenceHandler = new PreferenceHandler(this);
        // "default" marks that no permanent id has been stored yet; a random UUID is generated and
        // saved once, then reused on later launches.
        if (preferenceHandler.getUID().equalsIgnoreCase("default")) {
            perm_uid = getUid();
            preferenceHandler.setUID(perm_uid);
        } else {
            perm_uid = preferenceHandler.getUID();
        }

        linear = findViewById(R.id.linear);
        // Native ad placement follows the same rule as the banner: admob, or else the Facebook
        // layout, which makes the linear container visible first.
        if (FilesVariableData.isShow) {
            if (FilesVariableData.isadd.equalsIgnoreCase("admob")) {
                FrameLayout adcontainer = findViewById(R.id.ad_native);
                DesingAdmobTemplte.Admobnative1(this, adcontainer, FilesVariableData.ad_native2);

            } else {
                linear.setVisibility(View.VISIBLE);
                native_ad_container33 = findViewById(R.id.native_ad_container33);
                AppFbTem.loadNativeAd(this,  native_ad_container33, FilesVariableData.fb_native2, linear);
            }
        }


        GifView gif1=findViewById(R.id.gif1);
        gif1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(VideoCallWaitActivity.this, PlayGames.class));
            }
        });
        // The game shortcut is hidden when the game flag is false.
        if (FilesVariableData.game==false)
        {
            gif1.setVisibility(View.GONE);
        }



        Log.e(TAG, "permanentUID = " + perm_uid);
        // The starting room and temporary id share one fresh UUID, distinct from the permanent id.
        currentRoom = getUid();
        temp_uid = currentRoom;
        // Wires the call button and registers the phone state listener; onDestroy later uses the
        // telephony objects this sets.
        init();
        // Only whether a token exists is logged, not its value.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("Firebase", "token " + (token != null ? "available" : "null"));
        FirebaseMessaging.getInstance().subscribeToTopic("all");
        // When launched from a server notification, the "packagename" extra is opened as a VIEW
        // URI; if no app can handle it, the error is logged and the screen stays.
        if (getIntent().getBooleanExtra("SERVER_NOTIFICATION", false)) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(getIntent().getStringExtra("packagename"))));
            } catch (ActivityNotFoundException anfe) {
                Log.e(TAG, "no app opens the notification link");
            }
        }

        pd = new ProLoadData(VideoCallWaitActivity.this);

        // The interstitials are created only when last_page is false, which is also the only case
        // in which onBackPressed shows the exit dialog that reads them.
        if (FilesVariableData.last_page == false) {
            mInterstitialAd2 = new com.google.android.gms.ads.InterstitialAd(this);
            mInterstitialAd2.setAdUnitId(FilesVariableData.ad_inter3);
            interstitialAd2 = new InterstitialAd(this, FilesVariableData.fb_inter2);

            if (FilesVariableData.isadd.equalsIgnoreCase("admob")) {
                if (FilesVariableData.isshow) {
                    mInterstitialAd2.loadAd(new AdRequest.Builder().build());
                    mInterstitialAd2.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                        }

                        // After the Google ad closes, the task is cleared and ThankuAct opens; a
                        // new ad request follows.
                        @Override
                        public void onAdClosed() {
                            finishAffinity();
                            startActivity(new Intent(VideoCallWaitActivity.this, ThankuAct.class));
                            mInterstitialAd2.loadAd(new AdRequest.Builder().build());
                        }
                    });

                }
            } else {
                if (FilesVariableData.isshow) {
                    try {
                        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial ad displayed callback
                                Log.e("LOO", "Interstitial ad displayed.");
                            }

                            // Dismissing the Facebook ad leaves the app the same way as the Google
                            // path.
                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                finishAffinity();
                                startActivity(new Intent(VideoCallWaitActivity.this, ThankuAct.class));
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                                Log.e("LOO", "Interstitial ad failed to load: " + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Interstitial ad is loaded and ready to be displayed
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

                        // Loads the Facebook interstitial with the listener above; any exception
                        // during setup or loading is swallowed, leaving the ad unloaded.
                        interstitialAd2.loadAd(
                                interstitialAd2.buildLoadAdConfig()
                                        .withAdListener(interstitialAdListener)
                                        .build());
                    } catch (Exception e) {

                    }
                }
            }
        }

    }

    /**
     * Runs the setup in the required order: views and phone listener, the notification job,
     * database references, the own-node listener (which needs currentRef), the permission request,
     * and then certificates. Certificate failures are only logged, so setup still completes.
     */
    private void checkAppSource() {
        init();
        initScheduler();
        setUpFirebase();
        setCurrentFirebaseListeners();
        initialPermission();
        try {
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

    /**
     * Passes every checked exception from Certification.setCertificates to the caller, where
     * checkAppSource logs each kind.
     */
    private void setCertificate() throws CertificateException,
            NoSuchAlgorithmException,
            KeyStoreException,
            KeyManagementException,
            IOException {
        Certification.setCertificates(this);
    }

    /**
     * Binds the call button and spinner, and starts call-state listening; calling it again
     * registers a new listener and overwrites the field.
     */
    public void init() {

        startCallButton = findViewById(R.id.call_button);
        spinKitView = findViewById(R.id.spin_kit);

        startCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The call button opens ConnectPage instead of starting a search here.
               startActivity(new Intent(VideoCallWaitActivity.this,ConnectPage.class));
            }
        });

        phoneStateListener = new CallStateListener();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call state events reach CallStateListener until onDestroy passes LISTEN_NONE.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);


    }

    /**
     * Points rootRef at the waiting list and currentRef at this user's node in either branch. The
     * email branch also records signed_up and clears from_email, so that branch runs once per
     * email sign-up.
     */
    private void setUpFirebase() {
        //firebase setup
        SharedPreferences sharedPreferences = getSharedPreferences("sign_up_pref", MODE_PRIVATE);
        if (sharedPreferences.getBoolean("from_email", false)) {
            Log.e(TAG, "from email true");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("signed_up", true);
            editor.putBoolean("from_email", false);
            editor.apply();
            rootRef = FirebaseDatabase.getInstance().getReference("waitingusers/users");
            currentRef = rootRef.child(perm_uid);
        } else {
            Log.e(TAG, "from email false");
            Log.e(TAG, "setUpFirebase: creating firebase instance");
            rootRef = FirebaseDatabase.getInstance().getReference("waitingusers/users");
            currentRef = rootRef.child(perm_uid);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
    }

    /**
     * Deletes this user's waiting entry, if any, and stops phone state updates when the activity
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(currentRef!=null)
        currentRef.removeValue();
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
    }

    /**
     * Watches this user's own node; when another device overwrites it with waiting set to false
     * during a search, this side learns the caller's id and joins its own room.
     */
    private void setCurrentFirebaseListeners() {
        Log.e(TAG, "setCurrentFirebase");
        currentRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                log("setCurrentFirebaseListeners onChange");
                // A missing node, such as after removeValue, is ignored and does not consume
                // firstSnapshot.
                if (dataSnapshot.exists()) {
                    User user = dataSnapshot.getValue(User.class);
                    Log.e(TAG + "setCurrentFirebase ", "datachange Value is: " + user.getUid_perm());
                    // Example: the node is absent at first, so nothing happens. The user then
                    // writes its waiting=true entry; that snapshot only clears firstSnapshot. A
                    // caller then writes waiting=false, and with searching still true connect()
                    // opens the room held in currentRoom.
                    if (!firstSnapshot && !user.isWaiting() && searching) {
                        Log.e(TAG, "value is waiting");
                        weCalling = false;
                        otherUid = user.getOtheruid();
                        connect();
                    } else {
                        Log.e(TAG, "value is not waiting");
                        firstSnapshot = false;
                    }

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Failed to read value
                Log.e(TAG, "setCurrentFirebase Failed to read value.", error.toException());
            }
        });
    }


    //Permission
    private static final int RC_CALL = 111;

    /**
     * Permissions asked for up front with request code 2; connect checks the same three itself.
     */
    private static final String[] initialPermission = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};

    String roomid;

    /**
     * Forwards results to EasyPermissions, which calls connect again through its RC_CALL
     * annotation once all its permissions are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Builds a recurring NotificationJobService job tagged "NotificationJob" that replaces an
     * earlier one with that tag, needs any network, and retries linearly. Its window is 4h30m to
     * 5h, which is 14400+1800 = 16200 s to 18000 s.
     */
    public static Job createJob(@NonNull FirebaseJobDispatcher dispatcher) {
        return dispatcher.newJobBuilder()
                .setLifetime(Lifetime.FOREVER)
                .setService(NotificationJobService.class) // the JobService that will be called
                .setTag("NotificationJob")
                .setReplaceCurrent(true)
                .setRecurring(true)
                .setTrigger(Trigger.executionWindow(
                        (int) TimeUnit.HOURS.toSeconds(4) + (int) TimeUnit.MINUTES.toSeconds(30),
                        (int) TimeUnit.HOURS.toSeconds(5)))
                .setRetryStrategy(RetryStrategy.DEFAULT_LINEAR)
                .setConstraints(Constraint.ON_ANY_NETWORK)
                .build();
    }


    /**
     * Unless a call screen was launched, leaving the screen deletes the waiting entry so nobody
     * claims a user who has gone.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!calling) {
            if(currentRef!=null){
                currentRef.removeValue();
            }

        }

    }

    /**
     * Returns a new random UUID on every call; it is used for both permanent and temporary ids.
     */
    private String getUid() {
        Log.e(TAG, "getUid()");
        return UUID.randomUUID().toString();
    }

    /**
     * Deletes a child of the waiting list by key, and does nothing while rootRef is still null.
     */
    private void removeNode(String waitOrTemp) {
        Log.e(TAG, "removeNode()" + waitOrTemp);
        if (rootRef != null) {
            rootRef.child(waitOrTemp).removeValue();
        }
    }

    private void log(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * calling is cleared first so onStop can clean up again. Request 201 is the rating screen
     * returning, so it is ignored. Otherwise a CONNECTED_FLAG result or any other result both
     * delete the own node and reset the search UI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        calling = false;
        log("onActivityResult with request : " + requestCode);
        if (requestCode == 201) {
            // returning from the rating screen, nothing to do
        } else if (resultCode == CONNECTED_FLAG) {
            currentRef.removeValue();
            Log.e(TAG, "Connected");
            // After a connected call, a new UUID becomes both room and temporary id, so the next
            // search does not reuse the old room.
            currentRoom = getUid();
            temp_uid = currentRoom;
            startCallButton.setText("Start");
            spinKitView.setVisibility(View.INVISIBLE);
            searching = false;
            // Opens the rating screen under request code 201, which is ignored when it returns.
            startActivityForResult(new Intent(this, MakeRate.class), 201);
        } else {
            currentRef.removeValue();
            startCallButton.setText("Start");
            spinKitView.setVisibility(View.INVISIBLE);
            searching = false;
            Log.e(TAG, "onActivityResult Not Connected " + resultCode + requestCode);
        }

    }




    /**
     * Prepares fresh ids, arms the give-up flag and starts the search after an 8000 ms delay.
     */
    public void startNewCall() {
        Log.e(TAG, "startNewCall called");
        currentRoom=temp_uid=getUid();
        handlerBoolean = true;
        new Handler().postDelayed(() -> searchForPartner(), 8000);
    }

    /**
     * Sets searching before the connectivity check; when offline it only resets the button and
     * spinner, so searching stays true.
     */
    public void searchForPartner() {
        Log.e(TAG, "inside handler");
        searching = true;
        if (Connection.isConnected(this)) {
            spinKitView.setVisibility(View.VISIBLE);
            startCallButton.setText("Cancel");
           checkForOtherPerson();

        } else {
            startCallButton.setText("Start");
            spinKitView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Schedules stopWaiting 10000 ms later. The delayed call still runs after a match, so the
     * handlerBoolean check in stopWaiting is what stops it from acting.
     */
    private void startCallStopListener() {
        Handler handler = new Handler();
        Log.e(TAG, "startCallStopListener()");
        handler.postDelayed(() -> stopWaiting(), 10000);
    }

    /**
     * Ends a search that no one answered: shows a toast, removes the entry and resets the UI, but
     * only while handlerBoolean is still armed.
     */
    public void stopWaiting() {
        Log.e(TAG, "stopWaiting()");
        if (handlerBoolean) {
            Log.e(TAG, "stopWaiting() _calling is false");
            Toast.makeText(VideoCallWaitActivity.this, "All users are busy, try again after a moment", Toast.LENGTH_SHORT).show();
            removeNode(perm_uid);
            searching = false;
            startCallButton.setText("Start");
            spinKitView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Joins currentRoom if camera, phone state and microphone are granted. Otherwise it asks for
     * them, and EasyPermissions calls this method again on approval.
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
     * Request code 2 has no annotated handler, so that result only passes through
     * onRequestPermissionsResult.
     */
    private void initialPermission() {
        ActivityCompat.requestPermissions(this, initialPermission, 2);
    }

    /**
     * Launches the call screen with the room id. calling and handlerBoolean are changed before
     * launch, so onStop keeps the node and the pending timer stays quiet. The entry is then
     * removed from the waiting list so no third device claims this user.
     */
    private void connectToRoom(String roomid) {
        this.roomid = roomid;
        try {
            Intent intent = new Intent(this, VideoCallActivity.class);
            intent.putExtra(VideoCallActivity.EXTRA_ROOMID, roomid);
            calling = true;
            handlerBoolean=false;
            startActivityForResult(intent, CONNECTION_REQUEST);
            removeNode(perm_uid);

        } catch (Exception e) {
            log("exception while connecting to room : " + e.getMessage());
        }

    }

    /**
     * Claims a waiting user by rewriting that user's node with waiting set to false and this
     * user's permanent id as the other uid, then joins the room named by that user's temporary id.
     */
    public void callThisPerson(User user) {
        Log.e(TAG, "call this person" + user.getUid_perm() + " and is " + user.isWaiting());
        DatabaseReference otherPersonReference = rootRef.child(user.getUid_perm());
        otherUid = perm_uid;
        weCalling = true;
        Log.e(TAG, "other person ref " + otherPersonReference.toString());
        // The write is what the other device's own-node listener reacts to. Keeping its permanent
        // and temporary ids lets it connect to its own currentRoom, the same value used here.
        otherPersonReference.setValue(new User(user.getUid_perm(), user.getUid_temp(), otherUid, false));
        Log.e(TAG, "update other person");
        currentRoom = user.getUid_temp();
        connect();

    }

    /**
     * Toggles between starting and cancelling a search; until the policy has been accepted, it
     * first requires agreement through a dialog.
     */
    public void startCallClicked() {

            if (preferenceHandler.showAgreementDialog()) {
                new AlertDialog.Builder(this).setTitle("POLICY AGREEMENT")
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
                            public void onClick(DialogInterface dialog, int which) {
                                // insertAgreement(false) is stored before acting, and the same
                                // start or cancel logic as the non-dialog branch follows.
                                preferenceHandler.insertAgreement(false);
                                if(!searching){
                                    Log.e(TAG, "start clicked");
                                    if(Connection.isConnected(VideoCallWaitActivity.this)){
                                        searching=true;
                                        spinKitView.setVisibility(View.VISIBLE);
                                        startCallButton.setText("Cancel");
                                        checkForOtherPerson();
                                        handlerBoolean = true;
                                    } else {
                                        Toast.makeText(VideoCallWaitActivity.this, "Check Your Internet Connectivitiy", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Log.e(TAG, "cancle clicked");
                                    spinKitView.setVisibility(View.INVISIBLE);
                                    // searching is true in this branch, so the toggle sets it
                                    // false.
                                    searching=!searching;
                                    startCallButton.setText("Start");
                                    removeNode(perm_uid);
                                    handlerBoolean = false;
                                }

                            }
                        })
                        .setNegativeButton("DISAGREE", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Toast.makeText(VideoCallWaitActivity.this, "You Cannot Make Calls Without Agreeing to Policy", Toast.LENGTH_SHORT).show();
                            }
                        }).show();
            } else {
                if(!searching){
                    Log.e(TAG, "start clicked");
                    if(Connection.isConnected(this)){
                        searching=true;
                        spinKitView.setVisibility(View.VISIBLE);
                        startCallButton.setText("Cancel");
                        checkForOtherPerson();
                        handlerBoolean = true;
                    } else {
                        Toast.makeText(this, "Check Your Internet Connectivitiy", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.e(TAG, "cancel clicked");
                    spinKitView.setVisibility(View.INVISIBLE);
                    searching=!searching;
                    startCallButton.setText("Start");
                    removeNode(perm_uid);
                    handlerBoolean = false;
                }
            }

    }

    /**
     * Reads the waiting list once and acts on the first entry with waiting set to true. If there
     * is none, or the list is empty, it publishes this user's own waiting entry and starts the
     * ten-second give-up timer.
     */
    private void checkForOtherPerson() {

        Log.e(TAG, "check for other person");
        rootRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Log.e(TAG + "datachange", "checkForOtherPerson");
                long size = snapshot.getChildrenCount();
                // Example: with three children where only the second is waiting, i reaches 2 and
                // that user is called. With none waiting, the third child makes i == size, and the
                // user adds itself.
                if (snapshot.exists() && size >= 1) {
                    long i = 0;
                    for (DataSnapshot child : snapshot.getChildren()) {
                        User value = child.getValue(User.class);
                        i++;
                        if (value != null && value.isWaiting()) {
                            // call that person
                            callThisPerson(value);
                            // The listener is removed before any write, so this user's own new
                            // entry cannot fire it again and be treated as a partner.
                            rootRef.removeEventListener(this);
                            break;
                        } else if (i == size) {
                            Log.e(TAG, "not exist add to list");
                            rootRef.removeEventListener(this);
                            // The new entry carries the temporary id as the room, an empty other
                            // uid and waiting true.
                            rootRef.child(perm_uid).setValue(new User(perm_uid, temp_uid, "", true));
                            startCallStopListener();
                            break;
                        }
                    }
                } else {
                    //add to list
                    Log.e(TAG, "not exist add to list");
                    rootRef.removeEventListener(this);
                    rootRef.child(perm_uid).setValue(new User(perm_uid, temp_uid, "", true));
                    startCallStopListener();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                Log.e(TAG, "Failed to read value.", error.toException());
            }
        });

    }


    /**
     * mustSchedule throws instead of returning a result code when the job cannot be scheduled.
     */
    private void initScheduler() {
        Driver driver = new GooglePlayDriver(this);
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(driver);
        Job job = createJob(dispatcher);
        dispatcher.mustSchedule(job);
    }

    /**
     * Cancels any running search when a phone call starts ringing, so the user is not matched
     * while busy.
     */
    public class CallStateListener extends PhoneStateListener {

        private CallStateListener() {
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only RINGING is handled; idle and off-hook states are ignored.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                removeNode(perm_uid);
                searching = false;
                startCallButton.setText("Start");
                spinKitView.setVisibility(View.INVISIBLE);
                handlerBoolean = false;
                // The toast shows incomingNumber as the system passed it, which may be empty.
                Toast.makeText(VideoCallWaitActivity.this, "Incoming: " + incomingNumber,
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * When last_page is set, back clears the task and opens LastPageApp; otherwise it shows the
     * exit dialog.
     */
    @Override
    public void onBackPressed() {
        if (FilesVariableData.last_page) {
            finishAffinity();
            startActivity(new Intent(this, LastPageApp.class));

        } else {
            showExitDialog();
        }
    }

    /**
     * Reads a string from the "pref" file and returns "0" when the key is absent.
     */
    private String getpreferences(String key) {
        SharedPreferences pref = this.getSharedPreferences("pref", Context.MODE_PRIVATE);
        return pref.getString(key, "0");
    }

    /**
     * Writes a string to the same "pref" file; commit saves synchronously, unlike apply.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences sharedPreferences = this.getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns true with no items added, so the menu is allowed to show but is empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
