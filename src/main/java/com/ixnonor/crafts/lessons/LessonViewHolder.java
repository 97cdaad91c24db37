/*
 * Looks up a lesson card's views once per inflation so LessonAdapter can bind them. The same
 * holder serves the top, middle and bottom layouts. findViewById returns null for any id a layout
 * lacks, so only the views LessonAdapter actually uses need to exist in each layout.
 */
package com.ixnonor.crafts.lessons;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import learn.drums.beginners.R;

public class LessonViewHolder extends RecyclerView.ViewHolder {
    public TextView mainSetText;
    TextView headerText;
    RecyclerView subSetRecycler;
    RecyclerView goalsRecycler;
    View mainSetView;
    public LinearLayout rootLayout;
    ImageView topImage;

    TextView descriptionText;
    TextView quotesText;


    CardView startPlanCard;

    public LessonViewHolder(View itemView) {
        super(itemView);
        mainSetText = itemView.findViewById(R.id.mainSetTextView);
        subSetRecycler = itemView.findViewById(R.id.subSetRecyclerView);
        goalsRecycler = itemView.findViewById(R.id.goalsRV);
        mainSetView = itemView.findViewById(R.id.mainSetView);
        rootLayout = itemView.findViewById(R.id.mainsetRootView);
        startPlanCard = itemView.findViewById(R.id.startPlanCard);
        topImage = itemView.findViewById(R.id.dietTopImage);
        headerText=itemView.findViewById(R.id.mainSetTextViewHead);

        descriptionText = itemView.findViewById(R.id.descriptionTextView);
        quotesText=itemView.findViewById(R.id.quotesText);
    }
}
