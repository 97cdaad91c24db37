/*
 * Looks up a row's child views by id once, when the holder is created, so that each later binding
 * reuses them. The adapter sets the title on nameText, loads the thumbnail into imageView and
 * attaches the click listener to rootView. Both row layouts therefore need those three ids, or
 * binding fails on a null field.
 */
package com.ixnonor.crafts.tracking_fragment.video;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import learn.drums.beginners.R;

/**
 * Holds the views of one video row; the same holder serves both row layouts, so any id absent from
 * the inflated layout leaves its field null.
 */
public class RecentVideoViewHolder extends RecyclerView.ViewHolder {
    CardView proteinCardView;
    CardView carbsCardView;
    CardView fatCardView;
    CardView calorieCardView;
    TextView proteinCalText;
    TextView carbsCalText;
    TextView fatCalText;
    TextView calText;
    TextView nameText;
    TextView titleText;
    ImageView imageView;
    RelativeLayout rootView;
    ImageView purchaseLock;

    /**
     * Each lookup searches v and its descendants; an id found in neither gives null rather than an
     * exception.
     */
    public RecentVideoViewHolder(View v) {
        super(v);
        titleText = v.findViewById(R.id.dietTitleText);
        imageView = v.findViewById(R.id.dietImageView);
        nameText =v.findViewById(R.id.dietNameText);
        calText = v.findViewById(R.id.dietCalText);
        fatCalText = v.findViewById(R.id.fatCalText);
        carbsCalText= v.findViewById(R.id.carbsCalText);
        proteinCalText = v.findViewById(R.id.proteinCalText);
        rootView = v.findViewById(R.id.dietPlanRootView);
        calorieCardView = v.findViewById(R.id.calorieCardView);
        fatCardView = v.findViewById(R.id.fatCardView);
        carbsCardView = v.findViewById(R.id.carbsCardView);
        proteinCardView = v.findViewById(R.id.proteinCardView);
        purchaseLock = v.findViewById(R.id.dietPurchaseLock);
    }
}
