/*
 * Shows up to five goal strings, one per row, each in the goalText view of a goal_data layout.
 */
package com.ixnonor.crafts.keto.you;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import learn.drums.beginners.R;

public class GoalAdapter extends RecyclerView.Adapter<GoalViewHolder> {
    Context context;
    ArrayList<String> goals;
    View inflatedView;
    public GoalAdapter(Context context, ArrayList<String> goals){
        this.context = context ;
        this.goals = goals;
    }
    @Override
    public int getItemCount() {
        // Caps the row count, so a list of 8 goals shows positions 0 to 4 and the rest are never
        // bound.
        return Math.min(goals.size(),5);
    }

    @Override
    public void onBindViewHolder(GoalViewHolder holder, int position) {
        holder.goalText.setText(goals.get(position));
    }

    @Override
    public GoalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflatedView keeps only the most recently created row view.
        inflatedView = LayoutInflater.from(context).inflate(R.layout.goal_data, parent, false);
        return new GoalViewHolder(inflatedView);
    }
}
