package com.ixnonor.crafts.lessons;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import learn.drums.beginners.R;

/**
 * Holds the views of one lesson card. The lookups allow for the top, middle and bottom layouts;
 * findViewById returns null for any id a layout lacks.
 */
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
        mainSetText = (TextView) itemView.findViewById(R.id.mainSetTextView);
        // Not used by LessonAdapter.
        subSetRecycler = (RecyclerView) itemView.findViewById(R.id.subSetRecyclerView);
        goalsRecycler = (RecyclerView) itemView.findViewById(R.id.goalsRV);
        mainSetView = (View) itemView.findViewById(R.id.mainSetView);
        // This view must exist in every lesson layout, because onCreateViewHolder sets its layout
        // params with no null check.
        rootLayout = (LinearLayout) itemView.findViewById(R.id.mainsetRootView);
        startPlanCard = (CardView) itemView.findViewById(R.id.startPlanCard);
        topImage = (ImageView) itemView.findViewById(R.id.dietTopImage);
        headerText=(TextView)itemView.findViewById(R.id.mainSetTextViewHead);

        descriptionText = (TextView) itemView.findViewById(R.id.descriptionTextView);
        quotesText=(TextView) itemView.findViewById(R.id.quotesText);
    }
}
