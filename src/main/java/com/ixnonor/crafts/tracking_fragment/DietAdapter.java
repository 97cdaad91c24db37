/*
 * Binds a list of DietItem cards into a RecyclerView, inflating one layout for the first card and
 * a shared layout for all later cards. Each bind fills the DietViewHolder's text and image views
 * from the item. It also attaches a click listener that starts OnBoardingMainActivity, with extras
 * that depend on whether the item is locked.
 */
package com.ixnonor.crafts.tracking_fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.util.ArrayList;

import learn.drums.beginners.R;

public class DietAdapter extends RecyclerView.Adapter<DietViewHolder> {
    ArrayList<DietItem> items;
    Context context;
    /**
     * Holds the most recently inflated row. onCreateViewHolder overwrites it on every call and
     * hands it straight to the new holder, so it carries no per-row state.
     */
    View view;

    public DietAdapter(Context context, ArrayList<DietItem> items) {
        this.items = items;
        this.context = context;

        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    }

    /**
     * The first position is type 0, which uses the "one" layout; the others are type 1.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * The viewType comes from getItemViewType. RecyclerView pools recycled holders by view type,
     * so the first card's holder is not reused for later positions, and later holders are not
     * reused for the first.
     */
    @Override
    public DietViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the first position uses the "one" layout
        if (viewType == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.home_diet_content_one, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.home_diet_content, parent, false);
        }

        return new DietViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DietViewHolder holder, final int position) {
        // The lock icon is set both ways on every bind, so a recycled holder never keeps another
        // row's lock visibility.
        holder.lockIcon.setVisibility(items.get(position).isLocked() ? View.VISIBLE : View.GONE);
        holder.titleText.setText(items.get(position).getTitle());
        holder.nameText.setText(items.get(position).getName());
        // Each nutrient text is set only when the value is non-null and non-empty. Otherwise the
        // view is left untouched and keeps whatever text it already holds, from the layout or from
        // an earlier bind.
        if (items.get(position).getCalories()!=null && !items.get(position).getCalories().equals(""))
            holder.calorieText.setText(items.get(position).getCalories());
        if (items.get(position).getCarbs()!=null && !items.get(position).getCarbs().equals(""))
            holder.carbsText.setText(items.get(position).getCarbs());
        if (items.get(position).getFat()!=null && !items.get(position).getFat().equals(""))
            holder.fatText.setText(items.get(position).getFat());
        if (items.get(position).getProtein()!=null && !items.get(position).getProtein().equals(""))
            holder.proteinText.setText(items.get(position).getProtein());

        // Glide loads the item's image URL with a center crop and shows the default diet tile
        // drawable until the load completes.
        Glide.with(context).load(items.get(position).getImageUrl()).centerCrop().placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(holder.imageView);
        
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainActivityIntent;
                // A locked item opens onboarding with only the card marker extra. An unlocked item
                // opens it flagged as a recipe and passes a recipe URL, built by appending the
                // item's recipe code to a fixed base.
                if (items.get(position).isLocked()) {
                    mainActivityIntent = new Intent(context, OnBoardingMainActivity.class);
                    mainActivityIntent.putExtra("fromCardView", "fromCardView");
                } else {
                    mainActivityIntent = new Intent(context, OnBoardingMainActivity.class);
                    mainActivityIntent.putExtra("fromRecipe", true);
                    mainActivityIntent.putExtra("recipe_code", "http://recipes.example/recipe/"+items.get(position).getRecipeCode());
                }
                context.startActivity(mainActivityIntent);
            }
        });
    }
}
