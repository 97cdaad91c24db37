/*
 * Drives MainActivity's category banner home and its search against CacheStore and the content
 * server. The first test seeds the cache with three cards and opens the home without idling the
 * looper, so the grid first draws the cached cards. It then taps each card and waits for the
 * server's categories to overwrite the cache, the grid and MainActivity.visitedItems. The second
 * test starts the search the way its card does, through SecondMainActivity, and checks which
 * cached categories are listed and how typed text narrows them.
 */
package com.ixnonor.crafts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.Wait;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.cache.CacheStore;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainActivity's category banner home, and its search, which lists the home's categories. */
@RunWith(RobolectricTestRunner.class)
public class BannerHomeAndSearchTest {

    /**
     * The application context and its package-named SharedPreferences, which the tests seed and
     * read directly; mode 0 is MODE_PRIVATE.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    @Test
    public void bannerHomeShowsItsCachedCardsThenTheServersAndACardOpensItsArticleLinkOrCategory() throws Exception {
        CacheStore cache = new CacheStore(context);
        cache.open();
        // Three cards cover the three ways a card opens: an empty deeplinkurl opens the category,
        // an article link opens the article, and the premium link opens onboarding.
        cache.saveHome("[{\"category\":\"Cached grooves\",\"imgurl\":\"https://media.example/img/a.png\",\"deeplinkurl\":\"\"},"
                + "{\"category\":\"Read first\",\"imgurl\":\"https://media.example/img/b.png\",\"deeplinkurl\":\"https://deeplink.example/article/101\"},"
                + "{\"category\":\"Go premium\",\"imgurl\":\"https://media.example/img/c.png\",\"deeplinkurl\":\"https://deeplink.example/buypremium\"}]", "main");
        // the home tab has drawn its own random category today
        prefs.edit().putString("categoryHomeSeed", new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault()).format(new Date())).apply();
        // A static field keeps its value from an earlier test in the same JVM, so it is set to
        // false before the activity is built.
        HomeBannerFragment.sawNoInternet = false;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // open commits the navigation without running queued looper work, so at this point the
        // grid holds only the three cached cards.
        HomeBannerFragment home = (HomeBannerFragment) open(main, R.id.homeBannerFragment);

        RecyclerView grid = layOut(home.recyclerView);
        assertEquals("Cached grooves", title(grid, 0));
        View[] cards = {card(grid, 0), card(grid, 1), card(grid, 2)}; // the server's answer may replace them
        // With an empty deeplinkurl, the card opens the category's video list and passes the
        // category name as its code.
        Intent category = tap(main, cards[0]);
        assertEquals(SecondMainActivity.class.getName(), category.getComponent().getClassName());
        assertTrue(category.getBooleanExtra("videofragment", false));
        assertEquals("Cached grooves", category.getStringExtra("code"));
        // The last path segment of the article link, 101, arrives as the id extra.
        Intent article = tap(main, cards[1]);
        assertTrue(article.getBooleanExtra("articlefragment", false));
        assertEquals("101", article.getStringExtra("id"));
        Intent link = tap(main, cards[2]);
        assertEquals(OnBoardingMainActivity.class.getName(), link.getComponent().getClassName());

        // The server's categories have been handled once "Rudiments" reaches visitedItems, and the
        // assertions below depend on that.
        Wait.until(() -> main.visitedItems.contains("Rudiments"));
        // The served home has replaced the cached one, so its first entry is now "Basic Beats"
        // instead of "Cached grooves".
        JSONArray served = new JSONArray(cache.loadHome());
        assertEquals("Basic Beats", served.getJSONObject(0).getString("category"));
        assertEquals("Basic Beats", title(layOut(home.recyclerView), 0));
        assertEquals(Arrays.asList("Rudiments", "Drum Articles"), main.visitedItems); // the first and "premium" left out
        int random = prefs.getInt("randomCatefory", -1); // the home tab's category row starts there
        // The stored index must point into the served list, from 0 to served.length() - 1.
        assertTrue(random >= 0 && random < served.length());
    }

    @Test
    public void theSearchCardsSearchListsTheHomesCategoriesHoldingTheTextAndAResultOpensItsList() {
        CacheStore cache = new CacheStore(context);
        cache.open();
        // Six entries exercise the filters: the first, "premium" and the blank are never listed,
        // and "#shuffle" is a tag.
        cache.saveHome("[{\"category\":\"Basic Beats\"},{\"category\":\"Rock Beats\"},{\"category\":\"premium\"},"
                + "{\"category\":\" \"},{\"category\":\"Jazz Brushes\"},{\"category\":\"#shuffle\"}]", "main");
        Intent card = new Intent(context, SecondMainActivity.class).putExtra("searchFragment", true); // as the search card starts it
        SecondMainActivity second = Robolectric.buildActivity(SecondMainActivity.class, card).setup().get();
        // Opened with searchFragment, SecondMainActivity finishes at once and starts MainActivity;
        // that started intent builds the activity checked below.
        assertTrue(second.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(second).getNextStartedActivity()).setup().get();
        FragmentManager screens = main.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment).getChildFragmentManager();
        // The search screen is the navigation host's primary fragment.
        SearchFragment search = (SearchFragment) screens.getPrimaryNavigationFragment();
        assertEquals(Arrays.asList("Rock Beats", "Jazz Brushes", "#shuffle"), search.results); // the first, "premium" and blanks left out
        assertEquals(3, search.resultList.getAdapter().getItemCount());

        // Matching ignores case, so "ROCK" finds "Rock Beats", and results updates as the text
        // changes without any looper idling.
        search.searchBox.setText("ROCK");
        assertEquals(Arrays.asList("Rock Beats"), search.results);
        assertEquals(View.GONE, search.noResults.getVisibility());
        Intent category = tap(main, layOut(search.resultList).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rel_ingretext));
        assertTrue(category.getBooleanExtra("videofragment", false));
        assertEquals("Rock Beats", category.getStringExtra("code"));
        // A text with no match empties the list and shows the noResults view.
        search.searchBox.setText("waltz");
        assertEquals(0, search.resultList.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, search.noResults.getVisibility());

        // "shuf" matches "#shuffle"; the tapped result drops the leading '#' from its code and
        // sets the tag extra.
        search.searchBox.setText("shuf");
        Intent tag = tap(main, layOut(search.resultList).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rel_ingretext));
        assertEquals("shuffle", tag.getStringExtra("code"));
        assertTrue(tag.getBooleanExtra("tag", false));
    }

    /** Navigates MainActivity's graph to the destination, and returns its fragment once it is shown. */
    static Fragment open(MainActivity main, int destination) {
        main.navController.navigate(destination);
        // The navigation host's child manager holds the destination that is shown.
        FragmentManager screens = main.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment).getChildFragmentManager();
        screens.executePendingTransactions(); // the content server's answers wait in the looper
        // The transactions are now committed, so the primary navigation fragment is the
        // destination just navigated to.
        return screens.getPrimaryNavigationFragment();
    }

    /**
     * The list is measured and laid out at a fixed 1080 by 4000 px so that RecyclerView binds its
     * rows. Before layout, findViewHolderForAdapterPosition returns null and the card and title
     * helpers would fail.
     */
    static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static Intent tap(MainActivity main, View view) {
        // Activities started earlier are drained first, so the intent returned afterwards is the
        // tap's own, or null if the tap started nothing.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens started before the tap
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // a card's pulse, then openEffect/openArticle's 10 ms
        return shadowOf(main).getNextStartedActivity();
    }

    private static View card(RecyclerView grid, int position) {
        // The row's banner_rel view, which is what the test taps; the position must already be
        // bound by layOut.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.banner_rel);
    }

    private static String title(RecyclerView grid, int position) {
        // Reads the row's bannertext.
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.bannertext)).getText().toString();
    }
}
