/*
 * Opens PrivacyAndTerms with an extra whose key and value are both the page name, as the settings
 * cards send it, and checks the address its WebView loads. With no network, it checks the retry
 * dialog and that cancelling it closes the screen.
 */
package com.ixnonor.crafts.onboarding_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import learn.drums.beginners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The privacy policy and terms of use pages. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAndTermsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private PrivacyAndTerms open(String extra) {
        // The key and the value are the same word, for example "privacy" to "privacy".
        Intent intent = new Intent(context, PrivacyAndTerms.class).putExtra(extra, extra);
        return Robolectric.buildActivity(PrivacyAndTerms.class, intent).setup().get();
    }

    @Test
    public void eachPageLoadsItsAddress() {
        // Each extra paired with the page its address must end in.
        String[][] cases = {{"privacy", "privacy.php"}, {"termsofuse", "terms.php"}};
        for (String[] c : cases) {
            WebView page = open(c[0]).findViewById(R.id.privacyandtermsWebview);
            // The space in apptitle is compared literally, so the address must be loaded without
            // encoding it.
            assertEquals("http://legal-pages.example/wellness/" + c[1] + "?apptitle=Learn Drums", shadowOf(page).getLastLoadedUrl());
        }
    }

    @Test
    public void offlineAsksToRetryAndCancelCloses() {
        // Takes the network away before the screen opens, so the screen finds it offline as it
        // starts.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        PrivacyAndTerms terms = open("termsofuse");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.no_internet), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative button closes the screen rather than leaving it open.
        assertTrue(terms.isFinishing());
    }
}
