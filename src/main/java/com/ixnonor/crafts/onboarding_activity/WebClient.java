package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnonor.crafts.activity.SplashScreen;

/**
 * Link handler of the onboarding and premium pages. The pages ask for what they need through
 * "onboarding://" links: next (the premium page), skip (into the app), buy/lifetime|monthly|6month,
 * privacy and terms. A page that can't load shows the activity's "check internet" views.
 * The weight page (also UserWeightActivity's) saves the user's plan with plan?prefs=<JSON>.
 */
public class WebClient extends WebViewClient {

    /** Set once the premium page shows: leaving it with back then shows the six-month offer. */
    public boolean showOfferOnBack;

    private final Context context;
    private final Activity activity;
    private final SharedPreferences prefs;
    private final String link;

    public WebClient(Context context, Activity activity, SharedPreferences prefs, String link) {
        this.context = context;
        this.activity = activity;
        this.prefs = prefs;
        this.link = link;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith("onboarding://")) {
            return false;
        }
        // The action is everything after the scheme, query included, so "plan?prefs=..." reaches
        // its startsWith check whole.
        String action = url.substring("onboarding://".length());
        if (action.equals("next")) {
            // The activity must be an OnBoardingMainActivity, or this cast throws.
            view.loadUrl(((OnBoardingMainActivity) activity).premiumUrl);
        } else if (action.equals("skip")) {
            openApp();
        } else if (action.startsWith("buy/")) {
            String plan = action.substring("buy/".length());
            // Any plan but "lifetime" or "monthly", unknown names included, buys the six-month
            // product; the literals are used only when the pref keys are absent.
            String productId = plan.equals("lifetime") ? prefs.getString("lifeTime_premiumId", "rstream_premium__iap")
                    : plan.equals("monthly") ? prefs.getString("monthly_premiumId", "monthly_premium_ios2")
                    : prefs.getString("six_month_premiumId", "6month_premium_ios2");
            new BillingManager(context, activity).connectAndCheckPurchases(context, productId, plan);
        } else if (action.equals("privacy") || action.equals("terms")) {
            Intent intent = new Intent(context, PrivacyAndTerms.class);
            intent.putExtra(action.equals("privacy") ? "privacy" : "termsofuse", action);
            context.startActivity(intent);
        } else if (action.startsWith("plan?")) {
            // The query value comes back decoded; a link without a prefs parameter writes null.
            prefs.edit().putString("prefsPlan", Uri.parse(url).getQueryParameter("prefs")).apply();
            activity.finish();
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Nothing here clears the flag once set, so it stays true for the client's life.
        if (url.contains("premiumsamplenew.html")) {
            showOfferOnBack = true;
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        final OnBoardingMainActivity onBoarding = (OnBoardingMainActivity) activity;
        onBoarding.checkInternetText.setVisibility(View.VISIBLE);
        onBoarding.checkInternetButton.setVisibility(View.VISIBLE);
        // Retry hides the offline views before reloading the exact URL that failed.
        onBoarding.checkInternetButton.setOnClickListener(v -> {
            onBoarding.checkInternetText.setVisibility(View.GONE);
            onBoarding.checkInternetButton.setVisibility(View.GONE);
            view.loadUrl(failingUrl);
        });
    }

    /** Onboarding is done: the app opens from the splash screen from now on. */
    private void openApp() {
        prefs.edit().putBoolean("appOpened", true).apply();
        // premiumapp is a snapshot of the three purchase flags at this moment and does not follow
        // later changes.
        prefs.edit().putBoolean("premiumapp", prefs.getBoolean("purchased", false)
                || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false)).apply();
        Intent intent = new Intent(context, SplashScreen.class);
        // NEW_TASK lets the start work even when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The link is forwarded only when non-empty, so the splash screen sees no "link" extra
        // otherwise.
        if (link != null && !link.isEmpty()) {
            intent.putExtra("link", link);
        }
        context.startActivity(intent);
        activity.finish();
    }
}
