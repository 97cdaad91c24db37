/*
 * Robolectric tests reach ArticleSlidingFragment as a deep link would: MainActivity routes article
 * 103 to SecondMainActivity, whose navigation host shows the reader. open waits until the chosen
 * article's page is laid out. The tests then check the pages and their images, read-aloud through
 * TextToSpeech paragraph by paragraph, the share sheet with its saved image and link, and when an
 * interstitial is requested. open keeps the SecondMainActivity controller in a field, so tests can
 * read the activities it starts and drive its pause, stop and destroy.
 */
package com.ixnonor.crafts.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.UtteranceProgressListener;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.ixnonor.crafts.Wait;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;

import java.io.File;
import java.time.Duration;

import learn.drums.beginners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The article reader, opened the way an article link opens it. */
@RunWith(RobolectricTestRunner.class)
public class ArticleReaderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    /**
     * Set anew by each open call, so it always refers to the activity holding the reader from the
     * latest call.
     */
    private ActivityController<SecondMainActivity> controller;

    /** Article 103 through the main screen's router, then the reader it opens, loaded. */
    private ArticleSlidingFragment open() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.handleDeepLink("https://deeplink.example/article/103", "", main);
        // Twenty milliseconds of looper time let the router start SecondMainActivity. The intent
        // it started is then used to build that activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        controller = Robolectric.buildActivity(SecondMainActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.main_content_fragment2);
        // The reader is the first child fragment of the navigation host.
        ArticleSlidingFragment reader = (ArticleSlidingFragment) host.getChildFragmentManager().getFragments().get(0);
        // Pages load in the background, so the test waits until the adapter has pages and the
        // chosen article's page is one of the pager's attached children.
        Wait.until(() -> reader.articlePager.getAdapter().getCount() > 0 && page(reader, "Counting in four: keeping time") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the short link, the hint timer
        return reader;
    }

    /**
     * Searches only the pager's attached child views, so a page that is not currently laid out is
     * not found and null comes back.
     */
    private static View page(ArticleSlidingFragment reader, String title) {
        for (int i = 0; i < reader.articlePager.getChildCount(); i++) {
            View child = reader.articlePager.getChildAt(i);
            if (title.equals(((TextView) child.findViewById(R.id.main_title)).getText().toString())) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void articleOpensWithItsParagraphsAndImagesAndPagesSwipe() throws Exception {
        ArticleSlidingFragment reader = open();
        assertEquals(5, reader.articlePager.getAdapter().getCount()); // the chosen one first, then the others
        View first = page(reader, "Counting in four: keeping time");
        LinearLayout paragraphs = first.findViewById(R.id.recyclerView);
        // The chosen article has two paragraphs, each a child view with its own text and image.
        assertEquals(2, paragraphs.getChildCount());
        assertEquals("Play along with a metronome at a slow tempo first.",
                ((TextView) paragraphs.getChildAt(0).findViewById(R.id.main_title1)).getText().toString());
        assertEquals(View.GONE, reader.getView().findViewById(R.id.progressView).getVisibility());
        // The header shows the first "img" entry and the first paragraph the next one (the server's
        // 320x180 image, not the 16x16 placeholder).
        ImageView header = first.findViewById(R.id.main_image);
        ImageView picture = paragraphs.getChildAt(0).findViewById(R.id.main_image1);
        // Images arrive after the text, so the test waits for both drawables. Widths over 100 tell
        // the served picture apart from the placeholder.
        Wait.until(() -> header.getDrawable().getIntrinsicWidth() > 100 && picture.getDrawable() != null
                && picture.getDrawable().getIntrinsicWidth() > 100);
        assertTrue(header.getDrawable().getIntrinsicWidth() > 100);
        assertTrue(picture.getDrawable().getIntrinsicWidth() > 100);

        // After moving to page 1 and idling, the next article's page is attached and can be found
        // by its title.
        reader.articlePager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(page(reader, "Cajon or drum kit?"));
    }

    /** A paragraph is spoken: the engine calls the listener on its own thread. */
    private static void done(UtteranceProgressListener narration) throws InterruptedException {
        // The callback runs on a separate thread, as the engine's would. Joining that thread and
        // then idling the main looper lets any work the listener posts to the main thread finish
        // before the asserts.
        Thread engine = new Thread(() -> narration.onDone("article_speak"));
        engine.start();
        engine.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readAloudSpeaksEachParagraphInTurnAndStops() throws Exception {
        ArticleSlidingFragment reader = open();
        View first = page(reader, "Counting in four: keeping time");
        ShadowTextToSpeech tts = shadowOf(reader.tts);
        // Listen speaks the first paragraph and shows the speech controls. Each done call moves on
        // to the next paragraph. After the second and last paragraph, the listen button returns
        // and the controls hide.
        first.findViewById(R.id.listen_button).performClick();
        assertEquals("Play along with a metronome at a slow tempo first.", tts.getLastSpokenText());
        assertEquals(View.VISIBLE, first.findViewById(R.id.ttsControlView).getVisibility());
        UtteranceProgressListener narration = tts.getUtteranceProgressListener();
        reader.tts.setOnUtteranceProgressListener(null); // the test calls it back, not the stand-in engine
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the listen button has slid out
        assertEquals(View.INVISIBLE, first.findViewById(R.id.listen_button).getVisibility());
        done(narration);
        assertEquals("Count out loud: one and two and three and four and.", tts.getLastSpokenText());

        done(narration); // the last paragraph is done
        assertEquals(View.VISIBLE, first.findViewById(R.id.listen_button).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.ttsControlView).getVisibility());

        // A new listen starts again at paragraph one, and the stop button restores the same idle
        // state.
        first.findViewById(R.id.listen_button).performClick(); // from the start again
        assertEquals("Play along with a metronome at a slow tempo first.", tts.getLastSpokenText());
        first.findViewById(R.id.stopTtsBtn).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.listen_button).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.ttsControlView).getVisibility());
        // Pausing the activity must stop speech, and destroying it must shut the engine down.
        controller.pause();
        assertTrue(tts.isStopped());
        controller.stop().destroy();
        assertTrue(tts.isShutdown());
    }

    @Test
    public void shareHandsTheArticleImageAndItsLinkToTheChosenApp() throws Exception {
        ArticleSlidingFragment reader = open();
        View first = page(reader, "Counting in four: keeping time");
        // The expected text carries the article link URL-encoded inside the share link, together
        // with the app package, followed by the article's hashtags. The clipboard must hold the
        // same text.
        String text = "Read full article. Download app. \nhttps://share.example/?link=https%3A%2F%2Frecipes.example%2Farticle%2F103"
                + "&apn=learn.drums.beginners&amv=13 \n#timing #beginner";

        first.findViewById(R.id.share11).performClick();
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is written under the app's folder in external storage and handed out through a
        // FileProvider. The Uri must match that provider's authority and external_files path.
        // Decoding the file proves an image was actually written.
        assertEquals(context.getPackageName() + ".my.package.name.provider", image.getAuthority());
        String path = "Android/data/" + context.getPackageName() + "/Files/Article_share_image.jpg";
        assertEquals("/external_files/" + path, image.getPath());
        File file = new File(Environment.getExternalStorageDirectory(), path);
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        for (int twice = 0; twice < 2; twice++) { // select, then reselect
            // Each tap must start a chooser-wrapped send aimed at com.whatsapp, the second tap
            // included.
            first.findViewById(R.id.whatsapp).performClick();
            Intent whatsapp = shadowOf(controller.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("com.whatsapp", whatsapp.getPackage());
            assertEquals(text, whatsapp.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void interstitialIsTriedOnEvenPagesForUnpaidReturningReaders() throws Exception {
        String request = "no ad service for " + context.getString(R.string.google_inter_id);
        prefs.edit().putBoolean("scrolled", true).apply();
        ArticleSlidingFragment reader = open();
        // Entries are counted from those already logged, so anything logged while opening is
        // ignored.
        int before = ShadowLog.getLogsForTag("Ads").size();
        reader.articlePager.setCurrentItem(1);
        assertEquals(before, ShadowLog.getLogsForTag("Ads").size());
        reader.articlePager.setCurrentItem(2);
        assertEquals(before + 1, ShadowLog.getLogsForTag("Ads").size());
        assertEquals(request, ShadowLog.getLogsForTag("Ads").get(before).msg);

        ShadowLog.clear();
        // With purchased set, a freshly opened reader logs nothing under Ads on either page.
        prefs.edit().putBoolean("purchased", true).apply();
        reader = open();
        reader.articlePager.setCurrentItem(1);
        reader.articlePager.setCurrentItem(2);
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
    }
}
