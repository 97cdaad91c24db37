/*
 * Caches the views of one exercise row, found by id in the exercise_item_layout view that
 * ExerciseAdapter inflates. The adapter fills titleText, imageNameText, calorieText, carbText and
 * dietImage, and sets the tap listener on cardMain.
 */
package com.ixnonor.crafts.keto.you;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import learn.drums.beginners.R;

public class ExerciseViewHolder extends RecyclerView.ViewHolder {
    ImageView expandIcon;
    ImageView dietImage;
    TextView titleText ;
    TextView imageNameText ;
    TextView calorieText, carbText;
    TextView durationText;
    View topBarLayout;
    TextView descriptionText;
    CardView cardMain;

    /**
     * Lookups run once per holder. The holder is reused for other positions, so each bind must
     * overwrite what it shows.
     */
    public ExerciseViewHolder(View itemView) {
        super(itemView);
        expandIcon = (ImageView)itemView.findViewById(R.id.expandCollapseIconImageView);
        dietImage = itemView.findViewById(R.id.keto_diet_imageview);
        titleText = (TextView)itemView.findViewById(R.id.titleTextView);
        imageNameText = itemView.findViewById(R.id.ImageNameTextView);
        calorieText = (TextView)itemView.findViewById(R.id.calorieTextView);
        carbText = (TextView)itemView.findViewById(R.id.carbTextView);
        durationText = (TextView)itemView.findViewById(R.id.durationTextView);
        topBarLayout = itemView.findViewById(R.id.topBarLayout);
        descriptionText = (TextView)itemView.findViewById(R.id.descriptionTextView);
        cardMain = itemView.findViewById(R.id.exercisesCardMain);
    }
}
