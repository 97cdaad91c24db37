/*
 * Looks up the child views of one inflated row once and keeps them in fields, so binding needs no
 * further view searches.
 */
package com.ixnonor.crafts.tracking_fragment.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import learn.drums.beginners.R;

public class CategoryViewHolder extends RecyclerView.ViewHolder {
    /**
     * findViewById returns null for any id the inflated layout lacks, so the fields the adapter
     * does not use may be null and need a check before use.
     */
    TextView titleText;
    ImageView imageView;
    TextView nameText;
    TextView calText;
    TextView fatCalText;
    TextView carbsCalText;
    TextView proteinCalText;
    RelativeLayout rootView;
    CardView calorieCardView;
    CardView fatCardView;
    CardView carbsCardView;
    CardView proteinCardView;

    /**
     * Only nameText, imageView and rootView are dereferenced by CategoryAdapter, so those three ids
     * must exist in every layout it inflates.
     */
    public CategoryViewHolder(View view) {
        super(view);
        this.titleText = (TextView)view.findViewById(R.id.dietTitleText);
        this.imageView = (ImageView)view.findViewById(R.id.dietImageView);
        this.nameText = (TextView)view.findViewById(R.id.dietNameText);
        this.calText = (TextView)view.findViewById(R.id.dietCalText);
        this.fatCalText = (TextView)view.findViewById(R.id.fatCalText);
        this.carbsCalText = (TextView)view.findViewById(R.id.carbsCalText);
        this.proteinCalText = (TextView)view.findViewById(R.id.proteinCalText);
        // The cast requires the view with this id to be a RelativeLayout; any other type throws
        // ClassCastException while the holder is built.
        this.rootView = (RelativeLayout)view.findViewById(R.id.dietPlanRootView);
        this.calorieCardView = (CardView)view.findViewById(R.id.calorieCardView);
        this.fatCardView = (CardView)view.findViewById(R.id.fatCardView);
        this.carbsCardView = (CardView)view.findViewById(R.id.carbsCardView);
        this.proteinCardView = (CardView)view.findViewById(R.id.proteinCardView);


    }
}
