/*
 * Builds a scrolling list of picture cards from one of three sources chosen by the fragment
 * arguments: a step list carried as JSON in a passed card's subtitle, a step list downloaded from
 * a category URL, or home tiles parsed from a JSON string resource. onCreateView reads the
 * arguments, screen size and memory class, shows the progress overlay, then calls showSteps,
 * fetchTiles or populateTiles; the first two turn steps into HomeCards and end in populateTiles.
 * populateTiles shuffles home tiles, sizes cards for a horizontal strip or a two-column grid,
 * installs a VideoCategoryAdapter, hides the overlay and, on the home page, opens the tile whose
 * url matches the activity's pending deep link.
 */
package com.ixnonor.crafts.fragment;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.adapter.HomeCard;
import com.ixnonor.crafts.adapter.VideoCategoryAdapter;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Random;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class SlidingFragment extends Fragment{
    /**
     * Cached view; all setup below runs only while it is null, so a re-created view keeps its
     * loaded list.
     */
    View rootView;
    LinearLayout slidingLayout;
    RecyclerView recyclerView;
    String firstStepImage;
    /**
     * Full overlay shown while a list loads; its empty click listener consumes taps so views
     * behind it cannot be pressed.
     */
    private View progressView;

    /**
     * Filled from the display metrics in onCreateView and used by populateTiles to size cards;
     * both stay 0 if reading the metrics failed.
     */
    int screenHeight;
    int screenWidth;

    /**
     * Home tile whose url equals the activity's deepLink, captured while parsing and opened once
     * the adapter is installed.
     */
    HomeCard featuredTile = null;
    /**
     * Set at the end of every populateTiles call, even one that threw; onResume hides the overlay
     * only after this is true.
     */
    boolean dataLoaded = false;
    /**
     * Device memory class in megabytes from ActivityManager, passed unchanged to the adapter.
     */
    int memoryClass;

     /**
      * True gives a horizontal strip of large cards, false a two-column vertical grid; set from
      * the "sliding" argument.
      */
     boolean slidingMode;

    AppConfig contentManager;

    /**
     * Number of placeholder slots added to the card count in populateTiles; onCreateView resets it
     * to 0.
     */
    int extraSlots = 3;

    /**
     * Positions that receive a placeholder card instead of the next effect. The number of listed
     * positions below effects.size()+extraSlots must equal extraSlots, or effects.get runs past
     * the end of the list.
     */
    ArrayList<Integer> excludedSlots = new ArrayList<>();

    VideoCategoryAdapter tileAdapter = null;

    /**
     * -1 means no home tile matched the deep link; otherwise the tile's index in the parsed array
     * before shuffling.
     */
    int featuredIndex =-1;
    /**
     * Card passed under the "effectObject" argument; a non-empty subtitle makes onCreateView show
     * its steps directly.
     */
    HomeCard initialTile= null;

    /**
     * Becomes "category" when a "code" argument is given; read by onCreateOptionsMenu.
     */
    String pageType="home";

    public static int startPage=1;

    /**
     * Result of AppConfig.updateOnlineStatus, handed to the adapter.
     */
    boolean adsEnabled;

    /**
     * From the "name" argument; becomes the title of the first step card.
     */
    String categoryName ="";

    /**
     * Full request URL for a category page; stays empty on the home page.
     */
    String categoryUrl="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try {
            // Without this the fragment's onCreateOptionsMenu is not called.
            setHasOptionsMenu(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sliding_fragemnt_adapter,
                    container, false);

            try{
                slidingLayout =(LinearLayout)rootView.findViewById(R.id.slidingLinear);
            }catch(Exception e){
                e.printStackTrace();
            }

            try {
                contentManager = ((MainActivity) getActivity()).appHelper;
                if (contentManager == null) {
                    contentManager = new AppConfig(getActivity(), null, null);
                }
            } catch (Exception e) {
                contentManager = new AppConfig(getActivity(), null, null);
            }

            try{
                progressView = rootView.findViewById(R.id.progressView);
                // Hidden until the data source is chosen further down.
                progressView.setVisibility(View.GONE);
                progressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // disable all clicks
                    }
                });
            }catch(Exception e){
                e.printStackTrace();
            }

            try{
                recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);

                try{
                    slidingMode = false;
                }catch(Exception e){
                    e.printStackTrace();
                }

                // getArguments() returns null when no arguments were set; the resulting exception
                // is caught and slidingMode stays false.
                String sliding = getArguments().getString("sliding");
                if(sliding!=null && sliding.equals("true")){
                    slidingMode = true;
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            try{
                String catUrl = getArguments().getString("code");
                if(catUrl!=null && !catUrl.isEmpty()){
                    // Example: code "x" gives the homeurl resource followed by "?lurl=x";
                    // fetchTiles is later called with "&versionCode=" and the app's version code
                    // appended.
                    categoryUrl = getString(R.string.homeurl)+"?lurl="+catUrl;
                    pageType ="category";
                }
            }catch(Exception e){
                e.printStackTrace();
            }

            try{
                initialTile =(HomeCard) getArguments().getSerializable("effectObject");
            }catch(Exception e){
                e.printStackTrace();
            }

            try{
                categoryName = getArguments().getString("name");
            }catch(Exception e){
                e.printStackTrace();
            }

            try{
                // With extraSlots 0 and no excluded positions, populateTiles fills every slot with
                // an effect card.
                adsEnabled = AppConfig.updateOnlineStatus(getActivity(), true);
                extraSlots = 0;
                excludedSlots = new ArrayList<>();
            }catch (Exception e){
                e.printStackTrace();
            }


            try {
                final DisplayMetrics displayMetrics = new DisplayMetrics();
                // From API 17 getRealMetrics reports the full display size including system bars;
                // older versions use getMetrics, which excludes them.
                if (Build.VERSION.SDK_INT >= 17) {
                    getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
                } else {
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                }
                screenHeight = displayMetrics.heightPixels;
                screenWidth = displayMetrics.widthPixels;

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                memoryClass = ((ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try{
                // Shown before loading; showSteps and the home path finish synchronously and hide
                // it in populateTiles, while fetchTiles hides it from a network callback.
                progressView.setVisibility(View.VISIBLE);
                // Precedence: an embedded step list first, then a category URL, then the home
                // tiles.
                if(initialTile != null && initialTile.getSubtitle()!=null && !(initialTile.getSubtitle().isEmpty())){
                    showSteps(initialTile);
                }else if(categoryUrl!=null && !categoryUrl.isEmpty()){
                    fetchTiles(categoryUrl+"&versionCode="+ AppConfig.versionCode);
                }else{
                    populateTiles(null,"home");
                }

                try {
                    AppConfig.trackEvent("Category page",  "Category loaded", AppConfig.simCountry,
                            false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }catch(Exception e){
                e.printStackTrace();
            }

            try {
                AppConfig.trackEvent("Sliding page",  "created", AppConfig.simCountry, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rootView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try {
            // findItem returns null for an item the menu lacks; the resulting exception skips the
            // remaining hide calls.
            menu.findItem(R.id.action_next).setVisible(false);
            menu.findItem(R.id.turn_off).setVisible(false);

            // Share and settings are hidden on both category and home pages.
            if(pageType.equals("category")) {
                menu.findItem(R.id.share_menu).setVisible(false);
                menu.findItem(R.id.settings_menu).setVisible(false);
            }else{
                menu.findItem(R.id.share_menu).setVisible(false);
                menu.findItem(R.id.settings_menu).setVisible(false);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Parses the card's subtitle as a JSON array of step objects, as stored by populateTiles from
     * a home tile's nested "tiles". Index 0 becomes a "Time <time>" card titled with categoryName;
     * later entries use their "step" text and an empty title. Each field has its own try, so a
     * missing key leaves that field unset while the card is still added; a subtitle that is not a
     * JSON array ends in the outer catch with no list built.
     */
    void showSteps(HomeCard effect){

        try {
            JSONArray tiles = new JSONArray(effect.getSubtitle());
            ArrayList<HomeCard> steps = new ArrayList<HomeCard>();

            for(int index=0;index<tiles.length();index++){

                try {
                    HomeCard step =new HomeCard();


                    try{
                        String text = "";
                        if(index == 0){
                            text = "Time "+tiles.getJSONObject(index).getString("time");
                        }else{
                            text = tiles.getJSONObject(index).getString("step");
                        }
                        step.setLink(text);
                    }catch(Exception e){
                        e.printStackTrace();
                    }


                    try{
                        // The "img" value fills both the image URL and the summary.
                        step.setImageUrl(tiles.getJSONObject(index).getString("img"));
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        try{
                            step.setSummary((tiles.getJSONObject(index).getString("img")));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        try{
                            // Fixed hex colour strings for label and description, the same pair
                            // populateTiles gives home tiles.
                            step.setLabel("#24C6DC");
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        try{
                            step.setDescription("#514A9D");
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }


                    try{
                        if(index == 0){
                            step.setTitle(categoryName);
                        }else{
                            step.setTitle("");
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                            // Empty category, unlike home tiles whose category holds their url.
                            step.setCategory("");
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        steps.add(step);
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }

            }


            // Passing "category" skips the home parsing and shuffle in populateTiles.
            populateTiles(steps, "category");

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * For "home" the effects argument is ignored and rebuilt from the bannerId string resource;
     * any other showType uses effects as given, which must then be non-null.
     */
    void populateTiles(ArrayList<HomeCard> effects, String showType){
        try{
            if(showType!=null && !showType.isEmpty() && showType.equals("home")){

                // The resource must hold a JSON object with a "tiles" array; each tile's name,
                // thumb, time, url and nested tiles array map onto one HomeCard.
                String banner = getString(R.string.bannerId);
                JSONObject home = new JSONObject(banner);
                JSONArray tiles = home.getJSONArray("tiles");

                effects = new ArrayList<HomeCard>();
                for(int i=0;i<tiles.length();i++){
                    HomeCard tile = new HomeCard();

                    try{
                        tile.setTitle(tiles.getJSONObject(i).getString("name"));
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    try{
                        tile.setImageUrl(tiles.getJSONObject(i).
                                getString("thumb"));
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        tile.setSummary(tiles.getJSONObject(i).getString("thumb"));
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    try{
                        tile.setLabel("#24C6DC");
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    try{
                        tile.setDescription("#514A9D");
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    try{
                        tile.setLink(tiles.getJSONObject(i).getString("time"));
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    try{
                        tile.setCategory(tiles.getJSONObject(i).
                                getString("url"));
                        // Comparing the tile url with the activity's deepLink records which index
                        // to open after the adapter is set.
                        if(((MainActivity)getActivity()).deepLink!=null &&
                                !((MainActivity)getActivity()).deepLink.isEmpty()){
                            if(((MainActivity)getActivity()).deepLink.equals(tile.getCategory())){
                                featuredIndex = i;
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    try{
                        // The nested step array is kept as JSON text so showSteps can rebuild it
                        // when this tile is later passed in.
                        tile.setSubtitle(tiles.getJSONObject(i).getJSONArray("tiles").toString());

                    }catch(Exception e){
                        e.printStackTrace();
                    }

                    try{
                        effects.add(tile);

                        try{
                            if(featuredIndex!=-1){
                                if(featuredIndex == i){
                                    // featuredTile holds the object itself, so the shuffle below
                                    // does not lose the match even though positions change.
                                    featuredTile = tile;
                                }
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                // the day of the month seeds the shuffle
                int seed ;
                try{
                    seed = Calendar.getInstance()
                            .get(Calendar.DAY_OF_MONTH);
                }catch(Exception e){
                    seed = 0;
                    e.printStackTrace();
                }
                // A fixed seed makes the order repeatable: on the 15th, for example, every run
                // shuffles the same tile list into the same order, and the order changes with the
                // day.
                Collections.shuffle(effects, new Random(seed));

            }

            int listItemHeight =0;
            int listItemWidth =0;
            int imgleftMargin = 0;
            int imgrightMargin = 0;

            // Cards take 70% of screen height and 80% of width (70% when deviceType is "t") with
            // 4% margins each side; on a 1080-pixel-wide screen that is 864 wide with 43-pixel
            // margins.
            if(slidingMode == true){
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(layoutManager);

                listItemHeight = (int)(0.7F * (float)screenHeight);
                listItemWidth = (int)(0.8F * (float)screenWidth);
                imgleftMargin = (int)(0.04F * (float)screenWidth);
                imgrightMargin = (int)(0.04F * (float)screenWidth);

                try{
                    if(AppConfig.deviceType!=null &&
                            AppConfig.deviceType.equals("t")){
                        listItemWidth = (int)(0.7F * (float)screenWidth);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }else{
                // Two columns, each card 45.5% of the width with 1.5% left and 1% right margins;
                // at 1080 pixels that is 491, 16 and 10. Height is 40% of the screen, 44% when
                // deviceType is "t".
                RecyclerView.LayoutManager mLayoutManager =
                        new GridLayoutManager(getActivity(), 2,
                                GridLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                listItemHeight = (int)(0.4F * (float)screenHeight);
                listItemWidth = (int)(0.455F * (float)screenWidth);
                imgleftMargin = (int)(0.015F * (float)screenWidth);
                imgrightMargin = (int)(0.01F * (float)screenWidth);

                try{
                    if(AppConfig.deviceType!=null &&
                            AppConfig.deviceType.equals("t")){
                        listItemHeight = (int)(0.44F * (float)screenHeight);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }

            ArrayList<HomeCard> homeEffects = new ArrayList<HomeCard>();
            int effectIndex = 0;
            // Walks effects.size()+extraSlots positions: a position in excludedSlots gets a
            // placeholder card titled "ad", every other takes the next effect in order. Example: 3
            // effects, extraSlots 1 and excludedSlots [1] give effect 0, placeholder, effect 1,
            // effect 2.
            for(int k=0;k<(effects.size()+extraSlots);k++){
                HomeCard homeTile = new HomeCard();

                boolean placed = false;
                try{
                    if(excludedSlots.contains(k)){
                        homeTile.setTitle("ad");
                        homeTile.setLabel("#606c88");
                        homeTile.setDescription("#3f4c6b");
                        homeTile.setLink("facebook");
                        homeTile.setCategory("ad");
                        placed = true;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
                if(!placed){
                    homeTile = effects.get(effectIndex);
                    effectIndex +=1;
                }

                try{
                    homeEffects.add(homeTile);
                }catch(Exception e){
                    e.printStackTrace();
                }

            }

            // A new adapter is built on each call, receiving the sizes, typefaces, memory class,
            // overlay and RecyclerView.
            tileAdapter = new VideoCategoryAdapter(homeEffects, listItemHeight,
                    listItemWidth, imgleftMargin, imgrightMargin,
                    excludedSlots, getRegularTypeface(getContext()),getBlackTypeface(getContext()),
                    adsEnabled, memoryClass,getResources(),getActivity().getPackageName(),
                    getActivity(),null, progressView, slidingMode, recyclerView);

            recyclerView.setAdapter(tileAdapter);

            // Hidden once the adapter is in place.
            progressView.setVisibility(View.GONE);

            //handle deep link tile stuff here
            try{
                if(showType!=null && !showType.isEmpty()){
                    if(showType.equals("home")) {
                        if (((MainActivity) getActivity()).deepLink != null && !((MainActivity) getActivity()).deepLink
                                .isEmpty()) {
                            // Opens the matched tile through the activity, then clears the index,
                            // the tile and the activity's deepLink so the link is acted on only
                            // once.
                            if(featuredIndex!=-1) {
                                ((MainActivity) getActivity()).onPlayerEvent(featuredTile.getCategory(), featuredTile.getTitle(),
                                        featuredTile);
                                featuredIndex = -1;
                                featuredTile = null;
                                ((MainActivity)getActivity()).deepLink="";
                            }
                        }
                    }

                }
            }catch(Exception e){
                e.printStackTrace();
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        // Set outside the try so onResume hides the overlay even after a failed build.
        dataLoaded = true;
    }

    /**
     * Returns null when the asset font cannot be loaded, and the adapter receives that null.
     */
    public Typeface getBlackTypeface(Context ctx) {
        Typeface type = null;
        try {
            type = Typeface.createFromAsset(ctx.getAssets(),
                    "Roboto-Black_2.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * Loads a category page and turns its "tiles" array into step cards the same way showSteps
     * does. Only the first entry's image is kept in firstStepImage. A failed request hides the
     * progress overlay.
     */
    void fetchTiles(String url) {
        // getSecondaryManager supplies the asynchronous HTTP client; the call returns at once and
        // the list is built in onSuccess.
        try {
            contentManager
                    .getSecondaryManager()
                    .get(getContext(), url,
                            new AsyncHttpResponseHandler() {
                                @Override
                                public void
                                onSuccess(
                                        int statusCode,
                                        Header[] headers,
                                        byte[] response) {
                                    try {
                                        // Decoded with the platform default charset, which is
                                        // UTF-8 on Android.
                                        String body = new String(
                                                response);

                                        JSONObject page = new JSONObject(
                                                body);
                                        JSONArray tiles = page
                                                .getJSONArray("tiles");

                                        ArrayList<HomeCard> steps = new ArrayList<HomeCard>();

                                        for(int index=0;index<tiles.length();index++){

                                            try {
                                                HomeCard step =new HomeCard();

                                                try{
                                                    String text = "";
                                                    if(index == 0){
                                                        text = "Time "+tiles.getJSONObject(index).getString("time");
                                                    }else{
                                                        text = tiles.getJSONObject(index).getString("step");
                                                    }
                                                    step.setLink(text);
                                                }catch(Exception e){
                                                    e.printStackTrace();
                                                }


                                                try{
                                                    if(index==0){
                                                        // Only index 0 stores its image in firstStepImage;
                                                        // apart from that each card is built exactly as in
                                                        // showSteps.
                                                        firstStepImage = tiles.getJSONObject(index).getString("img");
                                                    }
                                                    step.setImageUrl(tiles.getJSONObject(index).getString("img"));
                                                }catch(Exception e){
                                                    e.printStackTrace();
                                                }

                                                try{
                                                    try{
                                                        step.setSummary((tiles.getJSONObject(index).getString("img")));
                                                    }catch(Exception e){
                                                        e.printStackTrace();
                                                    }
                                                    try{
                                                        step.setLabel("#24C6DC");
                                                    }catch(Exception e){
                                                        e.printStackTrace();
                                                    }
                                                    try{
                                                        step.setDescription("#514A9D");
                                                    }catch(Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }catch(Exception e){
                                                    e.printStackTrace();
                                                }


                                                try{
                                                    if(index == 0){
                                                        step.setTitle(categoryName);
                                                    }else{
                                                        step.setTitle("");
                                                    }
                                                }catch(Exception e){
                                                    e.printStackTrace();
                                                }

                                                try{
                                                        step.setCategory("");
                                                }catch(Exception e){
                                                    e.printStackTrace();
                                                }

                                                try{
                                                    steps.add(step);
                                                }catch(Exception e){
                                                    e.printStackTrace();
                                                }

                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }

                                        }


                                        // Builds the strip or grid and hides the overlay, as for
                                        // an embedded step list.
                                        populateTiles(steps, "category");

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void
                                onFailure(
                                        int statusCode,
                                        Header[] headers,
                                        byte[] errorResponse,
                                        Throwable e) {
                                    try {
                                        // Only the overlay is hidden; no list is built and no
                                        // message is shown.
                                        progressView.setVisibility(View.GONE);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        try {
            // Hides the overlay when the fragment is paused so it is not left covering the screen.
            progressView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Same as getBlackTypeface but loads the regular-weight asset font.
     */
    public Typeface getRegularTypeface(Context ctx) {
        Typeface type = null;
        try {
            type = Typeface.createFromAsset(ctx.getAssets(),
                    "Roboto-Regular.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }


    @Override
    public void onResume() {
        try {
            // Hidden here only after a list has been built at least once.
            if (dataLoaded) {
                progressView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }


}
