/*
 * Shows the page at FilesVariableData.app_policy in a WebView with JavaScript and zoom enabled. A
 * loading dialog stays up until a page finishes. Links tapped inside the page load in the same
 * WebView, and load errors appear in one reused alert. The back arrow and the back key both close
 * the screen.
 */
package datalive.chatmeetgay.partnermedia.LoadData;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import datalive.chatmeetgay.partnermedia.R;

public class App_Policy extends Activity {
    private WebView webview;
    private ProgressDialog progressBar;
    private static final String TAG = "Main";
    ImageView backarrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because requesting a window feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.privacy_policy);
        webview = findViewById(R.id.webview);
        backarrow=findViewById(R.id.backarrow);
        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);//for fit web in screen
        // One alert instance serves every error; each error overwrites its title, message and
        // button before it is shown.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before loading starts and is closed in onPageFinished only if it is
        // still showing, since that callback runs for every page load.
        progressBar = ProgressDialog.show(this, "Please Wait...", "Loading...");

        webview.setWebViewClient(new WebViewClient() {
            // Loading the URL here and returning true keeps every followed link inside this
            // WebView instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "Processing webview url click...");
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "Finished loading URL: " + url);
                if (progressBar.isShowing()) {
                    progressBar.dismiss();
                }
            }

            // Each error replaces the alert's message with the WebView's description; the OK
            // button only closes the alert.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "Error: " + description);

                alertDialog.setTitle("Error");
                alertDialog.setMessage(description);
                alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                });
                alertDialog.show();
            }
        });
        webview.loadUrl(FilesVariableData.app_policy);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
