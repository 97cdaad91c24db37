/*
 * Each pager page shows one YouTube video cued at a start time, with the player put into full
 * screen and the activity in landscape. The video id and start time travel in the fragment
 * arguments and are read back in onCreateView. The player reference is held only once onReady
 * fires. onPause, onResume and setUserVisibleHint check it for null and pause or resume playback
 * through it. The full-screen listener is attached after the player is ready, and leaving full
 * screen requests landscape again and reapplies immersive mode.
 */
package com.ixnonor.crafts.player;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;

import learn.drums.beginners.R;

public class VideoFragment extends Fragment {
    String videoId, startSeconds;
    private ImmersiveHelper fullscreenHelper = new ImmersiveHelper(getActivity());

    RelativeLayout loadingLayout;
    private YouTubePlayer youTubePlayer;

    /**
     * The system makes the fragment again with this one when the activity is recreated; the
     * chapter comes back from the arguments.
     */
    public VideoFragment() {
    }

    /**
     * Arguments rather than fields carry the values, so they survive when the system recreates the
     * fragment through the empty constructor.
     */
    public VideoFragment(String videoId, String startSeconds) {
        Bundle args = new Bundle();
        args.putString("videoId", videoId);
        args.putString("startSeconds", startSeconds);
        setArguments(args);
    }
    private void setupPlayer(YouTubePlayerView youTubePlayerView) {
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerEnterFullScreen() {
            }

            @Override
            public void onYouTubePlayerExitFullScreen() {
                // Leaving full screen does not return to portrait; landscape is requested again.
                // The helper was built with no views, so hide only changes the window's system UI
                // flags.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullscreenHelper.hide();
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the helper needs the host activity, which is only attached by now
        fullscreenHelper = new ImmersiveHelper(getActivity());
        videoId=getArguments().getString("videoId");
        startSeconds=getArguments().getString("startSeconds");
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.player_view_pager, container, false);
        YouTubePlayerView youTubePlayerView = rootView.findViewById(R.id.youtube_player_view);
        loadingLayout=rootView.findViewById(R.id.loadingLayout);
        // As a lifecycle observer, the player view follows the fragment's lifecycle and is
        // released when the fragment is destroyed.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener(){
            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                super.onStateChange(youTubePlayer, state);
            }
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // startSeconds must parse as a float; a chapter saved without one passes "0".
                youTubePlayer.cueVideo(videoId, Float.parseFloat(startSeconds));
                // cueVideo loads the video at the start time without playing it, and then the
                // loading overlay is hidden.
                loadingLayout.setVisibility(View.GONE);
                Log.d("fullscreen","here first");
                // From here the lifecycle callbacks can reach the player; before onReady they see
                // null and do nothing.
                VideoFragment.this.youTubePlayer = youTubePlayer;
                setupPlayer(youTubePlayerView);
            }
        });
        // Full screen is requested before the player is ready, so the page opens in full screen at
        // once.
        youTubePlayerView.enterFullScreen();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return rootView;
    }
    @Override
    public void onPause() {
        Log.d("fullscreen","onPause");
        if(youTubePlayer!=null){
            youTubePlayer.pause();
        }
        super.onPause();
    }
    @Override
    public void onResume() {
        Log.d("fullscreen","onResume");
        if(youTubePlayer!=null){
            // Resuming the fragment starts playback whenever a player exists, even for a video
            // that was only cued or had been paused.
            youTubePlayer.play();
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager reports false for pages moved off screen, so a neighbouring page pauses. True
        // changes nothing here; playback then depends on onResume or the user.
        if(!isVisibleToUser) {
            if(youTubePlayer!=null){
                youTubePlayer.pause();
            }
        }
    }
}
