/*
 * Shows a splash screen for six seconds while an interstitial ad loads, then either shows the ad
 * or moves straight on to the next screen. FilesVariableData.isadd picks the ad network: "admob"
 * uses the static interstitial in admobmanager, and any other value uses FbAdManager.FbInterstial.
 * On a fresh install it also reports the install to a server through Retrofit. Every route picks
 * the next screen the same way: AppStartPage when FilesVariableData.first_page is set, otherwise
 * VideoCallWaitActivity if the "signed_up" flag in "sign_up_pref" is true, else LoginActivity.
 * When an ad is shown, the timer stops routing and the ad's close or dismiss callback does it
 * instead.
 */
package datalive.chatmeetgay.partnermedia.LoadData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;

import datalive.chatmeetgay.partnermedia.R;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.LoginActivity;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.VideoCallWaitActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class SplashScree extends Activity {



    /**
     * Only assigned here; the ad itself is reached through the static
     * admobmanager.mInterstitialAd, which this object's constructor replaces.
     */
    admobmanager ad;
    /**
     * Key in the package-named preferences file that records whether the app has already run once.
     */
    private static String INSTALL_PREF = "new_install";
    /**
     * Assigned only on the non-AdMob path; the ad is then used through the static
     * FbAdManager.FbInterstial.
     */
    FbAdManager fm;

    /**
     * Created and started at the end of onCreate and cancelled in onDestroy.
     */
    CountDownTimer countdown = null;


    /**
     * Shown while a loaded ad waits out its short delay before display.
     */
    ProLoadData pd;
    boolean isInternetPresent;


    @Override
    public void onResume() {
        super.onResume();
    }

    public static final String mypreference = "myprefadmob";


    SharedPreferences sharedpreferences;


    /**
     * Uses a preferences file named after the package, separate from "sign_up_pref" and
     * mypreference.
     */
    public static boolean checkNewInstall(Context context) {
        SharedPreferences installPref = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        boolean alreadyInstalled = installPref.getBoolean(INSTALL_PREF, false);
        // commit writes synchronously, so the flag is stored before the method returns and any
        // later call already reads true.
        if (!alreadyInstalled)
            installPref.edit().putBoolean(INSTALL_PREF, true).commit();
        // Returns the value read before the write: false on the first call after a fresh install,
        // true on later calls, so callers treat false as a new install.
        return alreadyInstalled;
    }

    /**
     * Reports this install to the server. The call is asynchronous, so onCreate carries on without
     * waiting for a reply.
     */
    private void saveInstallCount() {

        // The scalars converter hands the response body back as a raw String with no JSON parsing.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(FilesVariableData.BASE_URL).addConverterFactory(ScalarsConverterFactory.create()).build();

        final CallUrls callUrls = retrofit.create(CallUrls.class);
        // Sends the package name, so the server can count installs per app.
        Call<String> call = callUrls.saveAppCount(this.getPackageName());

        // enqueue runs the request off the main thread and, on Android, delivers the callbacks on
        // the main thread.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // String.valueOf logs "null" for a missing body instead of throwing.
                Log.i("Responsestring", String.valueOf(response.body()));
                //Response is successful if is between 200 and 300
                if (response.isSuccessful()) {
                    // A successful status can still carry no body, so the null case is logged
                    // separately.
                    if (response.body() != null) {
                        Log.i("onSuccess", response.body().toString());
                    } else {
                        Log.i("onEmptyResponse", "Returned empty response");
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        // checkNewInstall returns false only when the flag was not yet stored, so the install is
        // reported on the first launch.
        if (!checkNewInstall(this))

            saveInstallCount();

        // Created on both ad paths because both timer branches call pd.show() before displaying an
        // ad.
        pd = new ProLoadData(this);
        // The comparison ignores case, so "AdMob" also takes this path; any other value goes to
        // the Facebook branch.
        if (FilesVariableData.isadd.equalsIgnoreCase("admob")) {


            // The constructor replaces admobmanager.mInterstitialAd with a new instance, so the
            // listener below must be attached after this line.
            ad = new admobmanager(getApplicationContext());

            admobmanager.mInterstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load is only logged; the timer's onFinish then sees isLoaded()
                    // false and routes directly.
                    Log.e("hhhh", String.valueOf(errorCode));
                }

                @Override
                public void onAdClosed() {

                    // Runs after the user closes the ad shown from the timer's onFinish, and
                    // applies the same routing as the no-ad path.
                    if (FilesVariableData.first_page) {
                        Intent main = new Intent(SplashScree.this, AppStartPage.class);
                        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(main);
                        finish();
                    } else {
                        
                        // getBoolean defaults to false, so a user with no stored flag is sent to
                        // LoginActivity.
                        SharedPreferences sharedPref = getSharedPreferences("sign_up_pref", Context.MODE_PRIVATE);
                        if (sharedPref.getBoolean("signed_up", false)) {
                            Log.e("Splash", "signed_up true");
                            Intent main = new Intent(SplashScree.this, VideoCallWaitActivity.class);
                            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(main);
                            finish();
                        } else {
                            Log.e("Splash", "signed_up false");
                            Intent main = new Intent(SplashScree.this, LoginActivity.class);
                            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(main);
                            finish();
                        }


                        finish();
                    }
                    // Starts loading the next ad into the shared static instance after routing has
                    // begun.
                    admobmanager.requestNewInterstitial();
                }
            });
            // Starts the load the timer checks six seconds later.
            admobmanager.requestNewInterstitial();


        } else {
            // Built with the activity as context before the static FbAdManager.FbInterstial is
            // used below.
            fm = new FbAdManager(SplashScree.this);

            try {

                InterstitialAdListener adListener = new InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                        Log.e("LOO", "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Runs when the user dismisses the interstitial shown from the timer, and
                        // routes with the same rules as the AdMob close handler.
                        if (FilesVariableData.first_page) {
                            Intent main = new Intent(SplashScree.this, AppStartPage.class);
                            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(main);
                            finish();

                        } else {
                            
                            SharedPreferences sharedPref = getSharedPreferences("sign_up_pref", Context.MODE_PRIVATE);
                            if (sharedPref.getBoolean("signed_up", false)) {
                                Log.e("Splash", "signed_up true");
                                Intent main = new Intent(SplashScree.this, VideoCallWaitActivity.class);
                                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(main);
                                finish();
                            } else {
                                Log.e("Splash", "signed_up false");
                                Intent main = new Intent(SplashScree.this, LoginActivity.class);
                                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(main);
                                finish();
                            }

                            finish();
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // As on the AdMob path, a failed load only logs; the timer finds
                        // isAdLoaded() false and routes without an ad.
                        Log.e("LOO", "Interstitial ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d("LOO", "Interstitial ad is loaded and ready to be displayed!");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.d("LOO", "Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.d("LOO", "Interstitial ad impression logged!");
                    }
                };
                // The listener is attached through the load config, so it receives the events of
                // this load, including the dismissal that does the routing.
                FbAdManager.FbInterstial.loadAd(FbAdManager.FbInterstial.buildLoadAdConfig().withAdListener(adListener).build());
            } catch (Exception e) {

            }
        }


        // Runs for 6 * 1000 = 6000 ms, ticking every 500 ms. onTick does nothing, so the timer
        // only acts as a six-second delay before onFinish.
        countdown = new CountDownTimer(6 * 1000, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {


                // Repeats the network check from onCreate, so the ad checked here is the one whose
                // listener was set up there.
                if (FilesVariableData.isadd.equalsIgnoreCase("admob")) {
                    try {


                        // If the ad has not finished loading after six seconds, the splash moves
                        // on without it.
                        if (admobmanager.mInterstitialAd.isLoaded()) {
                            pd.show();

                            // The Handler is created on the main thread, so the runnable runs
                            // there 1000 ms later. Routing then waits for onAdClosed.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    // ads_flag is set before show() so that it is already true
                                    // when the ad is on screen.
                                    FilesVariableData.ads_flag = true;

                                    admobmanager.mInterstitialAd.show();
                                    pd.dismiss();
                                }
                            }, 1000);
                        } else {
                            // No ad ready: route straight away with the same rules as the
                            // ad-closed handler.
                            if (FilesVariableData.first_page) {
                                Intent main = new Intent(SplashScree.this, AppStartPage.class);
                                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(main);
                                countdown.cancel();
                                finish();

                            } else {
                                
                                SharedPreferences sharedPref = getSharedPreferences("sign_up_pref", Context.MODE_PRIVATE);
                                if (sharedPref.getBoolean("signed_up", false)) {
                                    Log.e("Splash", "signed_up true");
                                    Intent main = new Intent(SplashScree.this, VideoCallWaitActivity.class);
                                    main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(main);
                                    finish();
                                } else {
                                    Log.e("Splash", "signed_up false");
                                    Intent main = new Intent(SplashScree.this, LoginActivity.class);
                                    main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(main);
                                    finish();
                                }
                                countdown.cancel();
                                finish();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception from the ad checks above routes the same way, so the
                        // splash does not stay on screen.
                        if (FilesVariableData.first_page) {
                            Intent main = new Intent(SplashScree.this, AppStartPage.class);
                            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(main);
                            countdown.cancel();
                            finish();

                        } else {
                            
                            SharedPreferences sharedPref = getSharedPreferences("sign_up_pref", Context.MODE_PRIVATE);
                            if (sharedPref.getBoolean("signed_up", false)) {
                                Log.e("Splash", "signed_up true");
                                Intent main = new Intent(SplashScree.this, VideoCallWaitActivity.class);
                                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(main);
                                finish();
                            } else {
                                Log.e("Splash", "signed_up false");
                                Intent main = new Intent(SplashScree.this, LoginActivity.class);
                                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(main);
                                finish();
                            }

                            countdown.cancel();
                            finish();
                        }

                    }
                } else {
                    // The FbInterstial loaded in onCreate.
                    if (FbAdManager.FbInterstial != null) {
                        // The null check above guards against the case where the Facebook branch
                        // of onCreate never set an interstitial.
                        if (FbAdManager.FbInterstial.isAdLoaded()) {
                            pd.show();

                            // Waits 1500 ms with pd showing before the ad appears; routing then
                            // happens in onInterstitialDismissed.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    FilesVariableData.ads_flag = true;
                                    FbAdManager.FbInterstial.show();
                                }
                            }, 1500);
                            // Returning skips the direct routing below, so the next screen is
                            // started only once the ad is dismissed.
                            return;
                        }
                    }


                    // Reached when the interstitial is null or not yet loaded after the six
                    // seconds.
                    if (FilesVariableData.first_page) {
                        Intent main = new Intent(SplashScree.this, AppStartPage.class);
                        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(main);
                        countdown.cancel();
                        finish();

                    } else {
                        
                        SharedPreferences sharedPref = getSharedPreferences("sign_up_pref", Context.MODE_PRIVATE);
                        if (sharedPref.getBoolean("signed_up", false)) {
                            Log.e("Splash", "signed_up true");
                            Intent main = new Intent(SplashScree.this, VideoCallWaitActivity.class);
                            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(main);
                            finish();
                        } else {
                            Log.e("Splash", "signed_up false");
                            Intent main = new Intent(SplashScree.this, LoginActivity.class);
                            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(main);
                            finish();
                        }


                        countdown.cancel();
                        finish();
                    }


                }

            }
        }.start();


    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Leaving the splash before the countdown ends, e.g. with back, routes nowhere.
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending onFinish from starting a screen after this activity has been
        // destroyed.
        countdown.cancel();
    }


}
