/*
 * Shows a list of sub-category cards sized from the screen width. Each card has an image, an
 * explore label and a click that opens OtherCategoriesActivity with the sub-category's name,
 * package name, image and description as extras. getItemViewType returns the position, so
 * onCreateViewHolder can give the first card a left margin. Because of this, every position has
 * its own view type, and holders are never reused across positions.
 */
package com.ixnonor.crafts.fragment.newTracking;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.AppConfig;

import java.util.ArrayList;

import learn.drums.beginners.R;

public class OtherCategoriesAdapter extends RecyclerView.Adapter<OtherCategoriesAdapter.OtherCategoriesViewHolder> {
    /**
     * Card width is 60 percent of this value.
     */
    int screenWidth;
    android.content.Context context;
    ArrayList<SubCategory> subCategories;
    /**
     * Holds the most recently inflated card; each onCreateViewHolder call overwrites it.
     */
    View inflatedView;

    /**
     * appConfig and screenHeight are accepted but not stored.
     */
    public OtherCategoriesAdapter(android.content.Context context, ArrayList<SubCategory> subCategories, AppConfig appConfig, int screenHeight, int screenWidth) {
        this.context = context;
        this.subCategories = subCategories;
        this.screenWidth = screenWidth;
    }

    public static class OtherCategoriesViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CardView card;
        TextView buttonText;

        public OtherCategoriesViewHolder(View inflate) {
            super(inflate);
            image = inflate.findViewById(R.id.subCatImageView);
            card = inflate.findViewById(R.id.subCatLayout);
            buttonText = inflate.findViewById(R.id.getButton);
        }
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }

    @NonNull
    @Override
    public OtherCategoriesAdapter.OtherCategoriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_sub_cat_data, parent, false);
        OtherCategoriesViewHolder mViewHolder = new OtherCategoriesViewHolder(inflatedView);
        try {
            // Multiplying before dividing keeps integer math from truncating 60/100 to zero. A
            // 1080-pixel screen gives width 648 and height (int)(648 × 1.247) = 808.
            int width = 60 * screenWidth / 100;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, (int) (width * 1.247));
            // viewType is the position (see getItemViewType): the first card gets the extra left
            // margin.
            if (viewType == 0) {
                layoutParams.setMargins(48, 16, 48, 24);
            } else {
                layoutParams.setMargins(0, 16, 48, 24);
            }
            mViewHolder.card.setLayoutParams(layoutParams);


        } catch (Exception e) {
            e.printStackTrace();


        }
        return mViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(OtherCategoriesAdapter.OtherCategoriesViewHolder holder, int position) {


        try {
            // Each step has its own try, so a failed image load does not stop the label or the
            // click listener from being set.
            Glide.with(context).load(subCategories.get(position).getImage()).centerCrop().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(holder.image);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The label is the localized explore string followed by two spaces and a right arrow.
            holder.buttonText.setText(context.getResources().getString(R.string.explore) + "  \u2192");
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The sub-category is read when clicked, using the position captured at bind time.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, OtherCategoriesActivity.class);
                intent.putExtra("name", subCategories.get(position).getName());
                intent.putExtra("package_name", subCategories.get(position).getPackageName());
                intent.putExtra("image", subCategories.get(position).getImage());
                intent.putExtra("desc", subCategories.get(position).getDesc());
                context.startActivity(intent);
            }
        });


    }
}
