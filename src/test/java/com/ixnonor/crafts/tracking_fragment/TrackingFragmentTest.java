/*
 * Robolectric tests that drive TrackingFragment inside a real MainActivity, writing JSON, counters
 * and dates into the app's package-named shared preferences before the screen is shown. show()
 * builds a fresh MainActivity, navigates to the tracking destination and idles the main looper so
 * the fragment has bound its views. The other helpers then read text, visibility and drawable
 * resource ids from that activity, and tap() returns the intent a click started. Preferences
 * persist across show() calls within a test, so a second show() models reopening the screen, and
 * writing a past date into a clear or seed key models the first opening on a new day.
 */
package com.ixnonor.crafts.tracking_fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.Wait;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.adapter.HomeCard;
import com.ixnonor.crafts.cache.CacheStore;
import com.ixnonor.crafts.diet_list.DietExploreActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import learn.drums.beginners.R;

/** TrackingFragment as MainActivity shows it (its trackingFragment destination). */
@RunWith(RobolectricTestRunner.class)
public class TrackingFragmentTest {

    /**
     * The application context, whose package name also names the preferences file the fragment
     * reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE, so this is the same file the app writes to, and values put here are
     * what the fragment sees.
     */
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
    /**
     * Today's date in the same dd-MMM-yyyy form as the past dates the tests write, used to check
     * that a seed key was rewritten or to pin a seed to today.
     */
    private final String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date());
    /**
     * Reassigned by every show(); text, item, tap and drawn all look views up in it, so each of
     * them needs show() to have run first.
     */
    private MainActivity main;

    private TrackingFragment show() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Uses MainActivity's own navController field, which the shortcut test later replaces with
        // a recording one.
        main.navController.navigate(R.id.trackingFragment);
        // Runs the work the navigation posted, so the fragment exists and has filled its views
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops intents started while the activity and fragment set up, so tap() returns only the
        // activity its own click started.
        shadowOf(main).clearNextStartedActivities();
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment);
        // After navigation the tracking destination is the host's primary navigation fragment; if
        // another destination were shown, this cast would throw.
        return (TrackingFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private View item(int listId, int position) {
        RecyclerView list = main.findViewById(listId);
        // A RecyclerView that has not been measured and laid out has no view holders; laying it
        // out in a 2000 by 1000 box binds the rows that fit.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 1000);
        // Gives null for a row outside the laid-out area, so the itemView access then throws;
        // callers ask only for the first rows.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent tap(View view) {
        view.performClick();
        // Lets any work a click handler posts, or delays by up to 20 ms, run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Takes the next started intent off the shadow's queue, or null if the click started
        // nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private int drawn(int glass) {
        // The shadow drawable remembers the resource id it was inflated from, which identifies
        // which glass image or animation is set.
        return shadowOf(((ImageView) main.findViewById(glass)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void planDayAdvancesOnceADayAndLocksFromTheThirdDayForUnpaidUsers() {
        // Builds a three-day plan where day n has one exercise with code gn; day 2, for example,
        // gives title "Day 2", name "Groove 2" and code "g2".
        StringBuilder days = new StringBuilder();
        for (int day = 1; day <= 3; day++) {
            days.append(day > 1 ? "," : "").append("{\"title\":\"Day ").append(day).append("\",\"exercises\":[{\"title\":\"Warm-up\",")
                    .append("\"name\":\"Groove ").append(day).append("\",\"code\":\"g").append(day).append("\",\"nutrition\":{\"cal\":\"10 min\"}}]}");
        }
        // The course visibility list names this app's package, and the plan name is what the
        // header shows after "Your plan - ".
        prefs.edit().putString("dietPlanData", "[" + days + "]").putString("currentDietPlan", "learn.drums.beginners")
                .putString("dietNameSelected", "Groove plan").putString("courseVisibility", "[{\"package_name\":\"learn.drums.beginners\"}]").apply();

        show();
        assertEquals(View.VISIBLE, main.findViewById(R.id.dietLayout).getVisibility());
        assertEquals("Your plan - Groove plan", text(R.id.todayDietName));
        assertEquals("Day 1", text(R.id.dietPlanDay));
        assertEquals(View.GONE, item(R.id.dietPlanRv, 0).findViewById(R.id.dietPurchaseLock).getVisibility());
        // The recipe_code extra is built from the exercise code g1.
        assertEquals("http://recipes.example/recipe/g1", tap(item(R.id.dietPlanRv, 0)).getStringExtra("recipe_code"));
        show();
        assertEquals("Day 1", text(R.id.dietPlanDay)); // the same day stays

        // A past clear date with a stored count of 1 makes the next opening a new day, which is
        // expected to show Day 3 and lock its exercise for an unpaid user.
        prefs.edit().putString("dietClear", "01-Jan-2000").putInt("dietNumberOfDays", 1).apply();
        show();
        assertEquals("Day 3", text(R.id.dietPlanDay));
        assertEquals(View.VISIBLE, item(R.id.dietPlanRv, 0).findViewById(R.id.dietPurchaseLock).getVisibility());
        // On a locked exercise the tap opens the onboarding premium screen instead of the recipe.
        Intent premium = tap(item(R.id.dietPlanRv, 0));
        assertEquals(OnBoardingMainActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("fromCardView", premium.getStringExtra("fromCardView"));
        assertEquals(DietExploreActivity.class.getName(), tap(main.findViewById(R.id.dietDayArrow)).getComponent().getClassName());

        // Another past date advances the plan again; now purchased, it is expected to wrap from
        // its last day back to Day 1.
        prefs.edit().putString("dietClear", "01-Jan-2000").putBoolean("purchased", true).apply();
        show();
        assertEquals("Day 1", text(R.id.dietPlanDay)); // past the last day, the plan starts again
        // The same count and past date as before reach the locked day, but with purchased set the
        // lock stays hidden.
        prefs.edit().putString("dietClear", "01-Jan-2000").putInt("dietNumberOfDays", 1).apply();
        show();
        assertEquals(View.GONE, item(R.id.dietPlanRv, 0).findViewById(R.id.dietPurchaseLock).getVisibility());
    }

    @Test
    public void waterGlassesFillAndDrainStartEmptyEachDayAndTheSixteenthPlaysTheGoalSound() {
        // A past water date with five stored glasses means the count must reset to zero on
        // opening.
        prefs.edit().putString("waterClear", "01-Jan-2000").putInt("currentGlassDrink", 5).putInt("currentDrinkAmount", 5).apply();
        TrackingFragment tracking = show();
        assertEquals("0 glasses", text(R.id.currentWaterText));
        assertEquals(R.drawable.water_glass_empty, drawn(R.id.glass_one));

        // Tapping the third glass while none are drunk fills up to it, so the first glass plays
        // the filling animation.
        main.findViewById(R.id.glass_three).performClick();
        assertEquals("3 glasses", text(R.id.currentWaterText));
        assertEquals(R.drawable.filling_animation, drawn(R.id.glass_one));
        // Tapping the second glass with three filled leaves one, and the third glass plays the
        // draining animation.
        main.findViewById(R.id.glass_two).performClick();
        assertEquals("1 glasses", text(R.id.currentWaterText));
        assertEquals(R.drawable.water_empty_animation, drawn(R.id.glass_three));
        // Two taps on the ninth glass, starting from one, are expected to end at ten glasses.
        main.findViewById(R.id.glass_nine).performClick();
        main.findViewById(R.id.glass_nine).performClick();
        assertEquals("10 glasses", text(R.id.currentWaterText));
        // After 400 ms the ninth glass shows the plus image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(R.drawable.img_glass_plus, drawn(R.id.glass_nine));

        // ShadowMediaPlayer needs media info for each data source before it can prepare; this
        // gives every source a 300 ms duration and no preparation delay, so the goal sound can
        // start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        main.findViewById(R.id.glass_sixteen).performClick();
        assertEquals(16, prefs.getInt("currentGlassDrink", 0));
        // The test reads the fragment's mediaPlayer field directly to check which raw resource it
        // plays.
        assertEquals(R.raw.drink_goal_achieved, shadowOf(tracking.mediaPlayer).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(tracking.mediaPlayer).getState());

        show();
        assertEquals("16 glasses", text(R.id.currentWaterText)); // the same day keeps the count
    }

    @Test
    public void weightFromThePlanStepsByATenthInItsUnit() {
        // The plan gives the current and the target weight as strings that include the unit.
        prefs.edit().putString("prefsPlan", "{\"weight\":\"70 kg\",\"tweight\":\"65 kg\"}").apply();
        show();
        assertEquals("70 kg", text(R.id.currentWeightText));
        assertEquals("Goal: 65 kg", text(R.id.goalWeightText));
        main.findViewById(R.id.increaseWeight).performClick();
        // One step up adds 0.1 in the plan's unit, and the shown unit becomes "Kg" once the value
        // has been stepped.
        assertEquals("70.1 Kg", text(R.id.currentWeightText));
        // Two steps down from 70.1 reach 69.9.
        main.findViewById(R.id.decreaseWeight).performClick();
        main.findViewById(R.id.decreaseWeight).performClick();
        assertEquals("69.9 Kg", text(R.id.currentWeightText));
        show();
        assertEquals("69.9 Kg", text(R.id.currentWeightText)); // the stored weight wins over the plan's
    }

    @Test
    public void articlesAreFetchedOnceADayAndTheMiddleOnesOpen() throws Exception {
        // Five local notes with ids 1 to 5 and titles "Note 1" to "Note 5".
        StringBuilder own = new StringBuilder("[");
        for (int id = 1; id <= 5; id++) {
            own.append(id > 1 ? "," : "").append("{\"id\":").append(id).append(",\"Title\":\"Note ").append(id).append("\"}");
        }
        // A past article seed makes the screen fetch articles in the background on opening.
        prefs.edit().putString("jsonval", own + "]").putString("articleSeed", "01-Jan-2000").apply();
        show();
        // Polls until the background fetch has replaced the stored list, since it finishes off the
        // main thread.
        Wait.until(() -> !prefs.getString("jsonval", "").startsWith(own.toString()));
        assertEquals(today, prefs.getString("articleSeed", ""));
        JSONArray fetched = new JSONArray(prefs.getString("jsonval", ""));
        // The list is expected to show entries from middle - 1 on: row 0 is entry middle - 1 and
        // row 1 is entry middle; with 8 entries middle is 4.
        int middle = fetched.length() / 2;
        // More than three entries keeps both middle - 1 and middle inside the list.
        assertTrue(fetched.length() > 3);
        assertEquals(fetched.getJSONObject(middle).getString("Title"),
                ((TextView) item(R.id.articleRv, 1).findViewById(R.id.dietNameText)).getText().toString());
        Intent article = tap(item(R.id.articleRv, 0));
        assertEquals(SecondMainActivity.class.getName(), article.getComponent().getClassName());
        assertTrue(article.getBooleanExtra("articlefragment", false));
        assertEquals(String.valueOf(fetched.getJSONObject(middle - 1).getInt("id")), article.getStringExtra("id"));

        prefs.edit().putString("jsonval", own + "]").apply();
        show();
        // Waits in real time so that any fetch started by the opening would have had time to
        // rewrite the list, then idles the main looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(own + "]", prefs.getString("jsonval", "")); // not fetched again today
        // With the five local notes, middle is 5 / 2 = 2, so row 1 shows index 2, "Note 3".
        assertEquals("Note 3", ((TextView) item(R.id.articleRv, 1).findViewById(R.id.dietNameText)).getText().toString());
    }

    @Test
    public void recentVideosPlansAndFavouritesShowAndOpen() {
        // With randomPlanNo 0 and a plan seed of today, the first plan row is expected to be
        // "Rock", the only plan with a package name.
        prefs.edit().putString("recentVideo", "{\"recentVideo\":[{\"Effect_code\":\"rb1\",\"Effect_name\":\"Rock beat\",\"channel\":\"Drum Basics\"}]}")
                .putString("dietListJson", "{\"home\":{\"plans\":[{\"name\":\"Rock\",\"package_name\":\"p.rock\"},{\"name\":\"Jazz\"},{\"name\":\"Funk\"}]}}")
                .putString("categoryPlanSeed", today).putInt("randomPlanNo", 0).apply();
        CacheStore cache = new CacheStore(context);
        cache.open();
        HomeCard favourite = new HomeCard();
        favourite.parse("{\"id\":\"pd-1\",\"title\":\"Paradiddle drill\",\"channelname\":\"Drum Basics\"}");
        // The favourite is saved in the cache under its upper-cased title before the screen opens,
        // so the favourites count and row come from it.
        cache.saveFavorite("PARADIDDLE DRILL", favourite);
        show();

        Intent video = tap(item(R.id.recentVideoRv, 0));
        assertTrue(video.getBooleanExtra("playerfragment", false));
        assertEquals("rb1", video.getStringExtra("code"));
        Intent plan = tap(item(R.id.recentPlanRv, 0));
        assertEquals(DietExploreActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("p.rock", plan.getStringExtra("appName"));
        // The youOrAll extra tells the explore screen to list all plans.
        assertEquals("all", plan.getStringExtra("youOrAll"));
        assertEquals("1 Favorites", text(R.id.favCountText));
        assertEquals(View.VISIBLE, main.findViewById(R.id.recentFav).getVisibility());
        Intent saved = tap(item(R.id.recentFavRv, 0));
        assertEquals("pd-1", saved.getStringExtra("code"));
        assertEquals("Drum Basics", saved.getStringExtra("channel"));
    }

    @Test
    public void shortcutCardsOpenTheirScreensOrTabs() {
        // The current video v2 is at index 1 of the chapter list, which becomes the videoPos
        // extra.
        prefs.edit().putString("currentPlanName", "Drums for Beginners").putString("currentVideoId", "v2")
                .putString("chapterListArray", "[{\"video\":\"v1\"},{\"video\":\"v2\"}]").apply();
        show();
        List<Integer> tabs = new ArrayList<>();
        // Replaces the activity's controller after the fragment is shown with one that records
        // each destination id passed to navigate(int, Bundle) instead of navigating; the cards are
        // therefore expected to read main.navController at click time.
        main.navController = new NavController(main) {
            @Override
            public void navigate(int resId, Bundle args) {
                tabs.add(resId);
            }
        };
        main.findViewById(R.id.settingsCard).performClick();
        main.findViewById(R.id.storiesCard).performClick();
        main.findViewById(R.id.recipeCard).performClick();
        // The recorded ids follow the click order: settings, stories, then the recipe card.
        assertEquals(List.of(R.id.settingsFragment2, R.id.favorite2, R.id.newHome), tabs);

        assertEquals(View.VISIBLE, main.findViewById(R.id.homePremiumLayout).getVisibility());
        assertEquals("fromCardView", tap(main.findViewById(R.id.premiumGoCard)).getStringExtra("fromCardView"));
        assertTrue(tap(main.findViewById(R.id.searchCard)).getBooleanExtra("searchFragment", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.exercise_layout).getVisibility());
        Intent lesson = tap(main.findViewById(R.id.todaysWalking));
        assertTrue(lesson.getBooleanExtra("playerLearningfragment", false));
        // Index of v2 in the chapter list.
        assertEquals(1, lesson.getIntExtra("videoPos", -1));
    }
}
