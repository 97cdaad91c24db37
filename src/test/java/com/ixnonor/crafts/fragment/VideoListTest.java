/*
 * Tests VideoSlidingFragment's lists on SecondMainActivity: a category's videos with tag chips and
 * related article rows, a tag's list reached from a chip, the favourites saved in CacheStore, a
 * German list without articles, and the retry dialog shown when offline or when the list request
 * fails. open() builds the screen with the list extras and then installs a FragmentFactory, so
 * that a later navigation to the web page yields an empty Fragment while its destination and
 * arguments stay readable through navController. list() and row() wait, scroll and idle so that
 * the rows under test are bound.
 */
package com.ixnonor.crafts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.Wait;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.adapter.HomeCard;
import com.ixnonor.crafts.cache.CacheStore;

import contentserver.ContentServer;

import java.time.Duration;

import learn.drums.beginners.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A category's, a tag's and the favourites' video list on SecondMainActivity, as MainActivity.openEffect opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp") // tall enough for the list's first rows to be laid out
public class VideoListTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    /** SecondMainActivity started with openEffect's extras. */
    private SecondMainActivity open(String name, boolean tag) {
        // code and name carry the same value; sliding is passed as the string "true", and tag as a
        // boolean.
        Intent intent = new Intent(context, SecondMainActivity.class).putExtra("videofragment", true)
                .putExtra("code", name).putExtra("name", name).putExtra("sliding", "true").putExtra("tag", tag);
        SecondMainActivity screen = Robolectric.buildActivity(SecondMainActivity.class, intent).setup().get();
        // The web page screen comes with its own issue: here a navigation to it stops at a plain fragment.
        screen.getSupportFragmentManager().setFragmentFactory(new FragmentFactory() {
            @NonNull
            @Override
            public Fragment instantiate(@NonNull ClassLoader loader, @NonNull String name) {
                // Matched by class-name suffix; every other fragment is created as usual.
                return name.endsWith(".CookbookWebViewFragment") ? new Fragment() : super.instantiate(loader, name);
            }
        });
        // The factory is installed after setup, so it affects fragments created by later
        // navigations and not those created during setup.
        return screen;
    }

    /** The same, once its list is shown. */
    private SecondMainActivity list(String name, boolean tag) throws Exception {
        SecondMainActivity screen = open(name, tag);
        // The adapter is set once the server's list has been handled, so waiting on it keeps rows
        // from being read too early.
        Wait.until(() -> shown(screen).adapter != null);
        return screen;
    }

    private static VideoSlidingFragment shown(SecondMainActivity screen) {
        Fragment host = screen.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Returns null when the primary fragment is anything else, such as the empty Fragment
        // standing in the web page's place.
        return shown instanceof VideoSlidingFragment ? (VideoSlidingFragment) shown : null;
    }

    private static View row(SecondMainActivity screen, int position) {
        RecyclerView list = shown(screen).recyclerView;
        // Scrolling and idling bring the row into the laid-out range so that its holder exists.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The texts of a card's tag chips. */
    private static String chips(View row) {
        ViewGroup chips = row.findViewById(R.id.flexibox);
        StringBuilder all = new StringBuilder();
        // Reads each chip's topchiptext in order and joins them with single spaces; chips
        // "rudiments" and "beginner" give "rudiments beginner", with trim removing the final
        // space.
        for (int i = 0; i < chips.getChildCount(); i++) {
            all.append(text(chips.getChildAt(i), R.id.topchiptext)).append(' ');
        }
        return all.toString().trim();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the tap's pulse
    }

    @Test
    public void aCategoryListsItsVideosWithTagsAndRelatedArticlesAndAVideoOpensThePlayerPage() throws Exception {
        SecondMainActivity screen = list("Rudiments", false);
        View first = row(screen, 0);
        assertEquals("Single stroke roll", text(first, R.id.mainText));
        assertEquals("1.2M views", text(first, R.id.viewText));
        assertEquals("rudiments beginner", chips(first));
        assertEquals("Paradiddle in three steps", text(row(screen, 1), R.id.mainText));
        assertEquals("880 views", text(row(screen, 1), R.id.viewText));
        assertEquals(6, shown(screen).recyclerView.getAdapter().getItemCount()); // rows 4 and 5 show the articles

        // The article rows fill in after a further request, so the test waits until row 4's
        // articleRv has an adapter.
        Wait.until(() -> ((RecyclerView) row(screen, 4).findViewById(R.id.articleRv)).getAdapter() != null);
        assertEquals(View.VISIBLE, row(screen, 4).findViewById(R.id.articleLayout).getVisibility());
        RecyclerView articles = row(screen, 4).findViewById(R.id.articleRv);
        assertEquals(1, articles.getAdapter().getItemCount()); // the English article on rudiments
        // Idling lets the article list lay out its child before getChildAt(0) reads it.
        shadowOf(Looper.getMainLooper()).idle();
        View article = articles.getChildAt(0);
        assertEquals("Practice pads: quiet progress", text(article, R.id.dietTitleText));
        RecyclerView again = row(screen, 5).findViewById(R.id.articleRv); // the second article row
        assertEquals(1, again.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(screen, 5).findViewById(R.id.articleLayout).getVisibility());
        // Tapping the article navigates to the web page destination with the article's url;
        // popBackStack then returns to the list.
        tap(article);
        Bundle page = screen.navController.getCurrentBackStackEntry().getArguments();
        assertEquals(R.id.webviewSecondMainactivityFragment, screen.navController.getCurrentDestination().getId());
        assertEquals("https://recipes.example/article/102", page.getString("url"));
        screen.navController.popBackStack();
        shadowOf(Looper.getMainLooper()).idle();

        // A video tap builds the player url: lurl carries the category, ycode the video id, and
        // ytitle and ypub the title and publisher, form-encoded with '+' for spaces.
        tap(row(screen, 0).findViewById(R.id.card_view));
        page = screen.navController.getCurrentBackStackEntry().getArguments();
        assertEquals(R.id.webviewSecondMainactivityFragment, screen.navController.getCurrentDestination().getId());
        assertEquals("file:///android_asset/player/playUnified.html?lurl=Rudiments&ycode=rd-single-1"
                + "&ytitle=Single+stroke+roll&ypub=Stick+Control", page.getString("url"));
        assertEquals("Single stroke roll", page.getString("title"));
        assertTrue(page.getBoolean("params"));
        // The tap also records the video under recentVideo, as a JSON object whose recentVideo
        // array holds it first.
        JSONObject recent = new JSONObject(prefs.getString("recentVideo", "")).getJSONArray("recentVideo").getJSONObject(0);
        assertEquals("rd-single-1", recent.getString("Effect_code")); // the home's recent videos
    }

    @Test
    public void aTagChipOpensTheTagsListWithoutItsOwnChip() throws Exception {
        SecondMainActivity screen = list("Rudiments", false);
        // The second chip of the first row is "beginner", as the chip assertion in the first test
        // shows.
        View beginner = ((ViewGroup) row(screen, 0).findViewById(R.id.flexibox)).getChildAt(1);
        VideoSlidingFragment category = shown(screen);
        tap(beginner);
        // The chip navigates to a new VideoSlidingFragment, so the wait requires an instance other
        // than the category list and one that has its adapter.
        Wait.until(() -> shown(screen) != category && shown(screen).adapter != null);
        assertEquals(R.id.videoSlidingFragment, screen.navController.getCurrentDestination().getId());
        // Three videos carry the beginner tag.
        assertEquals(3, shown(screen).recyclerView.getAdapter().getItemCount());
        View first = row(screen, 0);
        assertEquals("Your first rock beat", text(first, R.id.mainText));
        assertEquals("rock", chips(first)); // beginner is the list's own tag

        tap(first.findViewById(R.id.card_view));
        String url = screen.navController.getCurrentBackStackEntry().getArguments().getString("url");
        // A tag list passes tag=beginner where a category list passes lurl.
        assertTrue(url, url.startsWith("file:///android_asset/player/playUnified.html?tag=beginner&ycode=bb-rock-1"));
        assertEquals("", prefs.getString("recentVideo", "")); // a tag's videos are not remembered
    }

    @Test
    public void favouritesListTheSavedVideosOrSayThereAreNone() throws Exception {
        // With no saved favourites, the screen shows an alert titled "No favourites found" in
        // place of a list.
        open("favourites", false);
        AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No favourites found", shadowOf(none).getTitle().toString());

        CacheStore cache = new CacheStore(context);
        cache.open();
        HomeCard favourite = new HomeCard();
        favourite.parse("{\"id\":\"pd-1\",\"title\":\"Paradiddle drill\",\"channelname\":\"Drum Basics\"}");
        // Favourites are keyed by the upper-cased title.
        cache.saveFavorite("PARADIDDLE DRILL", favourite);
        // A fresh screen is built so that it reads the favourite saved after the first screen.
        SecondMainActivity screen = list("favourites", false);
        assertEquals(1, shown(screen).recyclerView.getAdapter().getItemCount());
        assertEquals("Paradiddle drill", text(row(screen, 0), R.id.mainText));
    }

    @Test
    public void otherLanguagesGetNoRelatedArticles() throws Exception {
        // With languageset "de", the list shows the German titles.
        prefs.edit().putString("languageset", "de").apply();
        SecondMainActivity screen = list("Rudiments", false);
        assertEquals("Der einfache Wirbel", text(row(screen, 0), R.id.mainText));
        assertNull(shown(screen).recipeItems); // asked for right after the videos in English
    }

    @Test
    public void offlineTheListAsksToRetryAndLoadsOnceOnline() throws Exception {
        ConnectivityManager network = context.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // The active network info is saved and then cleared, so the app sees no connection until
        // the info is put back.
        shadowOf(network).setActiveNetworkInfo(null);
        SecondMainActivity screen = open("Rudiments", false);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.no_connection), shadowOf(retry).getTitle().toString());
        // Retrying while still offline brings up a fresh dialog instead of the first one.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != retry && again.isShowing());

        // Putting back the saved info lets the next retry load the list.
        shadowOf(network).setActiveNetworkInfo(online);
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> shown(screen).adapter != null);
        assertEquals("Single stroke roll", text(row(screen, 0), R.id.mainText));
    }

    @Test
    public void aFailedListRequestAsksToRetryAndLoadsOnRetry() throws Exception {
        // The list path answers 500 only inside the try; the finally block removes the entry
        // before the retry, so the retry gets a normal answer.
        ContentServer.failures().put("/videos_api/home.php", 500);
        // Declared outside the try so that they stay in scope after the finally block.
        SecondMainActivity screen;
        AlertDialog retry;
        try {
            screen = open("Rudiments", false);
            Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            retry = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(context.getString(R.string.no_connection), shadowOf(retry).getTitle().toString());
        } finally {
            ContentServer.failures().remove("/videos_api/home.php");
        }
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> shown(screen).adapter != null);
        assertEquals("Single stroke roll", text(row(screen, 0), R.id.mainText));
    }
}
