/*
 * Collects an email, a name and a gender choice, stores them in Firebase Realtime Database under a
 * per-device id, and after a delay hands off to IntroActivity with the FromEmail extra. onCreate
 * assigns that id, binds the views, schedules a recurring notification job, loads one banner ad
 * chosen by FilesVariableData.isadd and starts twelve auto-scrolling image pagers. The sign-in
 * button toggles through signInClicked. A valid submit shrinks the button to a quarter of its
 * width behind a spinner and writes the record, and the first database callback posts
 * startCallActivity ten seconds out on the shared handler. A second tap widens the button again
 * and clears that handler.
 */
package datalive.chatmeetgay.partnermedia.app_rtc_sample.call;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.DrawableCompat;

import com.facebook.ads.NativeAdLayout;
import com.firebase.jobdispatcher.Constraint;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.Lifetime;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import datalive.chatmeetgay.partnermedia.LoadData.AppFbTem;
import datalive.chatmeetgay.partnermedia.LoadData.DesingAdmobTemplte;
import datalive.chatmeetgay.partnermedia.LoadData.FilesVariableData;
import datalive.chatmeetgay.partnermedia.MainPagerAdapter;
import datalive.chatmeetgay.partnermedia.ModelClass.Credential;
import datalive.chatmeetgay.partnermedia.R;
import datalive.chatmeetgay.partnermedia.pagers.ZAutoViewPager;
import datalive.chatmeetgay.partnermedia.pushNotificationFCM.NotificationJobService;
import datalive.chatmeetgay.partnermedia.utils.Connection;
import datalive.chatmeetgay.partnermedia.utils.PreferenceHandler;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends AppCompatActivity {

    private final String TAG = "EmailActivity";

    private Button signInButton;
    private EditText emailTextField, nameTextField;
    private ProgressBar progressBar;
    /**
     * Measured width of the sign-in button, captured after layout by saveButtonWidth. Both
     * animations derive their start and end widths from it, so it is 0 until that posted
     * measurement has run.
     */
    private int buttonDefaultWidth;
    /**
     * True while the button is collapsed. Each animation method flips it just before starting, so
     * the next tap in signInClicked picks the opposite animation.
     */
    private boolean buttonClicked = false;

    /**
     * Sent in the Credential record. It starts as "male" and changes only in onRadioButtonClicked.
     */
    private String gender = "male";
    /**
     * Per-device id used as the child key of this user's record. It is persisted through
     * PreferenceHandler, so later launches write to the same child.
     */
    private String perm_uid;

    NativeAdLayout nativeAdLayout;

    private ZAutoViewPager zAutoViewPager;
    private ZAutoViewPager zAutoViewPager1;
    private ZAutoViewPager zAutoViewPager2;
    private ZAutoViewPager zAutoViewPager3;
    private ZAutoViewPager zAutoViewPager4;
    private ZAutoViewPager zAutoViewPager5;
    private ZAutoViewPager zAutoViewPager6;
    private ZAutoViewPager zAutoViewPager7;
    private ZAutoViewPager zAutoViewPager8;
    private ZAutoViewPager zAutoViewPager9;
    private ZAutoViewPager zAutoViewPager10;
    private ZAutoViewPager zAutoViewPager11;

    FirebaseDatabase database = FirebaseDatabase.getInstance();
    DatabaseReference rootRef;
    /**
     * Derived from rootRef, which stays null until setUpFirebase runs on a submit that passes the
     * connection check.
     */
    DatabaseReference currentRef;

    boolean initial = true;
    private boolean isSourceValid = true;
    // Holds the pending startCallActivity, so collapsing the button or leaving can cancel it.
    private final Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_email);

        PreferenceHandler preferenceHandler = new PreferenceHandler(LoginActivity.this);
        // A stored value of "default" is treated as no id yet. A fresh UUID is then generated and
        // saved, and any later launch reads it back instead.
        if (preferenceHandler.getUID().equalsIgnoreCase("default")) {
            perm_uid = getUid();
            preferenceHandler.setUID(perm_uid);
        } else {
            perm_uid = preferenceHandler.getUID();
        }


        // init must run here because onResume, which follows onCreate, and the click handlers use
        // the views it binds.
        init();
        checkAppSource();
        // Runs on every creation. The job's replace-current flag makes each call supersede the job
        // already scheduled under the same tag instead of adding another.
        initScheduler();

        nativeAdLayout = findViewById(R.id.native_ad_container22);
        RelativeLayout adMobView = findViewById(R.id.adMobView1);


        // Only one ad path loads. A value of "admob" in any case fills adMobView with an adaptive
        // banner, and any other value loads a native banner into nativeAdLayout.
        if (FilesVariableData.isadd.equalsIgnoreCase("admob")) {
            DesingAdmobTemplte.creteadadaptiveBanner(this, adMobView, FilesVariableData.ad_banner1);
        } else {
            AppFbTem.loadFbNativebanner1(this, nativeAdLayout, FilesVariableData.fb_nativebanner1);
        }





        zAutoViewPager = findViewById(R.id.view_pager1);
        zAutoViewPager1 = findViewById(R.id.view_pager2);
        zAutoViewPager2 = findViewById(R.id.view_pager3);
        zAutoViewPager3 = findViewById(R.id.view_pager4);
        zAutoViewPager4 = findViewById(R.id.view_pager5);
        zAutoViewPager5 = findViewById(R.id.view_pager6);
        zAutoViewPager6 = findViewById(R.id.view_pager7);
        zAutoViewPager7 = findViewById(R.id.view_pager8);
        zAutoViewPager8 = findViewById(R.id.view_pager9);
        zAutoViewPager9 = findViewById(R.id.view_pager10);
        zAutoViewPager10 = findViewById(R.id.view_pager11);
        zAutoViewPager11 = findViewById(R.id.view_pager12);

        // Each adapter gets three drawable ids. The last three pagers reuse images from the
        // earlier sets in a mixed order.
        MainPagerAdapter mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), new int[]{R.drawable.a1b, R.drawable.a2b, R.drawable.a3b});
        MainPagerAdapter mainPagerAdapter1 = new MainPagerAdapter(getSupportFragmentManager(), new int[]{R.drawable.b1, R.drawable.b2, R.drawable.b3});
        MainPagerAdapter mainPagerAdapter2 = new MainPagerAdapter(getSupportFragmentManager(), new int[]{R.drawable.c1, R.drawable.c2, R.drawable.c3});
        MainPagerAdapter mainPagerAdapter3 = new MainPagerAdapter(getSupportFragmentManager(), new int[]{R.drawable.d1, R.drawable.d2, R.drawable.d3});
        MainPagerAdapter mainPagerAdapter4 = new MainPagerAdapter(getSupportFragmentManager(), new int[]{R.drawable.e1, R.drawable.e2, R.drawable.e3});
        MainPagerAdapter mainPagerAdapter5 = new MainPagerAdapter(getSupportFragmentManager(), new int[]{R.drawable.f1, R.drawable.f2, R.drawable.f3});
        MainPagerAdapter mainPagerAdapter6 = new MainPagerAdapter(getSupportFragmentManager(), new int[]{R.drawable.g1b, R.drawable.g2b, R.drawable.g3b});
        MainPagerAdapter mainPagerAdapter7 = new MainPagerAdapter(getSupportFragmentManager(), new int[]{R.drawable.h1, R.drawable.h2, R.drawable.h3});
        MainPagerAdapter mainPagerAdapter8 = new MainPagerAdapter(getSupportFragmentManager(), new int[]{R.drawable.i1, R.drawable.i2, R.drawable.i3});
        MainPagerAdapter mainPagerAdapter9 = new MainPagerAdapter(getSupportFragmentManager(), new int[]{R.drawable.b1, R.drawable.e3, R.drawable.c2});
        MainPagerAdapter mainPagerAdapter10 = new MainPagerAdapter(getSupportFragmentManager(), new int[]{R.drawable.i1, R.drawable.e2, R.drawable.h3});
        MainPagerAdapter mainPagerAdapter11 = new MainPagerAdapter(getSupportFragmentManager(), new int[]{R.drawable.b3, R.drawable.c1, R.drawable.i3});


        // The third argument goes to ZAutoViewPager.setDuration before auto-scroll starts, and the
        // values differ from pager to pager.
        startAutoPager(zAutoViewPager, mainPagerAdapter, 1000);
        startAutoPager(zAutoViewPager1, mainPagerAdapter1, 1200);
        startAutoPager(zAutoViewPager2, mainPagerAdapter2, 9000);
        startAutoPager(zAutoViewPager3, mainPagerAdapter3, 750);
        startAutoPager(zAutoViewPager4, mainPagerAdapter4, 800);
        startAutoPager(zAutoViewPager5, mainPagerAdapter5, 1600);
        startAutoPager(zAutoViewPager6, mainPagerAdapter6, 1100);
        startAutoPager(zAutoViewPager7, mainPagerAdapter7, 700);
        startAutoPager(zAutoViewPager8, mainPagerAdapter8, 1800);
        startAutoPager(zAutoViewPager9, mainPagerAdapter9, 1100);
        startAutoPager(zAutoViewPager10, mainPagerAdapter10, 800);
        startAutoPager(zAutoViewPager11, mainPagerAdapter11, 2000);


    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSourceValid) {
            // Posting defers the measurement until after the button has been laid out. Reading
            // getMeasuredWidth directly here could give 0 on the first resume.
            signInButton.post(new Runnable() {
                @Override
                public void run() {
                    saveButtonWidth();
                }
            });
            Drawable drawable = progressBar.getIndeterminateDrawable();
            if (drawable != null) {
                // mutate gives this bar its own drawable state, so the white tint does not reach
                // other views that share the same drawable resource.
                drawable = drawable.mutate();
                DrawableCompat.setTint(drawable, Color.WHITE);
                progressBar.setProgressDrawable(drawable);
            }
        }
    }

    public void saveButtonWidth() {
        buttonDefaultWidth = signInButton.getMeasuredWidth();
    }

    public void signInClicked(View view) {
        Button button = (Button) view;
        // Only the collapse path validates input. Widening back is always allowed and cancels the
        // pending start.
        if (!buttonClicked) {
            Log.e(TAG, "default size to small");
            buttonClickEnable(button);
        } else {
            Log.e(TAG, "small to default size");
            buttonClickDisable(button);
        }
    }

    private void buttonClickDisable(Button button) {
        // This reverses the collapse and cancels the pending start. For example, a 400 px button
        // grows from 100 back to 400 over 300 ms, and the progress bar hides as the animation starts.
        handler.removeCallbacksAndMessages(null);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(buttonDefaultWidth / 4, buttonDefaultWidth);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAnimatedWidth(button, animation);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                signInButton.setText("Take Me In");
            }

            @Override
            public void onAnimationStart(Animator animator) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
        // The flag is flipped before the 300 ms animation runs, so a tap during it is handled as
        // the opposite action.
        buttonClicked = !buttonClicked;
        valueAnimator.setDuration(300);
        valueAnimator.start();
    }

    private void buttonClickEnable(final Button button) {

        String email = emailTextField.getText().toString();
        String name = nameTextField.getText().toString();

        // Checks run in this order: email and name, then app source, then connectivity. Each
        // failure returns before buttonClicked flips, so the button stays wide and nothing is
        // written.
        if (!isEmailValid(email) || name.equals("") || gender.equals("")) {
            Toast.makeText(LoginActivity.this, "Credentials Not Valid", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isSourceValid) {
            showInvalidSourceDialog();
            return;
        }

        // setUpFirebase assigns rootRef here. Without it the child lookup below would run on a
        // null reference.
        if (Connection.isConnected(LoginActivity.this)) {
            setUpFirebase();
        } else {
            Toast.makeText(LoginActivity.this, "Check Your Connection", Toast.LENGTH_SHORT).show();
            return;
        }


        // Shrinks to a quarter of the saved width, for example 400 px down to 100 px. Integer
        // division means a 402 px button also ends at 100.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(buttonDefaultWidth, buttonDefaultWidth / 4);

        // The record lives at waitingusers/credentials/<perm_uid>. setValue overwrites whatever
        // this device wrote on an earlier submit.
        currentRef = rootRef.child(perm_uid);
        currentRef.setValue(new Credential(email, name, gender));

        // A value listener fires once with the current data and again on every later change. Only
        // the first callback is taken: it schedules startCallActivity 10000 ms later.
        currentRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e(TAG, "initial");
                Log.e(TAG, dataSnapshot.toString());
                currentRef.removeEventListener(this);

                // handler is bound to the main looper. Firebase delivers value events on the main
                // thread, so startCallActivity runs there.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startCallActivity();
                    }
                }, 10000);

            }

            // Cancellation is ignored. If the read fails, no start is scheduled and the button
            // stays collapsed behind the spinner until it is tapped again.
            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setAnimatedWidth(button, animation);
            }
        });
        // The text clears as the shrink begins, and the spinner appears only once the button
        // reaches its small width.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(Animator animator) {
                signInButton.setText("");
            }
        });
        buttonClicked = !buttonClicked;
        valueAnimator.setDuration(300);
        valueAnimator.start();

    }

    /**
     * Called on every animation frame. It writes the current animated int into the layout params
     * and then requests a layout, because changing the params alone does not resize the view.
     */
    static void setAnimatedWidth(Button btn, ValueAnimator animation1) {
        btn.getLayoutParams().width = (int) animation1.getAnimatedValue();
        btn.requestLayout();
    }

    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.female_radio:
                if (checked)
                    Log.e(TAG, "female radio clicked");
                // gender follows the clicked button whether or not checked is true; only the log
                // depends on that flag.
                gender = "female";
                break;
            case R.id.male_radio:
                if (checked)
                    Log.e(TAG, "male radio clicked");
                gender = "male";
                break;
        }
    }

    private void startCallActivity() {
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so
        // the next activity can read both flags immediately.
        SharedPreferences.Editor editor = getSharedPreferences("sign_up_pref", Context.MODE_PRIVATE).edit();
        editor.putBoolean("signed_up", true);
        editor.putBoolean("from_email", true);
        editor.apply();

        Intent callIntent = new Intent(LoginActivity.this, IntroActivity.class);
        // With FromEmail set to true, IntroActivity's skip or done saves its intro flag and opens
        // VideoCallWaitActivity. finish keeps this screen off the back stack.
        callIntent.putExtra("FromEmail", true);
        startActivity(callIntent);
        finish();
    }

    private boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private String getUid() {
        Log.e(TAG, "getUid()");
        // Returns a random version 4 UUID as a 36-character string. It is called only when no id
        // has been stored yet.
        return UUID.randomUUID().toString();
    }

    /**
     * Builds a recurring job for NotificationJobService tagged NotificationJob. The job lasts
     * across reboots, needs any network, retries linearly and replaces an existing job with the
     * same tag. Its window runs from 4 h 30 min (16200 s) to 5 h (18000 s), so each run is
     * scheduled between 16200 and 18000 seconds out.
     */
    public static Job createJob(FirebaseJobDispatcher mDispatcher) {
        return mDispatcher.newJobBuilder()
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

    public void startAutoPager(ZAutoViewPager zAutoViewPager, MainPagerAdapter adapter, int duration) {
        zAutoViewPager.setSwipe(true);
        zAutoViewPager.setAni(true);
        zAutoViewPager.setAdapter(adapter);
        // Jumps without animation to the position that get0Center returns on the adapter, so the
        // pager starts there rather than at item 0.
        zAutoViewPager.setCurrentItem(adapter.get0Center(), false);
        zAutoViewPager.setDuration(duration);
        zAutoViewPager.startAutoScroll();
    }

    private void checkAppSource() {
        try {
            // Looks up this app's own package. A NameNotFoundException is only printed and leaves
            // isSourceValid as it was.
            getPackageManager().getApplicationInfo(getPackageName(), 0);
            Log.e(TAG, "App installed from app store");
            isSourceValid = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    private void showInvalidSourceDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Invalid App Source")
                .setMessage("Please note that you have downloaded this app from an invalid source, please uninstall this version and reinstall it from Google Play Store.\nHave fun!")
                .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Tries a market: URI first. If no installed app handles it, the
                            // ActivityNotFoundException branch opens the Play Store web page for
                            // the same package id.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        // Clears any pending startCallActivity so it cannot launch IntroActivity after this
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    public void init() {
        signInButton = findViewById(R.id.sign_in_button);
        emailTextField = findViewById(R.id.email_field);
        nameTextField = findViewById(R.id.name_field);
        progressBar = findViewById(R.id.progress_bar);
    }

    private void initScheduler() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        // mustSchedule throws if the dispatcher cannot schedule the job, instead of returning a
        // result code.
        dispatcher.mustSchedule(createJob(dispatcher));

    }

    private void setUpFirebase() {
        // Points rootRef at waitingusers/credentials. Each submit that passes validation reassigns
        // it before the per-device child is taken.
        rootRef = FirebaseDatabase.getInstance().getReference("waitingusers/credentials");

    }

}
