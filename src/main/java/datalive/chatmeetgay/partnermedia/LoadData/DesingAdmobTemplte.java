/*
 * Builds Google Mobile Ads views in code for a container the caller supplies.
 * creteadadaptiveBanner adds an AdView, sizes it to the screen width in dp and requests an ad at
 * once. Admobnative1 starts a native-ad request; only when an ad arrives does it inflate
 * admob_native_ad, fill it through populateNativeAd and swap it into the frame. Both methods are
 * static, keep no state and build a fresh AdRequest on each call.
 */
package datalive.chatmeetgay.partnermedia.LoadData;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import datalive.chatmeetgay.partnermedia.R;

/**
 * Google Mobile Ads helpers: the adaptive banner and the native ad template.
 */
public class DesingAdmobTemplte {

    /**
     * Puts an adaptive banner as wide as the screen into the container and loads it.
     */
    public static void creteadadaptiveBanner(Activity activity, RelativeLayout container, String unitId) {
        AdView adView = new AdView(activity);
        adView.setAdUnitId(unitId);
        container.addView(adView);

        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        // The anchored size takes a width in dp, not pixels: for example, 1080 px at density 2.625
        // gives 411.4, which the cast truncates to 411.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        // The size is set before loadAd because the SDK needs it fixed before a request is made.
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads a native ad and, once it arrives, shows it in the frame through admob_native_ad.
     */
    public static void Admobnative1(final Context context, final FrameLayout frameLayout, String unitId) {
        AdLoader adLoader = new AdLoader.Builder(context, unitId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        // Inflated with attachToRoot false so that the frame changes only below,
                        // in one step; the layout's root must be a UnifiedNativeAdView or the cast
                        // fails.
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context)
                                .inflate(R.layout.admob_native_ad, frameLayout, false);
                        populateNativeAd(nativeAd, adView);
                        // Clears whatever the frame held, whether a placeholder or an earlier ad,
                        // so each load leaves exactly one ad view.
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Needs a layout with all five ids. A missing text or button id leaves a null that the setText
     * calls below throw on.
     */
    private static void populateNativeAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        MediaView media = adView.findViewById(R.id.ad_media);

        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        // A native ad may have no icon; in that case the icon view keeps the layout's own image.
        if (nativeAd.getIcon() != null) {
            icon.setImageDrawable(nativeAd.getIcon().getDrawable());
        }

        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(icon);
        adView.setMediaView(media);
        // Called after the asset views are registered, so the SDK binds clicks and impressions to
        // them and fills the MediaView with the ad's main media.
        adView.setNativeAd(nativeAd);
    }
}
