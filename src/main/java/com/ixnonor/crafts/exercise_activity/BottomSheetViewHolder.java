/*
 * Holds the title, duration and card views of one bottom-sheet row. They are looked up once at
 * construction, so BottomSheetExerciseAdapter can set text, card colour and the click handler on
 * every bind without searching the layout again.
 */
package com.ixnonor.crafts.exercise_activity;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import learn.drums.beginners.R;

public class BottomSheetViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView durationView;
    CardView cardView;

    public BottomSheetViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.titleTextView);
        durationView = itemView.findViewById(R.id.durationTextView);
        cardView = itemView.findViewById(R.id.exerciseCardView);

    }
}
