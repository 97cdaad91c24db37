/*
 * Finds, once for each recent-card row, the child views RecentAdapter may fill and keeps them in
 * fields. The adapter reads nameText, imageView and rootView, so both recent layouts must define
 * dietNameText, dietImageView and dietPlanRootView. Any other id may be absent, which leaves its
 * field null.
 */
package com.ixnonor.crafts.tracking_fragment.recent;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import learn.drums.beginners.R;

public class RecentViewHolder extends RecyclerView.ViewHolder {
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
    ImageView lockIcon;

    public RecentViewHolder(View view) {
        super(view);
        this.titleText = (TextView)view.findViewById(R.id.dietTitleText);
        this.imageView = (ImageView)view.findViewById(R.id.dietImageView);
        this.nameText = (TextView)view.findViewById(R.id.dietNameText);
        this.calText = (TextView)view.findViewById(R.id.dietCalText);
        this.fatCalText = (TextView)view.findViewById(R.id.fatCalText);
        this.carbsCalText = (TextView)view.findViewById(R.id.carbsCalText);
        this.proteinCalText = (TextView)view.findViewById(R.id.proteinCalText);
        // Fails with ClassCastException if the layout's dietPlanRootView is not a RelativeLayout.
        this.rootView = (RelativeLayout)view.findViewById(R.id.dietPlanRootView);
        this.calorieCardView = (CardView)view.findViewById(R.id.calorieCardView);
        this.fatCardView = (CardView)view.findViewById(R.id.fatCardView);
        this.carbsCardView = (CardView)view.findViewById(R.id.carbsCardView);
        this.proteinCardView = (CardView)view.findViewById(R.id.proteinCardView);
        // Null when the layout has no dietPurchaseLock view.
        this.lockIcon = (ImageView)view.findViewById(R.id.dietPurchaseLock);

    }
}
