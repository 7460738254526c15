/*
 * Static helpers that request Audience Network ads and place them into views the caller supplies:
 * native banners rendered at two heights, a standard banner, and a full native ad built from a
 * custom layout. Each helper creates a fresh ad object, stores it in a static field and starts an
 * asynchronous load. The native helpers add their view only when the load succeeds, while the
 * standard banner view is added before loading starts. The full native ad path is split:
 * loadNativeAd saves the context and containers in static fields, and inflateAd reads them when
 * the ad arrives. Because these fields are shared, a later call replaces what an earlier,
 * still-loading call stored.
 */
package datalive.chatmeetgay.partnermedia.LoadData;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdsManager;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import datalive.chatmeetgay.partnermedia.R;

import java.util.ArrayList;
import java.util.List;

public class AppFbTem {

    /**
     * appCntxt, nativeAd, nativeAdLayout and llad are set by loadNativeAd and read by inflateAd
     * from the load callback; each call overwrites them.
     */
    public static Context appCntxt;
    public static NativeAd nativeAd;
    public static NativeAdScrollView nativeAdScrollView;
    public static NativeAdLayout nativeAdLayout;
    public static View llad;
    /**
     * Holds the most recently inflated native ad layout.
     */
    public static LinearLayout adView;
    public static RelativeLayout rel;
    /**
     * Replaced on each createFBLoadBanner call.
     */
    public static AdView  fbBannerAdView;
    public static NativeAdsManager manager ;


   /* function for facebook native banner.. */

    public static NativeBannerAd mNativeBannerAd;

   /**
    * Renders the banner with the HEIGHT_100 template and appends it to native_ad_container. The
    * container is not cleared, so repeated successful loads into the same container stack their
    * views.
    */
   public static void loadFbNativebanner(final Context context, final NativeAdLayout native_ad_container, String nativeid) {


        // A new ad replaces mNativeBannerAd on every call, including one still loading from a
        // previous call.
        mNativeBannerAd = new NativeBannerAd(context, nativeid);
        final NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

                Log.e("Erro",
                        "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Erro",
                        "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Renders the ad that loaded, since either loader may have replaced
                // mNativeBannerAd by then.
                View adView = NativeBannerAdView.render(context, (NativeBannerAd) ad, NativeBannerAdView.Type.HEIGHT_100);
                native_ad_container.addView(adView);
                Log.d("Erro", "Native ad is loaded and ready to be displayed!");


            }


            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Erro", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Erro", "Native ad impression logged!");
            }
        };

        // load the ad
        mNativeBannerAd.loadAd(
                mNativeBannerAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());


    }


   /* function for facebook native banner.. */
    public static void loadFbNativebanner1(final Context context, final NativeAdLayout native_ad_container, String nativeid) {
        // Same flow as loadFbNativebanner, but it logs the placement ID first and renders the
        // HEIGHT_50 template.
        Log.e("Fbid",nativeid);
        mNativeBannerAd = new NativeBannerAd(context, nativeid);
        final NativeAdListener adListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

                Log.e("Erro",
                        "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Erro",
                        "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Renders the callback's ad rather than reading mNativeBannerAd, for the same
                // reason as in loadFbNativebanner, since both methods write that field.
                View adView = NativeBannerAdView.render(context, (NativeBannerAd) ad, NativeBannerAdView.Type.HEIGHT_50);
                native_ad_container.addView(adView);
                Log.d("Erro", "Native ad is loaded and ready to be displayed!");


            }


            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("Erro", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("Erro", "Native ad impression logged!");
            }
        };

        // load the ad
        mNativeBannerAd.loadAd(
                mNativeBannerAd.buildLoadAdConfig()
                        .withAdListener(adListener)
                        .build());
    }




    /*function for fb banner */
    public static void createFBLoadBanner(Context activity, RelativeLayout banner_container, String banner) {
        // The AdView is added to banner_container before it loads, so it stays in the container
        // even if loading fails; a second call adds another banner view beside the first.
        fbBannerAdView = new AdView(activity, banner, AdSize.BANNER_HEIGHT_50);

        // Add the ad view to your activity layout
        banner_container.addView(fbBannerAdView);

        // Request an ad
        AdListener listener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("Error",adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };


        // Of the listener's callbacks, only onError does anything, and it only logs the error
        // message.
        fbBannerAdView.loadAd(
                fbBannerAdView.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());

    }


        /* function for facebook native add .. */

    public static void loadNativeAd(Context context, NativeAdLayout layout, String nativeid, LinearLayout linearLayout) {
        // These statics carry the context and containers to inflateAd, which runs later from the
        // load callback.
        appCntxt = context;
        nativeAdLayout = layout;
        llad = linearLayout;
        // Instantiate a NativeAd object.
        nativeAd = new NativeAd(appCntxt, nativeid);

        // Set a listener to get notified on changes or when the native ad is loaded.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad) {
                    // Skips stale callbacks: if loadNativeAd ran again before this ad loaded,
                    // nativeAd now points to the newer ad, and only that one is inflated.
                    return;
                }
                // Inflate Native Ad into Container
                inflateAd(nativeAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // load the ad
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }



    /**
     * Clears any earlier view registration, inflates facebook_native_ad_layout into the saved
     * containers, fills it from the ad's metadata and registers it for clicks.
     */
    private static void inflateAd(NativeAd nativeAd) {

        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(appCntxt);
        // Inflate the Ad view.
                 adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_ad_layout, nativeAdLayout, false);
        // The layout is inflated with attachToRoot false and then added explicitly, so each call
        // appends another copy to nativeAdLayout.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        LinearLayout adChoicesContainer = llad.findViewById(R.id.ad_choices_container);
        // The choices container is looked up in llad, the LinearLayout given to loadNativeAd, not
        // in the inflated adView, so llad must contain ad_choices_container.
        AdOptionsView adOptionsView = new AdOptionsView(appCntxt, nativeAd, nativeAdLayout);
        // Clearing first keeps a single options view when the same container is reused.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the call-to-action button are clickable; the media and icon views are
        // passed to registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }



}
