/*
 * Robolectric tests of the favourites destination, reached through MainActivity's navController.
 * One test checks that the empty layout shows when nothing is saved. The other stores two cards
 * through the activity's cache store, opens the screen, and checks their order, their texts and
 * the player intent that a tap starts. Each test builds its own activity, and the cards are saved
 * before navigating, so they are already stored when the screen is shown.
 */
package com.ixnonor.crafts.fragment.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.adapter.HomeCard;

import learn.drums.beginners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The favourites screen: the saved videos, newest first; a tap opens the player. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {

    /**
     * The card is built from JSON assembled by concatenation, so id, title and channel must not
     * hold quotes or backslashes.
     */
    private static void save(MainActivity main, String id, String title, String channel) throws Exception {
        HomeCard card = new HomeCard();
        card.parse("{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"channelname\":\"" + channel + "\"}");
        // The favourite is keyed by the upper-cased title, e.g. "Rock fill" becomes "ROCK FILL",
        // the same keying the home tab test uses.
        main.appHelper.cacheStore.saveFavorite(title.toUpperCase(), card);
    }

    private static View open(MainActivity main) {
        main.navController.navigate(R.id.favorite2);
        // Navigation and the fragment's setup are posted to the main looper, and idling it runs
        // them, so the returned view already holds the new screen.
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.main_content_fragment);
    }

    @Test
    public void noFavouritesShowsTheEmptyState() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = open(main);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noDataLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.favoriteRecyclerView).getVisibility());
    }

    @Test
    public void favouritesAreListedNewestFirstAndOpenThePlayer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        save(main, "pd-1", "Paradiddle drill", "Drum Basics");
        // Saved second, so "Rock fill" is the newest card and is expected at adapter position 0.
        save(main, "rk-2", "Rock fill", "Stick Control");
        RecyclerView list = open(main).findViewById(R.id.favoriteRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Rock fill", ((TextView) first.findViewById(R.id.favoriteName)).getText().toString());
        assertEquals("Stick Control", ((TextView) first.findViewById(R.id.authorName)).getText().toString());

        // The click goes to the card view inside the row; the started intent is only read from the
        // activity's shadow and is never run.
        first.findViewById(R.id.favoriteCardView).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondMainActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getBooleanExtra("playerfragment", false));
        assertEquals("rk-2", player.getStringExtra("code"));
        assertEquals("Rock fill", player.getStringExtra("title"));
        assertEquals("Stick Control", player.getStringExtra("channel"));
    }
}
