/*
 * Application subclass that, at process start, enables multidex, starts two asynchronous Retrofit
 * requests against FilesVariableData.BASE_URL and initialises the Audience Network and Mobile Ads
 * SDKs. One response is parsed into ad unit IDs and flags in the static FilesVariableData. When
 * those IDs are present and isadd is not admob, it loads an interstitial whose dismissal opens the
 * start page, the video-call wait screen or the login screen. The other response fills the policy
 * and more-apps links and appends LocalAds entries to FilesVariableData.models. The two requests
 * run independently, so either may finish first, and a main-thread Handler lets other code post
 * work through the instance from getInstance.
 */
package datalive.chatmeetgay.partnermedia.LoadData;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.MobileAds;

import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.LoginActivity;
import datalive.chatmeetgay.partnermedia.app_rtc_sample.call.VideoCallWaitActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class AppClass extends Application {

    /**
     * Created in onCreate, which runs on the main thread, so it posts to the main looper;
     * runOnUiThread and runOnUiThreadDelay need onCreate to have run first.
     */
    Handler handler;
    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static AppClass instance;


    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        instance = this;


        MultiDex.install(AppClass.this);
        // Both requests are only enqueued here; their parsing runs later in Retrofit callbacks,
        // which on Android are delivered on the main thread after onCreate has returned.
        requestAdSettings();
        requestAppGrid();

        AudienceNetworkAds.initialize(this);
        // Uses whatever ad_appid FilesVariableData holds at this moment; parseAdSettings assigns a
        // new value only later, when the enqueued response is handled.
        MobileAds.initialize(this, FilesVariableData.ad_appid);
        String testDeviceId = "b0ce9a84-6638-4942-9689-a30b532569e6";
        AdSettings.addTestDevice(testDeviceId);

    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs multidex support as soon as the base context is attached, which happens before
        // onCreate.
        MultiDex.install(AppClass.this);

    }


    public static AppClass getInstance() {
        // The lock covers only the read; it does not wait for onCreate, so a caller that runs
        // before the application is created gets null.
        synchronized (AppClass.class) {
            return instance;
        }

    }


    /**
     * Posts to the main-thread handler; even when called from the main thread, the runnable waits
     * until the current message finishes.
     */
    public void runOnUiThread(Runnable runnable) {
        handler.post(runnable);
    }


    /**
     * The delay is in milliseconds, as Handler.postDelayed takes it.
     */
    public void runOnUiThreadDelay(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }



    /**
     * Expects a JSON object whose "array" field lists one settings object per package. Every entry
     * whose PackageName equals this app's package overwrites the FilesVariableData fields, so with
     * two matching entries the later one wins. Entries for other packages are ignored. A missing
     * key throws JSONException, which skips the remaining entries and the interstitial setup, and
     * the exception is only logged.
     */
    private void parseAdSettings(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("array");
            int i;

            for (i = 0; i < result.length(); i++) {
                JSONObject template = result.getJSONObject(i);

                String name = template.getString("PackageName");
                if (name.equals(getPackageName())) {
                    FilesVariableData.fb_inter1 = template.getString("fbinter1");
                    FilesVariableData.fb_inter2 = template.getString("fbinter2");
                    FilesVariableData.fb_inter3 = template.getString("fbinter3");
                    FilesVariableData.fb_inter4 = template.getString("fbinter4");

                    FilesVariableData.fb_native1 = template.getString("fbnative1");
                    FilesVariableData.fb_native2 = template.getString("fbnative2");
                    FilesVariableData.ad_banner = template.getString("ad_banner1");
                    FilesVariableData.ad_banner1 = template.getString("ad_banner2");
                    FilesVariableData.ad_banner2 = template.getString("ad_banner3");
                    FilesVariableData.ad_banner3 = template.getString("ad_banner4");

                    FilesVariableData.fb_banner1 = template.getString("fbbanner1");
                    FilesVariableData.fb_banner2 = template.getString("fbbanner2");

                    FilesVariableData.fb_nativebanner1 = template.getString("fbnativebanner1");
                    FilesVariableData.fb_nativebanner2 = template.getString("fbnativebanner2");
                    FilesVariableData.ad_inter1 = template.getString("ad_inter1");
                    FilesVariableData.ad_inter2 = template.getString("ad_inter2");
                    FilesVariableData.ad_inter3 = template.getString("ad_inter3");

                    FilesVariableData.ad_native1 = template.getString("ad_native1");
                    FilesVariableData.ad_native2 = template.getString("ad_native2");


                    FilesVariableData.ad_appid = template.getString("ad_appid");
                    FilesVariableData.isadd = template.getString("isadd");

                    FilesVariableData.isshow = template.getBoolean("isshow");
                    FilesVariableData.first_page = template.getBoolean("first_page");
                    FilesVariableData.last_page = template.getBoolean("last_page");
                    FilesVariableData.game = template.getBoolean("game");
                    FilesVariableData.qurekaurl = template.getString("qurekaurl");
                    Log.e("Adsss", FilesVariableData.isadd);

                }
            }

            // ad_inter1 stays null unless a matching entry set it or it already held a value, so
            // without a match no interstitial is loaded. The interstitial loads for any isadd
            // other than admob in any letter case: "Facebook" loads it, "ADMOB" does not.
            if (FilesVariableData.ad_inter1 != null) {
                if (!FilesVariableData.isadd.equalsIgnoreCase("admob")){
                    try{
                        // The FbAdManager instance is not kept; only its static FbInterstial is
                        // used below, after this construction.
                        new FbAdManager(AppClass.this);
                        final InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial ad displayed callback
                                Log.e("Logg", "Interstitial ad displayed.");
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                Log.e("Logge", "Interstitial ad dismissed.");
                                // When the interstitial closes, first_page selects AppStartPage;
                                // otherwise the saved sign-up flag selects between the video-call
                                // wait screen and the login screen.
                                if (FilesVariableData.first_page) {
                                    Intent i = new Intent(AppClass.this, AppStartPage.class);
                                    // FLAG_ACTIVITY_NEW_TASK is required because the start comes
                                    // from the application context rather than an activity;
                                    // without it startActivity throws.
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);

                                } else {
                                    SharedPreferences sharedPreferences = getSharedPreferences("sign_up_pref", MODE_PRIVATE);

                                    // Defaults to false when sign_up_pref has no signed_up entry,
                                    // so a fresh install goes to LoginActivity.
                                    boolean isUserSignedUp = sharedPreferences.getBoolean("signed_up", false);
                                    if(isUserSignedUp)//user signed up
                                    {
                                        Log.e("Splash", "signed_up true");
                                        Intent videoCallIntent = new Intent(AppClass.this.getApplicationContext(), VideoCallWaitActivity.class);
                                        videoCallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        AppClass.this.getApplicationContext().startActivity(videoCallIntent);
                                    }
                                    else
                                    {
                                        Log.e("Splash", "signed_up false");
                                        Intent loginIntent = new Intent(AppClass.this.getApplicationContext(), LoginActivity.class);
                                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        AppClass.this.getApplicationContext().startActivity(loginIntent);
                                    }

                                }

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // When ad failed to load
                                Log.e("Logge", "Interstitial ad failed to load: " + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // When ad is loaded and ready to display
                                Log.d("Logga", "Interstitial ad is loaded and ready to be displayed!");
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // When ad is clicked
                                Log.d("Logg", "Interstitial ad clicked!");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // When ad impression is logged
                                Log.d("Logg", "Interstitial ad impression logged!");
                            }
                        };
                        // load the ad
                        FbAdManager.FbInterstial.loadAd(
                                FbAdManager.FbInterstial.buildLoadAdConfig()
                                        .withAdListener(interstitialAdListener)
                                        .build());

                    }catch ( Exception e){

                    }
                }
            }

        } catch (final JSONException e) {
            e.printStackTrace();
            Log.e("Catchhh1111", e.getMessage());
        }

    }

    //////////////////////        For local promotions adapter response       ///////////////////////


    private void parseAppGrid(String jsonString) {

        JSONObject data = null;
        String app_logo = "";
        String app_name = "";
        String app_package_name = "";


        try {
            // Expects a JSON object with app_policy, app_moreapp and a data array of apps, each
            // entry holding appName, appIcon and appPackageName.
            data = new JSONObject(jsonString);

            // The two links are stored before the array is read, so they remain set even if a
            // later entry fails to parse.
            FilesVariableData.app_policy = data.getString("app_policy");
            FilesVariableData.app_moreapp = data.getString("app_moreapp");

            JSONArray post = data.getJSONArray("data");

            // Each entry is appended to the shared FilesVariableData.models list, and nothing here
            // clears the list first. If an entry lacks a key, the JSONException stops the loop,
            // and entries already added stay in the list.
            for (int j = 0; j < post.length(); j++) {
                JSONObject in = post.getJSONObject(j);

                app_name = in.getString("appName");
                app_logo = in.getString("appIcon");
                app_package_name = in.getString("appPackageName");

                Log.e("Respo", app_name);
                LocalAds model = new LocalAds();

                model.setAppIcon(app_logo);
                model.setAppName(app_name);
                model.setAppPackageName(app_package_name);

                FilesVariableData.models.add(model);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /////////////////////////////////////////////////////////////////////

    private void requestAppGrid() {

        // ScalarsConverterFactory delivers the body as a raw String, which parseAppGrid then
        // parses by hand with org.json.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(FilesVariableData.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        //creating the api interface
        CallUrls api = retrofit.create(CallUrls.class);
        //making the api call by passing the call parameter
        Call<String> call = api.getdata(getPackageName());

        // Only a successful response with a non-null body reaches parseAppGrid; other responses
        // are only logged and leave models unchanged.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.body() != null) {
                    Log.i("Responsestringddd", response.body().toString());
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.i("onSuccess", response.body().toString());

                        String jsonResponse = response.body().toString();

                        parseAppGrid(jsonResponse);
                    } else {
                        Log.i("onEmptyResponse", "Returned empty response");
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.e("WEEE", t.getMessage());
            }
        });
    }


    //getting responce for adds
    private void requestAdSettings(){

        // Same Retrofit setup as requestAppGrid, but the getad call's body goes to
        // parseAdSettings.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(FilesVariableData.BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        //creating the api interface
        CallUrls api = retrofit.create(CallUrls.class);
        //making the api call by passing the call parameter
        Call<String> call = api.getad(getPackageName());

        // Failures are ignored, so after a network error FilesVariableData keeps its previous ad
        // values and no interstitial is loaded.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        Log.i("onSuccess", response.body().toString());

                        String jsonResponse = response.body().toString();

                        parseAdSettings(jsonResponse);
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


}
