/*
 * Plays a sequence of YouTube chapters full screen in landscape, read from a JSON array stored in
 * shared preferences under chapterListArray. onCreate builds the chapter list, starting from the
 * entry whose video matches the videoId extra when one is passed. The player's onReady then cues
 * the chapter at currentIndex and keeps the player for later use. lastVideo and nextVideo step
 * currentIndex and load the adjacent chapter. Player state changes and taps decide whether the
 * previous and next buttons appear, stay, or hide after three seconds, through one Handler that
 * onDestroy clears.
 */
package com.ixnonor.crafts.video_player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.ixnonor.crafts.lessons.ChapterItem;
import com.ixnonor.crafts.player.ImmersiveHelper;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;

import java.util.ArrayList;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONException;

public class PlayerActivity extends AppCompatActivity {

    SharedPreferences prefs;

    /**
     * Set from the videoId extra in onCreate; it is null when no extra was passed, and then no
     * entries are skipped.
     */
    String videoId = "";
    ArrayList<ChapterItem> chapters = new ArrayList<>();
    /**
     * Index into chapters of the chapter now playing; both step methods and the button visibility
     * rules read it.
     */
    int currentIndex = 0;

    /**
     * True while onCreate is still looking for the requested video; a match turns it false, and
     * every entry from there on is kept.
     */
    boolean awaitingVideoId = false;

    private ImmersiveHelper fullscreenHelper = new ImmersiveHelper(this);
    RelativeLayout loadingLayout;
    RelativeLayout playerLayout;
    ImageView lastVideoButton;
    ImageView nextVideoButton;
    /**
     * The last state the player reported, as its enum name; it is empty until the first state
     * change, so an earlier tap changes nothing.
     */
    String playerState = "";

    /**
     * Stays null until onReady assigns it.
     */
    private YouTubePlayer youTubePlayer;

    /**
     * Holds the pending auto-hide of the nav buttons.
     */
    private final Handler handler = new Handler();

