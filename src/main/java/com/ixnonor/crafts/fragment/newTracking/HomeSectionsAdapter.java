/*
 * Builds a home screen list whose rows follow loadOrder, a list of section kind strings with one
 * entry per row. getItemViewType maps each kind to its index in KINDS, onCreateViewHolder inflates
 * the matching layout and holder, and onBindViewHolder fills it. The three row kinds are a
 * horizontal article carousel, a category tile looked up through categoryIds, and a header read
 * from shared preferences. updateData swaps articles, loadOrder and categoryIds together and
 * redraws every row. Until updateData is first called, articles is null and the articles row stays
 * as inflated.
 */
package com.ixnonor.crafts.fragment.newTracking;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.fragment.article_read.ArticleItem;
import com.ixnonor.crafts.tracking_fragment.CategoryItem;
import com.ixnonor.crafts.tracking_fragment.article.ArticleAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import learn.drums.beginners.R;

public class HomeSectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    SharedPreferences prefs;
    /**
     * Screen width from the constructor; the header card is this wide and 1.247 times as tall.
     */
    int imageWidth;
    ArrayList<CategoryItem> categories;
    /**
     * Null until updateData supplies a list; the articles case checks it before binding anything.
     */
    ArrayList<ArticleItem> articles = null;

    /**
     * One kind string per row, so its size is the item count, and the same position also indexes
     * categoryIds.
     */
    ArrayList<String> loadOrder;
    /**
     * Indexed by row position, not by category id. For loadOrder [topImage, catName, catName],
     * entries 1 and 2 give the indexes into categories for the two tiles, so the list must reach
     * the highest catName position.
     */
    ArrayList<Integer> categoryIds;

    /** The section kinds; a row's view type is its kind's index here. */
    static final List<String> KINDS = Arrays.asList("articles", "catName", "topImage");

    /**
     * appConfig is accepted but not stored; only screenWidth, the lists and the preferences are
     * kept.
     */
    public HomeSectionsAdapter(Context context, ArrayList<CategoryItem> categories, AppConfig appConfig, ArrayList<String> loadOrder, ArrayList<Integer> categoryIds,int screenWidth) {
        this.context = context;
        this.categories = categories;
        this.loadOrder = loadOrder;
        this.categoryIds = categoryIds;
        Log.d("ewafawf","top loadOrder: "+loadOrder.size());
        this.imageWidth = screenWidth;
        // Private preferences file named after the app package; the topImage row reads its image,
        // name and description from it on every bind.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

    }

    /**
     * Holder for the topImage header row; onCreateViewHolder sizes topLayout once, so rebinding
     * does not resize it.
     */
    public static class TopCategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView topImage;
        TextView topName;
        TextView topDesc;

        RelativeLayout topLayout;

        TopCategoryViewHolder(View view) {
            super(view);
            topLayout = view.findViewById(R.id.catTopLayout);
            topImage = view.findViewById(R.id.catTopImageView);
            topName = view.findViewById(R.id.catNameTextView);
            topDesc = view.findViewById(R.id.catDescTextView);
        }
    }

    /**
     * Holder for a catName row: a tile image, its name, and the layout that takes the click.
     */
    public static class PlanViewHolder extends RecyclerView.ViewHolder {
        ImageView planImage;
        RelativeLayout planLayout;
        TextView planName;

        public PlanViewHolder(View inflate) {
            super(inflate);
            planImage = inflate.findViewById(R.id.planImageView);
            planLayout = inflate.findViewById(R.id.planCardLayout);
            planName = inflate.findViewById(R.id.planName);
        }
    }

    //Define Article view holder
    public static class ArticlesViewHolder extends RecyclerView.ViewHolder {
        RecyclerView articleRecycler;
        RelativeLayout articleLayout;
        TextView articleName;

        ArticlesViewHolder(View itemView) {
            super(itemView);
            articleRecycler = itemView.findViewById(R.id.articleRv);
            articleLayout = itemView.findViewById(R.id.articleLayout);
            articleName = itemView.findViewById(R.id.articleName);
        }
    }

    @Override
    public int getItemCount() {
        return loadOrder.size();
    }

    /**
     * Replaces all three lists by reference and calls notifyDataSetChanged, so every row is
     * rebound from the new data. loadOrder and categoryIds must be passed in step, because binding
     * reads both at the same position. With a null loadOrder the fields are still replaced, but
     * the size log throws before notifyDataSetChanged, and the exception is only printed.
     */
    public void updateData(ArrayList<ArticleItem> articles, ArrayList<String> loadOrder, ArrayList<Integer> categoryIds) {
        try {
            Log.d("ewafawf","articles");
            this.articles = articles;
            this.loadOrder = loadOrder;
            this.categoryIds = categoryIds;
            Log.d("ewafawf","loadOrder: "+loadOrder.size());
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the section kind, so a holder is only reused for a row of its own kind,
        // also after updateData moves the kinds to other positions.
        return KINDS.indexOf(loadOrder.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View inflatedView;
        // An entry other than the three known kinds has view type -1, on which KINDS.get throws.
        switch (KINDS.get(viewType)) {
            case "articles":
                inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.articles_home_layout, parent, false);
                viewHolder = new ArticlesViewHolder(inflatedView);
                break;
            case "catName":
                inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_sub_cat_list_content, parent, false);
                viewHolder = new PlanViewHolder(inflatedView);
                break;
            case "topImage":
                inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_sub_cat_top_content, parent, false);
                viewHolder = new TopCategoryViewHolder(inflatedView);
                try {
                    // Height is width × 1.247, truncated by the cast. A 1080-pixel width gives a
                    // 1080 × 1346 card, with a 16-pixel margin below it.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageWidth, (int) (imageWidth * 1.247));
                    layoutParams.setMargins(0, 0, 0, 16);
                    ((TopCategoryViewHolder) viewHolder).topLayout.setLayoutParams(layoutParams);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each case casts the holder to the type created for the same kind (see getItemViewType).
        switch (loadOrder.get(position)) {
            case "articles":
                try {
                    // While articles is null the row keeps its inflated layout with no adapter;
                    // the rebind after updateData fills it.
                    if (articles != null) {
                        ArticlesViewHolder articlesViewHolder = (ArticlesViewHolder) holder;
                        articlesViewHolder.articleName.setText(context.getResources().getString(R.string.related_articles));
                        articlesViewHolder.articleName.setPadding(0, 8, 0, 0);
                        articlesViewHolder.articleRecycler.setHasFixedSize(true);
                        articlesViewHolder.articleRecycler.setItemViewCacheSize(20);
                        articlesViewHolder.articleRecycler.setDrawingCacheEnabled(true);
                        articlesViewHolder.articleRecycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
                        // A new layout manager and ArticleAdapter are set on each bind, so a
                        // reused holder always shows the current articles list.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        articlesViewHolder.articleRecycler.setLayoutManager(layoutManager);
                        ArticleAdapter articleAdapter = new ArticleAdapter(context, articles);
                        articlesViewHolder.articleRecycler.setAdapter(articleAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "catName":
                try {

                    final PlanViewHolder planViewHolder = (PlanViewHolder) holder;

                    // categoryIds turns the row position into an index in categories. The same
                    // lookup is repeated for the name and again in the click handler.
                    Glide.with(context)
                            .load(categories.get(categoryIds.get(position)).getImage())
                            .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))
                            .into(planViewHolder.planImage);
                    planViewHolder.planName.setText(categories.get(categoryIds.get(position)).getName());

                    // The category is looked up again when clicked, through the position captured
                    // at bind time.
                    planViewHolder.planLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Log.d("nameafsf", "name: " + categories.get(categoryIds.get(position)).getName());

                            Intent intent = new Intent(context, SecondMainActivity.class);
                            intent.putExtra("playercategoryfragment", true);
                            // The category name gets "&fromVideoPlan" appended, so a category
                            // named Rock is sent as "Rock&fromVideoPlan".
                            intent.putExtra("category", categories.get(categoryIds.get(position)).getName() + "&fromVideoPlan");
                            context.startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "topImage":
                try {
                    TopCategoryViewHolder topCategoryViewHolder = (TopCategoryViewHolder) holder;
                    // A missing preference key yields an empty string, so the image URL is empty
                    // and both texts are blank.
                    Glide.with(context)
                            .load(prefs.getString("otherCatTopImage", ""))
                            .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))
                            .into(topCategoryViewHolder.topImage);
                    topCategoryViewHolder.topName.setText(prefs.getString("otherCatTopName", ""));
                    topCategoryViewHolder.topDesc.setText(prefs.getString("otherCatTopDesc", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
