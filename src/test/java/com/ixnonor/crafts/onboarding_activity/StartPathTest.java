/*
 * Follows the app's start paths from whatever activity the manifest marks as launcher. A first run
 * goes through LanguageActivity to the onboarding WebView, and a returning user goes through
 * SplashScreen to MainActivity with a deep link carried along. The tests also check that the saved
 * language reaches MainActivity's resources, and that starting offline shows the no-connection
 * dialog. Each step builds the next activity from the intent the previous one started, so extras
 * pass along as the app sends them.
 */
package com.ixnonor.crafts.onboarding_activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.ixnonor.crafts.Wait;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.fragment.lanugage.LanguageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        // Returns null when the package declares no launcher activity, which makes the next line
        // throw.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Loads the launcher class by name; the cast is unchecked, so a wrong class would only
        // fail when the activity is built.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(cls, launcher).setup().get();
    }

    @Test
    public void firstRunGoesThroughTheLanguageChoiceToTheOnboardingPage() throws Exception {
        Activity launcher = launch();
        // The language list is saved once the server answers; only then has the launcher started
        // its next screen.
        Wait.until(() -> prefs.contains("appLanguages"));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());

        Activity languages = Robolectric.buildActivity(LanguageActivity.class, next).setup().get();
        ListView list = (ListView) shadowOf(languages).getContentView();
        assertEquals(2, list.getCount()); // the server's languages for this app: en, de
        // Item 1 is the second language, "de", which is saved as the chosen language.
        shadowOf(list).performItemClick(1);
        assertEquals("de", prefs.getString("languageset", ""));

        Intent back = shadowOf(languages).getNextStartedActivity();
        OnBoardingMainActivity onboarding = (OnBoardingMainActivity) Robolectric.buildActivity(OnBoardingMainActivity.class, back).setup().get();
        String url = shadowOf(onboarding.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/onboarding/onboardingsamplenew.html?"));
        // The chosen language is passed to the onboarding page as its lang parameter.
        assertTrue(url, url.contains("&lang=de&"));
    }

    @Test
    public void returningUserGoesThroughTheSplashToTheMainScreenWithTheLink() throws Exception {
        // A returning user: the app was opened before and the language is already loaded.
        prefs.edit().putBoolean("appOpened", true).putBoolean("notLangLoaded", false).apply();
        Activity launcher = launch();
        Intent splashIntent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), splashIntent.getComponent().getClassName());

        // Adds the deep link to the splash intent before the splash is built, as if it had arrived
        // with it.
        splashIntent.putExtra("link", "http://deeplink.example/articles");
        Activity splash = Robolectric.buildActivity(SplashScreen.class, splashIntent).setup().get();
        // peek leaves the intent queued, so it can still be taken on the next line.
        Wait.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("http://deeplink.example/articles", main.getStringExtra("link"));
    }

    @Test
    public void theChosenLanguageIsAppliedByTheMainScreen() {
        prefs.edit().putString("languageset", "fr").apply();
        // Only built, not set up, so no lifecycle call has run; the test expects the saved locale
        // to be in the resources already.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        assertEquals("fr", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void onboardingOfflineShowsTheNoConnectionDialog() throws Exception {
        prefs.edit().putBoolean("notLangLoaded", false).apply();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The launcher itself is not needed; only the dialog it shows is read.
        launch();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(learn.drums.beginners.R.string.no_internet), shadowOf(dialog).getMessage());
    }
}
