/*
 * Shows a four-option rating screen, highlights whichever option is tapped, and moves on to
 * VideoCallWaitActivity when Cancel or Submit is pressed. FilesVariableData.isadd picks the
 * interstitial network: "admob" loads the AdMob interstitial and any other value loads the
 * Facebook one, and either loads only when FilesVariableData.isshow is true. A button press shows
 * a loaded interstitial after a short delay behind pd, and that ad's close or dismiss callback
 * then opens the wait screen. With no loaded ad, the press opens the wait screen directly. Native
 * ads are placed separately and are gated by FilesVariableData.isShow.
 */
package datalive.chatmeetgay.partnermedia.app_rtc_sample.call;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import datalive.chatmeetgay.partnermedia.LoadData.AppFbTem;
import datalive.chatmeetgay.partnermedia.LoadData.DesingAdmobTemplte;
import datalive.chatmeetgay.partnermedia.LoadData.FilesVariableData;
import datalive.chatmeetgay.partnermedia.LoadData.PlayGames;
import datalive.chatmeetgay.partnermedia.LoadData.ProLoadData;
import datalive.chatmeetgay.partnermedia.R;

public class MakeRate extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "RATING_ACTIVITY";

    int views[] = {R.id.badRating, R.id.averageRating, R.id.niceRating, R.id.veryNiceRating};

    /**
     * Holds the options in the order bad, average, nice, very nice; onClick and resetViews index
     * by that position, so it must be filled before any tap can arrive.
     */
    TextView[] textViews;

    Button cancelButton, submitButton;


    LinearLayout linear;
    NativeAdLayout native_ad_container;

    /**
     * Shown for the delay before an interstitial appears and dismissed just before the ad's show
     * call.
     */
    ProLoadData pd;

    /**
     * Loaded only on the "admob" path; its close callback opens the wait screen and starts loading
     * another ad.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd2;
    /**
     * Always constructed, so the button handlers' null check always passes, but it is loaded only
     * when isadd is not "admob"; while it is unloaded, presses fall through to the AdMob check.
     */
    private InterstitialAd interstitialAd2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        TextView tv1 = findViewById(R.id.badRating);
        TextView tv2 = findViewById(R.id.averageRating);
        TextView tv3 = findViewById(R.id.niceRating);
        TextView tv4 = findViewById(R.id.veryNiceRating);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);

        textViews = new TextView[]{tv1, tv2, tv3, tv4};


        // Must exist before either button listener runs, since both show and dismiss it.
        pd = new ProLoadData(MakeRate.this);


        // Both interstitials are built whatever the network setting, so the button handlers can
        // query the AdMob one without a null check.
        mInterstitialAd2 = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd2.setAdUnitId(FilesVariableData.ad_inter3);

        interstitialAd2 = new InterstitialAd(this, FilesVariableData.fb_inter4);

        // The comparison ignores case, so "AdMob" or "ADMOB" also takes this branch.
        if (FilesVariableData.isadd.equalsIgnoreCase("admob")) {

            if (FilesVariableData.isshow) {
                mInterstitialAd2.loadAd(new AdRequest.Builder().build());

                // A failed load is only passed to super, leaving isLoaded false, which routes
                // later presses straight to openWaitScreen. A closed ad reloads right after
                // opening the wait screen, so another ad can be ready if the user returns here.
                mInterstitialAd2.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                    }

                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                    }

                    public void onAdClosed() {
                        openWaitScreen();
                        mInterstitialAd2.loadAd(new AdRequest.Builder().build());

                    }
                });
            }

        } else {
            if (FilesVariableData.isshow) {
                // Any exception while building or loading is swallowed, leaving the Facebook ad
                // unloaded so the buttons use the AdMob path or open the wait screen.
                try {
                    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                            Log.e("LOO", "Interstitial ad displayed.");
                        }

                        // On this path, dismissing the ad is what advances to the wait screen; the
                        // Facebook ad is not reloaded afterwards.
                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            openWaitScreen();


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
                    // The listener is attached through the load config, so it receives both load
                    // and display events for this ad.
                    interstitialAd2.loadAd(
                            interstitialAd2.buildLoadAdConfig()
                                    .withAdListener(interstitialAdListener)
                                    .build());
                } catch (Exception e) {

                }
            }


        }


        ImageView game_icon = findViewById(R.id.game_icon);

        Animation shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_animation);
        game_icon.setAnimation(shakeAnimation);

        game_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MakeRate.this, PlayGames.class);
                startActivity(i);
            }
        });

        // The games shortcut is hidden whenever the game flag is false, even though its click
        // listener and animation are already set.
        if (FilesVariableData.game == false){
            game_icon.setVisibility(View.GONE);
        }


        linear = findViewById(R.id.linear);

        // isShow, with a capital S, is a different flag from the isshow that gates interstitials,
        // so native and interstitial ads can be switched independently.
        if (FilesVariableData.isShow) {
            if (FilesVariableData.isadd.equalsIgnoreCase("admob")) {
                FrameLayout frameLayout = findViewById(R.id.ad_native);
                DesingAdmobTemplte.Admobnative1(MakeRate.this, frameLayout, FilesVariableData.ad_native2);

            } else {
                // The linear container is made visible only on the Facebook path, and it is also
                // handed to AppFbTem along with the ad container.
                linear.setVisibility(View.VISIBLE);
                native_ad_container = findViewById(R.id.native_ad_container33);
                AppFbTem.loadNativeAd(MakeRate.this, native_ad_container, FilesVariableData.fb_native2,linear);

            }
        }

        // Runs on every non-"admob" setting, independently of the isShow and isshow flags.
        if (!FilesVariableData.isadd.equalsIgnoreCase("admob")) {
            FilesVariableData.adsdialog(MakeRate.this);
        }

        cancelButton = findViewById(R.id.cancelButton);
        submitButton = findViewById(R.id.submitButton);


        // The Facebook ad is checked first and shown after 2000 ms; otherwise a loaded AdMob ad is
        // shown after 1000 ms. For example, with isadd "admob" and the AdMob ad loaded, the
        // Facebook check fails because that ad was never loaded, so pd shows for 1 s and then the
        // AdMob ad appears.
        cancelButton.setOnClickListener(v -> {

            if (interstitialAd2 != null && interstitialAd2.isAdLoaded()) {
                pd.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        interstitialAd2.show();

                    }
                }, 2000);
                Log.e("inter122", "disp");
            } else {
                if (mInterstitialAd2.isLoaded()) {
                    pd.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            mInterstitialAd2.show();
                        }
                    }, 1000);
                } else {
                    openWaitScreen();
                }
            }


        });


        // Same flow as Cancel.
        submitButton.setOnClickListener(v -> {


            if (interstitialAd2 != null && interstitialAd2.isAdLoaded()) {
                pd.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pd.dismiss();
                        interstitialAd2.show();

                    }
                }, 2000);
                Log.e("inter122", "disp");
            } else {
                if (mInterstitialAd2.isLoaded()) {
                    pd.show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                            mInterstitialAd2.show();
                        }
                    }, 1000);
                } else {
                    openWaitScreen();
                }
            }


        });


    }


    /**
     * No rating value is passed along.
     */
    public void openWaitScreen() {
        // Called both from the button handlers and from the interstitial close callbacks. This
        // activity is not finished here, so it stays on the back stack below the wait screen.
        startActivity(new Intent(MakeRate.this, VideoCallWaitActivity.class));
    }


    @Override
    public void onClick(View v) {
        // Every option is reset first so only the tapped one stays highlighted. The first tap
        // swaps Cancel for Submit, and nothing here swaps them back.
        resetViews();
        log("view id is " + v.getId());
        submitButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);

        switch (v.getId()) {
            case R.id.badRating:
                textViews[0].setBackgroundResource(R.drawable.rate_option_background_active);
                textViews[0].setTextColor(Color.parseColor("#21c101"));
                break;

            case R.id.averageRating:
                textViews[1].setBackgroundResource(R.drawable.rate_option_background_active);
                textViews[1].setTextColor(Color.parseColor("#21c101"));
                break;

            case R.id.niceRating:
                textViews[2].setBackgroundResource(R.drawable.rate_option_background_active);
                textViews[2].setTextColor(Color.parseColor("#21c101"));
                break;

            case R.id.veryNiceRating:
                textViews[3].setBackgroundResource(R.drawable.rate_option_background_active);
                textViews[3].setTextColor(Color.parseColor("#21c101"));
                break;

            default:
                break;
        }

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
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
    }

    private void log(String text) {
        Log.e("Rating", text);
    }

    public void resetViews() {
        // The fixed bound of 4 relies on textViews holding exactly the four options set in
        // onCreate.
        for (int i = 0; i < 4; i++) {
            textViews[i].setBackgroundResource(R.drawable.rate_option_background);
            textViews[i].setTextColor(Color.parseColor("#0000ff"));
        }
    }

    private String getpreferences(String key) {
        // A missing key returns "0", never null.
        SharedPreferences prfs = getSharedPreferences("pref", MODE_PRIVATE);
        return prfs.getString(key, "0");
    }

    /**
     * commit writes synchronously on the calling thread and returns only after the value is
     * stored.
     */
    private void SavePreferences(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

}
