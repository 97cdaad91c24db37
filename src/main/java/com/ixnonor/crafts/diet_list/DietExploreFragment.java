/*
 * Builds a diet's detail screen from the hosting activity's intent and the app's package-named
 * shared prefs. The name and top image are set at once. The description, quote and goals come from
 * the dietData JSON extra when it is present. The plan list is filled later, inside the callback
 * of an asynchronous request, so that recycler stays without an adapter until a reply arrives and
 * parses.
 */
package com.ixnonor.crafts.diet_list;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.keto.Plan;
import com.ixnonor.crafts.keto.PlanAdapter;
import com.ixnonor.crafts.keto.you.GoalAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import learn.drums.beginners.R;

/**
 * A diet's screen, as DietExploreActivity's callers send it: its name (dietName), its image (pref
 * imageTop), from the diet's JSON (dietData, which the "you" entry of the user's own plan doesn't
 * send) its description, quote and goals, and keto.php's plans for its app (appName), whose cards
 * show as youOrAll says and any of which the user can follow.
 */
public class DietExploreFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_diet_explore, container, false);
        final Intent intent = requireActivity().getIntent();
        // Mode 0 is private. This is the same package-named prefs file that ExerciseActivity and
        // LanguageActivity open, and it supplies imageTop, g and f here.
        SharedPreferences prefs = requireContext().getSharedPreferences(requireContext().getPackageName(), 0);
        ((TextView) root.findViewById(R.id.dietName)).setText(intent.getStringExtra("dietName"));
        Glide.with(this).load(prefs.getString("imageTop", "")).into((ImageView) root.findViewById(R.id.dietImage));
        ArrayList<String> goals = new ArrayList<>();
        // Stays empty when dietData is absent or fails to parse, so the description view is still
        // set, just to an empty string.
        String details = "";
        if (intent.getStringExtra("dietData") != null) {
            try {
                JSONObject plan = new JSONObject(intent.getStringExtra("dietData"));
                // optString gives "" for a missing key, and trim drops the leftover blank lines.
                // So a plan with only a description shows just that, and a plan with neither field
                // shows nothing.
                details = (plan.optString("description") + "\n\n" + plan.optString("quote")).trim();
                JSONArray goalArray = plan.optJSONArray("goals");
                // The null check sits in the loop condition, so a missing goals array leaves goals
                // empty. A failure partway through keeps the goals already added.
                for (int i = 0; goalArray != null && i < goalArray.length(); i++) {
                    goals.add(goalArray.getString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((TextView) root.findViewById(R.id.dietDescription)).setText(details);
        RecyclerView goalsRecycler = root.findViewById(R.id.dietGoalsRv);
        goalsRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter gets the goals list even when it is empty, in which case the recycler shows
        // no rows.
        goalsRecycler.setAdapter(new GoalAdapter(requireContext(), goals));

        final RecyclerView plansRecycler = root.findViewById(R.id.dietPlansRv);
        plansRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        // Used here only for its buildParams query string and its secondary HTTP client.
        AppConfig httpClient = new AppConfig(requireContext(), null, null);
        // g and f fall back to woman and nonveg when unset. A missing appName extra is appended as
        // the text "null".
        String url = "https://api.example/RIA/keto.php?g=" + prefs.getString("g", "woman") + "&f=" + prefs.getString("f", "nonveg")
                + httpClient.buildParams(requireContext()) + "&appname=" + intent.getStringExtra("appName");
        // The request is asynchronous. On failure only a log line is written, and the plans
        // recycler stays empty.
        httpClient.getSecondaryManager().get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The reply must be an object holding plans.all as an array. A missing key
                    // throws, is caught below, and leaves no plans shown.
                    JSONArray planArray = new JSONObject(new String(responseBody)).getJSONObject("plans").getJSONArray("all");
                    ArrayList<Plan> plans = new ArrayList<>();
                    for (int i = 0; i < planArray.length(); i++) {
                        // Every plan needs a name and a days array, while cat is optional and
                        // defaults to "". Because the try wraps the whole loop, one malformed plan
                        // drops the entire list.
                        JSONArray dayArray = planArray.getJSONObject(i).getJSONArray("days");
                        ArrayList<String> days = new ArrayList<>();
                        for (int j = 0; j < dayArray.length(); j++) {
                            days.add(dayArray.getString(j));
                        }
                        plans.add(new Plan(planArray.getJSONObject(i).getString("name"), days, planArray.getJSONObject(i).optString("cat")));
                    }
                    // youOrAll, dietName and appName pass straight through from the intent, and
                    // the last three arguments are fixed.
                    plansRecycler.setAdapter(new PlanAdapter(requireContext(), requireActivity(), plans, intent.getStringExtra("youOrAll"),
                            intent.getStringExtra("dietName"), intent.getStringExtra("appName"), "", "", null));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Only the status code is logged, and there is no retry.
                Log.e("dietexplore", "plans not loaded: " + statusCode);
            }
        });
        return root;
    }
}
