/*
 * Drives the main screen's diet tab, DietExploreActivity and CourseSelectActivity, with
 * preferences seeded beforehand and plan lists served by ContentServer. Tests select the tab
 * through the bottom navigation, wait until the RecyclerView has rows, then read row texts and tap
 * views. The tap helper drains earlier started intents, so it returns only the screen the tap
 * opened, and the large screen qualifier lays out every row so getChildAt reaches each one. The
 * last test recreates screens from saved state and counts the fragments their container receives.
 */
package com.ixnonor.crafts.diet_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonor.crafts.Wait;
import com.ixnonor.crafts.activity.MainActivity;

import contentserver.ContentServer;

import java.util.ArrayList;
import java.util.List;

import learn.drums.beginners.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The diet tab: a course's plans, today's plan first, the course choice, a plan's screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h3000dp") // every row and card laid out
public class DietListTest {

    /**
     * Two courses in the courseVisibility form: the drums course is this app's package, and the
     * cajon course is another.
     */
    private static final String COURSES = "[{\"name\":\"Drums for Beginners\",\"package_name\":\"learn.drums.beginners\"},"
            + "{\"name\":\"Cajon Grooves\",\"package_name\":\"learn.cajon.beginners\"}]";

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    /** The diet tab of the main screen, once its list shows. */
    private RecyclerView dietTab(MainActivity main) throws InterruptedException {
        ((BottomNavigationView) main.findViewById(R.id.nav_view_keto)).setSelectedItemId(R.id.dietListFragment);
        // Selecting the tab item opens the diet list, and shown then waits for its rows.
        return shown(main);
    }

