/*
 * Tests VideoPlayerActivity, a ViewPager of chapter pages, and PlayerActivity, one player with
 * previous and next buttons. Both read a chapter list saved as JSON under "chapterListArray" and
 * pick their starting chapter from the "videoId" extra. page finds the player's WebView, and ready
 * fakes the network broadcast and the bridge callbacks that make a player usable. played reads the
 * last URL the WebView loaded, which is the javascript: command the player sent. The tests check
 * the saved current-chapter preferences, the commands and their start seconds, the button
 * visibility, and that both screens stay landscape and immersive.
 */
package com.ixnonor.crafts.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.ixnonor.crafts.video_player.PlayerActivity;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.time.Duration;

import learn.drums.beginners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The native players of a course's chapters. The YouTube player's page plays nothing here, so each
 * test answers through the player's own JavaScript bridge, as its page would.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    /**
     * Three chapters whose start_time strings are seconds: "30" on v2 becomes cueVideo('v2',
     * 30.0). Only v2 has a thumbnail.
     */
    private static final String CHAPTERS = "[{\"id\":\"1\",\"title\":\"Hold the sticks\",\"description\":\"Grip\",\"video\":\"v1\",\"start_time\":\"0\"},"
            + "{\"id\":\"2\",\"title\":\"First beat\",\"description\":\"Rock\",\"video\":\"v2\",\"thumbnailUrl\":\"https://media.example/img/rock-beat.png\",\"start_time\":\"30\"},"
            + "{\"id\":\"3\",\"title\":\"First fill\",\"description\":\"Toms\",\"video\":\"v3\",\"start_time\":\"60\"}]";

    /** Ten chapters, then one saved without a start time and one more after it. */
    private static String longCourse() {
        // Builds twelve entries: indexes 0 to 9 are Step 1 to Step 10 (videos s1 to s10), index 10
        // is g1 with no start_time, and index 11 is a1 starting at 15.
        StringBuilder all = new StringBuilder("[");
        for (int i = 1; i <= 10; i++) {
            all.append("{\"title\":\"Step ").append(i).append("\",\"video\":\"s").append(i).append("\",\"start_time\":\"0\"},");
        }
        return all.append("{\"title\":\"Ghost notes\",\"video\":\"g1\"},")
                .append("{\"title\":\"Accents\",\"video\":\"a1\",\"start_time\":\"15\"}]").toString();
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    private static WebView page(YouTubePlayerView player) {
        View view = player;
        // Goes down through first children only; a first child that is not a ViewGroup and not a
        // WebView throws ClassCastException.
        while (!(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return (WebView) view;
    }

    /** What the player's page tells the app once the network is there and its script has loaded. */
    private static YouTubePlayerBridge ready(YouTubePlayerView player) {
        player.getContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // as Android does when it is registered for
        // Lets the connectivity receiver run before the bridge is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The bridge object the library registers on its WebView under the name
        // "YouTubePlayerBridge".
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(page(player)).getJavascriptInterface("YouTubePlayerBridge");
        // The API-ready callback comes before the player-ready callback, the order the page would
        // send them in.
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        shadowOf(Looper.getMainLooper()).idle();
        return bridge;
    }

    private static String played(YouTubePlayerView player) {
        // Idling first lets commands the player posted reach the WebView before its last URL is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page(player)).getLastLoadedUrl();
    }

    private static void assertNothingPlayed(YouTubePlayerView player) {
        String url = played(player);
        // Null means nothing was loaded; any other non-javascript URL is the player page itself,
        // not a command.
        assertTrue(url, url == null || !url.startsWith("javascript:"));
    }

    @Test
    public void theChapterPagerPlaysACourseFromTheChosenChapterAndRemembersWhereItIs() {
        prefs.edit().putString("chapterListArray", CHAPTERS).apply();
        Intent intent = new Intent(context, VideoPlayerActivity.class).putExtra("videoId", "v2");
        // Starting at v2, index 1 of three chapters, gives pages for v2 and v3 only.
        VideoPlayerActivity pager = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals("First beat", prefs.getString("currentVideoTitle", ""));
        assertEquals("https://media.example/img/rock-beat.png", prefs.getString("currentVideoImage", ""));
        ViewPager pages = pager.findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount()); // the chosen chapter and the ones after it
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, pager.getRequestedOrientation());

        YouTubePlayerView first = pages.getChildAt(0).findViewById(R.id.youtube_player_view);
        ready(first);
        // The first page cues its chapter at the chapter's start time rather than starting
        // playback.
        assertEquals("javascript:cueVideo('v2', 30.0)", played(first));
        assertEquals(View.GONE, ((View) first.getParent()).findViewById(R.id.loadingLayout).getVisibility());

        pages.setCurrentItem(1);
        // Turning the pager saves the new page's chapter id, title and description.
        assertEquals("v3", prefs.getString("currentVideoId", ""));
        assertEquals("First fill", prefs.getString("currentVideoTitle", ""));
        assertEquals("Toms", prefs.getString("currentVideoDesc", ""));
        assertEquals("javascript:pauseVideo()", played(first)); // the page left behind stops

        // Forces portrait first, so the check below shows that leaving full screen brings
        // landscape back.
        pager.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        first.exitFullScreen();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, pager.getRequestedOrientation());
        // Immersive sticky must be set on the decor view when the player leaves full screen.
        assertTrue((pager.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }

    @Test
    public void theChapterPagerOpensAChapterPastTheTenthAndKeepsItsPagesWhenRecreated() {
        prefs.edit().putString("chapterListArray", longCourse()).apply();
        Intent intent = new Intent(context, VideoPlayerActivity.class).putExtra("videoId", "g1");
        // Starting at g1, index 10 of the long course, gives pages for g1 and a1.
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        assertEquals("Ghost notes", prefs.getString("currentVideoTitle", ""));
        controller.recreate(); // as after a configuration change, e.g. to the night theme
        ViewPager pages = controller.get().findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        YouTubePlayerView first = pages.getChildAt(0).findViewById(R.id.youtube_player_view);
        ready(first);
        assertEquals("javascript:cueVideo('g1', 0.0)", played(first)); // saved without a start time
    }

    @Test
    public void thePlayerStepsThroughChaptersWithItsButtonsAndStaysFullScreen() {
        prefs.edit().putString("chapterListArray", CHAPTERS).apply();
        // With no videoId the player starts at the first chapter, v1.
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, new Intent(context, PlayerActivity.class)).setup().get();
        YouTubePlayerView view = player.findViewById(R.id.youtube_player_view);
        View last = player.findViewById(R.id.lastVideButton);
        View next = player.findViewById(R.id.nextVideoButton);
        YouTubePlayerBridge bridge = ready(view);
        assertEquals("javascript:playVideo()", played(view)); // after cueing the first chapter
        assertEquals(View.GONE, player.findViewById(R.id.loadingLayout).getVisibility());

        // A pause shows the step buttons; at index 0 there is no previous chapter, so the previous
        // button stays hidden.
        bridge.sendStateChange("PAUSED");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.INVISIBLE, last.getVisibility()); // nothing before the first chapter
        // Each next click loads the following chapter at its own start time: v2 at 30.0, then v3
        // at 60.0.
        next.performClick();
        assertEquals("javascript:loadVideo('v2', 30.0)", played(view));
        next.performClick();
        assertEquals("javascript:loadVideo('v3', 60.0)", played(view));
        // A third click at the last chapter hides the next button.
        next.performClick();
        assertEquals(View.INVISIBLE, next.getVisibility()); // the last chapter
        last.performClick();
        assertEquals("javascript:loadVideo('v2', 30.0)", played(view));

        // Playing shows the buttons again, and idleFor moves the clock three seconds, after which
        // both are hidden.
        bridge.sendStateChange("PLAYING");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, last.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, last.getVisibility());
        assertEquals(View.INVISIBLE, next.getVisibility());

        // Forces portrait first, so the check shows that leaving full screen brings landscape
        // back.
        player.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        view.exitFullScreen();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        assertTrue((player.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
    }

    @Test
    public void thePlayerStartsAtAChapterPastTheTenthAndStepsToOneWithoutAStartTime() {
        prefs.edit().putString("chapterListArray", longCourse()).apply();
        Intent intent = new Intent(context, PlayerActivity.class).putExtra("videoId", "g1");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        assertEquals("Ghost notes", prefs.getString("currentVideoTitle", ""));
        YouTubePlayerView view = player.findViewById(R.id.youtube_player_view);
        ready(view);
        View next = player.findViewById(R.id.nextVideoButton);
        // From g1 at index 10, next loads a1 at 15.0, and previous returns to g1 at 0.0 because g1
        // has no start time.
        next.performClick();
        assertEquals("javascript:loadVideo('a1', 15.0)", played(view));
        player.findViewById(R.id.lastVideButton).performClick();
        assertEquals("javascript:loadVideo('g1', 0.0)", played(view));
    }

    @Test
    public void thePlayerWithNoChapterToPlayLeavesThePlayerEmpty() {
        PlayerActivity none = Robolectric.buildActivity(PlayerActivity.class, new Intent(context, PlayerActivity.class)).setup().get();
        YouTubePlayerView view = none.findViewById(R.id.youtube_player_view);
        // No chapter list is saved here, so there is nothing to play.
        ready(view); // no chapter list saved
        assertEquals(View.GONE, none.findViewById(R.id.loadingLayout).getVisibility());
        // The loading view is hidden, but no javascript: command was sent.
        assertNothingPlayed(view);

        prefs.edit().putString("chapterListArray", CHAPTERS).apply();
        // A videoId that matches no chapter must also leave the player empty.
        Intent other = new Intent(context, PlayerActivity.class).putExtra("videoId", "v9"); // not among them
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, other).setup().get();
        view = player.findViewById(R.id.youtube_player_view);
        ready(view);
        assertEquals(View.GONE, player.findViewById(R.id.loadingLayout).getVisibility());
        assertNothingPlayed(view);
    }
}
