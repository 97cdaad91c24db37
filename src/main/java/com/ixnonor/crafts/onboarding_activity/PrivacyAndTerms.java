/*
 * Shows the privacy policy or terms of use in a full-screen WebView, picked by which string extra
 * the launching intent carries. Each load first checks connectivity: with a connection the page
 * loads directly. Without one, a non-cancelable dialog offers retry, which repeats the check and
 * builds a new dialog on each failure, or cancel, which finishes the activity.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import learn.drums.beginners.R;

public class PrivacyAndTerms extends androidx.appcompat.app.AppCompatActivity {

    public void loadPageWithConnectionCheck(WebView webView, String url, Context context) {
        try {
            if (hasInternetConnection(context)) {
                webView.loadUrl(url);
            } else {
                AlertDialog retryDialog = createRetryDialog(context, url, webView);
                retryDialog.show();
            }
        } catch (Exception e) {e.printStackTrace();}

    }


    /**
     * Reports whether the active network is connected; if the lookup throws, it assumes a
     * connection and returns true so the load is still attempted.
     */
    public boolean hasInternetConnection(Context context) {
         try {  ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
              NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) { e.printStackTrace(); }
            return true;

    }
    /**
     * Returns null if building fails; callers then throw on show inside their own try blocks and
     * only print, so no dialog appears.
     */
    private AlertDialog createRetryDialog(Context context, String url, WebView webView) {
        AlertDialog dialog = null;
        try {
            dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (hasInternetConnection(context)) {
                                    webView.loadUrl(url);
                                } else {
                                    // Each failed retry shows a fresh dialog, since the button has
                                    // already dismissed the previous one.
                                    AlertDialog retryDialog = createRetryDialog(context, url, webView);
                                    retryDialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace(); }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ((Activity) context).finish();
                            } catch (Exception e) {e.printStackTrace(); }
                        }
                    })
                    .create();
        } catch (Exception e) {e.printStackTrace(); }

                    return dialog;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy_and_terms);
        WebView privacyandtermsWebview = findViewById(R.id.privacyandtermsWebview);
        Intent intent = this.getIntent();
        privacyandtermsWebview.getSettings().setJavaScriptEnabled(true);
        // Both addresses pass the app_name2 string as the apptitle query parameter.
        String termsofuse = "http://legal-pages.example/wellness/terms.php?apptitle="+getResources().getString(R.string.app_name2);
        String privacypolicy = "http://legal-pages.example/wellness/privacy.php?apptitle="+getResources().getString(R.string.app_name2);

        // The extras are checked independently: with both present the privacy page loads and the
        // terms page is requested right after, and with neither the view stays empty.
        if (intent.getStringExtra("privacy")!=null){
            loadPageWithConnectionCheck(privacyandtermsWebview, privacypolicy, this);

        }
        if (intent.getStringExtra("termsofuse")!=null){
            loadPageWithConnectionCheck(privacyandtermsWebview, termsofuse, this);
        }

    }
}
