package com.ixnonor.crafts.diet_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

import learn.drums.beginners.R;

/**
 * A plan's details, as DietExploreActivity's callers send them: its name (dietName), its image
 * (pref imageTop) and, from the plan's JSON (dietData), its description, goals and quote.
 */
public class DietExploreFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_diet_explore, container, false);
        Intent intent = requireActivity().getIntent();
        ((TextView) root.findViewById(R.id.dietName)).setText(intent.getStringExtra("dietName"));
        Glide.with(this).load(requireContext().getSharedPreferences(requireContext().getPackageName(), 0)
                .getString("imageTop", "")).into((ImageView) root.findViewById(R.id.dietImage));
        StringBuilder details = new StringBuilder();
        try {
            JSONObject plan = new JSONObject(intent.getStringExtra("dietData"));
            details.append(plan.optString("description"));
            JSONArray goals = plan.optJSONArray("goals");
            for (int i = 0; goals != null && i < goals.length(); i++) {
                details.append("\n• ").append(goals.getString(i));
            }
            details.append("\n\n").append(plan.optString("quote"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((TextView) root.findViewById(R.id.dietDescription)).setText(details.toString().trim());
        return root;
    }
}
