/*
 * Binds StoryItem entries to story cards. Each card gets its title, a white background with a
 * coloured border, a story image, a background image, and a click that opens StoriesActivity with
 * the title. Position 0 gets view type 1 and the start layout; every other position gets type 0
 * and the regular layout. StoryViewHolder serves both layouts.
 */
package com.ixnonor.crafts.fragment.newTracking;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import learn.drums.beginners.R;

public class StoriesAdapter extends RecyclerView.Adapter<StoryViewHolder> {
    Context context;
    ArrayList<StoryItem> stories;

    public StoriesAdapter(Context context, ArrayList<StoryItem> stories) {
        this.context = context;
        this.stories = stories;
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The first card has a view type of its own, so only it gets the start layout.
        return position == 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull StoryViewHolder holder, int position) {

        // One outer try covers the whole bind, so an exception part way through leaves the rest of
        // that card unset.
        try {

            holder.storyText.setText(stories.get(position).getTitle());
            // Both gradient stops are the same colour, so the drawable is a flat fill that carries
            // the 4-pixel border and 20-pixel corners.
            GradientDrawable gradientDrawable = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")});
            // The story colour is trimmed before parsing; a null or unparseable colour leaves the
            // card without its border.
            try {
                gradientDrawable.setStroke(4, Color.parseColor(stories.get(position).getColor().trim()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            gradientDrawable.setCornerRadius(20);
            holder.storyCard.setBackgroundDrawable(gradientDrawable);
            Glide.with(context).load(stories.get(position).getImage()).placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default, null)).into(holder.storyImage);
            // The background image has no placeholder, unlike the story image above it.
            Glide.with(context).load(stories.get(position).getBackgroundImage()).into(holder.backgroundImage);
            // The title is read back from the text view rather than from the list, and is passed
            // to StoriesActivity under the key dietData.
            final String title = holder.storyText.getText().toString();

            holder.storyCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, StoriesActivity.class);
                    intent.putExtra("dietData", title);
                    context.startActivity(intent);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public StoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.d("viewtype", "" + viewType);

        // the first card uses the start layout
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.praveena_stories_start, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.praveena_stories, parent, false);
        }

        return new StoryViewHolder(view);
    }


}
