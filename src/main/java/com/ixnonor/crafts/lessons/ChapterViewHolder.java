/*
 * Keeps references to one chapter row's views, found by id once when the row is inflated, so
 * ChapterAdapter can bind without searching again. ChapterAdapter writes the same minutes text to
 * both duration views.
 */
package com.ixnonor.crafts.lessons;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import learn.drums.beginners.R;

public class ChapterViewHolder extends RecyclerView.ViewHolder {
    ImageView expandIcon;
    TextView titleText;
    TextView durationText;
    TextView descriptionText;
    View topBar;

     TextView durationOneText;

    public ChapterViewHolder(View itemView) {
        super(itemView);
        expandIcon = itemView.findViewById(
                R.id.expandCollapseIconImageView
        );
        titleText = itemView.findViewById(
                R.id.titleTextView
        );
        durationText = itemView.findViewById(
                R.id.durationTextView
        );

        durationOneText=itemView.findViewById(
                R.id.durationOneTextView
        );
        topBar = itemView.findViewById(R.id.topBarLayout);
        descriptionText = itemView.findViewById(R.id.descriptionTextView);
    }
}
