/*
 * Caches the expand icon, title, duration, top bar and description views of one exercise_item_new
 * row at construction. ExerciseListAdapter then sets their text and visibility on each bind
 * without searching the layout again.
 */
package com.ixnonor.crafts.exercise_list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import learn.drums.beginners.R;

public class ExerciseViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    TextView durationView;
    ImageView expandIcon;
    TextView descriptionView;
    View topBar;

    public ExerciseViewHolder(View itemView) {
        super(itemView);
        expandIcon = itemView.findViewById(R.id.expandCollapseIconImageView);
        titleView = itemView.findViewById(R.id.titleTextView);
        durationView = itemView.findViewById(R.id.durationTextView);
        topBar = itemView.findViewById(R.id.topBarLayout);
        descriptionView = itemView.findViewById(R.id.descriptionTextView);
    }



}
