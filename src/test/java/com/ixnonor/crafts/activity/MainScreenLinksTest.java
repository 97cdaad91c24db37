/*
 * Opens MainActivity with a pushed link extra, or calls its handleDeepLink and onPlayerEvent
 * directly, then reads the intent each one starts. The next helper runs 20 ms of looper time
 * before popping that intent, because the openers start their screens after a short delay. webPage
 * checks that an intent targets the second screen's webview fragment and hands back its argument
 * bundle. Each routed path maps to a fragment flag, an extra or an outside target that the
 * assertions pin.
 */
package com.ixnonor.crafts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;

import com.ixnonor.crafts.adapter.HomeCard;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.net.URLEncoder;
import java.time.Duration;

import learn.drums.beginners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Pushed links, the deep-link router and video taps: each opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenLinksTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Intent next(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // openEffect/openArticle wait 10 ms
        // Each call pops one intent, so a handler that starts nothing yields null.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Asserts the web-page target and returns the args bundle, where the url and the page flags
     * live.
     */
    private static Bundle webPage(Intent intent) {
        assertEquals(SecondMainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("webview", intent.getStringExtra("fragment"));
        return intent.getBundleExtra("args");
    }

    @Test
    public void pushedLinksOpenTheirScreens() throws Exception {
        // The video link carries its JSON URL-encoded in the path, and the player receives its
        // channel name.
        String video = URLEncoder.encode("{\"id\":\"bb-rock-1\",\"title\":\"Rock beat\",\"channelname\":\"Drum Basics\"}", "utf-8");
        // Columns: the pushed link, an extra the opened intent must have, the extra whose value is
        // checked, and that value. The bare articles link gives an empty id, and the openurl case
        // is checked through its fragment extra, webview.
        String[][] cases = {
                {"https://deeplink.example/articles", "articlefragment", "id", ""},
                {"https://deeplink.example/article/42", "articlefragment", "id", "42"},
                {"https://deeplink.example/tags/rock", "videofragment", "code", "rock"},
                {"https://deeplink.example/category/Rudiments", "videofragment", "code", "Rudiments"},
                {"https://deeplink.example/video/" + video, "playerfragment", "channel", "Drum Basics"},
                {"https://deeplink.example/openurl/https://recipes.example/page", "fragment", "fragment", "webview"},
        };
        for (String[] c : cases) {
            Intent push = new Intent(context, MainActivity.class).putExtra("link", c[0]);
            Intent opened = next(Robolectric.buildActivity(MainActivity.class, push).setup().get());
            // The link serves as the failure message, naming the case that broke.
            assertEquals(c[0], SecondMainActivity.class.getName(), opened.getComponent().getClassName());
            assertTrue(c[0], opened.hasExtra(c[1]));
            assertEquals(c[0], c[3], opened.getStringExtra(c[2]));
        }
    }

    @Test
    public void routerOpensWebPagesOnTheSecondScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Everything after referralurl/ becomes the page url; the second argument becomes its
        // title, and the referral flag is set.
        main.handleDeepLink("https://deeplink.example/referralurl/https://recipes.example/invite", "Ann", main);
        Bundle referral = webPage(next(main));
        assertEquals("https://recipes.example/invite", referral.getString("url"));
        assertTrue(referral.getBoolean("referal"));
        assertEquals("Ann", referral.getString("title"));

        // An openurl2 link on another host over plain http still routes; the page url keeps its
        // #noparams fragment, and params must be stored as false, since the read defaults to true.
        main.handleDeepLink("http://legacy.example/openurl2/https://recipes.example/page#noparams", "", main);
        Bundle page = webPage(next(main));
        assertEquals("https://recipes.example/page#noparams", page.getString("url"));
        assertEquals(false, page.getBoolean("params", true));

        main.handleDeepLink("https://deeplink.example/feedback", "", main);
        assertTrue(webPage(next(main)).getBoolean("feedback"));
    }

    @Test
    public void routerSharesToAnAppOrThroughTheChooser() throws Exception {
        // Two share targets that answer text/plain sends are registered so that intent resolution
        // finds them.
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        for (String app : new String[]{"com.example.mail", "com.whatsapp"}) {
            ComponentName share = new ComponentName(app, app + ".Share");
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(share);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(share, send);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A share link naming an app targets that package directly, with the rest of the path as
        // the shared text.
        main.handleDeepLink("https://deeplink.example/share/whatsapp/https://play.example/drums", "", main);
        Intent whatsapp = next(main);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals("https://play.example/drums", whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        // share/all/ builds a chooser titled from resources; its main intent carries the text, and
        // exactly one further target is offered as an initial intent.
        main.handleDeepLink("https://deeplink.example/share/all/https://play.example/drums", "", main);
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(context.getString(R.string.share_with_friends), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.example/drums", first.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
    }

    @Test
    public void routerOpensCategoryArticlePremiumStoreAndBrowser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Trailing slashes are ignored for both the category and the article link.
        main.handleDeepLink("https://deeplink.example/category/Ghost%20Notes/", "", main);
        assertEquals("Ghost Notes", next(main).getStringExtra("code")); // decoded once: the list encodes it for its request
        main.handleDeepLink("https://deeplink.example/article/42/", "", main);
        assertEquals("42", next(main).getStringExtra("id"));
        // The premium link opens the onboarding page marked fromCardView, as the resume path does.
        main.handleDeepLink("https://deeplink.example/premium", "", main);
        Intent premium = next(main);
        assertEquals(OnBoardingMainActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("fromCardView", premium.getStringExtra("fromCardView"));
        // openurlexternally hands the rest of the path to a view intent outside the app.
        main.handleDeepLink("https://deeplink.example/openurlexternally/https://example.org/drums", "", main);
        assertEquals("https://example.org/drums", next(main).getDataString());
        // The review link opens the store details page for this package and also shows a toast.
        main.handleDeepLink("https://deeplink.example/review", "", main);
        assertEquals("market://details?id=" + context.getPackageName(), next(main).getDataString());
        assertEquals(context.getString(R.string.review_on_play), ShadowToast.getTextOfLatestToast());

        // goback starts no screen, so next returns null.
        main.handleDeepLink("https://deeplink.example/goback", "", main);
        assertNull(next(main));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // back on home asks to exit
    }

    @Test
    public void videoTapOpensThePlayer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The player receives the card's link as its channel.
        HomeCard card = new HomeCard();
        card.setLink("Stick Control");
        main.onPlayerEvent("rd-single-1", "Single stroke roll", card);
        Intent player = next(main);
        assertTrue(player.getBooleanExtra("playerfragment", false));
        assertEquals("rd-single-1", player.getStringExtra("code"));
        assertEquals("Single stroke roll", player.getStringExtra("title"));
        assertEquals("Stick Control", player.getStringExtra("channel"));
    }
}
