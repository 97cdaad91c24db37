/*
 * Holds the single goal text view of a goal_data row, looked up once so GoalAdapter can set its
 * text.
 */
package com.ixnonor.crafts.keto.you;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import learn.drums.beginners.R;

public class GoalViewHolder extends RecyclerView.ViewHolder {
    TextView goalText;
    public GoalViewHolder(View itemView) {
        super(itemView);
        goalText = (TextView)itemView.findViewById(R.id.goalTextView);
    }
}
