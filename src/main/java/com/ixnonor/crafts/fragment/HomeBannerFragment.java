/*
 * Builds a home screen grid of category cards from a JSON array, first from the copy kept in
 * appHelper.cacheStore and then from a fresh download. onCreateView inflates the layout once, sets
 * up the voice button and grid, and draws the cached JSON through populateBanners before calling
 * fetchCategories. The download calls populateBanners again only under the rules in onSuccess.
 * populateBanners turns each JSON object into a HomeCard, picks a layout manager, inserts ad cards
 * at adSlots and attaches a new HomeAdapter through showAdapter, which shows a retry dialog when
 * offline. It then merges favourites between the "favslist" preference and cacheStore.
 */
package com.ixnonor.crafts.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.adapter.HomeAdapter;
import com.ixnonor.crafts.adapter.HomeCard;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import learn.drums.beginners.R;

public class HomeBannerFragment extends Fragment{

    /**
     * Cached view tree; onCreateView inflates and loads data only while this is null, so a
     * recreated view reuses the same tree without reloading.
     */
    View rootView;
    AppConfig appHelper;
    LinearLayout slidingLayout;
    /**
     * Result of AppConfig.updateOnlineStatus, handed to HomeAdapter on every rebuild.
     */
    boolean adsEnabled;
    /**
     * Loading overlay, shown while onCreateView loads and hidden at the end of populateBanners, in
     * onPause and in onResume once dataLoaded is set.
     */
    private View progressView;
    public FloatingActionButton voiceFab;
    AdView adView;
    /**
     * Static, so one flag is shared by every instance for the life of the process. Once the first
     * download that differs from the cache is accepted, later normal downloads redraw only if
     * lastJson is null or empty.
     */
    static  boolean sawNoInternet;
    /**
     * Set at the end of populateBanners; onResume hides the overlay only after this is true.
     */
    boolean dataLoaded=false;
    /**
     * Number of ad cards added beyond the category count when the final list is built.
     */
    int extraItems=3;
    /**
     * Positions in the final list that become ad cards; the same list is passed to HomeAdapter.
     */
    ArrayList<Integer> adSlots=new ArrayList<>();
    HomeAdapter adapter=null;
    RecyclerView recyclerView;
    /**
     * Last home JSON read back from cacheStore. fetchCategories compares each download with it to
     * decide whether to redraw.
     */
    String lastJson="";
    /**
     * Display width in pixels; all card widths, heights and margins in populateBanners are derived
     * from it.
     */
    int screenWidth;
    /**
     * Per-app heap limit from ActivityManager.getMemoryClass, in megabytes, passed to HomeAdapter.
     */
    int memoryClass;
    /**
     * Builds a dialog that cannot be cancelled. Retry checks the network again and either attaches
     * the adapter or builds and shows a new dialog, so it repeats until a connection exists.
     * Cancel finishes the host. If building throws, null is returned and the caller's show() fails
     * inside the caller's own catch.
     */
    private AlertDialog createNoConnectionDialog(final Context context , final RecyclerView recyclerView, final HomeAdapter adapter) {
        AlertDialog dialog=null;
        try{
            dialog=    new AlertDialog.Builder(context).setCancelable(false).setTitle(getString(R.string.no_connection)).setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try{
                                if(isNetworkAvailable(context) ) {
                                    recyclerView.setAdapter(adapter);
                                }
                                else
                                {
                                    // A new dialog is needed because an AlertDialog button
                                    // dismisses the dialog it belongs to after the listener runs.
                                    createNoConnectionDialog(context , recyclerView, adapter).show();
                                }
                            }catch(Exception e){e.printStackTrace();}
                        }}).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        // Casts the context to Activity to finish it; any other context throws,
                        // and the error is only printed.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            try{
                                ((Activity) context).finish();
                            }catch(Exception e){e.printStackTrace();}
                        }
                    }).create();
        }
        catch(Exception e){e.printStackTrace();}
        return dialog;
    }

    /**
     * Does all setup and the first load only on the first call while rootView is null, and returns
     * the same tree on later calls.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        try{
            // Needed so onCreateOptionsMenu runs and can hide the items the home page does not
            // use.
            setHasOptionsMenu(true);}
        catch(Exception e){e.printStackTrace();}
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.sliding_fragemnt_adapter, container, false);
            try{
                slidingLayout=(LinearLayout)rootView.findViewById(R.id.slidingLinear);
            }catch(Exception e){e.printStackTrace();}

            try{
                Bundle bundle = new Bundle();
                // Sends the "languageset" preference with the analytics event, or "en" when the
                // preference is not set.
                bundle.putString("language",
                        getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                FirebaseAnalytics.getInstance(getActivity()).logEvent("homePageLoaded", bundle);}
            catch(Exception e){e.printStackTrace();}
            JSONArray initialData=null;

            try {
                // Reuses the host MainActivity's AppConfig. A null value, or a host that is not a
                // MainActivity (the cast throws), falls back to a new AppConfig.
                appHelper=((MainActivity)getActivity()).appHelper;
                if(appHelper ==null)
                    appHelper=new AppConfig(getActivity(),null,null);
            }catch (Exception e){
                appHelper=new AppConfig(getActivity(),null,null);
            }

            try {
                progressView = rootView.findViewById(R.id.progressView);
                progressView.setVisibility(View.GONE);
                // The empty listener makes the overlay clickable, so taps land on it instead of
                // the cards underneath while it is visible.
                progressView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //do nothing
                    }
                });
            }catch (Exception e){e.printStackTrace();}

            try{
                voiceFab = (FloatingActionButton) rootView.findViewById(R.id.main_fab_voice);
                // Package names containing "kids" start with the voice button hidden; the scroll
                // listener added in populateBanners can show it later.
                if (getActivity().getPackageName().contains("kids")) {
                    voiceFab.hide();
                } else {
                    voiceFab.show();
                }
                voiceFab.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // Opens SecondMainActivity with the "searchFragment" extra set to
                            // true.
                            Intent i = new Intent(getActivity(), SecondMainActivity.class);
                            i.putExtra("searchFragment",true);
                            getActivity().startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            catch(Exception e){e.printStackTrace();}

            try{
                recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);

                // Two-column grid in which every position divisible by 3 spans both columns. For
                // example, positions 0, 3 and 6 are full width, and 1–2 and 4–5 sit side by side.
                GridLayoutManager recyclerLayout = new GridLayoutManager(getActivity(), 2);
                recyclerLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        try{
                            return (position % 3 == 0 ? 2 : 1);}catch(Exception e)
                        {e.printStackTrace();}
                        return 1;
                    }});

                recyclerView.setLayoutManager(recyclerLayout);}
            catch(Exception e){e.printStackTrace();}


            try{
                HomeCard loadedFragment = (HomeCard)getArguments().getSerializable("effectObject");
            }catch (Exception e){
            }


            try{
                // extraItems and adSlots are reset here, after the fields' defaults of 3 and an
                // empty list.
                adsEnabled = AppConfig.updateOnlineStatus( getActivity(),true);
                // With extraItems at 0 and adSlots empty, populateBanners adds no ad cards, so the
                // list matches the category order from the feed.
                extraItems =0;
                adSlots = new ArrayList<Integer>();}
            catch(Exception e){e.printStackTrace();}
            try{

                // get the screen size of the device
                DisplayMetrics metrics = new DisplayMetrics();
                // From API 17, getRealMetrics measures the whole display, including system bar
                // areas. Older versions use getMetrics.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
                }
                else
                {
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                }
                screenWidth = metrics.widthPixels;
            }catch(Exception e){e.printStackTrace();}

            try
            {
                ActivityManager am =  (ActivityManager)getActivity().getSystemService(Context.ACTIVITY_SERVICE);
                memoryClass = am.getMemoryClass();
            }
            catch(Exception e){e.printStackTrace();}

            try{
                // Shown before the cached draw; populateBanners hides it again when it finishes.
                progressView.setVisibility(View.VISIBLE);

                String url = getString(R.string.homeurl);


                try
                {
                    // If the cache returns nothing parseable, the JSONArray constructor throws,
                    // initialData stays null and nothing is drawn until the download succeeds.
                    lastJson=appHelper.cacheStore.loadHome();
                    initialData=new JSONArray(lastJson);
                }
                catch (Exception e){e.printStackTrace();}

                if(initialData!=null){
                    populateBanners(initialData,"category");
                }



                //checking for updates
                String query ="?versionCode="+AppConfig.versionCode+ appHelper.buildParams(getActivity());
                // Passes showFailed as false, so the download redraws only when onSuccess finds it
                // new. The query carries AppConfig.versionCode followed by appHelper.buildParams.
                fetchCategories(url+query,false);
                try {
                    AppConfig.trackEvent("Home page", "Loaded", AppConfig.simCountry, true);
                }catch(Exception e){e.printStackTrace();}
            }catch(Exception e){e.printStackTrace();}

            try{
                AppConfig.trackEvent("Sliding page", "created", AppConfig.simCountry, true);}
            catch(Exception e){e.printStackTrace();}
            this.adView = ((AdView)this.rootView.findViewById(R.id.adView));
        }
        return rootView;
    }


    /**
     * Attaches the adapter when a connection is reported, and otherwise shows the retry dialog,
     * which attaches it later. isNetworkAvailable reports true when it cannot check, so in that
     * case the adapter is attached.
     */
    public void showAdapter(Context context,RecyclerView recyclerView,HomeAdapter adapter)
    {
        try
        {
            if(isNetworkAvailable(context) ) {
                recyclerView.setAdapter(adapter);
            }
            else
            {

                createNoConnectionDialog(context , recyclerView, adapter).show();
            }
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Hides four items of the shared options menu that do not apply on this page, then lets the
     * superclass finish.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // hide the menu items not used on the home page
        try
        {
            menu.findItem(R.id.action_next).setVisible(false);
            menu.findItem(R.id.turn_off).setVisible(false);
            menu.findItem(R.id.share_menu).setVisible(false);
            menu.findItem(R.id.settings_menu).setVisible(false);
        }catch(Exception e){e.printStackTrace();}
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Issues an asynchronous GET through appHelper's secondary client. The handler runs later and
     * may call populateBanners and cacheStore.saveHome. A true showFailed makes any successful
     * response redraw and be cached.
     */
    void fetchCategories(String url,final Boolean showFailed)
    {
        try{
            appHelper.getSecondaryManager().get(getContext(), url,new AsyncHttpResponseHandler(){

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                    try {
                        SharedPreferences settings=HomeBannerFragment.this.getActivity().getSharedPreferences(HomeBannerFragment.this.getActivity().getPackageName(), Context.MODE_PRIVATE);

                        String json=new String(response);
                        JSONArray entireList=new JSONArray(json);
                        // save a random category
                        try {
                            // Stores a random index in the range [0, length) under
                            // "randomCatefory"; for 8 categories it is 0 to 7. If the random entry
                            // has no "category", the fallback stores 0.
                            int arrayLength = entireList.length();

                            Random myRand = new Random();
                            // On an empty array nextInt throws. The fallback's getJSONObject(0)
                            // then throws outside the inner catch, so the outer catch ends the
                            // handler with nothing saved or redrawn.
                            int randomPosition = myRand.nextInt (arrayLength);

                            JSONObject object = entireList.getJSONObject(randomPosition);
                            String savingThis = object.getString("category");
                            settings.edit().putInt("randomCatefory", randomPosition).apply();
                        } catch (Exception e) {
                            entireList.getJSONObject(0).getString("category");
                            settings.edit().putInt("randomCatefory", 0).apply();
                            e.printStackTrace();
                        }


                        // Forced path: redraw and cache without comparing against lastJson.
                        if(showFailed)
                        {

                            populateBanners(entireList,"category");
                            appHelper.cacheStore.saveHome(json,"main");
                            // lastJson is read back from cacheStore rather than set to json, so
                            // later comparisons use whatever the store returns.
                            lastJson=appHelper.cacheStore.loadHome();
                            Log.d("json new","loadfailed");
                        }
                        else if(lastJson==null||lastJson.isEmpty()||!json.equals(lastJson)&&!sawNoInternet)
                        {
                            sawNoInternet=true;
                            populateBanners(entireList,"category");
                            appHelper.cacheStore.saveHome(json,"main");
                            lastJson=appHelper.cacheStore.loadHome();
                        }
                    }
                    catch(Exception e){e.printStackTrace();}
                }

                // A failed download leaves the cached cards, or an empty grid, as they are.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
                              Throwable error) {
                    // nothing to do on failure, cached data stays shown
                }});}catch(Exception e){e.printStackTrace();}


    }

    /**
     * Serializes the whole list with Gson and stores it under "favslist". loadFavourites reads the
     * same key back.
     */
    public void saveFavourites(ArrayList<HomeCard> currentArray)
    {
        try{
            SharedPreferences.Editor prefsEditor = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit();;
            Gson favsSaver=new Gson();
            String json = favsSaver.toJson(currentArray);
            prefsEditor.putString("favslist", json);
            prefsEditor.apply();}
        catch(Exception e){e.printStackTrace();}
    }

    /**
     * Rebuilds the grid from a JSON array of objects with "category", "imgurl" and "deeplinkurl"
     * fields. Each call creates a new HomeAdapter and layout manager and refills
     * MainActivity.visitedItems. The group argument is not read.
     */
    void populateBanners(JSONArray categories,String group)
    {
        try{
            ((MainActivity)getActivity()).visitedItems = new ArrayList<String>();}catch(Exception e){e.printStackTrace();}
        try{

            ArrayList<HomeCard> categoryCards=new ArrayList<>();
            int index=0;
            // index advances in step with i, so each card reads the JSON object at its own
            // position.
            for(int i=0;i<categories.length();i++)
            {
                HomeCard card = new HomeCard();
                try{card.setTitle(categories.getJSONObject(index).getString("category"));
                    card.setCategory( categories.getJSONObject(index).getString("category"));
                    // The first category, blank names and "premium" are left out of visitedItems.
                    if(i>0)
                    {
                        try{if(!categories.getJSONObject(index).getString("category").trim().isEmpty() && !categories.getJSONObject(index).getString("category").trim().equals("premium"))
                        {
                            ((MainActivity)getActivity()).visitedItems.add(categories.getJSONObject(index).getString("category"));
                        }}catch(Exception e){e.printStackTrace();}
                    }}
                catch(Exception e){e.printStackTrace();}
                // The image URL also fills the summary field.
                try{card.setImageUrl(categories.getJSONObject(index).getString("imgurl"));}
                catch(Exception e){e.printStackTrace();}
                try{card.setSummary(categories.getJSONObject(index).getString("imgurl"));}
                catch(Exception e){e.printStackTrace();}
                // Fixed colour strings go into the label and description fields of every category
                // card; ad cards get their own pair below.
                try{card.setLabel("#24C6DC");}
                catch(Exception e){e.printStackTrace();}
                try{card.setDescription("#514A9D");}
                catch(Exception e){e.printStackTrace();}
                // A missing "deeplinkurl" gives an empty link instead of skipping the card.
                try{card.setLink(categories.getJSONObject(index).getString("deeplinkurl"));}
                catch(Exception e){card.setLink("");}

                index++;
                categoryCards.add(card);
            }

            int width = (int)(screenWidth*0.5);
            // Margins are 4 percent of the screen width; for example, 1080 pixels gives 43 in both
            // branches.
            int margin=(int)(screenWidth*0.04f);
            int side_margin=(int)(screenWidth*0.04f);
            int card_width=(screenWidth);
            int cardViewWidth=screenWidth;

            // tablets always get the two-column grid
            if(AppConfig.deviceType!=null&&AppConfig.deviceType.equals("t"))
            {
                GridLayoutManager recyclerLayout = new GridLayoutManager(getActivity(), 2);
                recyclerLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        try{
                            return (position % 3 == 0 ? 2 : 1);}catch(Exception e)
                        {e.printStackTrace();}
                        return 1;
                    }});

                recyclerView.setLayoutManager(recyclerLayout);
                margin=(int)(screenWidth*0.04f);
                side_margin=(int)(screenWidth*0.04f);
                width=screenWidth;
                cardViewWidth=screenWidth;
            }
            else
            {

                // two columns for long lists, one column otherwise
                GridLayoutManager recyclerLayout;
                // On other devices, more than 15 cards uses the same two-column span pattern, and
                // 15 or fewer uses one full-width column. For example, 16 categories give a grid
                // and 15 give a single column.
                if (categoryCards.size() > 15) {
                    recyclerLayout = new GridLayoutManager(getActivity(), 2);
                    ;
                    recyclerLayout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            try {
                                return (position % 3 == 0 ? 2 : 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return 1;
                        }
                    });
                } else {
                    recyclerLayout = new GridLayoutManager(getActivity(), 1);
                }

                recyclerView.setLayoutManager(recyclerLayout);
                margin=(int)(card_width*0.04f);
                side_margin=(int)(card_width*0.04f);

                width=card_width;
                cardViewWidth=card_width;
            }
            float init_ratio=0.5f;//default ratio for top card display h/w


            // Card height is half the view width; for example, 1080 pixels gives 540.
            int itemHeight=(int)(cardViewWidth*init_ratio);
            int itemWidth=width;


            ArrayList<HomeCard> finalArray=new ArrayList<>();

            int j=0;
            // Positions listed in adSlots get a generated ad card, and the rest take the next
            // category in order. For example, with 10 categories, extraItems 2 and adSlots {3, 7},
            // the list has 12 entries with ads at 3 and 7. If more positions than extraItems are
            // in adSlots, get(j) runs past the end and the outer catch drops the whole rebuild.
            for(int i=0;i<categoryCards.size()+extraItems;i++){
                HomeCard currentCard;
                // Ad cards carry the title and category "ad", fixed colours and the link
                // "facebook".
                if(adSlots.contains(i)) {
                    currentCard = new HomeCard();
                    currentCard.setTitle("ad");
                    currentCard.setLabel("#606c88");
                    currentCard.setDescription("#3f4c6b");
                    currentCard.setLink("facebook");
                    currentCard.setCategory("ad");
                }
                else
                {
                    currentCard =categoryCards.get(j);
                    j++;
                }
                finalArray.add(currentCard);
            }

            // The adapter receives the precomputed sizes, adSlots, both typefaces and the progress
            // overlay. showAdapter decides whether to attach it now or after the retry dialog.
            adapter=new HomeAdapter(finalArray,itemHeight,itemWidth,margin,side_margin,
                    adSlots, getRegularTypeface(getContext()), getBoldTypeface(getContext()),adsEnabled,
                    memoryClass,getResources(),
                    getActivity().getPackageName(),
                    getActivity(),
                    null,
                    progressView,
                    true,
                    recyclerView);

            showAdapter(getContext(),recyclerView,adapter);//checks for no internet


            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {

                    // Scrolling down hides the voice button and scrolling up shows it; dy of
                    // 0 leaves it unchanged.
                    if (dy > 0)
                    {
                        try{
                            voiceFab.hide();}
                        catch(Exception e)
                        {e.printStackTrace();}
                    }
                    else if (dy < 0)
                    {
                        try{
                            voiceFab.show();}
                        catch(Exception e)
                        {e.printStackTrace();}
                    } //else scrollstate stable - don't do anything. Scroll up / down only.
                }
            });

            // Hidden even when the no-connection dialog is showing instead of the grid.
            progressView.setVisibility(View.GONE);

            try
            {
                // For three specific package names, a comma-separated keyword string resource is
                // appended after the visited categories. Each part is sorted on its own, so the
                // result is sorted categories followed by sorted keywords. For example, keywords
                // "b,a" add a then b.
                if(getActivity().getPackageName().equals("com.ixnonor.hairstyles")||getActivity().getPackageName().equals("com.ixnonor.crafts")||getActivity().getPackageName().equals("com.ixnonor.beautyvideos"))
                {

                    int keywordResource=0;

                    if(getActivity().getPackageName().equals("com.ixnonor.hairstyles"))
                    {
                        keywordResource=R.string.keywords_hairstyles;
                    }
                    else if(getActivity().getPackageName().contains("com.ixnonor.crafts"))
                    {
                        keywordResource=R.string.keywords_crafts;
                    }
                    else if(getActivity().getPackageName().contains("com.ixnonor.beautyvideos"))
                    {
                        keywordResource=R.string.keywords_beauty;
                    }

                    if(keywordResource!=0)
                    {
                        String mykey[]  = getString(keywordResource).split(",");
                        ArrayList<String> tempAr = new ArrayList<String>(Arrays.asList(mykey));
                        Collections.sort(((MainActivity)getActivity()).visitedItems);
                        Collections.sort(tempAr);
                        ((MainActivity)getActivity()).visitedItems.addAll(tempAr);
                    }
                }
            }catch(Exception e){e.printStackTrace();}


        }catch(Exception e){e.printStackTrace();}

        try{
            // Merges two favourite stores: entries from the "favslist" preference that cacheStore
            // already holds are dropped. The rest are saved into cacheStore under the upper-cased
            // title, unless isFavorite already reports that key.
            ArrayList<HomeCard> allEffects=appHelper.cacheStore.loadFavorites();
            ArrayList<HomeCard>favAr= loadFavourites();

            if(favAr!=null&&favAr.size()>0)
            {
                try {
                    for (int i = 0; i < favAr.size();i++) {
                        if(allEffects.contains(favAr.get(i)))
                        {
                            favAr.remove(i);
                        }
                    }
                }catch(Exception e){e.printStackTrace();}

                try {
                    if (favAr != null) {
                        for (HomeCard card: favAr) {
                            if (!appHelper.cacheStore.isFavorite(card.getTitle().toUpperCase())) {
                                appHelper.cacheStore.saveFavorite(card.getTitle().toUpperCase(), card);
                            }
                        }
                    }
                }catch(Exception e){e.printStackTrace();}
            }
        }catch(Exception e){e.printStackTrace();}

        // Set even if building the grid threw, because each step above catches its own exceptions.
        dataLoaded=true;

        try{
            Log.d("thelistis",appHelper.cacheStore.loadFavorites()!=null?"top "+appHelper.cacheStore.loadFavorites():"null value ");
            // Writes the cacheStore favourites back to "favslist" after the merge.
            saveFavourites(appHelper.cacheStore.loadFavorites());
            Log.d("thelistis","bottom ");
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Loads the bold font from the app assets; returns null if the asset cannot be read, and that
     * null is passed to HomeAdapter as is.
     */
    public Typeface getBoldTypeface(Context context)
    {
        Typeface typeface=null;
        try{
            typeface=Typeface.createFromAsset(context.getAssets(), "Roboto-Black_2.ttf");}
        catch(Exception e){e.printStackTrace();}
        return typeface;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        return super.onOptionsItemSelected(item);
    }
    /**
     * Hides the overlay and dismisses MainActivity's splash dialog if it is still showing, so
     * neither stays up while the fragment is paused.
     */
    @Override
    public void onPause()
    {
        try{
            progressView.setVisibility(View.GONE);
        }
        catch(Exception e){e.printStackTrace();}

        try{
            if(((MainActivity)getActivity()).splashDialog!=null && ((MainActivity)getActivity()).splashDialog.isShowing()){
                ((MainActivity)getActivity()).splashDialog.dismiss();
            }
        }
        catch(Exception e){e.printStackTrace();}

        super.onPause();
    }
    /**
     * Starts from true, so any failure to query the ConnectivityManager reports a connection.
     * False comes only from no active network or one that is not connected.
     */
    public boolean isNetworkAvailable(Context mContext) {
        boolean isNetworkAvailable=true;
        try
        {
            ConnectivityManager connectivityManager
                    = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            isNetworkAvailable= activeNetworkInfo != null && activeNetworkInfo.isConnected();}
        catch(Exception e){e.printStackTrace();}
        return isNetworkAvailable;
    }
    /**
     * Hides the overlay on return only after a first populateBanners has finished; before that it
     * stays as onCreateView left it.
     */
    @Override
    public void onResume()
    {

        try{
            if(dataLoaded){
                progressView.setVisibility(View.GONE);
            }
        }
        catch(Exception e){e.printStackTrace();}

        super.onResume();
    }
    /**
     * Loads the regular font from the app assets; returns null if the asset cannot be read.
     */
    public Typeface getRegularTypeface(Context context)
    {
        Typeface typeface=null;
        try{
            typeface=Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");}
        catch(Exception e){e.printStackTrace();}
        return typeface;
    }

    /**
     * Reads the "favslist" preference back through Gson. It returns null when the key is missing,
     * since Gson turns a null string into null, and also when parsing throws.
     */
    public ArrayList<HomeCard> loadFavourites(){
        ArrayList<HomeCard> effects=null;
        try{
            SharedPreferences settings=getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
            Gson favsSaver=new Gson();
            String json = settings.getString("favslist", null);
            effects = favsSaver.fromJson(json, new TypeToken<ArrayList<HomeCard> >(){}.getType());}
        catch(Exception e){e.printStackTrace();}
        return effects;
    }

}
