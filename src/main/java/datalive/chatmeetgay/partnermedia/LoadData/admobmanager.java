/*
 * Holds one static AdMob interstitial shared across the app. Each construction replaces it with a
 * new ad for FilesVariableData.ad_inter1 and, if FilesVariableData.isshow is set, starts loading
 * it.
 */
package datalive.chatmeetgay.partnermedia.LoadData;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class admobmanager {
    public Context ctx;

    public admobmanager(Context context) {
        ctx = context;
        createAd();
    }

    public static InterstitialAd mInterstitialAd;

    public void createAd() {

        mInterstitialAd = new InterstitialAd(ctx);
        mInterstitialAd.setAdUnitId(FilesVariableData.ad_inter1);

        if (FilesVariableData.isshow) {
            requestNewInterstitial();
        }
    }

    /**
     * Works on whatever instance was created last, and fails if no admobmanager has been
     * constructed yet, because the field is still null.
     */
    public static void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

}
