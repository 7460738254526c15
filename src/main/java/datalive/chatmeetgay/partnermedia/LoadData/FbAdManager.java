/*
 * Creates a Facebook interstitial for fb_inter1 on construction and starts loading it. The ad is
 * stored in a static field, so each new manager replaces the ad that every other caller sees.
 */
package datalive.chatmeetgay.partnermedia.LoadData;

import android.content.Context;

import com.facebook.ads.InterstitialAd;

public class FbAdManager {
    private Context ctx;

    public static InterstitialAd FbInterstial;

    public FbAdManager(Context ctx) {
        this.ctx = ctx;
        createAd();
    }

    public void createAd() {
        FbInterstial = new InterstitialAd(ctx, FilesVariableData.fb_inter1);
        requestfb1NewInterstitial();
    }

    /**
     * Static, but it uses FbInterstial, which stays null until a constructor has run; call it only
     * after one manager exists.
     */
    public static void requestfb1NewInterstitial() {
        FbInterstial.loadAd();
    }
}
