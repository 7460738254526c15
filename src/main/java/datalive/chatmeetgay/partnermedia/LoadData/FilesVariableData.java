/*
 * Holds app-wide settings as mutable statics: feature flags, ad unit IDs for banner, interstitial
 * and native placements, policy and more-apps links, the ad network selector and the LocalAds list
 * for the start grid. Screens such as AppStartPage read these values when they are created, so
 * later changes reach only screens created afterwards. adsdialog shows a full-screen house image
 * that opens qurekaurl in a Custom Tab when tapped and closes with a decline button.
 */
package datalive.chatmeetgay.partnermedia.LoadData;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.browser.customtabs.CustomTabsIntent;

import com.bumptech.glide.Glide;

import datalive.chatmeetgay.partnermedia.R;

import java.util.ArrayList;

public class FilesVariableData {
    public static Boolean first_page = true;
    public static Boolean game = true;
    public static Boolean last_page = true;

    //google ad unit id
    public static String ad_banner = "";
    public static String ad_banner1 = "";
    public static String ad_banner2 = "";
    public static String ad_banner3 = "";

    public static String fb_banner1="";
    public static String fb_banner2="";

    //fb ad unit id
    public static String fb_inter1 = "";
    public static String fb_inter2 = "";
    public static String fb_inter3 = "";
    public static String fb_inter4 = "";
    //google interstitial id
    public static String ad_inter1 = "";
    public static String ad_inter2 = "";
    public static String ad_inter3 = "";

    /**
     * Differs from isShow below only by case; AppStartPage reads this one to decide whether to
     * load any ad.
     */
    public static boolean isshow = true;
    public static String qurekaurl = "https://partner.example/";
    /**
     * Opens qurekaurl in a Custom Tab with the default share menu item added.
     */
    public static void loadqureka(Context ctx){
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.addDefaultShareMenuItem();
        builder.build().launchUrl(ctx, Uri.parse(qurekaurl));
    }

    /**
     * When true, AppStartPage's start button skips interstitials and routes the user directly.
     */
    public static Boolean ads_flag = false;
    public static String BASE_URL="https://partner.example/";

    public static boolean isShow =true;

    /**
     * When game is true, the dialog appears after 1000 ms on the calling thread's looper. ctx must
     * be an Activity, because the delayed check casts it.
     */
    public static void adsdialog(final Context ctx) {
        if (game) {
            new Handler().postDelayed(new Runnable() { // delay in  ms
                @Override
                public void run() {
                    // A screen left or destroyed within the delay gets no dialog.
                    if (((Activity) ctx).isFinishing() || ((Activity) ctx).isDestroyed()) {
                        return;
                    }
                    // set dialog
                    final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(R.layout.inter_ad_dialog);
                    dialog.setTitle("Inter Ad Dialog");

                    // A Glide failure is only printed; the dialog still opens, with an empty
                    // image.
                    ImageView image = dialog.findViewById(R.id.img_interad);
                    try {
                        Glide.with(ctx).load(R.drawable.largebanner2).into(image);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadqureka(ctx);
                        }
                    });


                    dialog.show();

                    // The decline button is looked up from the dialog's own content view and only
                    // dismisses the dialog.
                    ImageButton declineButton = dialog.findViewById(R.id.declineButton);
                    declineButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                }
            }, 1000);

        } else {
            // With game false, the dialog is created, shown and dismissed in the same call, so
            // nothing stays on screen.
            final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.inter_ad_dialog);
            dialog.setTitle("Inter Ad Dialog");
            dialog.show();
            dialog.dismiss();
        }
    }

    public static  String fb_native1="";
    public static  String fb_native2="";

    public static  String ad_native1="";
    public static  String ad_native2="";


    public static String fb_nativebanner1="";
    public static String fb_nativebanner2="";

    /**
     * Shared list that FirstListAdapter holds by reference; whatever fills it decides the tiles in
     * AppStartPage's grid.
     */
    public static ArrayList<LocalAds> models=new ArrayList<>();

    public static String app_policy="";
    public static String app_moreapp="";

    /**
     * Ad network selector: "admob" in any case chooses AdMob in AppStartPage, and any other value
     * chooses Facebook.
     */
    public static String isadd="";

    public static String ad_appid="";






}
