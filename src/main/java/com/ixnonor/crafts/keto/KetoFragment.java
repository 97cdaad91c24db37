/*
 * Shows the plan list inside a fragment. onCreateView inflates the layout and builds the request
 * URL from the stored "g" and "f" choices plus AppConfig parameters. It then either renders the
 * JSON cached under "ketojsonval" and refreshes that cache in the background, or shows a progress
 * bar and downloads it through fetchPlans. loadPlans hides the progress bar, turns the "plans.all"
 * array into Plan objects for a PlanAdapter and saves a name/category summary under
 * "exploreRecipes". When offline or after a failed fetch, buildErrorDialog offers a retry that
 * repeats the download, or cancel, which only dismisses the dialog.
 */
package com.ixnonor.crafts.keto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.ixnonor.crafts.AppConfig;
import cz.msebera.android.httpclient.Header;

public class KetoFragment extends Fragment {
    private RecyclerView recyclerView;

    SharedPreferences prefs;

    ArrayList<Plan> plans;
    ArrayList<String> days;

    private LinearLayoutManager layoutManager;

    /**
     * Inflated layout, returned by onCreateView; recyclerView and progressBar are found inside it.
     */
    View rootView;

    AppConfig httpClient;

    /**
     * Visible only while the first download runs; loadPlans, the fetch failure handler and the
     * cached path each hide it.
     */
    ProgressBar progressBar;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Builds, without showing, a non-cancelable dialog for url. Retry online refetches and on
     * success caches and calls loadPlans, which also hides the progress bar; offline or on failure
     * it shows a new dialog. getString needs the fragment attached, and any exception while
     * building yields null.
     */
    private AlertDialog buildErrorDialog(final Context context, final String
            url) {
        try {
            return new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(getString(R.string.no_connection))
                    .setMessage(getString(R.string.no_internet))
                    .setPositiveButton(getString(R.string.retry),
                            new DialogInterface.OnClickListener
                                    () {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    try {


                                        if (isOnline(context)) {
                                            httpClient.getSecondaryManager().get(url,
                                                    new AsyncHttpResponseHandler() {
                                                        @Override
                                                        public void onSuccess(int statusCode,
                                                                      Header[] headers, byte[] responseBody) {


                                                            try {

                                                                JSONObject responseJSON = new JSONObject(new String(responseBody));
                                                                // Cache is written before rendering, and only for a
                                                                // body that parsed as JSON, so the next onCreateView
                                                                // can render it directly.
                                                                prefs.edit().putString("ketojsonval", "" + responseJSON).apply();
                                                                loadPlans("" + responseJSON);

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        }

                                                        @Override
                                                        public void onFailure(int statusCode, Header[] headers,
                                                                      byte[] responseBody, Throwable error) {
                                                            try {
                                                                Log.e("error splash", error.getMessage() + statusCode);
                                                                // Builds a fresh dialog, since the one whose retry
                                                                // was pressed has already closed.
                                                                buildErrorDialog(context, url).show();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                    });

                                        } else {

                                            buildErrorDialog(context, url).show();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }


                            })
                    .setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // If the user won't connect to the
                                    // internet, the tab stays without its list
                                    try {
                                        dialog.dismiss();
                                    } catch (Exception e) {

                                        e.printStackTrace();
                                    }
                                }
                            })
                    .create();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Assigns rootView, recyclerView, progressBar, prefs and httpClient, which every other method
     * here reads, so those methods must not run before this one. Everything is redone each time
     * the view is recreated, including a background refresh when a cache exists.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_keto, container, false);
        recyclerView = rootView.findViewById(R.id.you_recycler_view);
        progressBar = rootView.findViewById(R.id.ketoLoading);


        // Same package-named private file the activity uses, so both screens read and write one
        // "ketojsonval" cache and one "exploreRecipes" summary.
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), 0);

        httpClient = new AppConfig(getActivity(), null, null);


        // Defaults "woman" and "nonveg" apply until the preferences hold a choice.
        String jsonUrl = "https://api.example/RIA/keto.php?g=" + prefs.getString("g", "woman") + "&f=" + prefs.getString("f", "nonveg");

        jsonUrl += httpClient.buildParams(getActivity());

        jsonUrl += "&appname=keto.weightloss.diet.plan";

        String finalJsonUrl = jsonUrl;


