/*
 * Robolectric tests of UserWeightActivity's WebView page. A first launch loads the bundled
 * weight.html with the onboarding page type, and a plan link passed to the page's WebViewClient
 * stores the decoded plan in preferences and finishes the activity. A launch with showPlanData
 * then loads the change page with that stored plan appended to the URL.
 */
package com.ixnonor.crafts.tracking_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The weight page: a first plan, then a change of it, saved through the page's plan link. */
@RunWith(RobolectricTestRunner.class)
public class UserWeightActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    @Test
    public void thePageSavesThePlanAndOpensWithItForAChange() throws Exception {
        UserWeightActivity first = Robolectric.buildActivity(UserWeightActivity.class).setup().get();
        // The shadow WebView records the last URL passed to it.
        String url = shadowOf(first.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/onboarding/weight.html?") && url.endsWith("&pageType=onboarding"));
        // Reads the bundled page to check that it builds the same plan link the test passes in by
        // hand.
        try (InputStream page = context.getAssets().open("onboarding/weight.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("'onboarding://plan?prefs='"));
        }

        String plan = "{\"weight\":\"70 kg\",\"tweight\":\"65 kg\"}";
        WebView view = first.webView;
        // Uri.encode percent-encodes the JSON; a true result means the activity handled the link
        // and the WebView does not load it.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "onboarding://plan?prefs=" + Uri.encode(plan)));
        assertEquals(plan, prefs.getString("prefsPlan", ""));
        assertTrue(first.isFinishing());

        Intent change = new Intent(context, UserWeightActivity.class).putExtra("showPlanData", true);
        url = shadowOf(Robolectric.buildActivity(UserWeightActivity.class, change).setup().get().webView).getLastLoadedUrl();
        // The stored plan is expected in the URL as raw, unencoded JSON, followed by the change
        // anchor.
        assertTrue(url, url.endsWith("&pageType=change&prefs=" + plan + "#change"));
    }
}
