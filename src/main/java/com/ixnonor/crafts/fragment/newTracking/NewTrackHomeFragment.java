/*
 * Builds the home screen as an ordered list of sections for a HomeSectionAdapter. onViewCreated
 * picks the sections from strings cached in SharedPreferences, recording each one as a name in
 * layoutNames and a position in layoutIndexes; the two lists grow together and must stay the same
 * length. Categories come from buildCategories and stories from parseStories, and both read cached
 * JSON first. loadOtherCategories and loadStories then request fresh data and write it back to the
 * same preference keys, so the category rows show the answer saved on an earlier visit.
 */
package com.ixnonor.crafts.fragment.newTracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.adapter.HomeCard;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewTrackHomeFragment extends Fragment {

    /**
     * Taken from MainActivity when it has one; it supplies the request parameters, the HTTP client
     * and the favorites store used here.
     */
    AppConfig appHelper;

    /**
     * Package-named private preferences that cache every section's data between visits; it is set
     * in onViewCreated and read again later by the request callbacks.
     */
    SharedPreferences prefs = null;

    public RecyclerView recyclerView;

    /**
     * Keeps the "featureHead" row to at most one, placed ahead of whichever of the articles or
     * recent video sections comes first.
     */
    boolean featureHeadNeeded = true;

    /**
     * Parallel to layoutIndexes: entry k names the section type at row k, and layoutIndexes[k]
     * says which item of a repeated type it is, such as the i-th super category.
     */
    ArrayList<String> layoutNames;
    ArrayList<Integer> layoutIndexes;

    /**
     * Stays null if the RecyclerView setup below throws; parseStories then throws on it and
     * prints the exception, so no stories are shown.
     */
    HomeSectionAdapter trackingAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_new_tracking, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            // If the host is not a MainActivity the cast throws and the catch builds a standalone
            // AppConfig; a null field gets the same fallback.
            appHelper = ((MainActivity) getActivity()).appHelper;
            if (appHelper == null) {
                appHelper = new AppConfig(getActivity(), null, null);
            }
        } catch (Exception e) {
            appHelper = new AppConfig(getActivity(), null, null);
        }

        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);

        DisplayMetrics displayMetrics = new DisplayMetrics();

        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        // Recreated on every view creation, so returning to the fragment rebuilds the section list
        // from scratch instead of appending to the old one.
        layoutNames = new ArrayList<>();
        layoutIndexes = new ArrayList<>();
        featureHeadNeeded = true;

        // The premium row is always first and the settings row always last; every row between them
        // depends on cached data.
        layoutNames.add("homePremiumLayout");
        layoutIndexes.add(0);

        // The stories row is reserved only when stories were cached on an earlier run;
        // parseStories fills it below.
        if (!prefs.getString("homeStoriesData", "").equals("")) {
            layoutNames.add("LearnStories");
            layoutIndexes.add(0);
        }

        try {
            // Adds one "otherCategories" row per super category with index i, in the same order
            // that buildCategories produces its groups; three entries give indexes 0, 1 and 2. A
            // malformed cache throws before any row is added, and the exception is printed.
            if (!prefs.getString("OtherCategories", "").equals("")) {
                JSONObject otherOb = new JSONObject(prefs.getString("OtherCategories", ""));
                if (otherOb.has("super_categories")) {
                    JSONArray otherArray = otherOb.getJSONArray("super_categories");
                    if (otherArray.length() > 0) {
                        for (int i = 0; i < otherArray.length(); i++) {
                            layoutNames.add("otherCategories");
                            layoutIndexes.add(i);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when nothing is cached, and after a bad cached JSON, which it then replaces.
        loadOtherCategories();

        layoutNames.add("recommendedLayout");
        layoutIndexes.add(0);

        // The courses row needs a cached diet list and English, and English is assumed when no
        // language is stored.
        if (!prefs.getString("dietListJson", "").equals("") &&
                prefs.getString("languageset", "en").equals("en")) {
            layoutNames.add("coursesLayout");
            layoutIndexes.add(0);
        }

        // Also needs a cached plan name and English, and it is skipped for one specific package
        // name.
        if (!prefs.getString("currentPlanName", "").equals("") &&
                prefs.getString("languageset", "en").equals("en") &&
                !getActivity().getPackageName().equals("learn.all.anime.drawing")) {
            layoutNames.add("currentCourseLayout");
            layoutIndexes.add(0);
        }

        // Articles appear only when "jsonval" is cached and the language is one of six codes. The
        // header goes in front of them, and featureHeadNeeded is cleared so recent video does not
        // add a second one.
        if (!prefs.getString("jsonval", "").equals("") &&
                (prefs.getString("languageset", "en").equals("ar") ||
                        prefs.getString("languageset", "en").equals("en") ||
                        prefs.getString("languageset", "en").equals("ru") ||
                        prefs.getString("languageset", "en").equals("fr") ||
                        prefs.getString("languageset", "en").equals("es") ||
                        prefs.getString("languageset", "en").equals("pl"))) {
            layoutNames.add("featureHead");
            layoutIndexes.add(0);
            layoutNames.add("articlesLayout");
            layoutIndexes.add(0);
            featureHeadNeeded = false;
        }

        // Example: with both caches filled and language "en", the rows read featureHead,
        // articlesLayout, recentVideoLayout; with language "de" the articles are skipped and
        // recent video adds the header itself.
        if (!prefs.getString("recentVideo", "").equals("")) {
            if (featureHeadNeeded) {
                layoutNames.add("featureHead");
                layoutIndexes.add(0);
            }
            layoutNames.add("recentVideoLayout");
            layoutIndexes.add(0);
        }

        try {
            // Favorites show only for a non-empty list; a null list or a load exception leaves the
            // row out.
            ArrayList<HomeCard> favorites = appHelper.cacheStore.loadFavorites();
            if (favorites != null) {
                if (favorites.size() > 0) {
                    layoutNames.add("favVideoLayout");
                    layoutIndexes.add(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        layoutNames.add("SettingsLayout");
        layoutIndexes.add(0);

        try {
            recyclerView = view.findViewById(R.id.trackingRecyclerView);

            // Fixed size tells RecyclerView that adapter changes don't resize the view itself, and
            // up to 20 off-screen item views are kept for reuse without rebinding.
            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // use a linear layout manager
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(mLayoutManager);
            // specify an adapter
            trackingAdapter = new HomeSectionAdapter(getActivity(), getActivity(), appHelper, layoutNames, layoutIndexes, buildCategories(), screenWidth, screenHeight);
            recyclerView.setAdapter(trackingAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // Cached stories go on screen at once; loadStories then fetches fresh ones, which are
            // parsed only if this cache was empty.
            if (!prefs.getString("homeStoriesData", "").equals("")) {
                parseStories(prefs.getString("homeStoriesData",""));
            }

            loadStories();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads home.stories from the response and passes the story list, with the current section
     * lists, to the adapter; fields that are missing become "". Any failure, including a null
     * adapter, is printed and otherwise ignored.
     */
    public void parseStories(String response) {
        try {
            if (!response.equals("")) {
                JSONObject ob = new JSONObject(response);
                if (ob.has("home")) {
                    JSONObject innerOb = ob.getJSONObject("home");
                    if (innerOb.has("stories")) {
                        JSONArray catArray = innerOb.getJSONArray("stories");
                        ArrayList<StoryItem> stories = new ArrayList<>();
                        for (int i = 0; i < catArray.length(); i++) {
                            String id = catArray.getJSONObject(i).has("id") ? catArray.getJSONObject(i).getString("id") : "";
                            String name = catArray.getJSONObject(i).has("name") ? catArray.getJSONObject(i).getString("name") : "";
                            String iconUrl = catArray.getJSONObject(i).has("iconUrl") ? catArray.getJSONObject(i).getString("iconUrl") : "";
                            String cornerImageUrl = catArray.getJSONObject(i).has("cornerImageUrl") ? catArray.getJSONObject(i).getString("cornerImageUrl") : "";
                            String borderColor = catArray.getJSONObject(i).has("borderColor") ? catArray.getJSONObject(i).getString("borderColor") : "";
                            // Inserting at i appends, since i equals the list size at that point.
                            stories.add(i, new StoryItem(id, name, iconUrl, cornerImageUrl, borderColor));
                        }
                        trackingAdapter.updateStories(stories, layoutNames, layoutIndexes);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests the super category list for this app, with appHelper's parameters, and saves the
     * raw answer as "OtherCategories". Nothing on screen is rebuilt, so the new data is read by
     * the next onViewCreated; a failed request keeps the old cache.
     */
    public void loadOtherCategories() {
        try {

            String url = "https://content.example/sub-section-console/get-sub-sections-api.php?appname=com.ixnonor.crafts" +
                    appHelper.buildParams(getActivity());
            Log.e("fawehru", "json from server " + url);
            appHelper.getSecondaryManager().get(getActivity(), url,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                // Decodes the body with the platform default charset and stores it
                                // without validation; every reader of this key catches parse
                                // errors.
                                String response = new String(responseBody);
                                prefs.edit().putString("OtherCategories", response).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the home stories and caches the answer as "homeStoriesData" for the next visit. The
     * answer is displayed only when nothing was cached, because otherwise onViewCreated has
     * already shown the cached copy. Failures are ignored.
     */
    public void loadStories() {
        try {

            String url = "https://content.example/story-console/get-stories-api.php?page=home&type=home" +
                    appHelper.buildParams(getActivity());
            Log.d("thepremiumval", "success here: " + url);
            appHelper.getSecondaryManager().get(url,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                String response = new String(responseBody);
                                // On the first run the cache is empty, so the answer is parsed now
                                // and then stored; on later runs the cached copy was shown at
                                // start and this answer is only stored.
                                if (prefs.getString("homeStoriesData","").equals("")) {
                                    parseStories(response);
                                }
                                prefs.edit().putString("homeStoriesData", response).apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the cached "OtherCategories" JSON into one CategoryGroup per super category, each
     * holding a SubCategory for every entry of its sub_sections. Missing fields become "", and a
     * group without sub_sections gets an empty list. Returns null for an empty cache (parsing ""
     * throws), a missing or empty super_categories array, or any parse error. Example:
     * {"super_categories":[{"name":"A","sub_sections":[{"name":"x"}]}]} gives group A with image
     * "" and one sub-category x whose image, description and package name are "".
     */
    public ArrayList<CategoryGroup> buildCategories() {
        try {
            ArrayList<CategoryGroup> categories = new ArrayList<>();
            String stringData = prefs.getString("OtherCategories", "");
            JSONObject otherOb = new JSONObject(stringData);
            if (otherOb.has("super_categories")) {
                JSONArray otherArray = otherOb.getJSONArray("super_categories");
                if (otherArray.length() > 0) {
                    for (int i = 0; i < otherArray.length(); i++) {
                        ArrayList<SubCategory> subCategories = new ArrayList<>();
                        String name = otherArray.getJSONObject(i).has("name") ? otherArray.getJSONObject(i).getString("name") : "";
                        String image = otherArray.getJSONObject(i).has("image") ? otherArray.getJSONObject(i).getString("image") : "";
                        if (otherArray.getJSONObject(i).has("sub_sections")) {
                            JSONArray subCats = otherArray.getJSONObject(i).getJSONArray("sub_sections");
                            for (int j = 0; j < subCats.length(); j++) {
                                String subName = subCats.getJSONObject(j).has("name") ? subCats.getJSONObject(j).getString("name") : "";
                                String subImage = subCats.getJSONObject(j).has("image") ? subCats.getJSONObject(j).getString("image") : "";
                                String desc = subCats.getJSONObject(j).has("short_description") ? subCats.getJSONObject(j).getString("short_description") : "";
                                String package_name = subCats.getJSONObject(j).has("package_name") ? subCats.getJSONObject(j).getString("package_name") : "";
                                subCategories.add(j, new SubCategory(subName, subImage, desc, package_name));
                            }
                        }
                        categories.add(i, new CategoryGroup(name, image, subCategories));
                    }
                } else {
                    return null;
                }
            } else {
                return null;
            }

            return categories;
        } catch (Exception e) {
            return null;
        }
    }
}
