/*
 * Robolectric tests of the ArticleRead tab in MainActivity, which is opened, laid out and tapped
 * through helpers shared with BannerHomeAndSearchTest. Articles cached as JSON in prefs under
 * jsonval show first; then a new adapter holding the server's articles replaces them. Card taps
 * start the reader or, for a locked card, an offer. Two more tests cover the offline retry dialog
 * and ArticleSectionAdapter splitting any number of articles into rows with the card total
 * unchanged.
 */
package com.ixnonor.crafts.fragment;

import static com.ixnonor.crafts.fragment.BannerHomeAndSearchTest.layOut;
import static com.ixnonor.crafts.fragment.BannerHomeAndSearchTest.open;
import static com.ixnonor.crafts.fragment.BannerHomeAndSearchTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.Wait;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.fragment.article_read.ArticleItem;
import com.ixnonor.crafts.fragment.article_read.ArticleRead;
import com.ixnonor.crafts.fragment.article_read.ArticleSectionAdapter;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.util.ArrayList;

import learn.drums.beginners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** MainActivity's Articles tab: rows of article cards, locked after the first two for unpaid users. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTabTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    @Test
    public void articlesShowFromTheCacheThenTheServerAndACardOpensTheReaderOrALockedOneTheOffer() throws Exception {
        String[] titles = {"Tuning a snare", "Stick grips", "Reading drum tabs"};
        // Three articles are seeded in the cache so the tab has cards before any server reply.
        prefs.edit().putString("jsonval", "[" + article(1, titles[0]) + "," + article(2, titles[1]) + "," + article(3, titles[2]) + "]").apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArticleRead tab = (ArticleRead) open(main, R.id.articleRead);

        RecyclerView rows = layOut(tab.getView().findViewById(R.id.articleRecyclerView));
        RecyclerView.Adapter<?> cached = rows.getAdapter();
        // Row 0 of the outer list holds its own RecyclerView of cards.
        RecyclerView cards = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.articleRv);
        View[] shown = new View[titles.length];
        for (int i = 0; i < titles.length; i++) {
            shown[i] = cards.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], ((TextView) shown[i].findViewById(R.id.articleName)).getText().toString());
            // The cards at index 0 and 1 keep the lock icon INVISIBLE, and the third shows it.
            assertEquals(i < 2 ? View.INVISIBLE : View.VISIBLE, shown[i].findViewById(R.id.subPurchaseImageView).getVisibility());
        }
        // The article id travels as the string "1", not as an int.
        Intent reader = tap(main, shown[0].findViewById(R.id.articleCardView));
        assertEquals(SecondMainActivity.class.getName(), reader.getComponent().getClassName());
        assertTrue(reader.getBooleanExtra("articlefragment", false));
        assertEquals("1", reader.getStringExtra("id"));
        Intent offer = tap(main, shown[2].findViewById(R.id.articleCardView));
        // The locked card may lead to either screen, so both are accepted. On the one-time offer
        // path, appOpenedtime reads 1.
        if (offer.getComponent().getClassName().equals(OnBoardingMainActivity.class.getName())) {
            assertEquals("fromCardView", offer.getStringExtra("fromCardView")); // the paywall
        } else {
            assertTrue(offer.getBooleanExtra("fromOneTimeArticle", false)); // MainActivity's one-time offer
            assertEquals(1, prefs.getInt("appOpenedtime", 0));
        }

        // The cached adapter is kept by reference. The server reply installs a new adapter, whose
        // first card is a different article.
        Wait.until(() -> rows.getAdapter() != cached);
        RecyclerView served = layOut(rows).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.articleRv);
        View first = served.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("How to choose your first drum kit", ((TextView) first.findViewById(R.id.articleName)).getText().toString());
    }

    @Test
    public void offlineTheTabAsksToRetryAndCancelGoesBackHome() {
        prefs.edit().putString("jsonval", "[" + article(1, "Tuning a snare") + "]").apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The network is removed only after MainActivity is set up, so the tab finds itself
        // offline when it is opened.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open(main, R.id.articleRead);
        AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.no_internet), shadowOf(retry).getMessage());
        // Cancel on the no_internet dialog sends navigation back to newTrackHomeFragment.
        retry.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.newTrackHomeFragment, main.navController.getCurrentDestination().getId());
    }

    @Test
    public void rowsHoldEveryArticleWhateverTheCount() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // For every count from 0 to 60, each row is bound to a fresh holder and its nested card
        // adapter is counted. The sum must equal count, so the split into rows loses or repeats no
        // article, the empty list included.
        for (int count = 0; count <= 60; count++) {
            ArrayList<ArticleItem> articles = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                articles.add(new ArticleItem("", "Article " + i, i, "", ""));
            }
            ArticleSectionAdapter rows = new ArticleSectionAdapter(context, articles, 1080);
            int cards = 0;
            for (int row = 0; row < rows.getItemCount(); row++) {
                RecyclerView.ViewHolder holder = rows.createViewHolder(list, 0);
                rows.bindViewHolder(holder, row);
                cards += ((RecyclerView) holder.itemView.findViewById(R.id.articleRv)).getAdapter().getItemCount();
            }
            assertEquals("articles: " + count, count, cards);
        }
    }

    /**
     * Builds one article in the JSON shape the tab reads: Author, id, Title, an img array with one
     * URL and a decsription array.
     */
    private static String article(int id, String title) {
        return "{\"Author\":\"Drum teacher\",\"id\":" + id + ",\"Title\":\"" + title + "\",\"img\":[\"https://media.example/img/a" + id
                + ".png?w=200\"],\"decsription\":[\"About " + title + "\"]}";
    }
}
