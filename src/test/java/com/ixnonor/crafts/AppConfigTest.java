/*
 * Checks AppConfig against the Robolectric application's preferences in three ways: the query
 * parameters it builds for free and premium users, its online check against the shadowed active
 * network, and that the tracker given to one instance stays in use after a later instance is built
 * without one. The tests write the package-named preferences file directly.
 */
package com.ixnonor.crafts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The app's own preferences file, named after the package; mode 0 is MODE_PRIVATE.
     */
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    @Test
    public void urlParametersCarryPremiumLanguageAndLoadCount() {
        // The load count starts at 4, so the one incrementLoadCount below must show as
        // loadcount=5.
        prefs.edit().putString("languageset", "fr").putInt("total_appload", 4).apply();
        AppConfig free = new AppConfig(context, null, null);
        free.incrementLoadCount();
        String params = free.buildParams(context);
        // A free user's parameters begin straight with appname, with no data flags before it.
        assertTrue(params, params.startsWith("&appname=learn.drums.beginners&"));
        assertTrue(params, params.contains("&lang=fr&"));
        assertTrue(params, params.contains("&loadcount=5&"));
        assertTrue(params, params.endsWith("&n2021&android"));

        // Any one subscription flag is enough to count as premium; here it is the six-month one.
        prefs.edit().putBoolean("sixMonthSubscribed", true).apply();
        AppConfig premium = new AppConfig(context, null, null);
        // Nothing in this test writes premiumapp, so building the AppConfig is what must set it.
        assertTrue(prefs.getBoolean("premiumapp", false));
        assertTrue(premium.buildParams(context).startsWith("&data=1&datanew=1&appname="));
        // buildUrlQuery gives the same parameters with "?" in place of the leading "&".
        assertTrue(premium.buildUrlQuery(context).startsWith("?data=1&datanew=1&appname="));
    }

    @Test
    public void onlineCheckFollowsTheActiveNetwork() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Robolectric starts with an active network, so the check first reports online; once the
        // active network is null, it reports offline.
        assertTrue(AppConfig.updateOnlineStatus(context, true));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(AppConfig.updateOnlineStatus(context, true));
    }

    @Test
    public void anAppConfigBuiltWithoutTrackerKeepsTheSharedOne() {
        List<Map<String, String>> hits = new ArrayList<>();
        Tracker tracker = new Tracker("test") {
            @Override
            public void send(Map<String, String> hit) {
                hits.add(hit);
            }
        };
        new AppConfig(context, tracker, null);
        new AppConfig(context, null, null);
        AppConfig.trackEvent("Deeplink", "link", "US", false);
        assertEquals(1, hits.size());
        // "&ec" is the hit's event-category field in the Analytics hit map.
        assertEquals("Deeplink", hits.get(0).get("&ec"));
    }
}
