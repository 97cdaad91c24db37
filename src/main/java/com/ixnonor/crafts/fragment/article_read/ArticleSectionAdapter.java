/*
 * Turns one flat list of articles into up to five titled rows, each row an item of an outer
 * RecyclerView holding its own horizontal RecyclerView of cards. The constructor slices the list
 * once into fixed-size chunks stored in per-section lists. getItemCount recomputes the row count
 * from the same size and chunkSize, and onBindViewHolder uses the same thresholds to pick which
 * list feeds each row. Once the size passes one chunk, items past the last chunk the size strictly
 * exceeds go to moreCategoryItems, which feeds the last row.
 */
package com.ixnonor.crafts.fragment.article_read;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import learn.drums.beginners.R;

/**
 * Every row uses SectionViewHolder; the generic ViewHolder type is cast back to it in
 * onBindViewHolder.
 */
public class ArticleSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    /**
     * Kept after construction because getItemCount and onBindViewHolder re-test its size; the
     * section lists are only built in the constructor, so later changes to this list do not reach
     * them.
     */
    ArrayList<ArticleItem> items;
    ArrayList<ArticleItem> newlyAddedItems = new ArrayList<>();
    ArrayList<ArticleItem> discoverItems = new ArrayList<>();
    ArrayList<ArticleItem> trendingItems = new ArrayList<>();
    ArrayList<ArticleItem> popularItems = new ArrayList<>();
    /**
     * Filled by a single loop per construction, so the remainder is appended in its original
     * order.
     */
    ArrayList<ArticleItem> moreCategoryItems = new ArrayList<>();

    /**
     * Starts true and is cleared by whichever else branch runs first; each later else branch then
     * skips its copy.
     */
    boolean firstPass = true;

    /**
     * Items per section: 10 when the list holds more than 30, otherwise 5. E.g. 30 items give four
     * sections of 5 plus 10 in the last row, while 31 items give three sections of 10 plus 1 in
     * the last row.
     */
    int chunkSize = 5;

    public ArticleSectionAdapter(Context context, ArrayList<ArticleItem> items, int screenWidth) {
        this.context = context;
        this.items = items;

        try {
            if (items.size() > 30) {
                chunkSize = 10;
            } else
                chunkSize = 5;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Split the items into sections of chunkSize; the first short section's rest goes to "more"
        if (items.size() > chunkSize) {
            // Copies indices 0 to chunkSize-1; add(i) on a list growing from empty is a plain
            // append.
            for (int i = 0; i < chunkSize; i++) {
                newlyAddedItems.add(i, items.get(i));
            }

        } else {
            if (firstPass) {
                // At most chunkSize items here, so the whole list becomes the only section and
                // nothing is left over; an empty list gives one empty section.
                for (int i = 0, j = 0; i < items.size(); i++, j++) {
                    newlyAddedItems.add(j, items.get(i));
                }
            }
            firstPass = false;
        }

        if (items.size() > chunkSize * 2) {
            // Second chunk, indices chunkSize to 2*chunkSize-1 (5 to 9 when chunkSize is 5); j
            // re-bases them to 0.
            for (int i = chunkSize, j = 0; i < chunkSize * 2; i++, j++) {
                discoverItems.add(j, items.get(i));
            }
        } else {
            if (firstPass) {

                // Size is between chunkSize+1 and 2*chunkSize, so discoverItems stays empty and
                // the tail goes to the last row instead. E.g. 8 items at chunkSize 5: newly gets
                // 0-4, more gets 5-7.
                for (int i = chunkSize, j = 0; i < items.size(); i++, j++) {
                    moreCategoryItems.add(j, items.get(i));
                }

            }
            // After this, every later else branch also fails its size test, and its start index is
            // at or beyond the size.
            firstPass = false;
        }
        if (items.size() > chunkSize * 3) {
            for (int i = chunkSize * 2, j = 0; i < chunkSize * 3; i++, j++) {
                // Third chunk, indices 2*chunkSize to 3*chunkSize-1, e.g. 20-29 at chunkSize 10.
                trendingItems.add(j, items.get(i));
            }
        } else {
            if (firstPass) {
                // Size is between 2*chunkSize+1 and 3*chunkSize: trendingItems stays empty and the
                // tail from 2*chunkSize goes to more.
                for (int i = chunkSize * 2, j = 0; i < items.size(); i++, j++) {
                    moreCategoryItems.add(j, items.get(i));
                }
            }
            firstPass = false;
        }
        if (items.size() > chunkSize * 4) {
            for (int i = chunkSize * 3, j = 0; i < chunkSize * 4; i++, j++) {
                // Fourth chunk, e.g. indices 15-19 at chunkSize 5 or 30-39 at chunkSize 10.
                popularItems.add(j, items.get(i));
            }
        } else {
            if (firstPass) {
                // Size is between 3*chunkSize+1 and 4*chunkSize: popularItems stays empty and the
                // tail from 3*chunkSize goes to more.
                for (int i = chunkSize * 3, j = 0; i < items.size(); i++, j++) {
                    moreCategoryItems.add(j, items.get(i));
                }
            }
            firstPass = false;
        }
        // Above four chunks, everything from the fifth chunk on goes to "more". In that case all
        // earlier checks passed, so no other branch has touched the list.
        if (items.size() > chunkSize * 4) {
            // E.g. 45 items at chunkSize 10 put indices 40-44 here.
            for (int i = chunkSize * 4, j = 0; i < items.size(); i++, j++) {
                moreCategoryItems.add(j, items.get(i));
            }
        }
    }


    @Override
    public int getItemCount() {
        // Uses the constructor's thresholds: one row per chunk the size strictly exceeds, plus one
        // for the remainder. E.g. 12 items at chunkSize 5 exceed 5 and 10 but not 15, so 3 rows.
        // Any size up to one chunk, including 0, still gives one row.
        if (items.size() > chunkSize * 4)
            return 5;
        else if (items.size() > chunkSize * 3)
            return 4;
        else if (items.size() > chunkSize * 2)
            return 3;
        else if (items.size() > chunkSize)
            return 2;
        else
            return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout, so viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_recycler_view, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int sectionPosition) {
        try {
            if (sectionPosition == 0) {
                SectionViewHolder holder = (SectionViewHolder) viewHolder;

                try {
                    holder.headText.setText(context.getResources().getString(R.string.newly_added));

                    Log.d("holdererror", "inside 1");
                    holder.articleRecycler.setHasFixedSize(true);
                    // setItemViewCacheSize keeps up to 20 off-screen cards without rebinding them.
                    holder.articleRecycler.setItemViewCacheSize(20);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.articleRecycler.setLayoutManager(layoutManager);

                    // Row 0 always shows newlyAddedItems, which holds the whole list when the size
                    // does not exceed chunkSize.
                    ArticleCardAdapter sectionItemAdapter = new ArticleCardAdapter(context, newlyAddedItems, "newlyAdded");
                    holder.articleRecycler.setAdapter(sectionItemAdapter);

                    // Visibility is set back to VISIBLE because an earlier failed bind on this
                    // recycled holder may have left it GONE.
                    try {
                        holder.articleLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    holder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }


            } else if (sectionPosition == 1) {
                SectionViewHolder holder = (SectionViewHolder) viewHolder;
                try {
                    Log.d("holdererror", "inside 2");

                    holder.headText.setText(context.getResources().getString(R.string.discover_article));
                    holder.articleRecycler.setHasFixedSize(true);
                    holder.articleRecycler.setItemViewCacheSize(20);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.articleRecycler.setLayoutManager(layoutManager);
                    ArticleCardAdapter sectionItemAdapter;

                    // When the list does not exceed two chunks, discoverItems is empty and this is
                    // the last row, so it shows the remainder from moreCategoryItems instead.
                    if (items.size() > chunkSize * 2)
                        sectionItemAdapter = new ArticleCardAdapter(context, discoverItems, "discover");
                    else
                        sectionItemAdapter = new ArticleCardAdapter(context, moreCategoryItems, "morecategory");

                    holder.articleRecycler.setAdapter(sectionItemAdapter);

                    try {
                        holder.articleLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    holder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            } else if (sectionPosition == 2) {
                SectionViewHolder holder = (SectionViewHolder) viewHolder;
                try {
                    Log.d("holdererror", "inside 3");

                    holder.headText.setText(context.getResources().getString(R.string.trending_now));
                    holder.articleRecycler.setHasFixedSize(true);
                    holder.articleRecycler.setItemViewCacheSize(20);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.articleRecycler.setLayoutManager(layoutManager);

                    ArticleCardAdapter sectionItemAdapter;
                    // Same rule one chunk later: at or below three chunks this last row shows the
                    // remainder.
                    if (items.size() > chunkSize * 3)
                        sectionItemAdapter = new ArticleCardAdapter(context, trendingItems, "trendingCategories");
                    else
                        sectionItemAdapter = new ArticleCardAdapter(context, moreCategoryItems, "morecategory");

                    holder.articleRecycler.setAdapter(sectionItemAdapter);
                    try {
                        holder.articleLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    holder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            } else if (sectionPosition == 3) {
                SectionViewHolder holder = (SectionViewHolder) viewHolder;
                try {
                    Log.d("holdererror", "inside 4");

                    holder.headText.setText(context.getResources().getString(R.string.popular_near_view));
                    holder.articleRecycler.setHasFixedSize(true);
                    holder.articleRecycler.setItemViewCacheSize(20);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.articleRecycler.setLayoutManager(layoutManager);
                    ArticleCardAdapter sectionItemAdapter;

                    // E.g. 18 items at chunkSize 5 give four rows, and this row shows more items
                    // 15-17 because popularItems is empty.
                    if (items.size() > chunkSize * 4)
                        sectionItemAdapter = new ArticleCardAdapter(context, popularItems, "popularCategories");
                    else
                        sectionItemAdapter = new ArticleCardAdapter(context, moreCategoryItems, "morecategory");

                    holder.articleRecycler.setAdapter(sectionItemAdapter);
                    try {
                        holder.articleLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    holder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            } else if (sectionPosition == 4) {
                SectionViewHolder holder = (SectionViewHolder) viewHolder;
                try {
                    Log.d("holdererror", "inside 5");

                    // Only reached when getItemCount returned 5, which means the item count is
                    // above four chunks.
                    holder.headText.setText(context.getResources().getString(R.string.more_button));
                    holder.articleRecycler.setHasFixedSize(true);
                    holder.articleRecycler.setItemViewCacheSize(20);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.articleRecycler.setLayoutManager(layoutManager);

                    ArticleCardAdapter sectionItemAdapter = new ArticleCardAdapter(context, moreCategoryItems, "morecategory");
                    holder.articleRecycler.setAdapter(sectionItemAdapter);
                    try {
                        holder.articleLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    holder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }

            } else {
                // Positions above 4 bind the same remainder list and header as position 4.
                SectionViewHolder holder = (SectionViewHolder) viewHolder;
                try {
                    Log.d("holdererror", "inside 6");

                    holder.headText.setText(context.getResources().getString(R.string.more_button));
                    holder.articleRecycler.setHasFixedSize(true);
                    holder.articleRecycler.setItemViewCacheSize(20);

                    LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                    holder.articleRecycler.setLayoutManager(layoutManager);
                    ArticleCardAdapter sectionItemAdapter = new ArticleCardAdapter(context, moreCategoryItems, "morecategory");

                    holder.articleRecycler.setAdapter(sectionItemAdapter);

                    try {
                        holder.articleLayout.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    holder.articleLayout.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views of one section row, looked up once per inflated row: the header text, the nested card
     * list, and the container that is hidden when binding fails.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        RecyclerView articleRecycler;
        TextView headText;
        RelativeLayout articleLayout;

        public SectionViewHolder(@NonNull View articleSectionRecyclerView) {
            super(articleSectionRecyclerView);

            headText = articleSectionRecyclerView.findViewById(R.id.headText);
            articleRecycler = articleSectionRecyclerView.findViewById(R.id.articleRv);
            articleLayout = articleSectionRecyclerView.findViewById(R.id.articleLayout);
        }
    }


}
