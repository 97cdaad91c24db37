/*
 * Drives the settings screen under Robolectric: each test starts MainActivity, moves its
 * NavController to the settings destination, taps a card, then checks what the tap did. That can
 * be the activity intent it started, the shared preferences it wrote, the label it changed or the
 * dialog it showed. openSettings, tap and text all act first and then idle the main looper, so
 * work the app posts runs before anything is read. The prefs field is the file the tests seed
 * before a screen opens and read back after a tap. The After method puts back the process-wide
 * night mode that the theme test changes.
 */
package com.ixnonor.crafts.fragment.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.TypedValue;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SignupActivity;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.PrivacyAndTerms;

import learn.drums.beginners.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen: each card's action from its tap. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The preferences file named after the package, opened with mode 0 (MODE_PRIVATE); seeded
     * values must be written before openSettings so the screen sees them when it is built.
     */
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    private static MainActivity openSettings() {
        // setup() runs create, start and resume, so the NavController exists before navigating.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navController.navigate(R.id.settingsFragment2);
        // Idling lets the navigation's fragment transaction finish, so the settings cards are in
        // the view tree before findViewById looks for them.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static Intent tap(MainActivity main, int card) {
        main.findViewById(card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes and returns the oldest intent not yet read, or null if
        // nothing was started. Each call in the card loop therefore reads the intent of its own
        // tap.
        return shadowOf(main).getNextStartedActivity();
    }

    private static String text(MainActivity main, int id) {
        // Throws ClassCastException if the id belongs to a view that is not a TextView.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void cardsOpenTheirScreens() {
        // Written before the screen opens so the value is in place when the settings fragment is
        // built.
        prefs.edit().putBoolean("multiplelanguages", true).apply();
        MainActivity main = openSettings();
        // The third column is both the extra's key and its expected value: for example the privacy
        // card must start PrivacyAndTerms with extra "privacy" set to "privacy". A null third
        // column means no extra is checked.
        Object[][] cases = { // card, screen, extra it carries
                {R.id.RemoveAds, OnBoardingMainActivity.class, "fromCardView"},
                {R.id.changePrefs, OnBoardingMainActivity.class, "changePrefs"},
                {R.id.changelanguage, LanguageActivity.class, null},
                {R.id.newCategory, SignupActivity.class, null},
                {R.id.privacyPolicy, PrivacyAndTerms.class, "privacy"},
                {R.id.TermsOfUse, PrivacyAndTerms.class, "termsofuse"},
        };
        for (Object[] c : cases) {
            Intent opened = tap(main, (int) c[0]);
            // Compares class names through the explicit component; an intent with no component
            // would throw a NullPointerException here.
            assertEquals(((Class<?>) c[1]).getName(), opened.getComponent().getClassName());
            if (c[2] != null) {
                assertEquals(c[2], opened.getStringExtra((String) c[2]));
            }
        }
        // The default is true, so this passes only if one of the taps stored false under the key.
        assertFalse(prefs.getBoolean("premiumFromSettings", true));

        String store = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        // The tell-a-friend card starts a chooser, and the actual ACTION_SEND intent is inside its
        // EXTRA_INTENT.
        Intent share = tap(main, R.id.tellFriendRelative).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));
        // The rate card opens the store through the market scheme and, in the same tap, shows the
        // toast checked next.
        assertEquals("market://details?id=" + context.getPackageName(), tap(main, R.id.RateApp).getDataString());
        assertEquals("Please add review in Google Play.", ShadowToast.getTextOfLatestToast());
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", tap(main, R.id.moreappsRelative).getDataString());

        // The favourites card navigates inside the NavController rather than starting an activity,
        // so the destination is read directly and tap is not used.
        main.findViewById(R.id.favs).performClick();
        assertEquals(R.id.favorite2, main.navController.getCurrentDestination().getId());
    }

    @Test
    public void changePreferencesOpensTheBundledPreferencesPage() throws Exception {
        MainActivity main = openSettings();
        Intent page = tap(main, R.id.changePrefs);
        // Building the onboarding screen with the intent the tap returned hands it the same extras
        // the settings card sent.
        OnBoardingMainActivity onboarding = Robolectric.buildActivity(OnBoardingMainActivity.class, page).setup().get();
        String url = shadowOf((WebView) onboarding.findViewById(R.id.webView)).getLastLoadedUrl();
        // Only the prefix up to the query is checked; the parameters after "?" are left free.
        assertTrue(url, url.startsWith("file:///android_asset/onboarding/changePref.html?"));
        // Opening the asset throws IOException when the page is not bundled, which fails the test
        // because the method declares Exception.
        context.getAssets().open("onboarding/changePref.html").close();
    }

    @Test
    public void remindersToggleOffAndOn() {
        MainActivity main = openSettings();
        // Nothing is seeded here, so the label shows the state with no "notification" preference
        // saved.
        assertEquals(context.getString(R.string.notify_on), text(main, R.id.autoMayarrow));
        tap(main, R.id.autoMay);
        // The defaults in these reads are the opposite of the expected value, so each assertion
        // fails if the tap wrote nothing at all.
        assertFalse(prefs.getBoolean("notification", true));
        assertEquals(context.getString(R.string.notify_off), text(main, R.id.autoMayarrow));
        tap(main, R.id.autoMay);
        assertTrue(prefs.getBoolean("notification", false));
        assertEquals(context.getString(R.string.notify_on), text(main, R.id.autoMayarrow));
    }

    @Test
    public void darkThemeIsOfferedWithPremiumToFreeUsers() {
        MainActivity main = openSettings();
        tap(main, R.id.darkTheme);
        // A free user's tap must not save a theme choice.
        assertFalse(prefs.contains("themeOfApp"));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.discovered_premium), shadowOf(offer).getTitle().toString());
        // The positive button of the offer starts the premium page; the idle lets its click
        // handler finish before the started intent is read.
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fromCardView", shadowOf(main).getNextStartedActivity().getStringExtra("fromCardView"));
    }

    @Test
    public void premiumUsersCycleTheThemeTheScreensFollowAtEachStartAndHaveNoRemoveAds() {
        // The flag the test uses to make the user premium for this screen.
        prefs.edit().putBoolean("monthlySubscribed", true).apply();
        // The tap cycles through these modes in order, Auto to Dark to Light and back to Auto;
        // labels holds the text shown for each mode at the same index.
        int[] modes = {AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_NO};
        String[] labels = {"Auto", "Dark", "Light"};
        for (int i = 0; i < modes.length; i++) {
            prefs.edit().putInt("themeOfApp", modes[i]).apply();
            // The app starts again, as a new process: only the saved choice sets the mode.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            ((Application) context).onCreate();
            MainActivity main = openSettings();
            // Only MODE_NIGHT_YES is expected to come out dark; the test expects FOLLOW_SYSTEM to
            // give the light result, the same as MODE_NIGHT_NO.
            boolean dark = modes[i] == AppCompatDelegate.MODE_NIGHT_YES;
            assertEquals(dark, (main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
            TypedValue window = new TypedValue();
            // resolveRefs is true, so data holds the final color and not a resource reference.
            main.getTheme().resolveAttribute(android.R.attr.colorBackground, window, true);
            assertEquals(dark ? 0xFF121212 : 0xFFFFFFFF, window.data);
            assertEquals(dark ? 0xFFE0E0E0 : 0xFF212121, ((TextView) main.findViewById(R.id.RemoveAdsText)).getCurrentTextColor());
            assertEquals(context.getString(R.string.premium_user), text(main, R.id.RemoveAdsText));
            // A premium user's remove-ads card is shown with the premium label and can no longer
            // be clicked.
            assertFalse(main.findViewById(R.id.RemoveAds).isEnabled());
            assertEquals(labels[i], text(main, R.id.darkThemearrow));
            tap(main, R.id.darkTheme);
            // The expected next mode wraps around: at i = 2 (MODE_NIGHT_NO) it is modes[0],
            // FOLLOW_SYSTEM. The tap must also apply it globally, which the next line checks.
            assertEquals(modes[(i + 1) % 3], prefs.getInt("themeOfApp", 0));
            assertEquals(modes[(i + 1) % 3], AppCompatDelegate.getDefaultNightMode());
        }
    }

    @After
    public void followTheSystemAgain() {
        // The default night mode is static AppCompatDelegate state that lives on past a single
        // test, so it is set back to following the system.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }
}