    /**
     * When the player leaves full screen, landscape is forced again and fullscreenHelper.hide() is
     * called; entering full screen does nothing extra.
     */
    private void setupFullscreen(YouTubePlayerView youtubePlayerView) {
        youtubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() { }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullscreenHelper.hide();
            }
        });
    }


    /**
     * Steps back one chapter and loads it at its start time. With one chapter or none it does
     * nothing, and at the first chapter it only hides the previous button. It needs youTubePlayer
     * from onReady, and start_time must parse as a float.
     */
    public void lastVideo(View view) {
        if(chapters.size()>1) {
            if(currentIndex != 0) {
                currentIndex--;
                // A chapter saved without a start time starts at 0.
                youTubePlayer.loadVideo(chapters.get(currentIndex).getVideo(), Float.parseFloat(chapters.get(currentIndex).getStartTime()));
            } else {
                lastVideoButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Mirror of lastVideo: e.g. with 3 chapters at index 1 it moves to 2 and loads that chapter;
     * at index 2 it only hides the next button.
     */
    public void nextVideo(View view) {
        if(chapters.size()>1) {
            if(currentIndex < chapters.size()-1) {
                currentIndex++;
                youTubePlayer.loadVideo(chapters.get(currentIndex).getVideo(), Float.parseFloat(chapters.get(currentIndex).getStartTime()));
            } else {
                nextVideoButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        Log.d("hereisitem","player page");
        prefs = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        loadingLayout = findViewById(R.id.loadingLayout);
        playerLayout = findViewById(R.id.playerLayout);
        lastVideoButton = findViewById(R.id.lastVideButton);
        nextVideoButton = findViewById(R.id.nextVideoButton);

        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        getLifecycle().addObserver(youTubePlayerView);

        videoId = getIntent().getStringExtra("videoId");

        // Only a passed id starts the search; without one, every saved entry up to the cap is
        // kept.
        if(videoId != null) awaitingVideoId = true;

        // With no saved list, chapters stays empty and nothing is played.
        if(!prefs.getString("chapterListArray", "").equals("")) {
            try {
                chapters = new ArrayList<>();
                JSONArray array = new JSONArray(prefs.getString("chapterListArray",""));
                int length = array.length();
                // Keeps at most 10 chapters, from the requested one on, e.g. 25 saved give 10.
                int savedLength = (length > 10) ? 10 : length;
                // While a video id was requested, chapters before it are skipped
                int index = 0;
                // The loop stops after savedLength kept entries, and skipped entries don't count
                // toward that. E.g. 25 saved with the match at position 20 keeps entries 20 to 24,
                // five chapters.
                for (int i = 0; i < length && index < savedLength; i++) {
                    try {
                        String id = "";
                        String title = "";
                        String description = "";
                        String video = "";
                        String thumbnailUrl = "";
                        // Every key is optional; an absent key leaves its default here.
                        String startTime = "0";
                        String endTime = "";
                        if(array.getJSONObject(i).has("id")) {
                            id = array.getJSONObject(i).getString("id");
                        }
                        if(array.getJSONObject(i).has("title")) {
                            title = array.getJSONObject(i).getString("title");
                        }
                        if(array.getJSONObject(i).has("description")) {
                            description = array.getJSONObject(i).getString("description");
                        }
                        if(array.getJSONObject(i).has("video")) {
                            video = array.getJSONObject(i).getString("video");
                        }
                        if(array.getJSONObject(i).has("thumbnailUrl")) {
                            thumbnailUrl = array.getJSONObject(i).getString("thumbnailUrl");
                        }
                        if(array.getJSONObject(i).has("start_time")) {
                            startTime = array.getJSONObject(i).getString("start_time");
                        }
                        if(array.getJSONObject(i).has("end_time")) {
                            endTime = array.getJSONObject(i).getString("end_time");
                        }
                        // On a match, the chosen video's id, title, thumbnail and description are
                        // written to preferences. currentIndex takes index, which is still 0 here
                        // because no earlier entry was kept.
                        if(videoId != null) {
                            if(video.equals(videoId)) {
                                prefs.edit().putString("currentVideoId", videoId).apply();
                                prefs.edit().putString("currentVideoTitle", title).apply();
                                prefs.edit().putString("currentVideoImage", thumbnailUrl).apply();
                                prefs.edit().putString("currentVideoDesc", description).apply();
                                currentIndex = index;
                                awaitingVideoId = false;
                            }
                            // Entries before the match are dropped; with no match at all, every
                            // entry is dropped and chapters stays empty.
                            if(awaitingVideoId) continue;
                        }
                        // Inserting at index is the same as appending, since index always equals
                        // the list's current size.
                        chapters.add(index, new ChapterItem(id, title, description, video,thumbnailUrl, startTime, endTime));
                        index++;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);
                playerState = state.toString();
                Log.d("hereisitem", "state: "+state);
                // Paused shows the buttons with no timeout, unstarted hides them, and playing
                // shows them for three seconds; any other state leaves them as they are.
                if(state.toString().equals("PAUSED")) {
                    showNavButtons();
                } else if(state.toString().equals("UNSTARTED")) {
                    hideNavButtons();
                } else if(state.toString().equals("PLAYING")) {
                    showNavButtonsAutoHide();
                }
            }

            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                loadingLayout.setVisibility(View.GONE);
                Log.d("hereisitem","addYouTubePlayerListener "+currentIndex);
                // Starts at the chosen chapter; with no chapter to play the player stays empty.
                if (!chapters.isEmpty()) {
                    // cueVideo loads the chapter at its start time without playing, and play()
                    // then starts it.
                    youTubePlayer.cueVideo(chapters.get(currentIndex).getVideo(), Float.parseFloat(chapters.get(currentIndex).getStartTime()));
                    youTubePlayer.play();
                }
                // Once stored, the player is what lastVideo and nextVideo load chapters through.
                PlayerActivity.this.youTubePlayer = youTubePlayer;
                // The full-screen listener is added only after the player is ready.
                setupFullscreen(youTubePlayerView);
            }
        });

        // The view enters full screen right away; leaving it later runs the listener added in
        // setupFullscreen.
        youTubePlayerView.enterFullScreen();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // A tap re-applies the button rule for the last known state, e.g. a tap while playing
        // shows the buttons again and restarts the three-second hide.
        youTubePlayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("hereisitem", "videoState: "+playerState);
                if (playerState.equals("PAUSED")) {
                    showNavButtons();
                } else if (playerState.equals("UNSTARTED")) {
                    hideNavButtons();
                } else if (playerState.equals("PLAYING")) {
                    showNavButtonsAutoHide();
                }
            }
        });

        playerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("hereisitem", "playerLayout videoState: "+playerState);
            }
        });
    }

    /**
     * Hides both buttons but leaves any pending auto-hide in place.
     */
    public void hideNavButtons() {
        nextVideoButton.setVisibility(View.INVISIBLE);
        lastVideoButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows next only when a later chapter exists and previous only when currentIndex isn't 0,
     * e.g. with 3 chapters at index 0 only next appears; both are hidden 3000 ms later.
     */
    public void showNavButtonsAutoHide() {
        if(currentIndex < chapters.size()-1) {
            nextVideoButton.setVisibility(View.VISIBLE);
        }
        if(currentIndex != 0) {
            lastVideoButton.setVisibility(View.VISIBLE);
        }

        // A hide still pending from an earlier call is dropped, so it cannot hide these buttons.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                nextVideoButton.setVisibility(View.INVISIBLE);
                lastVideoButton.setVisibility(View.INVISIBLE);
            }
        }, 3000L);
    }

    /**
     * Applies the same visibility rule as showNavButtonsAutoHide, but first cancels any pending
     * hide and schedules none, so the buttons stay until a later state change or tap.
     */
    public void showNavButtons() {
        handler.removeCallbacksAndMessages(null);
        if(currentIndex < chapters.size()-1) {
            nextVideoButton.setVisibility(View.VISIBLE);
        }
        if(currentIndex != 0) {
            lastVideoButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // A hide still pending is removed so that it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