        try {
            Log.d("ketojson", finalJsonUrl);


            String jsonObjectString = prefs.getString("ketojsonval", "");

            // No usable cache (empty or whitespace only): show the spinner and download; the list
            // appears when the response arrives.
            if (jsonObjectString == null || jsonObjectString.trim().equals("")) {
                try {

                    progressBar.setVisibility(View.VISIBLE);

                    fetchPlans(finalJsonUrl, getActivity());

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // Cache present: hide the spinner right away, since loadPlans below renders
                // synchronously from the stored text.
                progressBar.setVisibility(View.GONE);

                loadPlans(jsonObjectString);
                // The background refresh only updates the cache; its failure is just logged
                // because the cached list is already showing.
                if (isOnline(getActivity())) {
                    httpClient.getSecondaryManager().get(finalJsonUrl,
                            new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode,
                                              Header[] headers, byte[] responseBody) {


                                    try {

                                        JSONObject responseJSON = new JSONObject(new String(responseBody));
                                        // Stored for the next onCreateView; the list on screen is
                                        // not rebuilt from it.
                                        prefs.edit().putString("ketojsonval", "" + responseJSON).apply();

                                    } catch (Exception e) {
                                        try {
                                            e.printStackTrace();
                                        } catch (Exception e1) {

                                            e1.printStackTrace();
                                        }
                                    }

                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                                    try {
                                        Log.e("error splash", error.getMessage() + statusCode);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            });

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Called from onCreateView on the main thread, so the loopj handler delivers callbacks there,
     * after onCreateView has returned. On success the body is cached, then rendered; a failed
     * request or an offline start shows buildErrorDialog for the same url.
     */
    public void fetchPlans(String url, final Context context) {


        try {
            if (isOnline(context)) {
                httpClient.getSecondaryManager().get(url,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode,
                                          Header[] headers, byte[] responseBody) {


                                try {

                                    // A body that is not a JSON object throws here and is only
                                    // logged; the cache is left unchanged.
                                    JSONObject responseJSON = new JSONObject(new String(responseBody));
                                    prefs.edit().putString("ketojsonval", "" + responseJSON).apply();
                                    loadPlans("" + responseJSON);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                                try {
                                    Log.e("error splash", error.getMessage() + statusCode);
                                    // nothing cached to show: offer the retry the offline case offers
                                    progressBar.setVisibility(View.GONE);
                                    // Hiding the spinner first keeps it from staying visible
                                    // behind the dialog.
                                    buildErrorDialog(context, url).show();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        });

            } else {

                buildErrorDialog(context, url).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Expects {"plans":{"all":[{"name":..., "days":[...], "cat":...}]}}; each plan needs name and
     * days, and cat is optional. The spinner is hidden after "plans" is read but before "all". A
     * document lacking "plans" therefore throws first and leaves the spinner as it was, while one
     * lacking "all" throws with the spinner already gone.
     */
    public void loadPlans(String jsonString) {
        JSONObject mainJsonObj;

        try {

            mainJsonObj = new JSONObject(jsonString).getJSONObject("plans");
            // Parallel summary array: slot i holds plan i's name and its cat under the key
            // "category".
            JSONArray exploreRecipes = new JSONArray();

            try {
                progressBar.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            JSONArray exploreArray = mainJsonObj.getJSONArray("all");


            plans = new ArrayList<>();

            // A failure on any plan aborts the whole list
            for (int i = 0; i < exploreArray.length(); i++) {


                JSONObject planObject = exploreArray.getJSONObject(i);


                String planName = planObject.getString("name");

                JSONArray menuArray = planObject.getJSONArray("days");

                String category = "";

                // Errors reading cat are logged; the plan is kept with an empty category.
                try {
                    if (planObject.has("cat")) {
                        category = planObject.getString("cat");
                    }
                } catch (Exception e) {
                    e.printStackTrace();


                }


                try {
                    JSONObject planSummary = new JSONObject();

                    if (planObject.has("name")) {

                        planSummary.put("name", planObject.getString("name"));
                    }
                    if (planObject.has("cat")) {
                        planSummary.put("category", planObject.getString("cat"));
                    }

                    // Indexed put keeps summaries aligned with plans; a failed summary leaves a
                    // slot that the next put fills with null.
                    exploreRecipes.put(i, planSummary);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // A new list per plan, so each Plan receives its own; the days field ends up
                // pointing at the last plan's list.
                days = new ArrayList<>();

                for (int j = 0; j < menuArray.length(); j++) {
                    String menuItem = menuArray.getString(j);
                    days.add(menuItem);
                }


                plans.add(new Plan(planName, days, category));

            }


            // Reached only if every plan parsed; any exception in the loop skips this write and
            // the adapter setup below, leaving the RecyclerView's previous adapter, if any.
            prefs.edit().putString("exploreRecipes", exploreRecipes.toString()).apply();


            // Optimize recyclerView size change
            recyclerView.setHasFixedSize(true);

            // Optimize recyclerView scrolling
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // Set up layoutManager
            layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);

            // Set up RecyclerView adapter
            PlanAdapter adapter = new PlanAdapter(getActivity(), getActivity(), plans, "all", "Explore", "keto.weightloss.diet.plan", "", "", null);

            recyclerView.setAdapter(adapter);
        } catch (Exception e) {

            Log.d("fahsdkjfs", "error: " + e.getMessage());
            Log.d("ioexceptionff", e.getMessage());
            Log.d("fahsdkjfs", "error: " + e.getMessage());
            e.printStackTrace();
        }

    }
    /**
     * A connected active network means online, and none means offline; if the check itself throws
     * it reports online, letting the request run and fail into onFailure.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;

    }
}
