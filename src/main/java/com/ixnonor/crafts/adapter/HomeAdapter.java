/*
 * Shows home-page banner cards in a RecyclerView and turns a tap on a card into navigation in
 * MainActivity. onCreateViewHolder inflates one banner layout per holder. onBindViewHolder fills
 * that layout from the HomeCard at the same position (title, tag, image and size) and installs a
 * click listener. The listener routes by the card's link to an article list, a single article by
 * id, a deep link, or an effect screen by category and title. getItemViewType returns the position
 * itself, so a holder is never rebound to another position, and the caller's memory class decides
 * whether a tap first plays a pulse animation.
 */
package com.ixnonor.crafts.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.activity.MainActivity;

import java.util.ArrayList;

import learn.drums.beginners.R;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by position on every bind and click. The adapter keeps the caller's list itself, so
     * after the caller changes it the caller must notify the adapter.
     */
    private ArrayList<HomeCard> cards;
    /**
     * Width and height in pixels, applied to every banner image on each bind.
     */
    private int itemWidth, itemHeight;
    /**
     * Compared against 100 in the click handler to choose between the animated path and the
     * immediate path.
     */
    private int memoryClass;
    private Context context;
    /**
     * The progress view passed to the constructor; it is hidden after a deep link is handed to
     * MainActivity.
     */
    private View hideView;

    RecyclerView recyclerView;

    /**
     * Keeps only the cards, item size, memory class, context, progress view and recycler view, and
     * does not store the other arguments. The context must be a MainActivity for taps to navigate:
     * the click handler casts it, and any other type ends in a logged exception with no
     * navigation.
     */
    public HomeAdapter(
            ArrayList<HomeCard> cards,
            int itemHeight,
            int itemWidth,
            int imageHeight,
            int padding,
            ArrayList<Integer> colors,
            Typeface robotoLight,
            Typeface robotoBold,
            Boolean adsEnabled,
            int memoryClass,
            Resources resources,
            String packageName,
            Context context,
            ArrayList<String> categoryList,
            View progressView,
            boolean isMainPage,
            RecyclerView recyclerView
    ) {
        this.cards = cards;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        this.memoryClass = memoryClass;
        this.context = context;
        this.hideView = progressView;
        this.recyclerView = recyclerView;
    }


    @Override
    public int getItemCount() {
        return cards.size();
    }

    /**
     * Returning the position gives every position its own view type, so RecyclerView only reuses a
     * holder for the same position. The visibility changes made in onBindViewHolder, which are not
     * reset, therefore stay right for that card. As a result, no holder is shared between
     * positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.banner_cards,
                parent,
                false
        );

        return new HomeViewHolder(v);
    }


    /**
     * Replace the contents of a view (invoked by the layout manager)
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        HomeViewHolder homeHolder = (HomeViewHolder) holder;

        try {
            // An empty title hides both the title text and its bar. A null title throws here, and
            // the outer catch then skips the rest of the text and typeface setup.
            if (cards.get(position).getTitle().isEmpty()) {
                homeHolder.bannerText.setVisibility(View.GONE);
                homeHolder.bannerLayout.setVisibility(View.GONE);
            }
            homeHolder.bannerText.setText(cards.get(position).getTitle());

            try {
                // With more than 15 cards, every position that is not a multiple of 3 gets 22sp
                // titles. For 16 cards, positions 1, 2, 4 and 5 get them, while 0, 3 and 6 keep
                // the layout's size.
                if (position % 3 != 0 && cards.size() > 15) {
                    homeHolder.bannerText.setTextSize(22);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (cards.size() > 15) {

                    // With more than 15 cards, the tag shows only at multiples of 3 whose card has
                    // no link. For example, position 3 with an empty link shows it, while position
                    // 3 with a link, or position 4, hides it. With 15 cards or fewer, every card
                    // shows the tag text.
                    if (position % 3 != 0
                            || cards.get(position).getLink() != null && !cards.get(position).getLink().isEmpty()) {
                        homeHolder.latestTag.setVisibility(View.GONE);
                    } else {
                        homeHolder.latestTag.setText(context.getString(R.string.latest_videos) + " ▶️ ");
                    }


                } else {
                    homeHolder.latestTag.setText(context.getString(R.string.latest_videos) + " ▶️ ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each get*Typeface call loads a new Typeface from the assets, so each bind runs three
            // asset loads.
            homeHolder.latestTag.setTypeface(getMediumTypeface());
            homeHolder.favText.setTypeface(getMediumTypeface());
            homeHolder.bannerText.setTypeface(getBoldTypeface());


        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The placeholder drawable stays in the image until Glide finishes loading the card's
            // URL.
            Glide.with(context).load(cards.get(position).getImageUrl())
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))
                    .into(homeHolder.bannerImage);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RelativeLayout.LayoutParams params;
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        } else {
            params = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        }

        // Set on every bind so each image takes the adapter's width and height, whatever the
        // layout declares.
        homeHolder.bannerImage.setLayoutParams(params);

        // The listener captures position at bind time; because each holder serves only one
        // position, it stays tied to that card.
        homeHolder.bannerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Above 100, the navigation runs in onAnimationStart of a 300 ms pulse;
                    // otherwise it runs at once.
                    if (memoryClass > 100) {


                        // The pulse plays on the tapped card view for 300 ms. Only
                        // onAnimationStart does any work; the other callbacks are empty.
                        YoYo.with(Techniques.Pulse).duration(300).withListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }

                            @Override
                            public void onAnimationStart(Animator animator) {


                                try {

                                    // Links are tested in order. One containing "/articles" opens
                                    // the article list, one with "/article/" opens that article,
                                    // and one with "http" is a deep link. Anything else, including
                                    // a null or empty link, opens the effect screen by category
                                    // and title. A link matching more than one test, such as
                                    // "a/articles/b/article/c", takes the first branch.
                                    if (cards.get(position).getLink() != null && !cards.get(position).getLink().isEmpty()
                                            && cards.get(position).getLink().contains("/articles")) {
                                        // try opening articles page
                                        ((MainActivity) context).openArticle(
                                                "",
                                                false
                                        );
                                    } else if (cards.get(position).getLink() != null &&
                                            !cards.get(position).getLink().isEmpty()
                                            && cards.get(position).getLink().contains("/article/")) {
                                        // try opening articles page
                                        String articleSummaryId = "";
                                        try {
                                            String link = cards.get(position).getLink();
                                            // Splitting on "article/" leaves the id in the second
                                            // piece: "app/article/42" gives ["app/", "42"], so the
                                            // id is "42". A link ending in "article/" yields a
                                            // single piece, so strings[1] throws and the id stays
                                            // empty, which opens the article list instead. If
                                            // "article/" appears twice, only the middle piece is
                                            // used.
                                            String[] strings = link.split("article/");
                                            articleSummaryId = strings[1];
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (articleSummaryId != null && !articleSummaryId.isEmpty()) {

                                            ((MainActivity) context).openArticle(
                                                    articleSummaryId,
                                                    false
                                            );
                                        } else {
                                            ((MainActivity) context).openArticle(
                                                    "",
                                                    false
                                            );
                                        }
                                    } else if (cards.get(position).getLink() != null &&
                                            !cards.get(position).getLink().isEmpty()
                                            && cards.get(position).getLink().contains("http")) {

                                        ((MainActivity) context).handleDeepLink(cards.get(position).getLink(), "", context);

                                        // Reached only after handleDeepLink returns; if that call
                                        // throws, the catch below skips hiding the view.
                                        try {
                                            hideView.setVisibility(View.GONE);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                        ((MainActivity) context).openEffect(
                                                cards.get(position).getCategory(),
                                                cards.get(position).getTitle(),
                                                false,
                                                false);
                                    }

                                } catch (Exception e) {
                                    try {
                                        e.printStackTrace();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                }

                                try {
                                    Bundle params = new Bundle();
                                    // The language comes from the package-named preferences under
                                    // "languageset" and defaults to "en". This Firebase event is
                                    // logged only on the animated path.
                                    params.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));
                                    FirebaseAnalytics.getInstance(context).logEvent("homePageCategoryClick", params);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        }).playOn(v);
                    } else {


                        // Runs the same routing as the animated path, but at once. The link read
                        // here is reused by the article id split below.
                        try {
                            String link = cards.get(position).getLink();
                            if (link != null && !cards.get(position).getLink().isEmpty()
                                    && cards.get(position).getLink().contains("/articles")) {
                                // try opening articles page
                                ((MainActivity) context).openArticle(
                                        "",
                                        false
                                );
                            } else if (cards.get(position).getLink() != null &&
                                    !cards.get(position).getLink().isEmpty()
                                    && cards.get(position).getLink().contains("/article/")) {
                                // try opening articles page
                                String articleSummaryId = "";
                                try {
                                    String[] strings = link.split("article/");
                                    articleSummaryId = strings[1];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (articleSummaryId != null && !articleSummaryId.isEmpty()) {

                                    ((MainActivity) context).openArticle(
                                            articleSummaryId,
                                            false
                                    );
                                } else {
                                    ((MainActivity) context).openArticle(
                                            "",
                                            false
                                    );
                                }
                            } else if (cards.get(position).getLink() != null &&
                                    !cards.get(position).getLink().isEmpty()
                                    && cards.get(position).getLink().contains("http")) {

                                try {
                                    ((MainActivity) context).handleDeepLink(cards.get(position).getLink(), "", context);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Rethrown so the outer catch takes it and the progress view
                                    // stays visible when the deep link fails.
                                    throw e;
                                }
                                try {
                                    hideView.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                ((MainActivity) context).openEffect(
                                        cards.get(position).getCategory(),
                                        cards.get(position).getTitle(),
                                        false,
                                        false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs whatever the memory class, at the time of the click, so on the animated path
                // it is logged before navigation.
                try {
                    // log this category selection
                    AppConfig.trackEvent(
                            "Category selected",
                            cards.get(position).getCategory(),
                            "home page",
                            false
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Loads the bold WorkSans font from the app's assets on each call; no instance is kept between
     * calls.
     */
    public Typeface getBoldTypeface() {
        return Typeface.createFromAsset(
                context.getAssets(),
                "WorkSans-Bold.ttf"
        );
    }

    /**
     * Same as getBoldTypeface, but for the medium weight.
     */
    public Typeface getMediumTypeface() {
        return Typeface.createFromAsset(
                context.getAssets(),
                "WorkSans-Medium.ttf"
        );
    }


    /**
     * Looks up the banner layout's views once per inflation, so binding does not search the tree
     * again. bannerCard is the view that receives taps.
     */
    private static class HomeViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;
        TextView bannerText, favText,latestTag;
        LinearLayout bannerLayout;
        CardView bannerCard;

        HomeViewHolder(View view) {
            super(view);
            bannerImage = view.findViewById(R.id.bannerimageView);
            bannerText = view.findViewById(R.id.bannertext);
            favText = view.findViewById(R.id.catfavstext1);
            latestTag = view.findViewById(R.id.latest_tag);
            bannerLayout = view.findViewById(R.id.banner_lin);
            bannerCard = view.findViewById(R.id.banner_rel);
        }
    }
}
