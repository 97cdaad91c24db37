/*
 * Shows one app's page of categories and related articles. onCreate saves the intent extras to
 * preferences and starts loadCategories. It then shows either the category JSON cached for this
 * package and language, or a progress bar until fetchCategoryJson answers. The category request
 * and the blog search run asynchronously and can finish in either order. parseArticles needs the
 * adapter that showCategories creates, so an early search answer waits in articleResponse and
 * showCategories replays it. Rows are described by the parallel layoutNames and layoutIndexes
 * lists, and without a connection a retry dialog repeats the loads or closes the screen.
 */
package com.ixnonor.crafts.fragment.newTracking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.fragment.article_read.ArticleItem;
import com.ixnonor.crafts.tracking_fragment.CategoryItem;

import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherCategoriesActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ArrayList<String> layoutNames;
    ArrayList<Integer> layoutIndexes;

    SharedPreferences prefs;

    ProgressBar progressBar;

    AppConfig appHelper;

    /**
     * Null until showCategories builds it; parseArticles uses this to choose between appending now
     * and waiting.
     */
    HomeSectionsAdapter adapter = null;

    /** An article search answer that came before the categories; showCategories parses it. */
    String articleResponse = null;

    /**
     * Builds an offline dialog that can't be cancelled. Retry repeats loadCategories' steps with
     * the same arguments, or shows a fresh dialog while still offline. Cancel finishes c, which
     * must be an Activity; otherwise the cast throws and is printed. Returns null if building
     * fails, and callers call show() inside their own try blocks.
     */
    private AlertDialog buildRetryDialog(final Context c, final String packageName, final String appName) {
        AlertDialog retryDialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(c)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (isNetworkAvailable(c)) {
                                    if (prefs.getString(packageName + "_" + prefs.getString("languageset","en") + "_cat", "").equals("")) {
                                        fetchCategoryJson(packageName);
                                    }
                                    searchBlogs(appName);
                                } else {
                                    buildRetryDialog(c, packageName, appName).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                ((Activity) c).finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

            retryDialog = builder.create();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return retryDialog;
    }

    /**
     * When online, it fetches categories only if none are cached for this package and language,
     * and it always runs the blog search with the app name; when offline, it shows the retry
     * dialog.
     */
    public void loadCategories(final Context c, final String packageName, final String appName) {
        try {
            if (isNetworkAvailable(c)) {
                // The key joins package and language, so package "pkg" in language "en" gives
                // "pkg_en_cat" and each language caches its own copy.
                if (prefs.getString(packageName + "_" + prefs.getString("languageset","en") + "_cat", "").equals("")) {
                    fetchCategoryJson(packageName);
                }
                searchBlogs(appName);
            } else {
                buildRetryDialog(c, packageName, appName).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the search results into article items and appends an "articles" section to the
     * existing adapter. If showCategories has not run yet, the response is kept for it instead.
     */
    public void parseArticles(String response) {
        if (adapter == null) {
            articleResponse = response;
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(response);
            Log.d("ewafawf", "article data: " + response);
            ArrayList<ArticleItem> articles = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Each field has its own try, so a bad value falls back to its default and the
                // article is still kept.
                int id = 0;
                try {
                    id = jsonObject.has("id") ? jsonObject.getInt("id") : 0;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String title = "";
                try {
                    title = jsonObject.has("title") ? jsonObject.getString("title") : "";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String imgUrl = "";
                try {
                    if (jsonObject.has("image")) {
                        imgUrl = jsonObject.getString("image");
                        // A comma-separated image list keeps only its first entry, so
                        // "a.jpg,b.jpg" becomes "a.jpg".
                        if (imgUrl.contains(",")) {
                            String[] imgUrlArray = imgUrl.split(",");
                            if(imgUrlArray[0] != null) {
                                imgUrl = imgUrlArray[0];
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String desc = "";
                try {
                    // The description is the first element of the JSON array under "decsription";
                    // a plain string there makes getJSONArray throw, and the description stays "".
                    desc = jsonObject.has("decsription") ? jsonObject.getJSONArray("decsription").getString(0) : "";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                articles.add(i, new ArticleItem("", title, id, imgUrl, desc));
            }
            Log.d("ewafawf", "article page bottom");
            // The articles row goes after all category rows, and every successful parse appends
            // one more such row.
            layoutNames.add("articles");
            layoutIndexes.add(0);
            adapter.updateData(articles, layoutNames, layoutIndexes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the active network is connected; if the check itself throws, it reports true so
     * loading is still attempted.
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Hides the progress bar, adds a "topImage" row and one "catName" row per category, then
     * creates the adapter. Example: a two-item array gives the names topImage, catName, catName
     * with indexes 0, 0, 1, and a later article answer adds "articles" with 0. Missing category or
     * imgurl fields become "". If catData is not a JSON array, the exception is printed after
     * topImage was added, and no adapter is set.
     */
    public void showCategories(String catData) {
        try {

            Log.e("ewafawf","catData: " + catData);

            progressBar.setVisibility(View.GONE);

            DisplayMetrics displayMetrics = new DisplayMetrics();

            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int screenWidth = displayMetrics.widthPixels;

            layoutNames.add("topImage");
            layoutIndexes.add(0);

            JSONArray jsonData = new JSONArray(catData);

            ArrayList<CategoryItem> categories = new ArrayList<>();

            for (int i = 0; i < jsonData.length(); i++) {
                String catName = "";
                if (jsonData.getJSONObject(i).has("category")) {
                    catName = jsonData.getJSONObject(i).getString("category");
                }
                String imgUrl = "";
                if (jsonData.getJSONObject(i).has("imgurl")) {
                    imgUrl = jsonData.getJSONObject(i).getString("imgurl");
                }
                categories.add(i, new CategoryItem(catName, imgUrl));

                layoutNames.add("catName");
                layoutIndexes.add(i);
            }

            recyclerView.setHasFixedSize(true);
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // use a linear layout manager
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(mLayoutManager);
            // specify an adapter
            adapter = new HomeSectionsAdapter(this, categories, appHelper, layoutNames, layoutIndexes, screenWidth);
            recyclerView.setAdapter(adapter);
            // Replays a search answer that arrived before the adapter existed.
            if (articleResponse != null) {
                parseArticles(articleResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * URL-encodes the query as UTF-8, adds appHelper's parameters and passes a successful answer
     * to parseArticles; failures are ignored. A null query, which a missing "name" extra produces,
     * makes encode throw, and the exception is printed, so no search runs.
     */
    public void searchBlogs(String query) {
        try {

            String search_url = "https://content.example/blog-editing-console/blogs-search-api.php?query=" + URLEncoder.encode(query, "UTF-8");

            search_url = search_url + appHelper.buildParams(this);

            Log.e("ewafawf","json from server " + search_url);
            appHelper.getSecondaryManager().get(this, search_url,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                String response = new String(responseBody);
                                parseArticles(response);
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
     * Requests the category JSON for the package. On success the answer is shown only when nothing
     * was cached for this package and language, since a cached copy is already on screen. It is
     * then stored, so a refreshed copy appears the next time the screen opens.
     */
    void fetchCategoryJson(final String packageName) {
        try {

            String cat_url = "https://media.example/videos_api/cdn/" + packageName;

            Log.d("premiumidUrl", cat_url);

            appHelper.getSecondaryManager().get(OtherCategoriesActivity.this, cat_url,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                String response = new String(responseBody);
                                try {
                                    // The check must come before the write below; with the two
                                    // swapped, the first answer would never be shown.
                                    if (prefs.getString(packageName + "_" + prefs.getString("languageset","en") + "_cat", "").equals("")) {
                                        showCategories(response);
                                    }
                                    prefs.edit().putString(packageName + "_" + prefs.getString("languageset","en") + "_cat", response).apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // With nothing cached the screen waits on this answer: the offline
                            // dialog offers to load it again.
                            try {
                                if (prefs.getString(packageName + "_" + prefs.getString("languageset","en") + "_cat", "").equals("")) {
                                    buildRetryDialog(OtherCategoriesActivity.this, packageName, getIntent().getStringExtra("name")).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_categories);

        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        appHelper = new AppConfig(this, null, null);

        recyclerView = findViewById(R.id.subCatDataListRV);

        progressBar = findViewById(R.id.catProgressBar);

        layoutNames = new ArrayList<>();
        layoutIndexes = new ArrayList<>();

        String appName;

        try {
            // getStringExtra returns null rather than throwing when an extra is absent, so these
            // values can be null despite the catch blocks.
            appName = getIntent().getStringExtra("name");
        } catch (Exception e) {
            e.printStackTrace();
            appName = "";
        }

        String imageUrl;

        try {
            imageUrl = getIntent().getStringExtra("image");
        } catch (Exception e) {
            e.printStackTrace();
            imageUrl = "";
        }

        String desc;

        try {
            desc = getIntent().getStringExtra("desc");
        } catch (Exception e) {
            e.printStackTrace();
            desc = "";
        }

        String package_name;

        try {
            package_name = getIntent().getStringExtra("package_name");
        } catch (Exception e) {
            e.printStackTrace();
            package_name = "";
        }

        // Putting a null string removes the key, so a missing extra clears any earlier value.
        prefs.edit().putString("otherCatTopImage", imageUrl).apply();
        prefs.edit().putString("otherCatTopName", appName).apply();
        prefs.edit().putString("currentAppName", package_name).apply();
        prefs.edit().putString("otherCatTopDesc", desc).apply();

        // When nothing is cached, the fetch started here is what fills the screen later, so only
        // the progress bar is shown below.
        loadCategories(this, package_name, appName);

        if (prefs.getString(package_name + "_" + prefs.getString("languageset","en") + "_cat", "").equals("")) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            showCategories(prefs.getString(package_name + "_" + prefs.getString("languageset","en") + "_cat", ""));
            // With a cache present, loadCategories skipped the fetch, so this request refreshes
            // the stored copy when online; the new answer is stored but only shown the next time
            // the screen opens.
            if (isNetworkAvailable(this)) {
                fetchCategoryJson(package_name);
            }
        }

        Log.d("safefa", "name: " + appName);
        Log.d("safefa", "package_name: " + package_name);
    }
}
