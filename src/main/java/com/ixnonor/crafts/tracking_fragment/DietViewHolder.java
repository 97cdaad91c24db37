/*
 * Looks up the child views of a diet card once, when the holder is created, so DietAdapter can
 * bind them without searching again. DietAdapter inflates two different layouts into this holder.
 * Any id that is missing from the inflated layout leaves its field null.
 */
package com.ixnonor.crafts.tracking_fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import learn.drums.beginners.R;

public class DietViewHolder extends RecyclerView.ViewHolder {
    TextView titleText;
    ImageView imageView;
    TextView nameText;
    TextView calorieText;
    TextView carbsText;
    TextView fatText;
    TextView proteinText;

    RelativeLayout rootView;
    CardView calorieCard, carbsCard, fatCard, proteinCard;
    ImageView lockIcon;

    public DietViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.dietTitleText);
        imageView = itemView.findViewById(R.id.dietImageView);
        nameText = itemView.findViewById(R.id.dietNameText);
        calorieText = itemView.findViewById(R.id.dietCalText);
        fatText = itemView.findViewById(R.id.fatCalText);
        carbsText = itemView.findViewById(R.id.carbsCalText);
        proteinText = itemView.findViewById(R.id.proteinCalText);
        // rootView is assigned to a RelativeLayout field, so the view with this id must be a
        // RelativeLayout. DietAdapter attaches the card's click listener to it.
        rootView = itemView.findViewById(R.id.dietPlanRootView);
        calorieCard = itemView.findViewById(R.id.calorieCardView);
        fatCard = itemView.findViewById(R.id.fatCardView);
        carbsCard = itemView.findViewById(R.id.carbsCardView);
        proteinCard = itemView.findViewById(R.id.proteinCardView);
        // DietAdapter shows or hides lockIcon on every bind, according to the item's lock flag.
        lockIcon = itemView.findViewById(R.id.dietPurchaseLock);
    }
}
