/*
 * Reads the chapter list from shared preferences and may start at a chapter named by the intent's
 * "videoId" extra. It hands the chapters to a ViewPager whose pages are VideoFragments. onCreate
 * builds the chapters list once, and both the adapter and the page listener read it by position.
 * Selecting a page rewrites the current-video preferences from that chapter.
 */
package com.ixnonor.crafts.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixnonor.crafts.lessons.ChapterItem;

import java.util.ArrayList;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Pages through chapter videos stored as JSON in "chapterListArray", keeping at most 10 chapters
 * and saving the shown chapter under the "currentVideo..." preferences.
 */
public class VideoPlayerActivity extends AppCompatActivity {
    SharedPreferences prefs;
    ViewPager viewPager;
    String videoId="";
    ArrayList<ChapterItem> chapters=null;
    int currentIndex=0;
    /**
     * True while a requested video has not been found yet; chapters are skipped until the match.
     */
    boolean awaitingVideoId=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        prefs=getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Without the extra, videoId is null, nothing is skipped, and paging starts at the first
        // chapter.
        videoId=getIntent().getStringExtra("videoId");
        if(videoId!=null){
            awaitingVideoId=true;
        }

        // An empty or missing list leaves chapters null and the pager without an adapter.
        if(!prefs.getString("chapterListArray","").equals("")){
            try {
                chapters=new ArrayList<>();
                int ind=0;
                JSONArray jsonArray=new JSONArray(prefs.getString("chapterListArray",""));
                // At most 10 chapters are kept, from the requested one on.
                for (int i = 0; i <jsonArray.length() && ind<10; i++) {
                    // An element that isn't a JSON object is skipped by this inner catch without
                    // stopping the loop. A stored value that isn't a JSON array ends in the outer
                    // catch with no adapter set.
                    try{
                        // Missing keys leave empty strings, except startTime, which defaults to
                        // "0".
                        String id= "",title="",description="",video="",thumbnailUrl="",startTime="0",endTime="";
                        if(jsonArray.getJSONObject(i).has("id")){
                            id= jsonArray.getJSONObject(i).getString("id");
                        }
                        if(jsonArray.getJSONObject(i).has("title")){
                            title= jsonArray.getJSONObject(i).getString("title");
                        }
                        if(jsonArray.getJSONObject(i).has("description")){
                            description= jsonArray.getJSONObject(i).getString("description");
                        }
                        if(jsonArray.getJSONObject(i).has("video")){
                            video= jsonArray.getJSONObject(i).getString("video");
                        }
                        if(jsonArray.getJSONObject(i).has("thumbnailUrl")){
                            thumbnailUrl= jsonArray.getJSONObject(i).getString("thumbnailUrl");
                        }
                        if(jsonArray.getJSONObject(i).has("start_time")){
                            startTime= jsonArray.getJSONObject(i).getString("start_time");
                        }
                        if(jsonArray.getJSONObject(i).has("end_time")){
                            endTime= jsonArray.getJSONObject(i).getString("end_time");
                        }
                        // Because ind only grows after the match, the requested chapter lands at
                        // position 0. For example, 15 chapters with the video at index 4 skips
                        // 0–3, keeps 4–13 as positions 0–9, and selects 0. If the same video
                        // appears again later, currentIndex moves to that position and the
                        // preferences take its details. If the video is never found, no chapter is
                        // added and the pager is empty.
                        if(videoId!=null && video.equals(videoId)){
                            prefs.edit().putString("currentVideoId",videoId).apply();
                            prefs.edit().putString("currentVideoTitle",title).apply();
                            prefs.edit().putString("currentVideoImage",thumbnailUrl).apply();
                            prefs.edit().putString("currentVideoDesc", description).apply();
                            currentIndex=ind;
                            awaitingVideoId=false;
                        }
                        // with a requested video, chapters before it are left out
                        if(!awaitingVideoId)
                            chapters.add(ind++,new ChapterItem(id,title,description,video,thumbnailUrl,startTime,endTime));
                    }
                    catch(JSONException e){
                        e.printStackTrace();
                    }
                }
                viewPager=findViewById(R.id.view_pager);
                ChapterPagerAdapter adapter=new ChapterPagerAdapter(getSupportFragmentManager());
                viewPager.setAdapter(adapter);
                // The listener is added after setCurrentItem, so the first page doesn't trigger
                // onPageSelected. Its preferences come only from the match above, or stay
                // unchanged when no video was requested.
                viewPager.setCurrentItem(currentIndex);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                    @Override
                    public void onPageSelected(int position) {
                        try{
                            prefs.edit().putString("currentVideoId", chapters.get(position).getVideo()).apply();
                            prefs.edit().putString("currentVideoTitle", chapters.get(position).getTitle()).apply();
                            prefs.edit().putString("currentVideoImage", chapters.get(position).getThumbnailUrl()).apply();
                            prefs.edit().putString("currentVideoDesc", chapters.get(position).getDescription()).apply();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    private class ChapterPagerAdapter extends FragmentStatePagerAdapter {
        ChapterPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            // The loop already caps the list at 10, so this limit repeats that bound.
            return Math.min(chapters.size(),10);
        }

        @Override
        public Fragment getItem(int position) {
            // A new fragment is made on each call; the state adapter destroys off-screen pages and
            // rebuilds them from saved state when needed.
            return new VideoFragment(chapters.get(position).getVideo(),chapters.get(position).getStartTime());
        }
    }
}