    private static RecyclerView shown(MainActivity main) throws InterruptedException {
        // Idling first lets the navigation commit before the list is looked up; the wait covers
        // rows that arrive with the server's answer.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.dietListRv);
        Wait.until(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void theDietTabListsTheCoursesPlansTodaysPlanFirstLockedFromTheThirdDayAndAPlanOpensItsScreen() throws Exception {
        // Each day has one exercise, and %d is filled with the day number in both the day title
        // and the exercise title.
        String day = "{\"title\":\"Day %d\",\"exercises\":[{\"title\":\"Groove %d\",\"code\":\"rock-beat\",\"img\":\"https://media.example/img/rock-beat.png\"}]}";
        // With dietNumberOfDays 2 and three days stored, today's card shows the third entry, Day
        // 3, and that day's meal is locked.
        prefs.edit().putString("courseVisibility", COURSES).putString("dietNameSelected", "Rock week").putInt("dietNumberOfDays", 2)
                .putString("dietPlanData", "[" + String.format(day, 1, 1) + "," + String.format(day, 2, 2) + "," + String.format(day, 3, 3) + "]").apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = dietTab(main);

        assertEquals(4, list.getAdapter().getItemCount()); // the drums course's plans
        assertEquals("First week on the kit", text(list.getChildAt(0), R.id.dietAppName));
        assertEquals("Your plan - Rock week", text(list.getChildAt(0), R.id.todayDietName));
        assertEquals("Day 3", text(list.getChildAt(0), R.id.dietPlanDay));
        View meal = ((RecyclerView) list.getChildAt(0).findViewById(R.id.dietPlanRv)).getChildAt(0);
        assertEquals(View.VISIBLE, meal.findViewById(R.id.dietPurchaseLock).getVisibility());
        // A locked meal opens the page marked fromCardView instead of the meal.
        assertEquals("fromCardView", tap(main, meal.findViewById(R.id.dietPlanRootView)).getStringExtra("fromCardView"));
        // Only the first row carries today's plan; later rows hide it.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.dietLayout).getVisibility());

        // Today's plan opens in the you mode under its own name, while a listed plan's card opens
        // in the all mode with its code and JSON and stores that plan's image.
        Intent yours = tap(main, list.getChildAt(0).findViewById(R.id.dietLayout));
        assertEquals("you", yours.getStringExtra("youOrAll"));
        assertEquals("Rock week", yours.getStringExtra("dietName"));
        Intent plan = tap(main, list.getChildAt(1).findViewById(R.id.dietCard));
        assertEquals(DietExploreActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("drums.rudiments.starter", plan.getStringExtra("appName"));
        assertEquals("all", plan.getStringExtra("youOrAll"));
        assertEquals("Slow is smooth, smooth is fast.", new JSONObject(plan.getStringExtra("dietData")).getString("quote"));
        assertEquals("https://media.example/img/rudiments.png", prefs.getString("imageTop", ""));
    }

    @Test
    public void choosingACourseListsItsPlansOnTheDietTabAndTheHome() throws Exception {
        prefs.edit().putString("courseVisibility", COURSES).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The course spinner sits in the first row and starts on this package's course.
        AppCompatSpinner courses = dietTab(main).getChildAt(0).findViewById(R.id.spinner);
        assertEquals("Drums for Beginners", courses.getSelectedItem());

        // Choosing the second course stores its package as the current course, and a fresh main
        // screen then lists that course's single plan.
        courses.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("learn.cajon.beginners", prefs.getString("currentCourseId", ""));
        RecyclerView list = dietTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("Cajon in ten days", text(list.getChildAt(0), R.id.dietAppName));
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(prefs.getString("dietListJson", "").contains("Cajon in ten days")); // what the home's plans show
    }

    @Test
    public void aDietsScreenShowsItsDetailsAndPlansAndAFollowedPlanIsTodaysPlanOnTheDietTab() throws Exception {
        prefs.edit().putString("courseVisibility", COURSES).apply();
        Intent open = new Intent(context, DietExploreActivity.class).putExtra("appName", "drums.rudiments.starter")
                .putExtra("dietName", "Rudiments starter").putExtra("youOrAll", "all")
                .putExtra("dietData", "{\"description\":\"The four rudiments.\",\"quote\":\"Slow is smooth.\",\"goals\":[\"Paradiddle\"]}");
        DietExploreActivity screen = Robolectric.buildActivity(DietExploreActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Rudiments starter", ((TextView) screen.findViewById(R.id.dietName)).getText().toString());
        // The description and the quote are joined by a blank line.
        assertEquals("The four rudiments.\n\nSlow is smooth.", ((TextView) screen.findViewById(R.id.dietDescription)).getText().toString());
        assertEquals("Paradiddle", text(((RecyclerView) screen.findViewById(R.id.dietGoalsRv)).getChildAt(0), R.id.goalTextView));
        RecyclerView plans = screen.findViewById(R.id.dietPlansRv);
        // The plans come from the server, so the list is awaited.
        Wait.until(() -> plans.getChildCount() > 0);
        assertEquals("Seven-day starter", text(plans.getChildAt(0), R.id.planNameText));

        // Following a plan stores it as current and returns an intent back to the main screen,
        // which opens straight on the diet list.
        Intent dietTab = tap(screen, plans.getChildAt(0).findViewById(R.id.followPlanButton));
        assertEquals("drums.rudiments.starter", prefs.getString("currentDietPlan", ""));
        RecyclerView list = shown(Robolectric.buildActivity(MainActivity.class, dietTab).setup().get()); // fromCourseSelect
        assertEquals("Your plan - Rudiments starter", text(list.getChildAt(0), R.id.todayDietName));
        // A newly followed plan starts at Day 1.
        assertEquals("Day 1", text(list.getChildAt(0), R.id.dietPlanDay));
    }

    @Test
    public void aCoursesOwnCachedListShowsAndShowsOnceWhenTheTabComesBack() throws Exception {
        // The course's cache lives under dietListJson_ followed by its package, and it holds a
        // plan that differs from the served one.
        prefs.edit().putString("courseVisibility", COURSES).putString("currentCourseId", "learn.cajon.beginners")
                .putString("dietListJson_learn.cajon.beginners", "{\"home\":{\"plans\":[{\"name\":\"Cajon basics\",\"package_name\":\"cajon.basics\"}]}}")
                .apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = dietTab(main);
        assertEquals("Cajon basics", text(list.getChildAt(0), R.id.dietAppName)); // the cache, as it was when the tab opened
        assertEquals(1, list.getAdapter().getItemCount());

        // Leaving the tab and coming back with back rebuilds the list, which now shows the answer
        // fetched on the first visit, still a single item, not the cache added to it.
        main.navController.navigate(R.id.favorite2, null); // as the home's stories card does
        shadowOf(Looper.getMainLooper()).idle();
        main.onBackPressed();
        list = shown(main);
        assertEquals("Cajon in ten days", text(list.getChildAt(0), R.id.dietAppName)); // the answer the first visit stored
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void withNothingCachedAFailedListOffersARetryThatListsThePlans() throws Exception {
        prefs.edit().putString("courseVisibility", COURSES).apply();
        // The plans request fails with 500 until finally clears it, so the retry below succeeds.
        ContentServer.failures().put("get-learn-series-api", 500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog failed;
        try {
            ((BottomNavigationView) main.findViewById(R.id.nav_view_keto)).setSelectedItemId(R.id.dietListFragment);
            shadowOf(Looper.getMainLooper()).idle();
            // The progress view hiding marks the failed answer as handled; after that the dialog
            // is the latest one.
            Wait.until(() -> main.findViewById(R.id.dietListProgress).getVisibility() == View.GONE);
            failed = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(context.getString(R.string.no_connection), shadowOf(failed).getTitle());
        } finally {
            ContentServer.failures().remove("get-learn-series-api");
        }
        // The retry fetches again and lists the drums course's four plans.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(4, shown(main).getAdapter().getItemCount());
    }

    @Test
    public void aRecreatedPlanScreenOrCourseListKeepsTheFragmentItHad() {
        prefs.edit().putString("courseVisibility", COURSES).apply();
        Intent open = new Intent(context, DietExploreActivity.class).putExtra("appName", "drums.rudiments.starter")
                .putExtra("dietName", "Rudiments starter").putExtra("youOrAll", "all");
        // Each screen must end up with exactly one fragment in its container after recreation.
        assertEquals(1, fragmentsMadeWhenRecreated(Robolectric.buildActivity(DietExploreActivity.class, open).setup()));
        assertEquals(1, fragmentsMadeWhenRecreated(Robolectric.buildActivity(CourseSelectActivity.class).setup()));
    }

    /** Recreates the screen as a rotation does and counts the fragments its container gets. */
    @SuppressWarnings("unchecked")
    private static <T extends AppCompatActivity> int fragmentsMadeWhenRecreated(ActivityController<T> screen) {
        // State is saved before teardown, as in a rotation, then handed to the new instance's
        // setup.
        Bundle saved = new Bundle();
        screen.saveInstanceState(saved).pause().stop().destroy();
        // A new controller for the same class and intent; its activity exists but has not been
        // created yet.
        ActivityController<T> again = Robolectric.buildActivity((Class<T>) screen.get().getClass(), screen.get().getIntent());
        final List<Fragment> made = new ArrayList<>();
        // Registered before setup so that fragments created during restore are counted; false
        // leaves out child fragments of other fragments.
        again.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentCreated(FragmentManager manager, Fragment fragment, Bundle state) {
                if (fragment.getId() == R.id.fragment_container) {
                    made.add(fragment);
                }
            }
        }, false);
        again.setup(saved);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment in the container must be the first one created, and the returned count
        // shows whether another was added over it.
        assertEquals(made.get(0), again.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        return made.size();
    }

    /**
     * The text of a view inside a row, found by id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps the view and returns the screen it starts. */
    private static Intent tap(Activity activity, View view) {
        // Pops the intents the screen started earlier, so the one returned below is the tap's; the
        // condition does the popping, which leaves the body empty.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens started before the tap
        }
        // Idling after the click runs any posted start before the pop.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }
}
