/*
 * Holds the four views of a story card: the title text, story image, background image and the
 * clickable card. They are looked up by id once, when the holder is created, so StoriesAdapter
 * binds them directly.
 */
package com.ixnonor.crafts.fragment.newTracking;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import learn.drums.beginners.R;

public class StoryViewHolder extends RecyclerView.ViewHolder {
    ImageView storyImage;
    ImageView backgroundImage;
    TextView storyText;
    CardView storyCard;

    public StoryViewHolder(@NonNull View v) {
        super(v);
        storyImage = v.findViewById(R.id.storiesImageView);
        backgroundImage = v.findViewById(R.id.mainBackgroundIv);
        storyText = v.findViewById(R.id.textViewStorycard);
        storyCard = v.findViewById(R.id.storiesCardView);
    }
}
