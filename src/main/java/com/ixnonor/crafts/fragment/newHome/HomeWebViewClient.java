package com.ixnonor.crafts.fragment.newHome;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnonor.crafts.activity.MainActivity;

/**
 * Link handler of the web home (assets onboarding/newhome.html). Every link the page asks for goes
 * to the main screen's deep-link router, which opens categories, articles, the premium page, the
 * store review, shares and web pages.
 */
public class HomeWebViewClient extends WebViewClient {

    private final Context context;
    private final Activity activity;

    /**
     * Only the context and activity are kept. activity must be a MainActivity, or the cast in
     * shouldOverrideUrlLoading fails.
     */
    public HomeWebViewClient(Context context, Activity activity, SharedPreferences prefs) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        ((MainActivity) activity).handleDeepLink(url, "", context);
        // Returning true stops the WebView from loading the link itself, so the home page stays
        // while the router acts on it.
        return true;
    }
}
