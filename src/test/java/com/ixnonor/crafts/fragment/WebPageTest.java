/*
 * Tests CookbookWebViewFragment on SecondMainActivity. It covers the player url built from a home
 * video tap or a lesson, Back inside a reader page, and the offline retry dialog. It also covers
 * the command urls that DeepLinkWebViewClient handles to start screens, change orientation,
 * finish, and read or toggle favourites. open() builds the activity and keeps its controller and
 * WebView in fields that navigate() and next() use, so each test calls open() or player() first,
 * and a later call replaces both.
 */
package com.ixnonor.crafts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.ixnonor.crafts.DeepLinkWebViewClient;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.adapter.HomeCard;
import com.ixnonor.crafts.cache.CacheStore;
import com.ixnonor.crafts.diet_list.LessonFinishActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import learn.drums.beginners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The in-app web page (the web player among others) and the commands its pages navigate to. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    /**
     * Set by open and replaced by each later call, so next() reads the intents started by the
     * latest activity.
     */
    private ActivityController<SecondMainActivity> controller;
    private WebView webView;

    private CookbookWebViewFragment open(Intent intent) {
        controller = Robolectric.buildActivity(SecondMainActivity.class, intent).setup();
        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
        // The page is the navigation host's primary fragment; its webView is kept for the shadow
        // checks.
        CookbookWebViewFragment page = (CookbookWebViewFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
        webView = page.webView;
        return page;
    }

    /** The player page with a home video, opened the way a tap on it opens it. */
    private CookbookWebViewFragment player() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeCard card = new HomeCard();
        card.setLink("Stick Control");
        // The card's link becomes the ypub parameter of the player url; the call starts
        // SecondMainActivity.
        main.onPlayerEvent("rd-single-1", "Single stroke roll", card);
        // Twenty milliseconds of looper time lets the posted start run before the intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return open(shadowOf(main).getNextStartedActivity());
    }

    private boolean navigate(String url) {
        // The client's shouldOverrideUrlLoading is called directly: true means the client handled
        // the url and the WebView does not load it, and false lets the page follow the link.
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    private Intent next() {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private static String json(String text) throws Exception {
        // URLEncoder writes spaces as '+', which are swapped for %20, so "Basic Beats" becomes
        // "Basic%20Beats"; a literal '+' is already %2B and is left as it is.
        return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
    }

    @Test
    public void videoTapOpensThePlayerPageWithItsParameters() throws Exception {
        player();
        String url = shadowOf(webView).getLastLoadedUrl();
        // The url carries the video id, the form-encoded title and publisher, and then the package
        // name as appname.
        assertTrue(url, url.startsWith("file:///android_asset/player/playUnified.html?ycode=rd-single-1&ytitle=Single+stroke+roll"
                + "&ypub=Stick+Control&appname=learn.drums.beginners&"));
        assertTrue(url, url.endsWith("&android&nameinapp=Single+stroke+roll"));
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(shadowOf(webView).getWebViewClient() instanceof DeepLinkWebViewClient);
        // The bundled player page must contain the ycode parameter and the checkVideoFav and
        // setFavStatus hooks that the favourite test drives.
        try (InputStream in = context.getAssets().open("player/playUnified.html")) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html.contains("ycode") && html.contains("checkVideoFav/") && html.contains("function setFavStatus"));
        }
        controller.pause(); // leaving stops the page's speech
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:stop()", shadowOf(webView).getLastEvaluatedJavascript());
    }

    @Test
    public void lessonPageAddsTheCourseAndBackstackStepsBackInThePage() {
        // currentCourseId becomes a second appname parameter in the lesson url.
        prefs.edit().putString("currentCourseId", "learn.drums.rudiments").apply();
        Intent lesson = new Intent(context, SecondMainActivity.class).putExtra("playerLearningfragment", true)
                .putExtra("code", "rd-single-1").putExtra("title", "Single stroke roll").putExtra("videoPos", 2);
        open(lesson);
        String url = shadowOf(webView).getLastLoadedUrl();
        // A lesson adds videoPos and fromLessonModule to the player url.
        assertTrue(url, url.startsWith("file:///android_asset/player/playUnified.html?ycode=rd-single-1&ytitle=Single+stroke+roll&videoPos=2&fromLessonModule&appname=learn.drums.beginners&"));
        assertTrue(url, url.contains("&android&appname=learn.drums.rudiments&nameinapp="));

        Intent reader = new Intent(context, SecondMainActivity.class).putExtra("readerfragment", true)
                .putExtra("articlereader", "https://reader.example/play/readingRoom.html?id=101&backstack=true");
        open(reader);
        // While the page can go back, Back steps back inside it and the activity stays open.
        shadowOf(webView).setCanGoBack(true);
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(controller.get().isFinishing());
        shadowOf(webView).setCanGoBack(false);
        // With no page history left, Back finishes the activity.
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void offlinePageAsksToRetryAndLoadsOnceOnline() {
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // The active network info is saved and cleared, so the page opens with no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        String url = "https://reader.example/play/readingRoom.html?id=101";
        open(new Intent(context, SecondMainActivity.class).putExtra("readerfragment", true).putExtra("articlereader", url));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.no_connection), shadowOf(dialog).getTitle().toString());
        assertEquals(context.getString(R.string.no_internet), shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(webView).getLastLoadedUrl());
        assertTrue(navigate("https://example.org/next")); // a link followed while offline asks too
        // Offline, the WebView is also hidden.
        assertEquals(View.INVISIBLE, webView.getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // With the connection back, the positive button loads the original url.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertFalse(navigate("https://example.org/next")); // online, the page follows its link
    }

    @Test
    public void commandUrlsOpenWhatTheyName() throws Exception {
        player();
        assertTrue(navigate("https://recipes.example/lessonCompleted"));
        Intent finished = next();
        assertEquals(LessonFinishActivity.class.getName(), finished.getComponent().getClassName());
        // The flags must be exactly CLEAR_TOP and NEW_TASK and nothing else.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, finished.getFlags());
        LessonFinishActivity done = Robolectric.buildActivity(LessonFinishActivity.class, finished).setup().get();
        ViewGroup content = done.findViewById(android.R.id.content);
        // The finish screen shows lesson_finished as the first view in its content.
        assertEquals(context.getString(R.string.lesson_finished), ((TextView) content.getChildAt(0)).getText().toString());
        assertTrue(navigate("https://lessons.example/workoutCompleted"));
        assertEquals(LessonFinishActivity.class.getName(), next().getComponent().getClassName());

        // categoryFromSearch takes a JSON array and starts one category list for each entry,
        // passing its name as category.
        assertTrue(navigate("https://recipes.example/categoryFromSearch/" + json("[{\"name\":\"Basic Beats\",\"img\":\"a.png\"},{\"name\":\"Fills\",\"img\":\"b.png\"}]")));
        for (String category : new String[]{"Fills", "Basic Beats"}) { // the last started comes first
            Intent list = next();
            assertTrue(list.getBooleanExtra("playercategoryfragment", false));
            assertEquals(category, list.getStringExtra("category"));
        }
        // learnVideos takes a JSON array of videos; the entry's id, title and channelname become
        // the player's code, title and channel.
        assertTrue(navigate("https://recipes.example/learnVideos/" + json("[{\"id\":\"bb-rock-1\",\"channelname\":\"Drum Basics\","
                + "\"title\":\"Your first rock beat\",\"medium thumbnail\":\"https://media.example/img/rock-beat.png\"}]")));
        Intent video = next();
        assertTrue(video.getBooleanExtra("playerfragment", false));
        assertEquals("bb-rock-1", video.getStringExtra("code"));
        assertEquals("Your first rock beat", video.getStringExtra("title"));
        assertEquals("Drum Basics", video.getStringExtra("channel"));
        // viewStory's number becomes the id of the reader url.
        assertTrue(navigate("https://recipes.example/viewStory/7"));
        assertEquals("https://reader.example/play/readingRoom.html?id=7", next().getStringExtra("articlereader"));
        assertTrue(navigate("https://recipes.example/article/101")); // any other app link goes to the router
        Intent link = next();
        assertEquals(MainActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://recipes.example/article/101", link.getStringExtra("link"));

        // activatesearch starts nothing and logs, under tag GAv4, an event naming the voice
        // assistant and the country.
        assertTrue(navigate("https://recipes.example/activatesearch"));
        assertNull(next());
        assertTrue(ShadowLog.getLogsForTag("GAv4").stream().anyMatch(log -> log.msg.contains("Voice assistant") && log.msg.contains("Country- ")));
        // startFullscreen turns the activity to landscape, and stopFullscreen turns it back to
        // portrait.
        assertTrue(navigate("https://recipes.example/startFullscreen"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().getRequestedOrientation());
        assertTrue(navigate("https://recipes.example/stopFullscreen"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
        // goback finishes the activity.
        assertTrue(navigate("https://recipes.example/goback"));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void favouriteToggleHonoursItsGate() throws Exception {
        prefs.edit().putString("monthlyPrice", "4.99").apply(); // a known price: favourites are premium after the first
        player();
        // An unclosed JSON prefix, which each call completes with a different last field.
        String id = "{\"id\":\"bb-rock-1\",\"title\":\"Your first rock beat\"";
        // checkVideoFav records the current video's id and title in prefs and tells the page the
        // video is not a favourite.
        assertTrue(navigate("https://recipes.example/checkVideoFav/" + json(id + ",\"lessonTitle\":\"Rock\"}")));
        assertEquals("bb-rock-1", prefs.getString("currentVideoId", ""));
        assertEquals("Your first rock beat", prefs.getString("currentVideoTitle", ""));
        assertEquals("javascript:setFavStatus(\"bb-rock-1\",false)", shadowOf(webView).getLastEvaluatedJavascript());

        String toggle = "https://recipes.example/toggleVideoFav/" + json(id + ",\"high thumbnail\":\"https://media.example/img/rock-beat.png\"}");
        CacheStore cache = new CacheStore(context);
        cache.open();
        // The favourite is saved under its upper-cased title, its id is added to favslist, and the
        // page is told true.
        assertTrue(navigate(toggle)); // the first favourite is free
        assertTrue(cache.isFavorite("YOUR FIRST ROCK BEAT"));
        assertTrue(prefs.getString("favslist", ""), prefs.getString("favslist", "").contains("bb-rock-1"));
        assertEquals("javascript:setFavStatus(\"bb-rock-1\",true)", shadowOf(webView).getLastEvaluatedJavascript());

        // With a price known and one favourite already saved, the same toggle keeps the favourite,
        // opens an offer screen and tells the page false.
        assertTrue(navigate(toggle)); // the next one asks for premium
        assertTrue(cache.isFavorite("YOUR FIRST ROCK BEAT"));
        Intent offer = next();
        // Either offer passes: OnBoardingMainActivity with fromCardView, or another screen with
        // fromOneTimeArticle set.
        assertTrue(offer.getComponent().getClassName(), OnBoardingMainActivity.class.getName().equals(offer.getComponent().getClassName())
                ? "fromCardView".equals(offer.getStringExtra("fromCardView")) : offer.getBooleanExtra("fromOneTimeArticle", false));
        assertEquals("javascript:setFavStatus(\"bb-rock-1\",false)", shadowOf(webView).getLastEvaluatedJavascript());

        // A purchase lifts the gate; player() opens a new page, and next() now reads from that
        // page's activity.
        prefs.edit().putBoolean("purchased", true).apply();
        player();
        // After the purchase, the toggle removes the favourite and its id from favslist, and
        // starts no screen.
        assertTrue(navigate(toggle));
        assertFalse(cache.isFavorite("YOUR FIRST ROCK BEAT"));
        assertFalse(prefs.getString("favslist", "").contains("bb-rock-1"));
        assertNull(next());
    }
}
