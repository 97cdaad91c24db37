/*
 * Shows article cards in a RecyclerView, each bound to one ArticleItem from a shared list, and
 * chooses the card layout from a section type string and from whether the card sits at position 0.
 * Binding loads the card image with Glide, marks paid-only cards for users with no purchase or
 * subscription flags in the app's SharedPreferences, and sets a click handler. A click either
 * opens the article through MainActivity or, for an unpaid user on a card past position 1, sends
 * them to one of two screens chosen at random. Opening an article first checks connectivity and
 * otherwise shows a retry dialog that checks again on each press.
 */
package com.ixnonor.crafts.fragment.article_read;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.util.ArrayList;
import java.util.Random;

import learn.drums.beginners.R;

/**
 * The context is used for inflation, Glide, preferences and starting activities, and is cast to
 * MainActivity to open articles, so it must be a MainActivity for cards to open.
 */
public class ArticleCardAdapter extends RecyclerView.Adapter<ArticleViewHolder> {
    Context context;
    ArrayList<ArticleItem> articles;
    /**
     * Matched by substring in onCreateViewHolder, so a value only has to contain a key such as
     * "discover" to pick that layout pair.
     */
    String sectionType = "";

    public ArticleCardAdapter(Context context, ArrayList<ArticleItem> articles, String sectionType) {
        this.context = context;
        this.articles = articles;
        this.sectionType = sectionType;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * Position 0 has its own view type, so only the first item gets the "_first" layout and a
     * recycled view is bound only to a position of its own type.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    /**
     * Builds a non-cancellable dialog whose retry button opens the card at position if the network
     * is up and otherwise shows a fresh dialog of the same kind. Any failure while building is
     * printed, and the method then returns null.
     */
    private AlertDialog createRetryDialog(Context context, String url, int position) {
        AlertDialog retryDialog = null;
        try {
            retryDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(context.getString(R.string.no_connection))
                    .setMessage(context.getString(R.string.no_internet))
                    .setPositiveButton(context.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The check runs again on each press, so the user can keep
                                // retrying until a connection appears or they cancel.
                                if (isNetworkConnected(context) == true) {
                                    ((MainActivity) context).openArticle(articles.get(position).getId() + "",false);


                                } else {
                                    // A new dialog is built and shown for each failed retry,
                                    // because the pressed button has already closed the current
                                    // one.
                                    createRetryDialog(context, url, position).show();
                                    return;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Cancel only closes the dialog; the article is not opened and
                                // nothing else changes.
                                dialog.dismiss();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }).create();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retryDialog;
    }

    /**
     * Opens the article through MainActivity, passing its integer id as a string and false, when a
     * connection is up, and otherwise shows the retry dialog. Exceptions, including a failed cast
     * of context to MainActivity, are printed and the click does nothing.
     */
    public void openArticleOrRetry(Context context, String url, int position) {
        try {

            if (isNetworkConnected(context) == true) {
                ((MainActivity) context).openArticle(articles.get(position).getId() + "",false);
            } else {
                createRetryDialog(context, url, position).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        // A null or empty URL falls back to the bundled default tile, which is also the
        // placeholder for every remote load below.
        if (articles.get(position).getImageUrl() == null || articles.get(position).getImageUrl().equals("")) {
            Glide.with(context).load(R.drawable.tile_default_diet)
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(holder.imageView);
        } else {
            if (articles.get(position).getImageUrl().contains("?")) {
                try {
                    // Anything from the first "?" on is dropped before loading, so "img.jpg?w=300"
                    // loads as "img.jpg".
                    String[] outerUrl = articles.get(position).getImageUrl().split("\\?");

                    Glide.with(context).load(outerUrl[0])
                            .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(holder.imageView);
                } catch (Resources.NotFoundException e) {
                    Glide.with(context).load(articles.get(position).getImageUrl())
                            .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(holder.imageView);

                }
            } else {
                Glide.with(context).load(articles.get(position).getImageUrl())
                        .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null)).into(holder.imageView);
            }
        }
        if (position != articles.size()) {
            // The user counts as unpaid only when all three preference flags "purchased",
            // "monthlySubscribed" and "sixMonthSubscribed" are false; any one of them set counts
            // as paid.
            if (!context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("purchased", false) && !context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false) && !context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {
                // For unpaid users the first two cards (positions 0 and 1) stay free, so the
                // purchase marker shows from position 2 onward, for example on the third card.
                if (position > 1) {
                    holder.subPurchaseImage.setVisibility(View.VISIBLE);
                } else {
                    holder.subPurchaseImage.setVisibility(View.INVISIBLE);
                }
            } else {
                // For paid users only the purchase background is hidden; subPurchaseImage keeps
                // whatever visibility the layout or an earlier binding gave it.
                holder.purchaseBackground.setVisibility(View.INVISIBLE);
            }
        }
        holder.nameText.setText(articles.get(position).getName());
        holder.descriptionText.setText(articles.get(position).getDescription());
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String url;
                    // The same three flags as above decide the click, checked again at click time
                    // so a purchase made after binding is honoured.
                    if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("purchased", false) || context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false) || context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {
                        url = "https://articles.example/RIA/play/readingRoom.html?id=" + articles.get(position).getId();
                        openArticleOrRetry(context, url, position);
                    } else if (position > 1) {
                        Random rand = new Random();
                        int upperbound = 3;
                        // nextInt(3) yields 0, 1 or 2, so about two clicks in three go to
                        // onboarding and one in three takes the branch below.
                        int int_random = rand.nextInt(upperbound);
                        if (int_random == 0 || int_random == 1) {
                            try {
                                Intent intent = new Intent(context, OnBoardingMainActivity.class);
                                intent.putExtra("fromCardView", "fromCardView");
                                context.startActivity(intent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            try {
                                // Setting "appOpenedtime" to 1 before relaunching MainActivity
                                // with "fromOneTimeArticle" lets that activity react to this
                                // one-time path.
                                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putInt("appOpenedtime", 1).apply();
                                Intent intent = new Intent(context, MainActivity.class);
                                intent.putExtra("fromOneTimeArticle", true);
                                context.startActivity(intent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        // Unpaid users on positions 0 and 1 reach this branch and open the article
                        // exactly as paid users do.
                        url = "https://articles.example/RIA/play/readingRoom.html?id=" + articles.get(position).getId();
                        openArticleOrRetry(context, url, position);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true only when the active network exists and reports connected. If the lookup itself
     * throws, the exception is printed and the method returns true, so callers go ahead and try to
     * open.
     */
    public boolean isNetworkConnected(Context context) {
        boolean networkConnected = true;
        try {
            ConnectivityManager conMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return networkConnected;
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // The checks run in this order and use contains, so a section type holding both
        // "newlyAdded" and "discover" gets the newlyAdded layouts.
        if (sectionType.contains("newlyAdded")) {
            if (viewType != 0) {
                v = LayoutInflater.from(context).inflate(R.layout.article_content_new, parent, false);
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.article_content_new_first, parent, false);
            }
        } else if (sectionType.contains("discover")) {
            // "discover" and "popularCategories" use the trending-now pair; every other section
            // type uses the content-new pair.
            if (viewType != 0) {
                v = LayoutInflater.from(context).inflate(R.layout.article_trending_now, parent, false);
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.article_trending_now_first, parent, false);
            }
        } else if (sectionType.contains("trendingCategories")) {
            if (viewType == 0) {
                v = LayoutInflater.from(context).inflate(R.layout.article_content_new_first, parent, false);
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.article_content_new, parent, false);
            }
        } else if (sectionType.contains("popularCategories")) {
            if (viewType != 0) {
                v = LayoutInflater.from(context).inflate(R.layout.article_trending_now, parent, false);
            } else {
                v = LayoutInflater.from(context).inflate(R.layout.article_trending_now_first, parent, false);
            }
        } else {
            // "morecategory" and any unmatched section type inflate the same layouts, with the
            // "_first" variant for view type 0.
            if (sectionType.contains("morecategory")) {
                if (viewType == 0) {
                    v = LayoutInflater.from(context).inflate(R.layout.article_content_new_first, parent, false);
                } else {
                    v = LayoutInflater.from(context).inflate(R.layout.article_content_new, parent, false);
                }
            } else {
                if (viewType == 0) {
                    v = LayoutInflater.from(context).inflate(R.layout.article_content_new_first, parent, false);
                } else {
                    v = LayoutInflater.from(context).inflate(R.layout.article_content_new, parent, false);
                }
            }
        }
        ArticleViewHolder myViewHolder = new ArticleViewHolder(v);
        return myViewHolder;
    }
}
