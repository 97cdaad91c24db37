/*
 * Robolectric tests of MainActivity's home tab and of two screens it opens, StoriesActivity and
 * OtherCategoriesActivity, run against ContentServer, whose failures map makes chosen requests
 * fail. Most tests first call home(), which marks the user as returning, runs the launcher
 * activity and waits until it has written the categories, groups and stories to the shared
 * preferences the main screen reads. Taps are checked through the intents they start, and the
 * story and categories screens are then built from those intents. Time-driven behaviour is tested
 * by pausing the choreographer and moving the main looper's clock in 50 ms steps with pass.
 */
package com.ixnonor.crafts.fragment.newTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.ixnonor.crafts.Wait;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.adapter.HomeCard;
import com.ixnonor.crafts.cache.CacheStore;
import com.ixnonor.crafts.onboarding_activity.BillingManager;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import contentserver.ContentServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

import learn.drums.beginners.R;

/** MainActivity's home tab (its start destination), from a returning user's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp") // tall enough for every section to be laid out
public class HomeTabTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The preferences file is named after the package and opened with mode 0, so values written
     * here are the ones the activities read.
     */
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    /** The launcher caches the server's categories, groups and stories; then the main screen. */
    private MainActivity home() throws Exception {
        // These flags select a returning user's start; apply updates the in-memory values at once,
        // before the launcher is built.
        prefs.edit().putBoolean("appOpened", true).putBoolean("notLangLoaded", false).apply();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Robolectric.buildActivity(OnBoardingMainActivity.class, launcher).setup();
        // The three keys are written after setup returns, so the test waits until all of them
        // exist before building the main screen.
        Wait.until(() -> prefs.contains("randomCatefory") && prefs.contains("OtherCategories") && prefs.contains("homeStoriesData"));
        assertTrue("the launcher picks the category the home starts at", prefs.getInt("randomCatefory", -1) >= 0);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeShowsItsSectionsFromTheServerAndTheCacheAndItsCardsOpenTheirScreens() throws Exception {
        // What the other screens leave: the course list, the articles, the last video, the lesson
        // being followed and a favourite.
        prefs.edit().putString("dietListJson", get("https://api.example/app-console/get-learn-series-api.php?page=home&type=home&appname=learn.drums.beginners"))
                .putString("jsonval", get("https://recipes.example/otherapps/videoFeeds/article_json.php?lang=en"))
                .putString("recentVideo", "{\"recentVideo\":[{\"Effect_code\":\"bb-rock-1\",\"Effect_name\":\"Your first rock beat\","
                        + "\"image_url\":\"https://media.example/img/rock-beat.png\",\"channel\":\"Drum Basics\"}]}")
                .putString("currentPlanName", "Drums for Beginners").putString("currentVideoTitle", "Hold the sticks")
                .putString("currentVideoId", "v2").putString("chapterListArray", "[{\"video\":\"v1\"},{\"video\":\"v2\"}]").apply();
        // A separate CacheStore over the same context stores the favourite before MainActivity
        // exists, keyed by the upper-cased title.
        CacheStore cache = new CacheStore(context);
        cache.open();
        HomeCard favourite = new HomeCard();
        favourite.parse("{\"id\":\"pd-1\",\"title\":\"Paradiddle drill\",\"channelname\":\"Drum Basics\"}");
        cache.saveFavorite("PARADIDDLE DRILL", favourite);

        MainActivity main = home();
        for (String shown : new String[]{"Warm up", "More rhythm", "Basic Beats", "Rudiments starter", "Drums for Beginners",
                "Counting in four: keeping time", "Your first rock beat", "Paradiddle drill", "Settings"}) {
            // find walks the whole window, so each string only has to be on screen somewhere,
            // which the tall h3000dp configuration allows.
            assertNotNull(shown, find(main.getWindow().getDecorView(), shown));
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.homePremiumLayout).getVisibility());

        Intent lesson = tap(main, main.findViewById(R.id.todaysWalking));
        assertEquals(SecondMainActivity.class.getName(), lesson.getComponent().getClassName());
        assertTrue(lesson.getBooleanExtra("playerLearningfragment", false));
        // chapterListArray lists v1 then v2 and the current video is v2, so the lesson opens at
        // index 1, the videoPos checked next.
        assertEquals("v2", lesson.getStringExtra("code"));
        assertEquals(1, lesson.getIntExtra("videoPos", -1));
        assertTrue(tap(main, main.findViewById(R.id.searchCard)).getBooleanExtra("searchFragment", false));
        // The premium card passes "fromCardView" as both the extra's key and its value.
        assertEquals("fromCardView", tap(main, main.findViewById(R.id.homePremiumLayout)).getStringExtra("fromCardView"));
    }

    @Test
    public void thePremiumBannerGoesOnceBought() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.homePremiumLayout).getVisibility());
        // An acknowledged purchase in state 0 is handed to BillingManager's update handler with an
        // OK result; a freshly built activity then hides the banner, so the bought state outlives
        // the first activity.
        Purchase bought = new Purchase("{\"productId\":\"premium__iap\",\"purchaseToken\":\"t\",\"purchaseState\":0,"
                + "\"acknowledged\":true}", "sig");
        new BillingManager(main, main).onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(bought));

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.homePremiumLayout).getVisibility());
    }

    @Test
    public void aStoryOpensFromItsBubbleAndItsPagesFollowTimeTapsAndHolds() throws Exception {
        MainActivity main = home();
        // The tap goes to the text view's parent, the bubble, and the intent names the story by
        // its text in the dietData extra.
        Intent open = tap(main, (View) find(main.getWindow().getDecorView(), "Warm up").getParent());
        assertEquals("Warm up", open.getStringExtra("dietData"));

        ShadowChoreographer.setPaused(true); // animation frames come as the clock moves, as on a device
        StoriesActivity story = Robolectric.buildActivity(StoriesActivity.class, open).setup().get();
        TextView text = story.findViewById(R.id.tvStories);
        Wait.until(() -> {
            pass(50); // the clock runs while the page loads
            return text.length() > 0;
        });
        assertEquals("Warm up your wrists", text.getText().toString());
        // The first page's background, checked as an opaque ARGB colour.
        assertEquals(0xFFFFF3E0, ((ColorDrawable) story.findViewById(R.id.parent).getBackground()).getColor());
        // 102 steps of 50 ms, 5.1 s in all, are enough to move the story on to its second page.
        pass(5100);
        assertEquals("Single strokes", text.getText().toString());
        // reverse goes back one page and skip goes forward one, each on a plain click.
        story.findViewById(R.id.reverse).performClick();
        assertEquals("Warm up your wrists", text.getText().toString());
        View skip = story.findViewById(R.id.skip);
        skip.performClick();
        assertEquals("Single strokes", text.getText().toString());

        // A down held for 600 ms of real time counts as a hold; 10 s of clock then pass without
        // the story ending, and only after release do 5.1 s more finish it, so "Single strokes" is
        // the last page.
        touch(skip, MotionEvent.ACTION_DOWN);
        Thread.sleep(600); // a hold, not a tap
        pass(10_000);
        touch(skip, MotionEvent.ACTION_UP);
        assertFalse(story.isFinishing());
        pass(5100);
        assertTrue(story.isFinishing());
    }

    @Test
    public void theOtherCategoriesScreenListsAGroupsCategoriesAndATileOpensItsVideos() throws Exception {
        MainActivity main = home();
        // The group's tile passes the group's package name in package_name.
        Intent open = tap(main, main.findViewById(R.id.subCatLayout));
        assertEquals("learn.cajon.beginners", open.getStringExtra("package_name"));

        OtherCategoriesActivity group = Robolectric.buildActivity(OtherCategoriesActivity.class, open).setup().get();
        View screen = group.getWindow().getDecorView();
        // The category list arrives after setup returns, so the test waits for one of its titles
        // first.
        Wait.until(() -> find(screen, "Cajon Slaps") != null);
        assertNotNull(find(screen, "Cajon for Beginners"));
        assertNotNull(find(screen, "Cajon Grooves"));
        Intent videos = tap(group, group.findViewById(R.id.planCardLayout));
        assertTrue(videos.getBooleanExtra("playercategoryfragment", false));
        // The category extra joins the tapped category name and fromVideoPlan with an ampersand.
        assertEquals("Cajon Grooves&fromVideoPlan", videos.getStringExtra("category"));
    }

    @Test
    public void aCachedCategoryAnswerThatIsNoJsonIsReplacedAndTheCategoriesReturn() throws Exception {
        // A cached answer that is not JSON; building MainActivity refetches it, and the
        // replacement is recognised by its leading brace.
        prefs.edit().putString("OtherCategories", "<html>502 Bad Gateway</html>").apply();
        Robolectric.buildActivity(MainActivity.class).setup();
        Wait.until(() -> prefs.getString("OtherCategories", "").startsWith("{"));

        // A second activity reads the replaced value, and the category "More rhythm" on screen
        // shows that it parsed.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(find(main.getWindow().getDecorView(), "More rhythm"));
    }

    @Test
    public void aStoryWhoseRequestFailsOffersARetryThatShowsIt() throws Exception {
        Intent open = new Intent(context, StoriesActivity.class).putExtra("dietData", "Warm up");
        StoriesActivity story = null;
        AlertDialog shown = null;
        ShadowChoreographer.setPaused(true); // the pages run as the clock moves, as on a device
        try {
            // A dropped connection, a server error, an answer with no content.
            for (int failure : new int[]{0, 500, 204}) {
                // Failures are keyed by a request fragment, and the value picks the kind: 0, 500
                // or 204 in turn. The first round builds the screen and later rounds press retry.
                // Each round must show a new dialog, compared by identity with the previous one,
                // and the progress bar must be hidden.
                ContentServer.failures().put("get-stories-api", failure);
                if (story == null) {
                    story = Robolectric.buildActivity(StoriesActivity.class, open).setup().get();
                } else {
                    shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                }
                // Copied into an effectively final local so the lambda can capture it.
                AlertDialog before = shown;
                Wait.until(() -> {
                    pass(50); // the dialog's clicks wait for its first frame
                    return ShadowAlertDialog.getLatestAlertDialog() != before;
                });
                shown = ShadowAlertDialog.getLatestAlertDialog();
                assertTrue(String.valueOf(failure), shown != before && shown.isShowing());
                assertEquals(View.GONE, story.findViewById(R.id.progressbar).getVisibility());
            }
            ContentServer.failures().remove("get-stories-api");
            // With the failure removed, one more retry loads the story's first page.
            shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TextView text = story.findViewById(R.id.tvStories);
            Wait.until(() -> {
                pass(50);
                return text.length() > 0;
            });
            assertEquals("Warm up your wrists", text.getText().toString());
        } finally {
            // ContentServer's failures map is shared across tests, so the entry is removed even
            // when an assertion fails.
            ContentServer.failures().remove("get-stories-api");
        }
    }

    @Test
    public void theOtherCategoriesScreenRetriesItsFailedListAndKeepsTheArticlesFoundMeanwhile() throws Exception {
        Intent open = new Intent(context, OtherCategoriesActivity.class).putExtra("name", "Cajon for Beginners")
                .putExtra("package_name", "learn.cajon.beginners").putExtra("image", "https://media.example/img/cajon.png")
                .putExtra("desc", "Grooves on a box drum");
        try {
            // The category list request fails with 500, which makes the screen show a retry
            // dialog.
            ContentServer.failures().put("/videos_api/cdn/", 500);
            OtherCategoriesActivity group = Robolectric.buildActivity(OtherCategoriesActivity.class, open).setup().get();
            Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(retry != null && retry.isShowing());
            for (int i = 0; i < 20; i++) { // the article search, sent with the list, answers too
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }

            ContentServer.failures().remove("/videos_api/cdn/");
            // Now the list succeeds while the article search fails; the articles received during
            // the first attempt, e.g. "Cajon or drum kit?", still show, and the group's header is
            // the first row.
            ContentServer.failures().put("blogs-search-api", 500);
            retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            View screen = group.getWindow().getDecorView();
            Wait.until(() -> find(screen, "Cajon Slaps") != null);
            RecyclerView list = group.findViewById(R.id.subCatDataListRV);
            assertNotNull("the group's header comes first", list.getChildAt(0).findViewById(R.id.catTopLayout));
            assertNotNull(find(screen, "Cajon or drum kit?"));
        } finally {
            ContentServer.failures().remove("/videos_api/cdn/");
            ContentServer.failures().remove("blogs-search-api");
        }
    }

    /** Taps the view and returns the screen it starts. */
    private static Intent tap(Activity activity, View view) {
        // Drains intents queued earlier so that the one returned belongs to this tap; the loop
        // only consumes them.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // screens started before the tap
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the tap starts no screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now; only the action varies, at point (1,1) with
        // no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the clock run, frame by frame. */
    private static void pass(long millis) {
        // Steps of 50 ms round the time up to a multiple of 50, e.g. 5100 runs 102 steps and 30
        // runs one.
        for (long passed = 0; passed < millis; passed += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static TextView find(View view, String text) {
        // Depth-first search by exact text that returns the first match in child order; views
        // inside a matching view are not searched.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // For a view that is not a ViewGroup the loop condition fails at once, so leaves end the
        // search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String get(String url) throws Exception {
        // Reads the whole response body as UTF-8, giving the preferences the same answers the app
        // would receive from these URLs.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
