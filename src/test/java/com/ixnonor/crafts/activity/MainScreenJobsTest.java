/*
 * Launches MainActivity with its default intent and checks the work it does without user input.
 * That covers preferences filled from the content server and from bundled data, the promo dialog
 * and its button, ad requests, the exit dialog on back, screens it resumes, notification channels,
 * Firebase topic subscriptions and WorkManager jobs. Work that finishes after setup is awaited
 * with Wait.until on the stored value; the rest is asserted right after launch. The topic and
 * reminder tests launch twice to show that their work is asked for only once.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.ixnonor.crafts.Wait;
import com.ixnonor.crafts.exercise_activity.ExerciseActivity;
import com.ixnonor.crafts.keto.Exercise;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.work_manager.EnterPremiumIntro;
import com.koushikdutta.ion.Ion;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** What the main screen does on its own: prefs it fills, the promo dialog, ads, exit, resumes, reminders. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    /**
     * Builds and sets up a fresh MainActivity on each call; all launches share one preferences
     * file, so state from an earlier launch in the same test carries over.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void contentLanguagesAndCourseVisibilityAreFetchedIntoPrefs() throws Exception {
        launch();
        // Both keys are written when their fetches return, so the test waits for both before
        // reading either.
        Wait.until(() -> prefs.contains("appLanguages") && prefs.contains("courseVisibility"));
        assertTrue(prefs.getBoolean("multiplelanguages", false)); // en and de
        // The stored value doubles as the failure message, so a miss shows what was fetched.
        assertTrue(prefs.getString("courseVisibility", ""), prefs.getString("courseVisibility", "").contains(context.getPackageName()));
    }

    @Test
    public void bundledWalkingPlanIsReadIntoPrefs() throws Exception {
        launch();
        // Read right after launch with no wait, so the bundled plan must already be stored when
        // setup returns.
        assertEquals("Drum practice: first three days", prefs.getString("walkingName", ""));
        JSONArray days = new JSONArray(prefs.getString("walkingarray", ""));
        assertEquals(3, days.length());
        String title = days.getJSONObject(0).getJSONArray("exercises").getJSONObject(0).getString("title");
        // Exercises in the stored days must carry titles; a purely numeric title would mean an
        // index was left unresolved.
        assertFalse(title, title.matches("\\d+")); // indexes resolved against the titles
    }

    @Test
    public void promoDialogShowsWithItsImageAndItsButtonActsByType() throws Exception {
        // Set before the loop, so both launches count as later launches, and the promo dialog is
        // expected in each.
        prefs.edit().putBoolean("firstAppLaunch", false).apply();
        // The check below compares the class name when the opened intent has a component, and the
        // target package otherwise.
        String[][] cases = { // language, the splash's message, the screen its button opens
                {"en", "New: the Rudiments starter course", SecondMainActivity.class.getName()},
                {"fr", "Partagez l'appli avec vos amis", "com.whatsapp"}};
        // Verbose logging under the ion tag puts each request into ShadowLog for the https checks
        // after the loop; the finally block turns it off so later tests run without it.
        Ion.getDefault(context).configure().setLogging("ion", Log.VERBOSE); // each request's address
        try {
            for (String[] c : cases) {
                prefs.edit().putString("languageset", c[0]).apply();
                // The static flag is cleared before each launch so the splash is fetched again for
                // the new language instead of being skipped.
                MainActivity.splashFetched = false;
                MainActivity main = launch();
                Wait.until(() -> main.splashDialog != null && main.splashDialog.isShowing());
                assertEquals(c[1], ((TextView) main.splashDialog.findViewById(R.id.textFlash)).getText().toString());
                main.splashDialog.findViewById(R.id.flashButton).performClick();
                // The button starts its screen after a short delay, so 20 ms of looper time run
                // before the started intent is popped.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Intent opened = shadowOf(main).getNextStartedActivity();
                assertEquals(c[2], opened.getComponent() != null ? opened.getComponent().getClassName() : opened.getPackage());
                assertNull(shadowOf(main).getNextStartedActivity()); // one screen, no browser besides
                assertFalse(main.splashDialog.isShowing());
                assertTrue(prefs.getString("messageSplash", "").contains(c[1]));
            }
            // Splash requests must go to the https address, and none to the plain http one.
            assertTrue(ShadowLog.getLogsForTag("ion").stream().anyMatch(l -> l.msg.contains("https://splash.example/splash.php?")));
            assertFalse(ShadowLog.getLogsForTag("ion").stream().anyMatch(l -> l.msg.contains("http://splash.example/")));
        } finally {
            Ion.getDefault(context).configure().setLogging(null, 0);
        }
    }

    @Test
    public void firebaseTopicsAreAskedForOnce() throws Exception {
        // The SIM country sets one of the topics; with de, the sim_de entry appears in the
        // expected queue.
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        // Firebase keeps pending topic operations in this preferences file as comma-terminated
        // entries; subscribeToTopic appends an S! entry, as the marker check shows.
        SharedPreferences topics = context.getSharedPreferences("com.google.android.gms.appid", 0); // its pending operations
        String asked = "S!all,S!apppromotion,S!learn.drums.beginners_en,U!learn.drums.beginners,S!sim_de,S!1,";
        launch();
        // Waits until the first launch has queued exactly this list; by then the subscribed flag
        // must be stored too.
        Wait.until(() -> asked.equals(topics.getString("topic_operation_queue", "")));
        assertEquals(asked, topics.getString("topic_operation_queue", ""));
        assertTrue(prefs.getBoolean("subscribed", false));
        launch();
        // A marker subscribed after the second launch lands behind anything that launch queued, so
        // a queue equal to the first list plus the marker proves the second launch asked for
        // nothing.
        FirebaseMessaging.getInstance().subscribeToTopic("marker"); // queued after anything the second launch asked
        Wait.until(() -> topics.getString("topic_operation_queue", "").endsWith("S!marker,"));
        assertEquals(asked + "S!marker,", topics.getString("topic_operation_queue", ""));
    }

    @Test
    public void notificationChannelsAreCreated() {
        launch();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Only the BeautyTips channel's display name is pinned; the Others channel merely has to
        // exist.
        assertEquals("Tips and Suggestions", manager.getNotificationChannel("BeautyTips").getName());
        assertNotNull(manager.getNotificationChannel("Others"));
    }

    @Test
    public void interstitialsLoadOnlyForNonPremiumUsers() {
        // Without an ad service, the interstitial load logs this line with the configured ad unit
        // id, and the first Ads line must be it.
        String request = "no ad service for " + context.getString(R.string.google_inter_id);
        launch();
        assertEquals(request, ShadowLog.getLogsForTag("Ads").get(0).msg);
        ShadowLog.clear();
        // With the purchased flag stored, a fresh launch must log nothing under Ads.
        prefs.edit().putBoolean("purchased", true).apply();
        launch();
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
    }

    @Test
    public void backOnHomeAsksBeforeExitingEveryTime() {
        MainActivity main = launch();
        // Back is pressed once per button: cancelling must dismiss the dialog and leave the
        // activity running into the second round, and confirming must finish it.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            main.onBackPressed();
            // The dialog shows after a short delay, so a few milliseconds of looper time run
            // first.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals(context.getString(R.string.sure_to_exit), shadowOf(dialog).getMessage());
            dialog.getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            // Reset so that the next round's getLatestAlertDialog returns the new dialog, not this
            // dismissed one.
            ShadowAlertDialog.reset();
        }
        assertTrue(main.isFinishing());
    }

    @Test
    public void resumeOpensThePremiumPageWhenAsked() {
        // The flag makes the launch open the premium onboarding page; reading it back with default
        // true means it must be stored as false, not just removed.
        prefs.edit().putBoolean("showPremium", true).apply();
        Intent premium = shadowOf(launch()).getNextStartedActivity();
        assertEquals(OnBoardingMainActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("fromCardView", premium.getStringExtra("fromCardView"));
        assertFalse(prefs.getBoolean("showPremium", true));
    }

    @Test
    public void runningExerciseSessionIsResumed() {
        // A stored running session: the resume intent takes its exercises from exerciseListVal,
        // its loop from the first exercise's loop (2) and its total from totalDurationExe (90).
        prefs.edit().putBoolean("exerciseService", true).putLong("totalDurationExe", 90)
                .putString("exerciseListVal", "[{\"title\":\"Warm up\",\"duration\":90,\"video\":\"\",\"desc\":\"Loosen up\",\"loop\":2}]").apply();
        Intent resume = shadowOf(launch()).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), resume.getComponent().getClassName());
        Exercise exercise = Exercise.Companion.deserializeAll(resume.getStringExtra("exercises")).get(0);
        assertEquals("Warm up", exercise.getTitle());
        assertEquals(90, exercise.getDuration());
        assertEquals(2, resume.getIntExtra("loop", 0));
        assertEquals(90, resume.getLongExtra("totalDuration", 0));
        // Read with default true, so the extra must be present and false: the session is resumed,
        // not started anew.
        assertFalse(resume.getBooleanExtra("exerciseStart", true));
    }

    @Test
    public void premiumReminderIsScheduledOnceAndPendingNudgesAreCancelled() throws Exception {
        WorkManager work = WorkManager.getInstance(context);
        // A pending nudge an hour out, carrying the tag the main screen clears.
        OneTimeWorkRequest nudge = new OneTimeWorkRequest.Builder(EnterPremiumIntro.class)
                .setInitialDelay(1, TimeUnit.HOURS).addTag("NotBuyLastPageIntro").build();
        // Blocks until the enqueue is committed, so the launches below see the nudge.
        work.enqueue(nudge).getResult().get();
        int reminders = work.getWorkInfosByTag("premiumNotifyEvening").get().size(); // other tests' too
        launch();
        launch();
        assertEquals(WorkInfo.State.CANCELLED, work.getWorkInfoById(nudge.getId()).get().getState());
        // Two launches add a single evening reminder to the earlier count, so scheduling happens
        // once.
        assertEquals(reminders + 1, work.getWorkInfosByTag("premiumNotifyEvening").get().size());
    }
}
