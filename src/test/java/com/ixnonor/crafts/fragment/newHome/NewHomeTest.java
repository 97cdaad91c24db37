/*
 * Robolectric tests of the web home destination. Each test reaches it by navigating MainActivity's
 * navController and idling the main looper. They then check the URL the WebView was given, how the
 * page's WebViewClient routes a link, the voice button's intent, and the dialog shown when no
 * network is active. Screens opened by links and buttons are observed through the activity
 * shadow's queue of started intents rather than launched.
 */
package com.ixnonor.crafts.fragment.newHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;

import java.time.Duration;

import learn.drums.beginners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The web home: its bundled page, the page's links, the voice-search button, the offline dialog. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeTest {

    private static MainActivity openWebHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navController.navigate(R.id.newHome);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void pageLoadsAndItsLinksOpenTheirScreens() {
        MainActivity main = openWebHome();
        WebView page = main.findViewById(R.id.newHome_webView);
        String url = shadowOf(page).getLastLoadedUrl();
        // The asset URL carries a query string with appname set to the package name; the URL
        // doubles as the assertion message, so a failure shows it.
        assertTrue(url, url.startsWith("file:///android_asset/onboarding/newhome.html?"));
        assertTrue(url, url.contains("appname=" + main.getPackageName()));

        // Returning true means the client handles the link itself instead of letting the WebView
        // load it; the category name from the link's path, Grooves, later arrives as the code
        // extra.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://deeplink.example/category/Grooves"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the router opens a category after 10 ms
        Intent videos = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondMainActivity.class.getName(), videos.getComponent().getClassName());
        assertEquals("Grooves", videos.getStringExtra("code"));
    }

    @Test
    public void voiceButtonOpensSearch() {
        MainActivity main = openWebHome();
        main.findViewById(R.id.main_fab_voice).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondMainActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("searchFragment", false));
    }

    @Test
    public void offlineDialogCancelGoesBackToTheHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no active network, the screen treats the device as offline, so the dialog appears
        // during the idle after navigation.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main.navController.navigate(R.id.newHome);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.no_internet), shadowOf(dialog).getMessage());
        // Clicking the negative button cancels, and once the looper runs the resulting navigation,
        // the current destination is the home tab, newTrackHomeFragment.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.newTrackHomeFragment, main.navController.getCurrentDestination().getId());
    }
}
