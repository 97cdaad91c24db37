/*
 * Holds the views of one subset card, looked up once by id so SubsetAdapter can fill them on every
 * bind without searching again. Views come in pairs, such as nameText and cardNameText, because
 * the adapter writes the same text to both and shows either cardDataLayout or bottomCardData.
 */
package com.ixnonor.crafts.keto;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import learn.drums.beginners.R;

public class SubsetViewHolder extends RecyclerView.ViewHolder {
    ImageView cardImage , purchaseImage;
    TextView nameText;
    CardView cardView;
    View purchaseBackground;
    LinearLayout subsetLayout;
    TextView calorieText , carbsText;
    LinearLayout cardDataLayout;
    TextView cardNameText,calorieCardText,carbsCardText;
    LinearLayout bottomCardData;
    /**
     * Both the subset and subset_end layouts are passed here; findViewById returns null for any id
     * the inflated layout lacks.
     */
    public SubsetViewHolder(View v){
        super(v);
        cardImage = (ImageView)v.findViewById(R.id.subImageView);
        purchaseImage = (ImageView) v.findViewById(R.id.subPurchaseImageView);
        nameText = (TextView)v.findViewById(R.id.subImageNameText);
        cardView = (CardView)v.findViewById(R.id.subSetCardView);
        purchaseBackground = v.findViewById(R.id.purchaseBackground);
        subsetLayout = (LinearLayout)v.findViewById(R.id.subsetLinearLayout);
        calorieText = (TextView) v.findViewById(R.id.calorieTextView);
        carbsText = (TextView)v.findViewById(R.id.carbsTextView);

        cardDataLayout = (LinearLayout)v.findViewById(R.id.subCardData);
        cardNameText =  (TextView)v.findViewById(R.id.subImageCardNameText);
        calorieCardText = (TextView) v.findViewById(R.id.calorieCardTextView);
        carbsCardText = (TextView)v.findViewById(R.id.carbsCardTextView);
        bottomCardData = (LinearLayout) v.findViewById(R.id.bottomCardData);
    }
}
