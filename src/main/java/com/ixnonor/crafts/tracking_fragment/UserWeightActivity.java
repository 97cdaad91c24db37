/*
 * Shows a bundled weight page in a WebView and picks an onboarding variant or a change variant
 * from an intent extra. onCreate builds both URLs from tracker parameters and saved preferences,
 * then calls loadPage. loadPage checks connectivity and either loads the URL or shows a
 * no-connection dialog. The dialog's retry repeats that check, and its cancel finishes the
 * activity.
 */
package com.ixnonor.crafts.tracking_fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.onboarding_activity.WebClient;

import learn.drums.beginners.R;

public class UserWeightActivity extends AppCompatActivity {
    WebView webView;
    boolean showPlanData;
    AppConfig tracker;

    /**
     * Builds a non-cancelable no-connection dialog. If building throws, it returns null, which
     * makes the caller's show() throw; the callers' own try blocks catch that.
     */
    private AlertDialog createNoConnectionDialog(final Context context, final String url, final WebView webView) {
        AlertDialog alertDialog;
        try {
            alertDialog = new AlertDialog.Builder(context).setCancelable(false).setTitle(getString(R.string.no_connection)).setMessage(getString(R.string.no_internet)).setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        if (isNetworkAvailable(context)) {
                            webView.loadUrl(url);
                        } else {
                            // Each failed retry shows a new dialog. An AlertDialog button
                            // dismisses the tapped dialog by default, so that one is not shown
                            // again.
                            createNoConnectionDialog(context, url, webView).show();
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The cast requires the given context to be an Activity; if it is not, the
                    // exception is only logged and the screen stays open.
                    try {
                        ((Activity) context).finish();
                    } catch (Exception exception){
                        exception.printStackTrace();
                    }
                }
            }).create();
        } catch (Exception exception) {
            exception.printStackTrace();
            alertDialog = null;
        }
        return alertDialog;
    }

    public void loadPage(WebView webView, String url, Context context) {
        try {
            if (isNetworkAvailable(context)) {
                webView.loadUrl(url);
            } else {
                createNoConnectionDialog(context, url, webView).show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns false only when there is no active network or it is not connected. If the lookup
     * itself throws, it returns true, so the page load is still attempted.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return false;
            }
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_user_weight);
        SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        tracker = new AppConfig(this, null, null);
        webView = findViewById(R.id.weightWebview);

        showPlanData = getIntent().getBooleanExtra("showPlanData", false);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        WebClient webClient = new WebClient(this, this, prefs, "");
        webView.setWebViewClient(webClient);
        // Both URLs point at the same bundled asset with the tracker's parameters. They differ by
        // the pageType value, and the change URL also gets saved plan preferences and a change
        // fragment.
        String url = "file:///android_asset/onboarding/weight.html?"+tracker.buildParams(this)+"&appname=keto.weightloss.diet.plan";
        String onboardingUrl = url + "&pageType=onboarding";

        String changeBaseUrl = "file:///android_asset/onboarding/weight.html?"+tracker.buildParams(this)+"&appname=keto.weightloss.diet.plan";
        String changeUrl = changeBaseUrl + "&pageType=change";

        // prefsPlan is appended as stored, and only when it is non-empty. An empty value adds no
        // prefs parameter at all.
        if (!prefs.getString("prefsPlan", "").equals("")) {
            changeUrl = changeUrl + "&prefs=";
            changeUrl = changeUrl + prefs.getString("prefsPlan", "");
        }

        changeUrl = changeUrl + "#change";

        Log.d("weightWebview", "" + changeUrl);

        // showPlanData defaults to false, so an intent without that extra opens the onboarding
        // page.
        if (showPlanData) {
            loadPage(webView, changeUrl, this);
        } else {
            loadPage(webView, onboardingUrl, this);
        }
    }
}
