/*
 * Checks the CacheStore an AppConfig builds on the Robolectric application: favourites stored by
 * key, listed newest first and removed again, and a single cached home JSON that each save
 * replaces.
 */
package com.ixnonor.crafts.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.adapter.HomeCard;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheStoreTest {

    /**
     * A card whose category and image url come from the title, so listed cards can be matched to
     * their saves.
     */
    private static HomeCard card(String title) {
        HomeCard card = new HomeCard();
        card.setTitle(title);
        card.setCategory(title.toLowerCase());
        card.setImageUrl("http://images.example/" + title + ".png");
        return card;
    }

    @Test
    public void favouritesAreSavedFoundListedNewestFirstAndRemoved() {
        CacheStore store = new AppConfig(RuntimeEnvironment.getApplication(), null, null).cacheStore;
        // Before any save the favourites list is null, not empty.
        assertNull(store.loadFavorites());

        store.saveFavorite("FIRST", card("First"));
        store.saveFavorite("SECOND", card("Second"));
        assertTrue(store.isFavorite("FIRST"));
        assertFalse(store.isFavorite("THIRD"));

        ArrayList<HomeCard> favourites = store.loadFavorites();
        assertEquals(2, favourites.size());
        // The later save is listed first.
        assertEquals("Second", favourites.get(0).getTitle());
        assertEquals("first", favourites.get(1).getCategory());
        assertEquals("http://images.example/First.png", favourites.get(1).getImageUrl());

        // Removing one of two leaves one; the second argument is passed as null.
        store.removeFavorite("SECOND", null);
        assertFalse(store.isFavorite("SECOND"));
        assertEquals(1, store.loadFavorites().size());
    }

    @Test
    public void homeJsonIsCachedAndReplaced() {
        CacheStore store = new AppConfig(RuntimeEnvironment.getApplication(), null, null).cacheStore;
        // An empty cache reads as an empty string, and the second save wins whatever its second
        // argument is.
        assertEquals("", store.loadHome());
        store.saveHome("{\"v\":1}", "main");
        store.saveHome("{\"v\":2}", "other");
        assertEquals("{\"v\":2}", store.loadHome());
    }
}
