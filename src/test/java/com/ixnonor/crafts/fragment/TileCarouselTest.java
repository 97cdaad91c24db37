/*
 * Checks SlidingFragment's tile carousel on MainActivity. With no arguments it shows three bundled
 * home tiles; with a category code, name and "sliding" it shows that category's steps, loaded from
 * the content server. carousel() drains earlier started activities, navigates and then idles the
 * main looper, so each test reads only the intents that its own taps or deep link start. The third
 * test registers a 500 answer for the list path and checks that the loading overlay is hidden
 * after the failure.
 */
package com.ixnonor.crafts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.Wait;
import com.ixnonor.crafts.activity.MainActivity;

import contentserver.ContentServer;

import java.time.Duration;

import learn.drums.beginners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** SlidingFragment's tiles on MainActivity: the bundled home tiles, or a category's steps from the server. */
@RunWith(RobolectricTestRunner.class)
public class TileCarouselTest {

    /**
     * Returns the carousel shown after navigating with args; main.deepLink is acted on during this
     * navigation, as the first test shows.
     */
    private static SlidingFragment carousel(MainActivity main, Bundle args) {
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens the main screen started on its own
        }
        main.navController.navigate(R.id.slidingFragment, args);
        // Idling runs the navigation and whatever the fragment posts, so a deep-linked tile has
        // already started its screen by the time this returns.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment);
        return (SlidingFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static View tile(SlidingFragment carousel, int position) {
        // Idles first so that pending scrolls and binds finish before the holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return carousel.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }

    @Test
    public void aHomeTileOpensItsPlayerAndADeepLinkedTileOpensAtOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SlidingFragment carousel = carousel(main, new Bundle());
        // With no arguments, the three bundled tiles are shown.
        assertEquals(3, carousel.tileAdapter.getItemCount());
        View tile = tile(carousel, 0);
        String title = text(tile, R.id.mainText);
        tile.findViewById(R.id.card_view).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent player = shadowOf(main).getNextStartedActivity();
        assertTrue(player.getBooleanExtra("playerfragment", false));
        assertEquals(title, player.getStringExtra("title"));
        // The code is the title lower-cased with spaces turned into hyphens; a title "Single Beat"
        // would give "single-beat".
        assertEquals(title.toLowerCase().replace(' ', '-'), player.getStringExtra("code")); // the tile's url
        assertEquals(text(tile, R.id.authorText), player.getStringExtra("channel")); // its time

        // Setting deepLink before reopening the carousel makes it start that tile's player
        // straight away, without a tap.
        main.deepLink = "first-drum-fill";
        carousel(main, new Bundle());
        Intent featured = shadowOf(main).getNextStartedActivity();
        assertEquals("first-drum-fill", featured.getStringExtra("code"));
        assertEquals("", main.deepLink); // once
    }

    @Test
    public void aCategoryShowsItsStepsWhichScrollOnAndOpenTheirText() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("code", "first-kit");
        args.putString("name", "First kit");
        args.putString("sliding", "true");
        SlidingFragment carousel = carousel(main, args);
        // The steps come from the server, so the adapter is set only once the server's answer has
        // been handled.
        Wait.until(() -> carousel.tileAdapter != null);
        assertEquals(4, carousel.tileAdapter.getItemCount());
        View first = tile(carousel, 0);
        assertEquals("First kit", text(first, R.id.mainText));
        assertEquals("Time 10 min", text(first, R.id.authorText));
        first.findViewById(R.id.authorText).performClick();
        assertNull(ShadowDialog.getLatestDialog()); // the time has no text to open

        // nextButton moves the list on by one tile; a second of looper time lets the scroll finish
        // before the visible position is read.
        first.findViewById(R.id.nextButton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = carousel.recyclerView;
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        View second = tile(carousel, 1);
        // Step tiles after the first one hide their title.
        assertEquals(View.GONE, second.findViewById(R.id.mainText).getVisibility());
        second.findViewById(R.id.authorText).performClick();
        Dialog step = ShadowDialog.getLatestDialog();
        assertTrue(step.isShowing());
        assertEquals("Set the throne so your thighs are level",
                ((TextView) step.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) step).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dismissal from the positive button take effect before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(step.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity()); // steps open no player
    }

    @Test
    public void aCategoryTheServerFailsLeavesNoOverlayBlockingThePage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("code", "first-kit");
        args.putString("name", "First kit");
        // Requests for this path get status 500. The finally block removes the entry so that later
        // tests get normal answers even if an assertion here fails.
        ContentServer.failures().put("/videos_api/home.php", 500);
        try {
            SlidingFragment carousel = carousel(main, args);
            View overlay = carousel.getView().findViewById(R.id.progressView);
            // After the failed request the overlay is gone and no tile adapter was ever set.
            Wait.until(() -> overlay.getVisibility() == View.GONE);
            assertEquals(View.GONE, overlay.getVisibility());
            assertNull(carousel.tileAdapter);
        } finally {
            ContentServer.failures().remove("/videos_api/home.php");
        }
    }
}
