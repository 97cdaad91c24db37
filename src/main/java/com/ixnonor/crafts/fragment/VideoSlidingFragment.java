/*
 * Shows a list of video cards for one query, which comes from the fragment arguments: either the
 * favourites stored on the device or a JSON list fetched over HTTP. onCreateView inflates and
 * caches the view, builds the request URL, and starts either reloadFavourites or loadUrl. loadUrl
 * checks the connection and calls fetchVideos, or shows the retry dialog. fetchVideos parses the
 * response into HomeCard objects and hands them to showVideos, which picks a layout manager and
 * installs a VideoAdapter. For English it also fetches related articles and passes them to that
 * adapter. A banner ad is loaded unless AppConfig.premium is set, and it is paused, resumed and
 * destroyed with the fragment's lifecycle.
 */
package com.ixnonor.crafts.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.adapter.HomeCard;
import com.ixnonor.crafts.adapter.VideoAdapter;
import com.ixnonor.crafts.fragment.article.RecipeItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoSlidingFragment extends Fragment {


    /**
     * Banner view looked up in onCreateView. It stays null until then, which is why onPause and
     * onDestroy check it before use.
     */
    AdView adView;
    /**
     * Read from the "tag" argument. It selects the "?tag=" or "?lurl=" query form, and the adapter
     * also receives it.
     */
    boolean isTagSearch =false;
    /**
     * Set at the end of every showVideos call, including one that ends in the empty-result dialog.
     * onResume uses it to hide the progress view.
     */
    boolean videosShown;
    /**
     * Taken from the hosting SecondMainActivity when possible. Otherwise it is created locally, so
     * loadUrl and fetchVideos always have a helper for buildParams.
     */
    AppConfig helper;
    boolean adsEnabled;
    /**
     * Number of extra ad slots added to the loop bound in showVideos. It starts at 3, but
     * onCreateView and showVideos both reset it to 0.
     */
    int adOffset = 3;
    /**
     * List positions where showVideos places an ad placeholder instead of a video. It is shared
     * with VideoAdapter.
     */
    ArrayList<Integer> adPositions;
    VideoAdapter adapter=null;
    private View progressView;
    /**
     * True only when the "sliding" argument is the string "true". In showVideos it chooses a
     * vertical list over a two-column grid, except on devices whose type is "t".
     */
    boolean isSlidingLayout = false;
    /**
     * The search term from the "name" argument. The value "favourites" switches to the local
     * favourites path, both here and in onResume.
     */
    String queryName;
    /**
     * Inflated once and reused. A later onCreateView call on the same instance returns it and
     * skips all setup, including the fetch.
     */
    View rootView;
    RecyclerView recyclerView;
    LinearLayout slidingLayout;
    /**
     * Heap limit in megabytes from ActivityManager, plus the display size in pixels. All three are
     * passed on to VideoAdapter.
     */
    int memoryClass,screenWidth,screenHeight;
    /**
     * Articles from the second request in fetchVideos. A fresh list is made for each request, then
     * given to the adapter.
     */
    ArrayList<RecipeItem> recipeItems;

    /**
     * Fields get their defaults here, because the fragment reads its real inputs from getArguments
     * in onCreateView.
     */
    public VideoSlidingFragment()
    {
        queryName="";
        adView=null;
        recipeItems=null;
        videosShown=false;
        adPositions = new ArrayList<>();
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        try
        {
            // Lets onCreateOptionsMenu run, so this fragment can hide its menu items.
            setHasOptionsMenu(true);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Everything below runs only on the first call for this instance. After that the same
        // rootView is returned unchanged.
        if (rootView == null) {
            rootView = inflater.inflate(
                    R.layout.video_fragemnt_adapter, container, false);
            try
            {
                slidingLayout = rootView.findViewById(R.id.slidingLinear);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // The cast fails for any host other than SecondMainActivity. The catch then builds
                // a fallback AppConfig, just as it does when the host's appConfig is null.
                if((helper = ((SecondMainActivity)getActivity()).appConfig)==null)
                {
                    helper = new AppConfig(getActivity(), null, null);
                }
            }
            catch (Exception e)
            {
                helper = new AppConfig(getActivity(), null, null);
            }
            try
            {
                progressView = rootView.findViewById(R.id.progressView);
                // Hidden at first, then shown again further down once loading has started.
                progressView.setVisibility(View.GONE);
                // An empty listener still makes the overlay clickable, so taps on it are used up
                // and do not reach the list underneath.
                progressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                recyclerView=rootView.findViewById(R.id.recyclerView);
                // This horizontal manager is temporary. showVideos always replaces it before
                // installing the adapter.
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                try
                {
                    isSlidingLayout = false;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // A missing argument or a missing bundle leaves isSlidingLayout false. A missing
                // bundle throws, and the catch handles it.
                String sliding=getArguments().getString("sliding");

                if(sliding!=null)
                    if(sliding.equals("true"))
                        isSlidingLayout=true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                try
                {
                    // Placed in its own try so that a failure here still lets the URL be built
                    // with the "?lurl=" form.
                    isTagSearch = getArguments().getBoolean("tag",false);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                queryName =getArguments().getString("name");
                // The base URL ends with "?tag=" or "?lurl=". loadUrl then appends the encoded
                // queryName and the extra parameters. For example, tag search for "rock beats"
                // becomes homeurl + "?tag=rock+beats&versionCode=…".
                String videoURL=getString(R.string.homeurl);
                if(isTagSearch)
                {
                    videoURL+="?tag=";
                }
                else
                {
                    videoURL+="?lurl=";
                }
                // A null name throws here, so neither load starts and the screen stays empty.
                if (queryName.equals("favourites"))
                    reloadFavourites();
                else
                    loadUrl(getActivity(), videoURL);

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // Read after the load has started, but before the adapter is usually built from
                // the asynchronous response, so showVideos sees this value there.
                adsEnabled=AppConfig.updateOnlineStatus(getActivity(), true);
                // Both are reset to keep the ad-slot layout empty. A new empty list replaces the
                // one made in the constructor.
                adOffset=0;
                adPositions=new ArrayList<>();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {

                DisplayMetrics displaymetrics = new DisplayMetrics();
                // On API 17 and later, getRealMetrics reports the full display including system
                // bars. Older versions report only the app area.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1){
                    getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(displaymetrics);
                }
                else
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                screenHeight= displaymetrics.heightPixels;
                screenWidth=displaymetrics.widthPixels;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try

            {
                memoryClass = ((ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                // Shown while the fetch runs. It is hidden in showVideos, onPause, and onResume
                // once videosShown is true.
                progressView.setVisibility(View.VISIBLE);
                try
                {
                    AppConfig.trackEvent("Sliding page", "effects added",AppConfig.simCountry, false);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                AppConfig.trackEvent("Sliding page", "created",AppConfig.simCountry, true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            adView = rootView
                    .findViewById(R.id.adView);
            // Premium users get the banner hidden and no request is sent. onPause and onResume
            // skip the ad for them as well.
            if(!AppConfig.premium)
            {
                try
                {
                    adView.setVisibility(View.VISIBLE);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    adView.setAdListener(new AdListener(){
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }
                    });
                    AdRequest request;
                    Bundle bundle = new Bundle();
                    bundle.putString("max_ad_content_rating", "PG");
                    // Packages whose name contains "kids" add AdMob network extras capping the ad
                    // content rating at "PG". Otherwise both requests register the same test
                    // devices.
                    if(!getActivity().getPackageName().contains("kids"))
                        request=new AdRequest.Builder().
                                 addTestDevice("62CFEFBD6B78D2088B57F490A1C134EE").
                                 addTestDevice("4A2811467F200ABFDD19FC95BEFA22A2").
                                 addTestDevice("B8EF53D9E8C428556E8E8D6A964FEF1E").
                                 addTestDevice("ED2199A29E80F539D0C6E8326DE15153").
                                 addTestDevice("F1986DC6C1801896BEFB10665EEA2383").
                                 addTestDevice("BAFA8ADD62B540569C5DA6C94B36C27B").
                                        addTestDevice("26790B4BC7E45FCC835DDA206639D4EA").
                                        addTestDevice("AE8A476A37DE5A2BD6A0EE2F5232C4B3").
                                        addTestDevice("D21CD0EF8AAE65CE665DE8F93DA5D470").
                                        addTestDevice("9B6DD828DC5A41F3456D1ACF5249EC33").
                                        build();
                    else
                        request=new AdRequest.Builder().
                                 addNetworkExtrasBundle(AdMobAdapter.class, bundle).
                                 addTestDevice("62CFEFBD6B78D2088B57F490A1C134EE").
                                 addTestDevice("4A2811467F200ABFDD19FC95BEFA22A2").
                                 addTestDevice("B8EF53D9E8C428556E8E8D6A964FEF1E").
                                 addTestDevice("ED2199A29E80F539D0C6E8326DE15153").
                                 addTestDevice("F1986DC6C1801896BEFB10665EEA2383").
                                 addTestDevice("BAFA8ADD62B540569C5DA6C94B36C27B").
                                        addTestDevice("26790B4BC7E45FCC835DDA206639D4EA").
                                        addTestDevice("AE8A476A37DE5A2BD6A0EE2F5232C4B3").
                                        addTestDevice("D21CD0EF8AAE65CE665DE8F93DA5D470").
                                        addTestDevice("9B6DD828DC5A41F3456D1ACF5249EC33").
                                        build();



                    adView.loadAd(request);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            else
            {
                try
                {
                    adView.setVisibility(View.GONE);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }




        }

        return rootView;
    }

    /**
     * Shows the favourites saved on this device. With none saved, showVideos shows the "No
     * favourites found" dialog.
     */
    void reloadFavourites()
    {
        // The catch stops a missing cacheStore from ending the call. showVideos handles an empty
        // or null list on its own with its dialog.
        try
        {
            showVideos(helper.cacheStore.loadFavorites(),"favs");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Builds the full request from videoURL, the URL-encoded queryName, the version code and
     * helper.buildParams. When offline it passes only the base videoURL to the retry dialog, so
     * Retry can rebuild the same full URL.
     */
    public void loadUrl(Context context,String videoURL) {
        try
        {
            if (isNetworkAvailable(context))
                fetchVideos(videoURL+URLEncoder.encode(queryName,"UTF-8")+"&versionCode="+AppConfig.versionCode + helper.buildParams(getActivity()));
            else
                buildRetryDialog(context, videoURL).show();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        try
        {
            // findItem returns null when the menu has no such item. The resulting exception skips
            // any remaining lines in this block, leaving those items as they were.
            menu.findItem(R.id.action_next).setVisible(false);
            menu.findItem(R.id.turn_off).setVisible(false);
            menu.findItem(R.id.favs).setVisible(false);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Turns the cards into the adapter's item list and installs a new VideoAdapter. If anything
     * throws, for example a null list, it shows a dialog instead. The req argument is not read.
     */
    void showVideos(ArrayList<HomeCard> videosList,String req)
    {
        ArrayList<String> tagsFullList = null;
        try
        {
            // Three cases: device type "t" gets a two-column grid; the sliding layout gets a
            // vertical list; everything else gets a vertical two-column grid.
            if(AppConfig.deviceType!=null&&AppConfig.deviceType.equals("t"))
            {

                LinearLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                recyclerView.setLayoutManager(mLayoutManager);
            }
            else if(isSlidingLayout)
            {
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);

            }
            else
            {
                LinearLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2,GridLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
            }
            // k indexes videosList and advances only for non-ad positions. Ad placeholders are
            // inserted without using up a video.
            int k=0;
            ArrayList<HomeCard> items = new ArrayList<>();
            adOffset = 0;
            // With adOffset at 0 the loop makes exactly videosList.size() items. With 5 videos and
            // no ad positions, items holds those 5 cards in order.
            for(int i=0;i<videosList.size()+adOffset;i++)
            {
                HomeCard card = new HomeCard();
                if(!adPositions.contains(i))
                    card = videosList.get(k++);
                else
                {
                    // placeholder card for an ad slot
                    try
                    {
                        card.setTitle("ad");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        card.setLabel("#606c88");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        card.setDescription("#3f4c6b");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        card.setLink("facebook");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    try
                    {
                        card.setCategory("ad");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                try
                {
                    items.add(card);
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            // A new adapter is built on every call. The field keeps a reference to it so the
            // article callback in fetchVideos can reach it.
            VideoAdapter adapter = new VideoAdapter(items,adPositions, loadRegularTypeface(getContext()),loadBlackTypeface(getContext()), adsEnabled, memoryClass, getResources(), getActivity().getPackageName(), getActivity(), tagsFullList, progressView, isSlidingLayout,recyclerView,screenWidth,screenHeight/4,queryName,isTagSearch);
            recyclerView.setAdapter(adapter);
            this.adapter = adapter;
            // Hidden only on success. On failure the dialog takes over instead.
            progressView.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            String title="No videos found";
            try
            {
                // Any query containing "fav" gets the favourites wording. Clearing queryName
                // afterwards means onResume no longer treats this as the favourites screen and
                // does not reload it.
                if(queryName.contains("fav"))
                    title="No favourites found";
                queryName="";
                new AlertDialog.Builder(getActivity())
                        .setCancelable(true)
                        .setTitle(title)
                        .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try
                                {
                                    // Both OK and cancel leave the screen through the activity's
                                    // back handling.
                                    getActivity().onBackPressed();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                try
                                {
                                    getActivity().onBackPressed();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }

                            }
                        })
                        .create()
                        .show();
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }
        // Also reached after the failure dialog, so onResume hides the progress view in either
        // case.
        videosShown = true;

    }
    /**
     * Returns null when the asset cannot be loaded. That null goes straight to VideoAdapter.
     */
    public Typeface loadBlackTypeface(Context context) {
        Typeface tf = null;
        try {
            tf = Typeface.createFromAsset(context.getAssets(), "Roboto-Black_2.ttf");

        } catch (Exception e) {
            e.printStackTrace();
        }

        return tf;

    }
    /**
     * Uses the helper's secondary client. Both result paths run later, inside the callbacks.
     */
    void fetchVideos(String url)
    {
        try
        {
            // The success callback parses a JSON array of videos. A failed request shows the
            // retry dialog, as loadUrl does without a connection.
            helper.getSecondaryManager().get(getContext(), url, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    try {

                        ArrayList<HomeCard> videosList = new ArrayList<>();
                        // j follows i exactly, since it goes up once per iteration, so both refer
                        // to the same array element.
                        int j=0;
                        try
                        {
                            JSONArray response_arr = new JSONArray(new String(response));
                            for (int i = 0; i < response_arr.length(); i++) {
                                HomeCard video = new HomeCard();
                                // Each field is read in its own try. A missing key leaves only
                                // that field unset, and the card is still added.
                                try
                                {
                                    video.setLink(response_arr.getJSONObject(j).getString("channelname"));
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                try
                                {
                                    video.setImageUrl(response_arr.getJSONObject(j).getString("high thumbnail"));
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                try
                                {
                                    // The summary is filled from the same "high thumbnail" value
                                    // as the image URL.
                                    video.setSummary(response_arr.getJSONObject(j).getString("high thumbnail"));
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                try
                                {
                                    // Label and description get fixed colour strings rather than
                                    // response data, just like the ad placeholders in showVideos.
                                    video.setLabel("#24C6DC");
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                try
                                {
                                    video.setDescription("#514A9D");
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                try
                                {
                                    video.setTitle(response_arr.getJSONObject(j).getString("title"));
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                try
                                {
                                    video.setCategory(response_arr.getJSONObject(j).getString("id"));
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                // Tags and view count are optional. Their errors are ignored
                                // without logging, so the card simply lacks them.
                                try
                                {
                                    video.parseTags(response_arr.getJSONObject(j).getJSONArray("tags"));
                                }
                                catch (Exception e)
                                {
                                }
                                try
                                {
                                    // The count is abbreviated and upper-cased. For example,
                                    // "1234" becomes "1.2k" and then "1.2K"; a non-numeric value
                                    // leaves views unset.
                                    String views=response_arr.getJSONObject(j).getString("viewcount");
                                    long v=Long.parseLong(views);
                                    views=abbreviateCount(v);
                                    views=views.toUpperCase();
                                    video.setViews(views);
                                }
                                catch (Exception e)
                                {
                                }

                                    try
                                    {
                                        j++;
                                        videosList.add(video);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                            }
                            // Called only if the whole array parsed. A malformed body skips the
                            // list, but the article request below still runs.
                            showVideos(videosList,"category");
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    // Articles are requested only for English. A null language throws here, and
                    // the callback's own framework gets that exception, since no catch wraps this
                    // line.
                    if (helper.language.equals("en")) {

                        try
                        {
                            recipeItems = new ArrayList<>();

                            AsyncHttpClient client =new AsyncHttpClient();
                            // The query is URL-encoded. One specific package name gets " Keto"
                            // appended to its query before encoding.
                            String articlesUrl="https://api.example/RIA/textMagic/neo/textMagic.php?s=loopy&dataAPI&q="+URLEncoder.encode(queryName,"UTF-8");
                            try
                            {
                                if (getActivity().getPackageName().equals("com.ixnonor.ketorecipes"))
                                    articlesUrl="https://api.example/RIA/textMagic/neo/textMagic.php?s=loopy&dataAPI&q="+URLEncoder.encode(queryName+" Keto","UTF-8");
                                else
                                    articlesUrl="https://api.example/RIA/textMagic/neo/textMagic.php?s=loopy&dataAPI&q="+URLEncoder.encode(queryName,"UTF-8");
                            }
                            catch (Exception e)
                            {
                                // If the package lookup throws, the URL falls back to the plain
                                // encoded query, the same as the default branch.
                                articlesUrl="https://api.example/RIA/textMagic/neo/textMagic.php?s=loopy&dataAPI&q=";
                                articlesUrl+=URLEncoder.encode(queryName,"UTF-8");
                                e.printStackTrace();
                            }
                            client.get(articlesUrl+helper.buildParams(getActivity()), new AsyncHttpResponseHandler() {

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                                    try {

                                        JSONArray response_arr = new JSONArray(new String(response));
                                        for (int i = 0; i < response_arr.length(); i++) {
                                            JSONObject response_obj = response_arr.getJSONObject(i);
                                            String title ="", content="",size="",image="";
                                            // Each missing key leaves its field as the empty
                                            // string, so every array element still yields a
                                            // RecipeItem.
                                            if (response_obj.has("heading"))
                                                title = response_obj.getString("heading");
                                            if (response_obj.has("url"))
                                                content = response_obj.getString("url");
                                            if (response_obj.has("img"))
                                                image = response_obj.getString("img");
                                            if (response_obj.has("sentences"))
                                                size = response_obj.getString("sentences");



                                            recipeItems.add(new RecipeItem(title, content,image,size));

                                        }
                                        // Uses the adapter stored by showVideos. If no adapter was
                                        // stored, the call throws, the catch handles it, and no
                                        // articles are shown.
                                        adapter.setArticles(recipeItems);
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }


                                }

                                // A failed article request is ignored and the video list is left
                                // as it is.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

                                }
                            });
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    try
                    {
                        // Rebuilds the base URL the same way onCreateView does, so Retry requests
                        // the same full URL as the first attempt.
                        buildRetryDialog(getActivity(), getString(R.string.homeurl) + (isTagSearch ? "?tag=" : "?lurl=")).show();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }
    @Override
    public void onPause() {
        try
        {
            // Hidden so a pending load does not leave the overlay up when the user comes back.
            progressView.setVisibility(View.GONE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            if(!AppConfig.premium&&adView!=null)
                adView.pause();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        super.onPause();
    }
    @Override
    public void onDestroy() {
        try
        {
            // The ad is destroyed even for premium users, since adView is set whenever the layout
            // includes it.
            if(adView!=null)
                adView.destroy();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    public boolean isNetworkAvailable(Context context) {
        // Starts as true so that, if the check itself throws, the caller proceeds as if online and
        // the request's own failure path takes over.
        boolean isAvailable = true;
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            isAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return isAvailable;
    }

    /**
     * Maps each power of 1000 to its suffix. floorEntry in abbreviateCount picks the largest key
     * not above the value.
     */
    private static final NavigableMap<Long, String> UNIT_SUFFIXES ;
    static {
        final NavigableMap<Long, String> aMap = new TreeMap<Long, String>();
        aMap.put(1000L, "k");
        aMap.put(1000000L, "M");
        aMap.put(1000000000L, "G");
        aMap.put(1000000000000L, "T");
        aMap.put(1000000000000000L, "P");
        aMap.put(1000000000000000000L, "E");
        UNIT_SUFFIXES = aMap;
    }
    /**
     * Returns the number as given below 1000. Otherwise it keeps one decimal only when the leading
     * part is below 10. Examples: 1234 gives 1234/100 = 12, shown as "1.2k"; 1000 gives 10, shown
     * as "1k"; 15300 gives 153, shown as "15k".
     */
    public static String abbreviateCount(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return abbreviateCount(Long.MIN_VALUE + 1);
        // Negatives are formatted by their absolute value with a minus sign added, e.g. -2500
        // gives "-2.5k".
        if (value < 0) return "-" + abbreviateCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = UNIT_SUFFIXES.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Dividing by a tenth of the unit keeps one extra digit. For 2,500,000 the unit is
        // 1,000,000, so truncated = 25.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal is shown only for two-digit truncated values with a non-zero last digit. 25
        // gives "2.5M", while 20 gives "2M".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }


    @Override
    public void onResume() {
        try
        {
            if (!AppConfig.premium) {
                try

                {
                    // adView can be null here. The inner catch handles that, and the rest of
                    // onResume still runs.
                    adView.resume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // The favourites screen is rebuilt on every resume, so changes made elsewhere show up.
            // Clearing the adapter first removes the old list.
            if(queryName.equals("favourites"))
            {
                try
                {
                    recyclerView.setAdapter(null);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                reloadFavourites();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // For favourites, showVideos runs inside onCreateView before the progress view is made
            // visible again. This hides it once a list or dialog has been shown.
            if (videosShown)
                progressView.setVisibility(View.GONE);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        super.onResume();
    }
    /**
     * Same as loadBlackTypeface but for the regular weight. It returns null if the asset is
     * missing.
     */
    public Typeface loadRegularTypeface(Context context)
    {
        Typeface tf =null;
        try
        {
            tf = Typeface.createFromAsset(context.getAssets(),
                    "Roboto-Regular.ttf");

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return tf;

    }
    /**
     * Not cancelable, so the user must choose between Retry and Cancel. Returns null if building
     * fails, and callers then throw on show() and catch it.
     */
    private AlertDialog buildRetryDialog(final Context context, final String uri) {

        AlertDialog dialog = null;
        try{
            dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try
                            {
                                // Retry checks the connection again. If still offline it opens a
                                // fresh dialog with the same base URI, so the loop continues until
                                // the user is online or cancels.
                                if (isNetworkAvailable(context))
                                    fetchVideos(uri+ URLEncoder.encode(queryName,"UTF-8")+"&versionCode="+AppConfig.versionCode + helper.buildParams(getActivity()));
                                else
                                    buildRetryDialog(context, uri).show();
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try
                            {
                                ((Activity)context).finish();
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    })
                    .create();}catch(Exception e){e.printStackTrace();}
        return dialog;
    }
}
