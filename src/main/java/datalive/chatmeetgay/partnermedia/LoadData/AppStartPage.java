/*
 * Builds the start screen. It places a banner and preloads an interstitial, choosing AdMob or
 * Facebook by FilesVariableData.isadd. It fills a four-column grid from FilesVariableData.models
 * and wires buttons for start, more apps, rating, privacy policy and a game screen. The start
 * button sends the user to VideoCallWaitActivity or LoginActivity by the signed_up flag in the
 * "sign_up_pref" preferences. It does this right away when ads_flag is set or no interstitial is
 * loaded; otherwise the ad's close callback does the same routing. A separate "pref" file keeps
 * curr_date, and on a new day jsonObject is reset to "0".
 */
package datalive.chatmeetgay.partnermedia.LoadData;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import datalive.chatmeetgay.partnermedia.R;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.LoginActivity;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.VideoCallWaitActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;

public class AppStartPage extends AppCompatActivity {
    ListView lv_data;
    private InterstitialAd interstitialAd;
   private com.google.android.gms.ads.InterstitialAd mInterstitialAd1;
    /**
     * Progress dialog shown while a loaded interstitial waits out its delay, and dismissed just
     * before the ad is shown.
     */
    ProLoadData pd;
    private ImageView startAct;
    private ImageView moreact;
    private ImageView Ratebtn;
    private TextView privacyPolicy;
    RecyclerView recyclerView;
    int currentPage = 0;
           private FirstListAdapter adapterStart;
    Timer timer;
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    ImageView video_player;
    /**
     * Key in the package-named preference file that checkNewInstall sets to true on its first
     * call.
     */
    private static String INSTALL_PREF = "new_install";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_page);
        pd = new ProLoadData(this);

        RelativeLayout adMobView1 = findViewById(R.id.adMobView1);
        // A banner is placed only when isshow is true; isadd equal to "admob" in any case picks
        // the AdMob adaptive banner, and any other value picks the Facebook banner.
        if (FilesVariableData.isshow) {
            if (FilesVariableData.isadd.equalsIgnoreCase("admob")) {
                DesingAdmobTemplte.creteadadaptiveBanner(this, adMobView1, FilesVariableData.ad_banner);
            } else {
                AppFbTem.createFBLoadBanner(this,adMobView1,FilesVariableData.fb_banner1);
            }
        }
        // Daily reset: getpreferences returns "0" for a missing curr_date, so the first run only
        // stores today's yyyy-MM-dd string. On a later run with a different stored string, the
        // date is replaced and jsonObject is reset to "0". On the same day nothing is written.
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = df.format(c);
        if (!getpreferences("curr_date").equalsIgnoreCase("0")) {
            if (getpreferences("curr_date").equalsIgnoreCase(currentDate)) {

            } else {
                SavePreferences("curr_date", currentDate);
                SavePreferences("jsonObject", "0");
            }
        } else {
            SavePreferences("curr_date", currentDate);
        }

        recyclerView = findViewById(R.id.recycle_view_exit);
        privacyPolicy = findViewById(R.id.txt_start_privacy);
        startAct = findViewById(R.id.getStrtedButton);
        moreact = findViewById(R.id.moreact);
        Ratebtn = findViewById(R.id.getRateButton);

        // The adapter keeps the same list object as FilesVariableData.models, so the grid shows
        // whatever that list holds when tiles are bound.
        adapterStart=new FirstListAdapter(this,FilesVariableData.models);


        recyclerView.setLayoutManager(new GridLayoutManager( this,4));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapterStart);

        ImageView game = findViewById(R.id.game);

        // The game icon gets a shake animation and opens PlayGames; it is hidden when
        // FilesVariableData.game is false.
        Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake_animation);
        game.setAnimation(shake);

        game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AppStartPage.this,PlayGames.class));
            }
        });

        if (!FilesVariableData.game) {
            game.setVisibility(View.GONE);
        }

        // Both interstitial objects are always created so the start button can query either one.
        // Only the one matching isadd is loaded, and only when isshow is true.
        mInterstitialAd1 = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd1.setAdUnitId(FilesVariableData.ad_inter1);

        interstitialAd = new InterstitialAd(this,FilesVariableData.fb_inter1);

        if(FilesVariableData.isadd.equalsIgnoreCase("admob")){
            if (FilesVariableData.isshow) {
                mInterstitialAd1.loadAd(new AdRequest.Builder().build());
                // The listener is set on the AdMob ad; only its close callback acts.
                mInterstitialAd1.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                        SharedPreferences sharedPreferences = getSharedPreferences("sign_up_pref", MODE_PRIVATE);
                        boolean isSignedUp = sharedPreferences.getBoolean("signed_up", false);

                        if (isSignedUp) {
                            Log.e("Splash", "signed_up true");
                            startActivity(new Intent(AppStartPage.this, VideoCallWaitActivity.class));
                        } else {
                            Log.e("Splash", "signed_up false");
                            startActivity(new Intent(AppStartPage.this, LoginActivity.class));
                        }
                        mInterstitialAd1.loadAd(new AdRequest.Builder().build());

                    }
                });
            }
        }else {
            // On the non-AdMob path, the house dialog from adsdialog is scheduled even when isshow
            // is false.
            FilesVariableData.adsdialog(AppStartPage.this);
            if (FilesVariableData.isshow) {
                try {
                    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial ad displayed callback
                            Log.e("LOO", "Interstitial ad displayed.");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            SharedPreferences sharedPreferences = getSharedPreferences("sign_up_pref", MODE_PRIVATE);
                            boolean isSignedUp = sharedPreferences.getBoolean("signed_up", false);

                            if (isSignedUp) {
                                Log.e("Splash", "signed_up true");
                                startActivity(new Intent(AppStartPage.this, VideoCallWaitActivity.class));
                            } else {
                                Log.e("Splash", "signed_up false");
                                startActivity(new Intent(AppStartPage.this, LoginActivity.class));
                            }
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
                    // The listener is attached through the load config. Any exception from
                    // building or loading is swallowed, which leaves the start button to route
                    // without an ad.
                    interstitialAd.loadAd(
                            interstitialAd.buildLoadAdConfig()
                                    .withAdListener(interstitialAdListener)
                                    .build());
                } catch (Exception e) {
                }
            }
        }


        startAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With ads_flag true, interstitials are skipped and the user is routed at once.
                if (FilesVariableData.ads_flag) {
                    SharedPreferences sharedPreferences = getSharedPreferences("sign_up_pref", MODE_PRIVATE);
                    boolean isSignedUp = sharedPreferences.getBoolean("signed_up", false);

                    if (isSignedUp) {
                        Log.e("Splash", "signed_up true");
                        startActivity(new Intent(AppStartPage.this, VideoCallWaitActivity.class));
                    } else {
                        Log.e("Splash", "signed_up false");
                        startActivity(new Intent(AppStartPage.this, LoginActivity.class));
                    }
                } else {
                    // The Facebook ad is checked first, then AdMob. A loaded ad is shown after the
                    // progress dialog for 2000 ms (Facebook) or 1000 ms (AdMob), and navigation
                    // then happens only in that ad's close callback.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        pd.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pd.dismiss();
                                interstitialAd.show();
                            }
                        }, 2000);
                        Log.e("inter122","disp");
                    } else {
                        if (mInterstitialAd1.isLoaded()) {
                            pd.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pd.dismiss();
                                    mInterstitialAd1.show();
                                }
                            }, 1000);

                        }else {

                            // No ad is ready, so the user is routed immediately by the signed_up
                            // flag.
                            SharedPreferences sharedPreferences = getSharedPreferences("sign_up_pref", MODE_PRIVATE);
                            boolean isSignedUp = sharedPreferences.getBoolean("signed_up", false);

                            if (isSignedUp) {
                                Log.e("Splash", "signed_up true");
                                startActivity(new Intent(AppStartPage.this, VideoCallWaitActivity.class));
                            } else {
                                Log.e("Splash", "signed_up false");
                                startActivity(new Intent(AppStartPage.this, LoginActivity.class));
                            }
                        }
                    }
                }
            }
        });

        moreact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any exception from launching the app_moreapp link is ignored, so a failed launch
                // leaves the user on this screen.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FilesVariableData.app_moreapp)));
                } catch (Exception e) {
                }
            }
        });

        Ratebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store details page built from this app's own package name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), App_Policy.class);
                // CLEAR_TOP brings an App_Policy already in the task to the front and closes the
                // activities above it, instead of stacking a second copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
    }
    /**
     * Returns false the first time it runs after install and stores true with a synchronous
     * commit; every later call returns true. It uses a preference file named after the package,
     * separate from "pref" and "sign_up_pref".
     */
    public static boolean checkNewInstall(Context context) {

        SharedPreferences appSharedPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        boolean installpref = appSharedPref.getBoolean(INSTALL_PREF, false);

        if (!installpref) {
            appSharedPref.edit().putBoolean(INSTALL_PREF, true).commit();
            return false;
        } else {

            return true;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Back finishes every activity in this task; LastPageApp is then started only when
        // last_page is true.
        if(FilesVariableData.last_page)
        {
            this.finishAffinity();
            startActivity(new Intent(AppStartPage.this,LastPageApp.class));
        }
        else
        {
            this.finishAffinity();

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * commit writes synchronously, so the value is stored before onCreate's next read.
     */
    private void SavePreferences(String key, String value){
        SharedPreferences sharedPreferences = getSharedPreferences("pref",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
    /**
     * Returns "0" for a missing key, which the date check in onCreate treats as never stored.
     */
    private String getpreferences(String key){
        SharedPreferences sharedPreferences = getSharedPreferences("pref",
                MODE_PRIVATE);
        return sharedPreferences.getString(key, "0");
    }

}
