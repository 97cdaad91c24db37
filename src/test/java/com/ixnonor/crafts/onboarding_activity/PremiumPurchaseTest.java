/*
 * Checks the premium page's billing paths with no Play service behind the billing library. The
 * page is opened the way the settings card opens it, and its buy links are fed through the
 * WebView's WebViewClient. Purchase outcomes go straight into BillingManager.onPurchasesUpdated,
 * built with the Purchases helpers. A rise in billingClients shows that a buy action started
 * billing. Shared preferences carry the seeded start flags in and the purchase results out. The
 * restored-purchase check reuses the BillingManager of the purchase that came before it.
 */
package com.ixnonor.crafts.onboarding_activity;

import static com.ixnonor.crafts.Purchases.purchased;
import static com.ixnonor.crafts.Purchases.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.Wait;
import com.ixnonor.crafts.activity.SplashScreen;

import java.util.Collections;

import learn.drums.beginners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Prices, purchase and restore on the premium page. Billing has no Play service: it answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PremiumPurchaseTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    /** The premium page as the settings card opens it, once the server's product ids are in. */
    private OnBoardingMainActivity premiumPage() throws Exception {
        // The flags of a returning user whose language is loaded, so the page does not go down the
        // first-run path.
        prefs.edit().putBoolean("notLangLoaded", false).putBoolean("appOpened", true).apply();
        Intent intent = new Intent(context, OnBoardingMainActivity.class).putExtra("fromCardView", "fromCardView");
        OnBoardingMainActivity page = Robolectric.buildActivity(OnBoardingMainActivity.class, intent).setup().get();
        // The product ids arrive from the server asynchronously; the lifetime id being saved marks
        // that they are in.
        Wait.until(() -> prefs.contains("lifeTime_premiumId"));
        return page;
    }

    /** Billing clients that have started connecting (each listens for Play's purchase updates). */
    private int billingClients() {
        // Counts the broadcast receivers registered for the Play purchases-updated action.
        return shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent("com.android.vending.billing.PURCHASES_UPDATED")).size();
    }

    private static int colorPrimary(Activity activity) {
        TypedValue value = new TypedValue();
        // Resolves the material colorPrimary of the activity's current theme, so the premium look
        // can be compared by color.
        activity.getTheme().resolveAttribute(com.google.android.material.R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void withBillingUnavailableThePageKeepsItsTextAndItsBuyLinkStartsBilling() throws Exception {
        OnBoardingMainActivity page = premiumPage();
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/onboarding/premiumsamplenew.html?"));
        // Billing answers nothing, so no price is ever stored under any plan's key.
        assertFalse(prefs.contains("lifetime") || prefs.contains("monthly") || prefs.contains("6month"));

        int clients = billingClients();
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "onboarding://buy/monthly"));
        assertEquals(clients + 1, billingClients());
        // Starting billing alone must not mark the user as subscribed or premium.
        assertFalse(prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("premiumapp", false));
    }

    @Test
    public void theSixMonthOfferShowsOnBackAndAfterACancelledPurchaseAndItsBuyStartsBilling() throws Exception {
        prefs.edit().putBoolean("notLangLoaded", false).apply();
        OnBoardingMainActivity onboarding = Robolectric.buildActivity(OnBoardingMainActivity.class).setup().get();
        WebViewClient pages = shadowOf(onboarding.webView).getWebViewClient();
        // Moves to the next onboarding page, then reports that page as finished loading, as the
        // WebView would after loading it.
        pages.shouldOverrideUrlLoading(onboarding.webView, "onboarding://next");
        pages.onPageFinished(onboarding.webView, shadowOf(onboarding.webView).getLastLoadedUrl());
        // Pressing back from that page raises the six-month offer dialog.
        onboarding.onBackPressed();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof PremiumOfferDialog && offer.isShowing());
        assertEquals("3 days free, then ₹1999 / 6 months.", ((TextView) offer.findViewById(R.id.vMessage)).getText().toString());

        int clients = billingClients();
        offer.findViewById(R.id.buttonAction).performClick();
        // The buy button closes the offer and starts exactly one new billing client.
        assertFalse(offer.isShowing());
        assertEquals(clients + 1, billingClients());

        BillingManager billing = new BillingManager(onboarding, onboarding);
        // Connects for the six-month product id the server saved, with "6month" as the plan key.
        billing.connectAndCheckPurchases(onboarding, prefs.getString("six_month_premiumId", ""), "6month");
        billing.premiumDialogPending = true; // as the client's connection sets it before the flow opens
        // A cancelled flow with no purchase list shows a fresh offer dialog.
        billing.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again instanceof PremiumOfferDialog && again != offer && again.isShowing());
        // The fresh dialog's cancel button reads "later".
        assertEquals(context.getString(R.string.later), ((TextView) again.findViewById(R.id.tvCancel)).getText().toString());
    }

    @Test
    public void aPurchaseIsAcknowledgedAndRestartsTheAppInThePremiumLook() throws Exception {
        OnBoardingMainActivity page = premiumPage();
        String lifetime = prefs.getString("lifeTime_premiumId", "");
        BillingManager billing = new BillingManager(page, page);
        billing.connectAndCheckPurchases(page, lifetime, "lifetime");
        // A purchase of the lifetime product, delivered with an OK result.
        billing.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchased(lifetime)));
        assertTrue(prefs.getBoolean("purchased", false) && prefs.getBoolean("premiumapp", false));
        assertFalse(ShadowLog.getLogsForTag("itempurchased").isEmpty()); // the acknowledgement's answer
        // A completed purchase closes the page and restarts from SplashScreen.
        assertTrue(page.isFinishing());
        Intent restart = shadowOf(page).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, restart).setup().get();
        // The restarted splash shows the premium label and the premium primary color.
        assertEquals("PREMIUM", ((TextView) splash.findViewById(R.id.textView3)).getText().toString());
        assertEquals(context.getColor(R.color.premiumPrimary), colorPrimary(splash));
        // Once bought, the app's request parameters start with the prefix the test expects for a
        // premium user.
        assertTrue(new AppConfig(context, null, null).buildParams(context).startsWith("&data=1&datanew=1&"));

        // A restore while Play can't be reached keeps what the user bought.
        billing.checkPurchaseStatus(page, "lifetime");
        // The restore runs on the billing manager from the purchase above; the stored purchase
        // flag must still be true afterwards.
        assertTrue(prefs.getBoolean("purchased", false));
    }
}
