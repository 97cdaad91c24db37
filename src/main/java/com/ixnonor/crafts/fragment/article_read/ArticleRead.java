/*
 * Builds the article list screen from a JSON array of articles, cached in SharedPreferences as
 * "jsonval" and refreshed from the network with Ion. On view creation any cached JSON is parsed
 * and shown at once, and a fetch then starts; with a cache the fetch updates it quietly, and
 * without one a Snackbar reports the connection state until the first result arrives. Parsing
 * turns each JSON object into an ArticleItem and hands the list to an ArticleSectionAdapter, which
 * is attached only when a connection is up, otherwise behind a retry dialog. The cached JSON, its
 * length "jsonvalLength" and the date "articleSeed" are shared state across runs.
 */
package com.ixnonor.crafts.fragment.article_read;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonArray;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.activity.MainActivity;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleRead extends Fragment {
    View rootView;
    ArrayList<ArticleItem> articles;
    /**
     * Filled from the display width in pixels in onCreateView and passed to each
     * ArticleSectionAdapter, so it must be set before showArticles runs.
     */
    int screenWidth = 0;
    SharedPreferences preferences;

    public ArticleRead() {
        // Required empty public constructor
    }

    private RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_article_read, container, false);
        // Uses the package name as the file name, the same preference file the card adapter reads
        // for purchase flags.
        preferences = getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        screenWidth = width;
        String jsonval = preferences.getString("jsonval", "");
        // A blank or whitespace-only cache counts as empty, so nothing is drawn until the network
        // result arrives.
        if (jsonval != null && !jsonval.trim().equals("")) {
            parseArticles(jsonval);
        }
        // Runs even when the cache was shown, so the list can be rebuilt when the server returns a
        // different number of articles.
        fetchArticles();
        return rootView;
    }

    /**
     * Builds a non-cancellable dialog whose retry button attaches adapter when the network is up
     * and otherwise shows a fresh dialog. Cancel instead navigates MainActivity to the home
     * destination and selects the matching bottom navigation item so both stay in step. Returns
     * null if building fails.
     */
    private AlertDialog createRetryDialog(Context context, RecyclerView recyclerView, ArticleSectionAdapter adapter) {
        AlertDialog retryDialog = null;
        try {
            retryDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                if (isNetworkConnected(context) == true) {
                                    recyclerView.setAdapter(adapter);//articleSectionAdapter
                                } else {
                                    createRetryDialog(context, recyclerView, adapter).show();
                                    return;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                                // Navigation needs the fragment to be attached to a MainActivity
                                // that holds navController; any failure is printed and the user
                                // stays on this screen with the dialog closed.
                                try {
                                    ((MainActivity) getActivity()).navController.navigate(R.id.newTrackHomeFragment, null);
                                    BottomNavigationView bottomNavigationView = ((MainActivity) getActivity()).findViewById(R.id.nav_view_keto);
                                    bottomNavigationView.setSelectedItemId(R.id.newTrackHomeFragment);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }).create();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retryDialog;
    }

    /**
     * The adapter is only attached after the connectivity check, so offline the list stays empty
     * or keeps its previous adapter until a retry succeeds.
     */
    public void setAdapterOrRetry(Context context, RecyclerView recyclerView, ArticleSectionAdapter adapter) {
        try {

            if (isNetworkConnected(context) == true) {
                recyclerView.setAdapter(adapter);
            } else {
                createRetryDialog(context, recyclerView, adapter).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showArticles(ArrayList<ArticleItem> articles) {
        // Looked up again on each call, so a later parse replaces the layout manager and adapter
        // on the same view rather than updating the old adapter.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.articleRecyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llm);
        // Each call builds a new adapter over the list just parsed, which is why a reparse shows
        // the new data.
        ArticleSectionAdapter adapter = new ArticleSectionAdapter(getActivity(), articles, screenWidth);
        setAdapterOrRetry(getContext(), recyclerView, adapter);
    }

    public void parseArticles(String stringArticles) {
        // The field is replaced with a new list on every call, so a parse that fails part way
        // leaves it holding only the objects read so far.
        articles = new ArrayList<>();
        try {
            JSONArray rootJsonArray = new JSONArray(stringArticles);
            for (int i = 0; i < rootJsonArray.length(); i++) {
                JSONObject article = rootJsonArray.getJSONObject(i);
                String author = "";
                int id = 0;
                String title = "";
                String img = "";
                String description = "";
                // Each field keeps its default when its key is absent or has the wrong type, so
                // one bad field does not drop the whole article, for example a missing "id" gives
                // id 0.
                try {
                    if (article.has("Author"))
                        author = article.getString("Author");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (article.has("id"))
                        id = article.getInt("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (article.has("Title"))
                        title = article.getString("Title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // "img" holds an array and only its first element is kept; an empty array
                    // throws, is printed, and leaves img as "".
                    if (article.has("img"))
                        img = article.getJSONArray("img").getString(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    // The key is read under the spelling "decsription" and, like "img", is an
                    // array of which only the first element is used.
                    if (article.has("decsription"))
                        description = article.getJSONArray("decsription").getString(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                articles.add(i, new ArticleItem(author, title, id, img, description));
            }
            // Reached only when the whole array parses; a malformed root array is printed and the
            // screen is left unchanged.
            showArticles(articles);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns true only when the active network exists and is connected; if the lookup throws, the
     * exception is printed and true is returned.
     */
    public boolean isNetworkConnected(Context context) {
        boolean networkConnected = true;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return networkConnected;
    }

    public void fetchArticles() {
        // Requires the host activity to be MainActivity, since appHelper is read from it to build
        // the query.
        AppConfig appHelper = ((MainActivity) getActivity()).appHelper;

        // The query is the base URL resource followed by appHelper's query string, and the appname
        // and paging parameters below are appended to it.
        String queryUrl = getContext().getString(R.string.app_article_url) + appHelper.buildUrlQuery(getActivity());
        // For that one package an appname with a language suffix is added for "ar", "ru", "fr",
        // "es" and "pl"; any other stored language, or the default "en", adds nothing.
        if (getContext().getPackageName().equals("com.ixnonor.ketorecipes")) {
            if (preferences.getString("languageset", "en").equals("ar")) {
                queryUrl += "&appname=com.ixnonor.ketorecipes_ar";
            } else if (preferences.getString("languageset", "en").equals("ru")) {
                queryUrl += "&appname=com.ixnonor.ketorecipes_ru";
            } else if (preferences.getString("languageset", "en").equals("fr")) {
                queryUrl += "&appname=com.ixnonor.ketorecipes_fr";
            } else if (preferences.getString("languageset", "en").equals("es")) {
                queryUrl += "&appname=com.ixnonor.ketorecipes_es";
            } else if (preferences.getString("languageset", "en").equals("pl")) {
                queryUrl += "&appname=com.ixnonor.ketorecipes_pl";
            }
        }
        try {
            // The query for this package names a different app, so it receives that app's
            // articles.
            if (getActivity().getPackageName().equals("com.ixnonor.kidscrafts")) {
                queryUrl += "&appname=com.ixnonor.crafts";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Every request asks for the first page of 60 articles with the rstream flag; there is
            // no further paging.
            queryUrl += "&rstream" + "&page=1&num=60";
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String jsonval = preferences.getString("jsonval", "");
        // This branch is the quiet refresh used when a cache exists, and the else branch is the
        // first load that shows progress.
        if (jsonval != null && !jsonval.trim().equals("")) {
            try {

                Ion.with(getContext()).load(queryUrl).asJsonArray().setCallback(new FutureCallback<JsonArray>() {
                    @Override
                    public void onCompleted(Exception e, JsonArray result) {
                        // A failed request gives a null result and leaves the cache, its length
                        // and the screen as they were.
                        if (result != null) {
                            try {
                                Date now = Calendar.getInstance().getTime();
                                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
                                String formattedDate = df.format(now);
                                String articleSeed = getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).getString("articleSeed", "");
                                // The stored JSON is replaced once a calendar day, matched on a
                                // "dd-MMM-yyyy" string in the device locale, and also below when the
                                // count changes, so the stored count always fits the stored JSON.
                                if (articleSeed.equals(formattedDate) == false) {
                                    getContext().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE).edit().putString("articleSeed", formattedDate).apply();
                                    preferences.edit().putString("jsonval", result + "").apply();

                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // Worked example: if 60 articles were stored and the server now
                            // returns 58, the JSON is stored and the list is rebuilt; with 60
                            // again, only the daily update above can change the stored JSON and
                            // the screen is not redrawn.
                            if (preferences.getInt("jsonvalLength", 0) != result.size()) {
                                preferences.edit().putString("jsonval", result + "").apply();
                                parseArticles(result + "");
                            }
                            // Written after the comparison so the next fetch compares against this
                            // result's size.
                            preferences.edit().putInt("jsonvalLength", result.size()).apply();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Runs only with no cached JSON, so the user sees either a no-internet or a
            // downloading message until data arrives.
            try {
                ConnectivityManager connec = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                final Snackbar snackbar;
                // Network types 0 and 1 are the mobile and Wi-Fi types of ConnectivityManager;
                // either one connected counts as online for the message.
                if (connec.getNetworkInfo(0) != null) {
                    if (connec.getNetworkInfo(0).getState() != NetworkInfo.State.CONNECTED && connec.getNetworkInfo(1).getState() != NetworkInfo.State.CONNECTED) {
                        snackbar = Snackbar.make(rootView, getResources().getString(R.string.no_internet), Snackbar.LENGTH_INDEFINITE);
                        snackbar.show();
                    } else {
                        snackbar = Snackbar.make(rootView, getResources().getString(R.string.downloading_content), Snackbar.LENGTH_INDEFINITE);
                        snackbar.show();
                    }
                } else {
                    if (connec.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED) {
                        snackbar = Snackbar.make(rootView, getResources().getString(R.string.downloading_content), Snackbar.LENGTH_INDEFINITE);
                        snackbar.show();
                    } else {
                        snackbar = Snackbar.make(rootView, getResources().getString(R.string.no_internet), Snackbar.LENGTH_INDEFINITE);
                        snackbar.show();
                    }
                }
                // The Snackbar is indefinite, so this callback is the only place it is dismissed,
                // and only when a result arrives.
                Ion.with(getContext()).load(queryUrl).asJsonArray().setCallback(new FutureCallback<JsonArray>() {
                    @Override
                    public void onCompleted(Exception e, JsonArray result) {
                        if (result != null) {
                            // The length, the JSON and the parsed list are all written from the
                            // same result, so the next quiet refresh starts from matching values.
                            preferences.edit().putInt("jsonvalLength", result.size()).apply();
                            preferences.edit().putString("jsonval", result + "").apply();
                            parseArticles(result + "");
                            if (snackbar.isShown()) {
                                snackbar.dismiss();
                            }
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
