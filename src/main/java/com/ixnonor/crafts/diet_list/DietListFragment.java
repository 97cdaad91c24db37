/*
 * Builds a scrollable list of diet plans from a JSON document that is both cached in
 * SharedPreferences and fetched over HTTP. onCreateView sets up prefs, the progress bar, the list
 * and the AppConfig client, then checkConnectionAndLoad either calls fetchDietList or shows a
 * retry dialog. fetchDietList starts the GET and, in the same call, renders any cached copy. The
 * response callback stores new JSON under "dietListJson" and, when a course id is set, under that
 * course's own key, rendering it only when nothing was cached before. Every render parses
 * home.plans into DietPlan objects in the shared plans list and hands them to a new DietAdapter.
 */
package com.ixnonor.crafts.diet_list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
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

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.activity.MainActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Random;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DietListFragment extends Fragment {

    /**
     * Set in onCreateView; showPlans replaces its layout manager and adapter on every render.
     */
    RecyclerView recyclerView;
    /**
     * Cleared at the start of each load, so a view created again lists the plans once.
     */
    ArrayList<DietPlan> plans = new ArrayList<>();
    /**
     * The activity's package-named private preferences, read for "currentCourseId" and
     * "courseVisibility" and holding the cached list JSON under "dietListJson" and "dietListJson_"
     * plus the course id.
     */
    SharedPreferences prefs;
    /**
     * Scratch field that both getCourseNames and getCoursePackageNames assign; after showPlans it
     * holds the list from the call that ran last, the package names.
     */
    ArrayList<String> courseNames = null;
    /**
     * Hidden just before each render and when a request fails with an empty list; nothing in this
     * class makes it visible again.
     */
    ProgressBar progressBar;
    /**
     * Supplies the query parameters and the HTTP manager used by fetchDietList, and is passed on
     * to each DietAdapter.
     */
    AppConfig apiClient;

    /**
     * This method is used to create the dialog shown when internet is not connected
     *
     * @param mcontext :Context of class
     * @return Alert dialog object, or null if it could not be created
     */

    private AlertDialog createErrorDialog(final Context mcontext) {
        // Stays null if any builder step throws; the callers call show() inside their own try
        // blocks, so a null result ends in their catch with no dialog shown.
        AlertDialog errorDialog = null;

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
            // Back or an outside tap cannot dismiss it, so the user has to choose retry or cancel.
            builder.setCancelable(false);
            builder.setTitle(mcontext.getString(R.string.no_connection));
            builder.setMessage(mcontext.getString(R.string.no_internet));

            builder.setPositiveButton(mcontext.getString(R.string.retry), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        // Retry runs the connectivity check again instead of fetching blindly;
                        // when still offline it builds a fresh dialog, because the button click
                        // has already closed this one.
                        if (isNetworkAvailable(mcontext)) {
                            fetchDietList();
                        } else {
                            createErrorDialog(mcontext).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            builder.setNegativeButton(mcontext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    try {
                        dialogInterface.dismiss();
                        // Leaves the screen by navigating MainActivity's navController to
                        // newTrackHomeFragment, then selects the same item in the bottom bar so
                        // the highlighted tab matches; a host that is not MainActivity fails the
                        // cast and is caught below.
                        try {
                            ((MainActivity) getActivity()).navController.navigate(R.id.newTrackHomeFragment, null);
                            BottomNavigationView bottomNavigationView = ((MainActivity) getActivity()).findViewById(R.id.nav_view_keto);
                            bottomNavigationView.setSelectedItemId(R.id.newTrackHomeFragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Only builds the dialog; each caller decides when to call show().
            errorDialog = builder.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return errorDialog;
    }


    /**
     * This method is used to initialize the view and functionality relating to our views declared in this fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_diet_list, container, false);
        // Using the package name as the file name means any code opening that same name shares the
        // cached list and course keys.
        prefs = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE);
        progressBar = view.findViewById(R.id.dietListProgress);
        recyclerView = view.findViewById(R.id.dietListRv);
        try {
            // Reuses the activity's existing AppConfig when it has one, otherwise builds a new one
            // with null for the last two arguments.
            if (((MainActivity) getActivity()).appHelper != null) {
                apiClient = ((MainActivity) getActivity()).appHelper;
            } else {
                apiClient = new AppConfig(getActivity(), null, null);
            }
        } catch (Exception e) {
            // Also reached when the host is not a MainActivity and the cast throws, so apiClient
            // is still assigned before loading starts.
            apiClient = new AppConfig(getActivity(), null, null);
        }

        // Must run after prefs, progressBar, recyclerView and apiClient are assigned, since
        // fetchDietList and every render use all four.
        checkConnectionAndLoad(getActivity());

        return view;
    }

    /**
     * used to show the list of available diet plans
     *
     * @param plans - all available plans
     */

    public void showPlans(ArrayList<DietPlan> plans) {
        Log.d("afawefaw", "recycler view ");

        // Fixed size lets RecyclerView skip measuring itself again when items change.
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views bound before they return to the shared pool.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
        // A new layout manager and a new adapter are made on each call, so every render replaces
        // the previous list as a whole.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Arguments are evaluated left to right, so getCourseNames runs before
        // getCoursePackageNames. Either one can be null when "courseVisibility" is unset, "[]" or
        // does not parse. The same activity is passed as both of the first two arguments.
        DietAdapter recyclerViewAdapter = new DietAdapter(getActivity(), getActivity(), plans, apiClient, getCourseNames(), getCoursePackageNames());
        recyclerView.setAdapter(recyclerViewAdapter);
    }


    /**
     * This method is used to check whether the network is available or not
     *
     * @param context - context of class
     * @return true if connected, or if the check itself fails
     */
    public boolean isNetworkAvailable(Context context) {
        try {
            // getActiveNetworkInfo returns null when there is no default network, as in airplane
            // mode, which counts as offline here.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            // When the check itself fails, the code treats the device as online and goes on to
            // fetchDietList; a real outage then reaches the request's onFailure, which shows the
            // same dialog if no plans were rendered.
            return true;
        }

    }

    /**
     * This method checks for internet connection and shows error dialogue if not connected
     *
     * @param context - context used for the check and the dialog
     */
    public void checkConnectionAndLoad(Context context) {
        try {
            if (isNetworkAvailable(context)) {
                fetchDietList();
            } else {
                // If createErrorDialog returns null, show() throws and the catch below ends the
                // call with neither a dialog nor a load.
                createErrorDialog(context).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only forwards the saved state bundle to the superclass.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * This method is used to get all the course names
     *
     * @return string arraylist of course names
     */
    public ArrayList<String> getCourseNames() {
        try {
            // "courseVisibility" is read as a JSON array of objects, each needing a "name" key.
            String courses = prefs.getString("courseVisibility", "");
            // An empty string or "[]" returns null without parsing; only a non-empty array
            // produces a list.
            if (!courses.equals("") && !courses.equals("[]")) {
                JSONArray item = new JSONArray(courses);
                // A new list on each call, stored in the shared field as well as returned.
                courseNames = new ArrayList<String>();
                for (int j = 0; j < item.length(); j++) {
                    // add at index j works like an append, because the list starts empty and grows
                    // by one each step. An entry without "name" throws, the empty catch swallows
                    // it, and the method returns null instead of a partial list:
                    // [{"name":"A"},{"title":"B"}] gives null.
                    courseNames.add(j, item.getJSONObject(j).getString("name"));
                }
                return courseNames;
            }
        } catch (Exception e) {
        }
        // Reached for empty input, "[]" or any parse error.
        return null;
    }

    /**
     * This method is used to get package names of each course
     *
     * @return string arraylist with course package names
     */
    public ArrayList<String> getCoursePackageNames() {
        try {
            // Reads the same "courseVisibility" array, here taking "package_name" from each entry.
            String courses = prefs.getString("courseVisibility", "");
            if (!courses.equals("") && !courses.equals("[]")) {
                JSONArray item = new JSONArray(courses);
                // Overwrites the shared courseNames field, so after this call it holds package
                // names rather than course names.
                courseNames = new ArrayList<String>();
                for (int k = 0; k < item.length(); k++) {
                    // As with names, one entry missing "package_name" makes the whole method
                    // return null.
                    courseNames.add(k, item.getJSONObject(k).getString("package_name"));
                }
                return courseNames;
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * This method helps us to fetch the details of all the plans available in this app
     */

    public void fetchDietList() {
        try {
            // After this clear, an empty plans in onFailure means the cached block rendered
            // nothing during this load.
            plans.clear();
            // The text returned by buildParams is appended directly after type=home, with nothing
            // added between them.
            String url = "https://api.example/app-console/get-learn-series-api.php?page=home&type=home" + apiClient.buildParams(getActivity());
            // appname is sent only when a course id is stored; the same id picks the cache key
            // that the reply is compared with and stored under.
            if (!prefs.getString("currentCourseId", "").equals("")) {
                url += "&appname=" + prefs.getString("currentCourseId", "");
            }
            Log.d("newbasevalues", "url: " + url);
            Log.d("afawefaw", "url: " + url);

            try {
                // The GET is only started here. The handler runs later, and the cached-list block
                // below runs in this same call without waiting for it.
                apiClient.getSecondaryManager().get(url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        try {
                            // Decodes the body with the platform default charset, which is UTF-8
                            // on Android.
                            String course_data_json = new String(response);
                            // With a course id set, comparison and storage use "dietListJson_"
                            // plus the id; without one, they use "dietListJson".
                            if (!prefs.getString("currentCourseId", "").equals("")) {
                                // An empty body, "[]", or text identical to the course's cached
                                // copy does nothing, because the cached block has already rendered
                                // that same text.
                                if (!course_data_json.equals("") && !course_data_json.equals("[]") && !course_data_json.equals(prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), ""))) {
                                    try {
                                        Log.d("afawefaw", "before dietListJson top");
                                        Log.d("afawefaw", "before dietListJson id: dietListJson_" + prefs.getString("currentCourseId", ""));
                                        // Only the first reply for this course is rendered here.
                                        // When a different older copy is cached, the else branch
                                        // just saves the new text, which the next load then shows
                                        // from cache.
                                        if (prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), "").equals("")) {
                                            Log.d("afawefaw", "before dietListJson_ item top: " + prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), ""));
                                            // Writes both keys, so the generic key also holds the
                                            // newest list for the current course.
                                            prefs.edit().putString("dietListJson_" + prefs.getString("currentCourseId", ""), course_data_json).putString("dietListJson", course_data_json).apply();
                                            Log.d("afawefaw", "before dietListJson_ item bottom: " + prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), ""));
                                            // Reading back right after apply() returns the new
                                            // text, because apply() updates the in-memory map at
                                            // once and only delays the disk write.
                                            JSONObject structure = new JSONObject(prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), ""));
                                            // Expects {"home":{"plans":[...]}}. The text is saved
                                            // before this parse, so a reply without that shape
                                            // stays cached and fails again in the cached block on
                                            // later loads, where the outer handler catches it.
                                            JSONArray planArray = structure.getJSONObject("home").getJSONArray("plans");
                                            for (int i = 0; i < planArray.length(); i++) {
                                                ArrayList<String> goals = new ArrayList<>();
                                                // Each optional field falls back to "" when its key
                                                // is absent, so a plan with only a name still yields
                                                // a DietPlan.
                                                String name = planArray.getJSONObject(i).has("name") ? planArray.getJSONObject(i).getString("name") : "";
                                                String package_name = planArray.getJSONObject(i).has("package_name") ? planArray.getJSONObject(i).getString("package_name") : "";
                                                String cover_image = planArray.getJSONObject(i).has("coverImage") ? planArray.getJSONObject(i).getString("coverImage") : "";
                                                String description = planArray.getJSONObject(i).has("description") ? planArray.getJSONObject(i).getString("description") : "";
                                                String extended_desc = planArray.getJSONObject(i).has("description") ? planArray.getJSONObject(i).getString("description") : "";
                                                String quote = planArray.getJSONObject(i).has("quote") ? planArray.getJSONObject(i).getString("quote") : "";
                                                // goals is optional, and each goal is read as a
                                                // string at the same index it takes in the list.
                                                if (planArray.getJSONObject(i).has("goals")) {
                                                    JSONArray array = planArray.getJSONObject(i).getJSONArray("goals");
                                                    for (int p = 0; p < array.length(); p++) {
                                                        try {
                                                            goals.add(p, array.getString(p));
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                                // Stays "" if the string resource cannot be found.
                                                String tag = "";
                                                try {
                                                    Random random = new Random();
                                                    // nextInt(6) yields 0 to 5. Values 1 to 4 pick
                                                    // featured, our_favorites, try_something_new and
                                                    // newly_added, while 0 and 5 both fall to trending,
                                                    // so trending comes up about one time in three.
                                                    int val = random.nextInt(6);
                                                    switch (val) {
                                                        case 1:
                                                            // getContext() resolves the context at callback time, so a
                                                            // fragment that has detached by then throws and
                                                            // drops that response.
                                                            tag = DietListFragment.this.getContext().getResources().getString(R.string.featured);
                                                            break;
                                                        case 2:
                                                            tag = DietListFragment.this.getContext().getResources().getString(R.string.our_favorites);
                                                            break;
                                                        case 3:
                                                            tag = DietListFragment.this.getContext().getResources().getString(R.string.try_something_new);
                                                            break;
                                                        case 4:
                                                            tag = DietListFragment.this.getContext().getResources().getString(R.string.newly_added);
                                                            break;
                                                        default:
                                                            tag = DietListFragment.this.getContext().getResources().getString(R.string.trending);
                                                    }
                                                } catch (Resources.NotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                                // The last argument is the whole plan object
                                                // serialized back to JSON, so keys not read above
                                                // are passed along too.
                                                plans.add(new DietPlan(name, package_name, cover_image, description, tag, extended_desc, quote, goals, planArray.getJSONObject(i).toString()));
                                            }
                                            // The spinner is hidden only once parsing has
                                            // finished; a parse failure above leaves it showing.
                                            progressBar.setVisibility(View.GONE);
                                            showPlans(plans);
                                        } else {
                                            if (!prefs.getString("currentCourseId", "").equals("")) {
                                                // Saves the newer reply over both keys without
                                                // rendering it, so the older cached list stays on
                                                // screen until the next load.
                                                prefs.edit().putString("dietListJson_" + prefs.getString("currentCourseId", ""), course_data_json).putString("dietListJson", course_data_json).apply();
                                            } else {
                                                prefs.edit().putString("dietListJson", course_data_json).apply();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // With no course id, the reply is compared with the generic cache
                                // only.
                                if (!course_data_json.equals("") && !course_data_json.equals("[]") && !course_data_json.equals(prefs.getString("dietListJson", ""))) {
                                    try {
                                        // As in the course branch, the reply is rendered only when
                                        // the generic cache was empty; otherwise it is just saved.
                                        if (prefs.getString("dietListJson", "").equals("")) {
                                            if (!prefs.getString("currentCourseId", "").equals("")) {
                                                if (!prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), "").equals("")) {
                                                    prefs.edit().putString("dietListJson_" + prefs.getString("currentCourseId", ""), course_data_json).apply();
                                                } else {
                                                    prefs.edit().putString("dietListJson", course_data_json).apply();
                                                }
                                            } else {
                                                prefs.edit().putString("dietListJson", course_data_json).apply();
                                            }
                                            // Parsed back from the key that was just written, so
                                            // the rendered list matches the stored text.
                                            JSONObject structure = null;
                                            if (!prefs.getString("currentCourseId", "").equals("")) {
                                                structure = new JSONObject(prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), ""));
                                            } else {
                                                structure = new JSONObject(prefs.getString("dietListJson", ""));
                                            }
                                            JSONArray planArray = structure.getJSONObject("home").getJSONArray("plans");
                                            // Maps each plan exactly as the course branch does,
                                            // with the same field defaults.
                                            for (int i = 0; i < planArray.length(); i++) {
                                                ArrayList<String> goals = new ArrayList<>();
                                                String name = planArray.getJSONObject(i).has("name") ? planArray.getJSONObject(i).getString("name") : "";
                                                String package_name = planArray.getJSONObject(i).has("package_name") ? planArray.getJSONObject(i).getString("package_name") : "";
                                                String cover_image = planArray.getJSONObject(i).has("coverImage") ? planArray.getJSONObject(i).getString("coverImage") : "";
                                                String description = planArray.getJSONObject(i).has("description") ? planArray.getJSONObject(i).getString("description") : "";
                                                String extended_desc = planArray.getJSONObject(i).has("description") ? planArray.getJSONObject(i).getString("description") : "";
                                                String quote = planArray.getJSONObject(i).has("quote") ? planArray.getJSONObject(i).getString("quote") : "";
                                                if (planArray.getJSONObject(i).has("goals")) {
                                                    JSONArray array = planArray.getJSONObject(i).getJSONArray("goals");
                                                    for (int p = 0; p < array.length(); p++) {
                                                        try {
                                                            goals.add(p, array.getString(p));
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                                String tag = "";
                                                try {
                                                    Random random = new Random();
                                                    // Tags are drawn again for every plan here, with the
                                                    // same one-in-three chance of trending.
                                                    int val = random.nextInt(6);
                                                    switch (val) {
                                                        case 1:
                                                            tag = DietListFragment.this.getContext().getResources().getString(R.string.featured);
                                                            break;
                                                        case 2:
                                                            tag = DietListFragment.this.getContext().getResources().getString(R.string.our_favorites);
                                                            break;
                                                        case 3:
                                                            tag = DietListFragment.this.getContext().getResources().getString(R.string.try_something_new);
                                                            break;
                                                        case 4:
                                                            tag = DietListFragment.this.getContext().getResources().getString(R.string.newly_added);
                                                            break;
                                                        default:
                                                            tag = DietListFragment.this.getContext().getResources().getString(R.string.trending);
                                                    }
                                                } catch (Resources.NotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                                // Appends to plans, which was empty at the start of
                                                // this load.
                                                plans.add(new DietPlan(name, package_name, cover_image, description, tag, extended_desc, quote, goals, planArray.getJSONObject(i).toString()));
                                            }
                                            // Reached only after every plan has parsed.
                                            progressBar.setVisibility(View.GONE);
                                            showPlans(plans);
                                        } else {
                                            if (!prefs.getString("currentCourseId", "").equals("")) {
                                                // Saves the differing reply without rendering it, so
                                                // the list on screen is replaced only on the next
                                                // load.
                                                prefs.edit().putString("dietListJson_" + prefs.getString("currentCourseId", ""), course_data_json).apply();
                                            } else {
                                                prefs.edit().putString("dietListJson", course_data_json).apply();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        // A malformed reply is logged, and whatever it stored is
                                        // left in prefs.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception not caught above ends the callback here; plans may
                            // then hold some entries that were never rendered.
                            Log.d("artilceitem", "error in async: " + e.getMessage());
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        // With no cached list on screen, the failure offers the same retry as
                        // being offline does.
                        if (plans.isEmpty()) {
                            try {
                                // Hides the spinner and offers the retry dialog; a detached
                                // fragment has a null activity, the dialog cannot be built, and
                                // the catch below takes the resulting exception.
                                progressBar.setVisibility(View.GONE);
                                createErrorDialog(getActivity()).show();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                // If starting the request throws, no callback will run, and only the cached block
                // below can fill the list.
                e.printStackTrace();
            }
            // The cached-list block runs when "dietListJson" or, with a course set, the course's own
            // key is non-empty.
            if (prefs.getString("dietListJson", "").equals("") && prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), "").equals("")) {
                // With nothing cached, the spinner stays until the response is rendered or fails.
                Log.d("dietitem", " empty ");
            } else {
                Log.d("dietitem", " content exists:  " + prefs.getString("dietListJson", ""));
                try {
                    // With a course id set, only that course's key is rendered here; a filled
                    // generic key alone leaves the list empty until the reply arrives.
                    if (!prefs.getString("currentCourseId", "").equals("")) {
                        if (!prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), "").equals("")) {
                            // Parses the course's cached reply, expecting the same home.plans
                            // shape as the network reply.
                            JSONObject structure = new JSONObject(prefs.getString("dietListJson_" + prefs.getString("currentCourseId", ""), ""));
                            JSONArray planArray = structure.getJSONObject("home").getJSONArray("plans");
                            for (int i = 0; i < planArray.length(); i++) {
                                ArrayList<String> goals = new ArrayList<>();
                                String name = planArray.getJSONObject(i).has("name") ? planArray.getJSONObject(i).getString("name") : "";
                                String package_name = planArray.getJSONObject(i).has("package_name") ? planArray.getJSONObject(i).getString("package_name") : "";
                                String cover_image = planArray.getJSONObject(i).has("coverImage") ? planArray.getJSONObject(i).getString("coverImage") : "";
                                String description = planArray.getJSONObject(i).has("description") ? planArray.getJSONObject(i).getString("description") : "";
                                String extended_desc = planArray.getJSONObject(i).has("description") ? planArray.getJSONObject(i).getString("description") : "";
                                String quote = planArray.getJSONObject(i).has("quote") ? planArray.getJSONObject(i).getString("quote") : "";
                                if (planArray.getJSONObject(i).has("goals")) {
                                    JSONArray array = planArray.getJSONObject(i).getJSONArray("goals");
                                    for (int p = 0; p < array.length(); p++) {
                                        try {
                                            goals.add(p, array.getString(p));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                String tag = "";
                                try {
                                    Random random = new Random();
                                    // This draw is separate from the callback's, so the same plan
                                    // can carry a different tag after a later load.
                                    int val = random.nextInt(6);
                                    switch (val) {
                                        case 1:
                                            tag = getContext().getResources().getString(R.string.featured);
                                            break;
                                        case 2:
                                            tag = getContext().getResources().getString(R.string.our_favorites);
                                            break;
                                        case 3:
                                            tag = getContext().getResources().getString(R.string.try_something_new);
                                            break;
                                        case 4:
                                            tag = getContext().getResources().getString(R.string.newly_added);
                                            break;
                                        default:
                                            tag = getContext().getResources().getString(R.string.trending);
                                    }
                                } catch (Resources.NotFoundException e) {
                                    e.printStackTrace();
                                }
                                // Inserting at index i relies on fetchDietList having cleared plans.
                                plans.add(i, new DietPlan(name, package_name, cover_image, description, tag, extended_desc, quote, goals, planArray.getJSONObject(i).toString()));
                            }
                            // Runs before any reply can arrive, so the user sees the cached list
                            // while the request is still pending.
                            progressBar.setVisibility(View.GONE);
                            showPlans(plans);
                        }
                    } else {
                        // Reached whenever no course id is set. If only the key "dietListJson_"
                        // with an empty id holds text, this parses an empty string, which throws
                        // and ends in the catch below.
                        JSONObject structure = new JSONObject(prefs.getString("dietListJson", ""));
                        JSONArray planArray = structure.getJSONObject("home").getJSONArray("plans");
                        for (int i = 0; i < planArray.length(); i++) {
                            ArrayList<String> goals = new ArrayList<>();
                            String name = planArray.getJSONObject(i).has("name") ? planArray.getJSONObject(i).getString("name") : "";
                            String package_name = planArray.getJSONObject(i).has("package_name") ? planArray.getJSONObject(i).getString("package_name") : "";
                            String cover_image = planArray.getJSONObject(i).has("coverImage") ? planArray.getJSONObject(i).getString("coverImage") : "";
                            String description = planArray.getJSONObject(i).has("description") ? planArray.getJSONObject(i).getString("description") : "";
                            String extended_desc = planArray.getJSONObject(i).has("description") ? planArray.getJSONObject(i).getString("description") : "";
                            String quote = planArray.getJSONObject(i).has("quote") ? planArray.getJSONObject(i).getString("quote") : "";
                            if (planArray.getJSONObject(i).has("goals")) {
                                JSONArray array = planArray.getJSONObject(i).getJSONArray("goals");
                                for (int p = 0; p < array.length(); p++) {
                                    try {
                                        goals.add(p, array.getString(p));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            String tag = "";
                            try {
                                Random random = new Random();
                                int val = random.nextInt(6);
                                switch (val) {
                                    case 1:
                                        tag = getContext().getResources().getString(R.string.featured);
                                        break;
                                    case 2:
                                        tag = getContext().getResources().getString(R.string.our_favorites);
                                        break;
                                    case 3:
                                        tag = getContext().getResources().getString(R.string.try_something_new);
                                        break;
                                    case 4:
                                        tag = getContext().getResources().getString(R.string.newly_added);
                                        break;
                                    default:
                                        tag = getContext().getResources().getString(R.string.trending);
                                }
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                            // Index i equals the current size here, since plans started empty and
                            // gains one entry per step.
                            plans.add(i, new DietPlan(name, package_name, cover_image, description, tag, extended_desc, quote, goals, planArray.getJSONObject(i).toString()));
                        }
                        progressBar.setVisibility(View.GONE);
                        // Shows the generic cached list straight away; a differing reply will only
                        // be saved.
                        showPlans(plans);
                    }

                } catch (Exception e) {
                    // A cached copy that fails to parse leaves the list empty. A reply that
                    // differs from it is only saved over it, so the new text appears on the next
                    // load.
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Covers failures before the request starts, such as building the URL, in which case
            // neither the request nor the cached render happens.
            e.printStackTrace();
        }

    }
}
