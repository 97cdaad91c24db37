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

import d.e.a.i.a.d_2;
import d.e.a.i.a.e_2;
import d.e.a.i.a.g.c_2;

import learn.drums.beginners.R;

public class VideoFragment extends Fragment {
    String videoId, startSeconds;
    /**
     * This first value is replaced in onCreateView.
     */
    private ImmersiveHelper fullscreenHelper = new ImmersiveHelper(d());

    RelativeLayout loadingLayout;
    private e_2 youTubePlayer;

    public VideoFragment(String scriptName, String startTime) {
        videoId=scriptName;
        startSeconds=startTime;
    }
    private void setupPlayer(YouTubePlayerView youTubePlayerView) {
        youTubePlayerView.a(new c_2() {
            @Override
            public void a() {
            }

            @Override
            public void b() {
                d().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                fullscreenHelper.hide();
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the helper needs the host activity, which is only attached by now
        fullscreenHelper = new ImmersiveHelper(d());
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.player_view_pager, container, false);
        YouTubePlayerView youTubePlayerView = rootView.findViewById(R.id.youtube_player_view);
        loadingLayout=rootView.findViewById(R.id.loadingLayout);
        a().a(youTubePlayerView);
        youTubePlayerView.a(new d.e.a.i.a.g.a(){
            @Override
            public void a(e_2 youTubePlayer, d_2 state) {
                super.a(youTubePlayer, state);
            }
            @Override
            public void b(e_2 youTubePlayer) {
                // startSeconds must parse as a float; an empty or missing start time throws here.
                youTubePlayer.a(videoId, Float.parseFloat(startSeconds));
                loadingLayout.setVisibility(View.GONE);
                Log.d("fullscreen","here first");
                VideoFragment.this.youTubePlayer = youTubePlayer;
                setupPlayer(youTubePlayerView);
            }
        });
        youTubePlayerView.a();
        // Landscape is requested as each page's view is built, even before the player is ready.
        d().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return rootView;
    }
    @Override
    public void b0() {
        Log.d("fullscreen","onPause");
        if(youTubePlayer!=null){
            // Paused when the page is paused; playback resumes only in the resume callback.
            youTubePlayer.j();
        }
        super.b0();
    }
    @Override
    public void c0() {
        Log.d("fullscreen","onResume");
        if(youTubePlayer!=null){
            youTubePlayer.x0();
        }
        super.c0();
    }

    @Override
    public void j(boolean isVisibleToUser) {
        super.j(isVisibleToUser);
        // Pauses a page when the pager hides it, so the off-screen neighbour does not keep
        // playing.
        if(!isVisibleToUser) {
            if(youTubePlayer!=null){
                youTubePlayer.j();
            }
        }
    }
}
