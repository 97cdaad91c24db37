/*
 * Supplies a RecyclerView with one view per entry of a HomeCard list. Positions 4 and 5 show a
 * horizontal strip of RecipeItem articles, and every other position shows a video card with a
 * title, a views label, coloured tag chips and a thumbnail. Because the view type is the position
 * itself, layouts are chosen by position and a holder is only ever rebound at the position it was
 * made for. setArticles may be called after construction; it stores the list and rebinds 4 and 5.
 * Tapping a chip opens a tag page in the hosting SecondMainActivity, and tapping a card may record
 * it in a three-slot "recentVideo" preference before opening a local player page. Both kinds of
 * tap log an analytics event carrying the saved language.
 */
package com.ixnonor.crafts.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.activity.SecondMainActivity;
import com.ixnonor.crafts.fragment.article.ArticleAdapter;
import com.ixnonor.crafts.fragment.article.RecipeItem;

import java.net.URLEncoder;
import java.util.ArrayList;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The context given to the constructor is cast to SecondMainActivity whenever a chip or card is
 * tapped. If it is any other kind of context, those casts throw, and the surrounding catch blocks
 * swallow the exception, so the tap does nothing visible.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    /**
     * Holds one entry per row, and getItemCount returns its size. Positions 4 and 5 therefore
     * exist only when the list has at least 5 or 6 entries. The article branch never reads the
     * HomeCard stored at 4 or 5.
     */
    private ArrayList<HomeCard> items;
    private int firstPosition;
    private int lastPosition;
    private boolean useVideoLayout;
    private Typeface titleTypeface;
    private Typeface authorTypeface;
    /**
     * A value above 100 makes taps play a 300 ms pulse animation and act when the animation
     * starts. At 100 or below, taps act at once. The constructor always overwrites the initial
     * 140.
     */
    private int memoryClass = 140;
    /**
     * Positions in this list are not bound at all, so their views keep whatever the inflated
     * layout shows. A null list hides nothing.
     */
    private ArrayList<Integer> hiddenPositions;
    /**
     * When true, card taps skip the recent-videos record, the player page gets the tag under
     * "tag=" instead of "lurl=", and a chip whose text equals tag is left out. It is unboxed with
     * "!", so it must not be null.
     */
    Boolean useTagUrl;

    RecyclerView recyclerView;
    /**
     * Stays null until setArticles is called. While it is null, positions 4 and 5 hide their
     * article layout.
     */
    ArrayList<RecipeItem> articles = null;
    private View progressView;
    /**
     * Text of the current page's tag. A chip with this exact text does not navigate, and the value
     * is URL-encoded into every player link.
     */
    String tag;
    /**
     * Lists are stored by reference, not copied. Changes the caller makes to items or
     * hiddenPositions are seen only when a row is bound again, for example after a notify call.
     */
    public VideoAdapter(ArrayList<HomeCard> items, ArrayList<Integer> hiddenPositions, Typeface typefaceAuthor, Typeface typefaceTitle, Boolean adsEnabled,
                        int memoryClass, Resources resources, String packageName, Context context, ArrayList<String> tagsFullList, View progressView, boolean useVideoLayout,
                        RecyclerView recyclerView, int screenWidth, int itemHeight, String tag,Boolean useTagUrl) {
        this.items = items;
        this.firstPosition = firstPosition;
        this.lastPosition = lastPosition;
        this.hiddenPositions = hiddenPositions;
        this.authorTypeface = typefaceAuthor;
        this.titleTypeface = typefaceTitle;
        this.memoryClass = memoryClass;
        this.tag = tag;
        this.context = context;
        this.progressView = progressView;
        this.useVideoLayout=useVideoLayout;
        this.recyclerView = recyclerView;
        this.useTagUrl = useTagUrl;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebinds only positions 4 and 5. The bind compares the list by identity with the holder's
     * articlesLoaded, so passing the same list object again after changing its contents does not
     * rebuild the strip. Only a different list object does.
     */
    public void setArticles(ArrayList<RecipeItem> articles) {
        try {
            this.articles = articles;
            notifyItemChanged(4);
            notifyItemChanged(5);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type. RecyclerView only hands a
        // holder to rows of the same type, so onCreateViewHolder can treat its type argument as
        // the position. The cost is that no two rows ever share a holder.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        RecyclerView.ViewHolder viewHolder;
        Log.d("videoadapter","sliding: "+useVideoLayout);

        // The view type equals the position, so types 4 and 5 get the article strip layout.
        if(i==4 || i==5){
            View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.reader_recycler_view, parent, false);
            viewHolder = new ArticleHolder(itemview);
        }
        else {
            // useVideoLayout only chooses which layout to inflate, and both layouts are wrapped in
            // VideoHolder. Any id VideoHolder looks up that a layout lacks comes back null, and
            // binds that use it throw into the catch blocks below.
            if (useVideoLayout){
                View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.sliding_childs_video, parent, false);
                viewHolder = new VideoHolder(itemview);
            }else {
                View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.sliding_childs_vertical, parent, false);
                viewHolder = new VideoHolder(itemview);
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if(position==4 || position==5){
            try {
                final ArticleHolder articleHolder = (ArticleHolder) holder;
                // This return happens before articlesLoaded is set. The holder therefore stays
                // unmarked, and the list arriving later through setArticles is still built.
                if (articles == null) {
                    articleHolder.articleLayout.setVisibility(View.GONE);
                    return;
                }
                try {
                    // Each holder keeps the list it was last built for. A later bind of the same
                    // list returns here and leaves that holder as it is; a new setArticles list is
                    // built again.
                    if (articleHolder.articlesLoaded == articles) {
                        return;
                    }
                    try {
                        Log.d("holdererror", "inside");
                        // Each new list gets a fresh horizontal LinearLayoutManager and a new
                        // ArticleAdapter. Fixed size and a cache of 20 item views are set on the
                        // inner list every time, which is harmless when repeated.
                        articleHolder.articleRecycler.setHasFixedSize(true);
                        articleHolder.articleRecycler.setItemViewCacheSize(20);
                        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                        articleHolder.articleRecycler.setLayoutManager(recyclerViewLayoutManager);
                        ArticleAdapter articleAdapter = new ArticleAdapter(context, articles);
                        articleHolder.articleRecycler.setAdapter(articleAdapter);

                        try {

                            // The layout becomes visible only after the adapter is attached. If
                            // anything earlier in this block throws, the outer catch hides the
                            // layout instead.
                            articleHolder.articleLayout.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception ex) {
                        articleHolder.articleLayout.setVisibility(View.GONE);
                        ex.printStackTrace();
                    }
                    // The list is kept even when building the inner list threw and the layout was
                    // hidden, so that bind is not retried.
                    articleHolder.articlesLoaded = articles;
                } catch (Exception e) {
                    Log.d("holdererror", e.getMessage());
                    e.printStackTrace();
                }

            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        else {
            // Returns before any view is touched. Because this holder belongs to this position
            // only, the row shows whatever the layout was inflated with.
            if (hiddenPositions != null && hiddenPositions.contains(position)) {
                return;
            }
            try {
                final VideoHolder articleHolder = (VideoHolder) holder;
                try {
                    // An empty title hides the title view, but its text is still set next. Nothing
                    // in this method sets the view back to visible.
                    if (items.get(position).getTitle().isEmpty()) {
                        articleHolder.titleText.setVisibility(View.GONE);
                    }
                    articleHolder.titleText.setText(items.get(position).getTitle());

                    try {
                        // The link text is put into authorText, which is hidden a few lines later
                        // in every case. The text and typeface are set but never seen while the
                        // view stays GONE.
                        articleHolder.authorText.setText(items.get(position).getLink());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    articleHolder.authorText.setTypeface(authorTypeface);
                    articleHolder.authorText.setVisibility(View.GONE);

                    try {
                        articleHolder.viewsText.setTypeface(authorTypeface);
                        articleHolder.viewsText.setText(items.get(position).getViewsLabel());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // A label that is null, empty or the literal text "null" makes the views
                        // text INVISIBLE, which keeps its space in the card. An empty title uses
                        // GONE instead, which removes the space.
                        if (items.get(position).getViewsLabel() == null || items.get(position).getViewsLabel().equals("") || items.get(position).getViewsLabel().equals("null")) {
                            articleHolder.viewsText.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    articleHolder.titleText.setTypeface(titleTypeface);


                    try {
                        // Fixed colours from resources are applied to the title, the text area and
                        // the chip area. They do not depend on colorIndex, which is computed
                        // below.
                        articleHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.videoTextColor));
                        articleHolder.textContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.videoCard));
                        articleHolder.tagsLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.videoCard));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int colorIndex;
                // On devices of type "t", an odd position uses the colour index of the even
                // position before it, so the two cards in a row match. For example, with 4
                // colours, positions 4 and 5 both get 4 % 4 = 0, and positions 6 and 7 both get
                // 2. Elsewhere the index is simply position % size.
                if(AppConfig.deviceType!=null && AppConfig.deviceType.equals("t")){
                    if( position %2 !=0  ){
                        // If the colour list is empty, this modulo throws ArithmeticException.
                        // The outer catch then skips the tags, the thumbnail and the card click
                        // listener for this row.
                        colorIndex = ( (position-1) % items.get(position).getPrimaryColors().size() );
                    }else {
                        // For example, with 3 primary colours, position 8 gives 8 % 3 = 2 here. On
                        // other device types, position 7 gives 7 % 3 = 1.
                        colorIndex = ( position % items.get(position).getPrimaryColors().size() );
                    }
                }else {
                    colorIndex = ( position % items.get(position).getPrimaryColors().size() );
                }

                try {

                    // Clears chips left from an earlier bind of this same holder. Without it, each
                    // rebind would add another set of chips.
                    articleHolder.tagsLayout.removeAllViews();
                    if (items.get(position).getTags().size() > 0) {


                        // Shows at most 12 chips. For example, a card with 15 tags shows the first
                        // 12 and ignores the rest.
                        for (int count = 0; count < items.get(position).getTags().size() && count < 12; count ++ ){
                            try {
                                // The chip is inflated with the flow layout as parent but not
                                // attached. This lets the check after the click listener decide
                                // whether to add it.
                                final ViewGroup topChip = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.topchip_new_chips, articleHolder.tagsLayout, false);
                                final TextView chipView = topChip.findViewById(R.id.topchiptext);
                                chipView.setText(items.get(position).getTags().get(count));
                                // getMediumTypeface reads the font file from assets on every call,
                                // so each chip of each bind loads it again.
                                chipView.setTypeface(getMediumTypeface());

                                try {
                                    // One colour index is used for both lists, so the light
                                    // colours must be at least as many as the primary ones.
                                    // Otherwise the chip keeps its layout colours.
                                    String hex = items.get(position).getLightColors().get(colorIndex);
                                    int color = Color.parseColor(hex);
                                    chipView.setTextColor(color);

                                    CardView cardView = topChip.findViewById(R.id.topchipview);
                                    String cardHex = items.get(position).getPrimaryColors().get(colorIndex);
                                    int cardColor = Color.parseColor(cardHex);
                                    cardView.setCardBackgroundColor(cardColor);
                                } catch (Exception ex1) {
                                    ex1.printStackTrace();
                                }
                                // The anonymous listener needs a fixed copy of the loop counter.
                                // Both tagIndex and position are read from items only when the
                                // chip is tapped, so the tap uses the list contents at that
                                // moment.
                                final int tagIndex = count;
                                topChip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        try {
                                            // Disables the chip for 400 ms so that a quick second
                                            // tap is ignored. The Handler is created on the thread
                                            // handling the click, and it re-enables the chip on
                                            // that thread.
                                            topChip.setEnabled(false);
                                            topChip.setClickable(false);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    topChip.setEnabled(true);
                                                    topChip.setClickable(true);
                                                }
                                            },400);
                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                        }

                                        try {
                                            // Tapping the chip for the page already shown does
                                            // nothing. Only the debounce above still runs.
                                            if(!items.get(position).getTags().get(tagIndex).equals(tag)) {

                                                // When memoryClass is above 100, navigation happens as
                                                // a 300 ms pulse animation starts. At 100 or
                                                // below it happens at once, and the "Video Selected"
                                                // tracking call is made only on the animated path.
                                                if (memoryClass > 100) {

                                                    // Of the four callbacks, only onAnimationStart does
                                                    // any work. Navigation therefore begins as the pulse
                                                    // starts and does not wait for it to end.
                                                    YoYo.with(Techniques.Pulse).duration(300).withListener(new Animator.AnimatorListener() {
                                                        @Override
                                                        public void onAnimationCancel(Animator animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationEnd(Animator animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationRepeat(Animator animation) {

                                                        }

                                                        @Override
                                                        public void onAnimationStart(Animator animation) {

                                                            // The tag text is passed as both of the first two
                                                            // arguments. Each step here has its own catch, so a
                                                            // failed open still lets the analytics event and
                                                            // tracking call run.
                                                            try {
                                                                ((SecondMainActivity) context).openTagPage(items.get(position).getTags().get(tagIndex), items.get(position).getTags().get(tagIndex), true, false);
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }
                                                            try {

                                                                Bundle params = new Bundle();
                                                                // The language is read from the preferences named
                                                                // after the package, falling back to "en", and is
                                                                // sent as the "language" parameter of "tagOnClick".
                                                                String lang = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE).getString("languageset", "en");
                                                                params.putString("language", lang);
                                                                FirebaseAnalytics.getInstance(context).logEvent("tagOnClick",params );
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            try {
                                                                AppConfig.trackEvent("Video Selected",items.get(position).getTags().get(tagIndex) ,"category page" ,false );
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    }).playOn(topChip);
                                                } else {
                                                    try {
                                                        ((SecondMainActivity) context).openTagPage(items.get(position).getTags().get(tagIndex), items.get(position).getTags().get(tagIndex), true, false);
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                    try {

                                                        Bundle params = new Bundle();
                                                        String lang = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en");
                                                        params.putString("language", lang);
                                                        FirebaseAnalytics.getInstance(context).logEvent("tagOnClick", params);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }

                                    }
                                });

                                // The chip is added unless useTagUrl is true and its text equals
                                // tag. For example, with useTagUrl false and tag "jazz", a "jazz"
                                // chip is shown but tapping it does nothing.
                                if( ! useTagUrl || !items.get(position).getTags().get(tagIndex).equals(tag) ) {
                                    articleHolder.tagsLayout.addView(topChip);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A URL containing "hqdefault" is first tried with that part replaced by
                    // "hq720". If that load fails, Glide's error request loads the original URL.
                    // The placeholder drawable is shown while loading.
                    if(items.get(position).getImageUrl().contains("hqdefault")){
                        (com.bumptech.glide.Glide.with(context).load(items.get(position).getImageUrl().replace("hqdefault","hq720")).placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))).error(com.bumptech.glide.Glide.with(context).load(items.get(position).getImageUrl())).into(articleHolder.thumbnail);
                    }else {

                        (com.bumptech.glide.Glide.with(context).load(items.get(position).getImageUrl()).placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))).into(articleHolder.thumbnail);
                    }
                }catch (Exception ex){

                    (com.bumptech.glide.Glide.with(context).load(items.get(position).getImageUrl()).placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))).into(articleHolder.thumbnail);
                    ex.printStackTrace();
                }
                // Refers to the same holder as articleHolder. The card listener reads cardView
                // through it when a tap happens.
                final VideoHolder finalHolder = articleHolder;

                articleHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            // Same 400 ms debounce as the chips, applied to the whole card.
                            finalHolder.cardView.setEnabled(false);
                            finalHolder.cardView.setClickable(false);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finalHolder.cardView.setEnabled(true);
                                    finalHolder.cardView.setClickable(true);
                                }
                            },400);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        try {
                            if (memoryClass > 100) {

                                YoYo.with(Techniques.Pulse).duration(300).withListener(new Animator.AnimatorListener() {
                                    @Override
                                    public void onAnimationCancel(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animation) {

                                    }

                                    @Override
                                    public void onAnimationStart(Animator animation) {

                                        try {

                                            if( ! useTagUrl) {

                                                // Recent videos are kept in three slots; "recentPosition" rotates 0 -> 1 -> 2 -> 0
                                                int slot = 0;
                                                // Trace of the slot rotation. On the first tap the
                                                // stored value is empty, so slot stays 0, the video
                                                // goes to index 0, and the next slot is 1. The
                                                // second tap reads 1, writes index 1, and stores 2.
                                                // The third tap writes index 2 and stores 0. The
                                                // fourth tap overwrites index 0.
                                                JSONObject thisVideoItem = new JSONObject();
                                                if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", "").equals("")) {
                                                    thisVideoItem.put("recentPosition", 1);
                                                } else {
                                                    thisVideoItem = new JSONObject(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", ""));
                                                    slot = thisVideoItem.getInt("recentPosition");
                                                }
                                                if (slot == 0) {
                                                    thisVideoItem.put("recentPosition", 1);
                                                } else if (slot == 1) {
                                                    thisVideoItem.put("recentPosition", 2);
                                                } else {
                                                    thisVideoItem.put("recentPosition", 0);
                                                }

                                                JSONObject recentVideo = new JSONObject();
                                                // The stored keys hold these values: the category
                                                // under "Effect_code", the title under
                                                // "Effect_name", the summary under "image_url", and
                                                // the link under "channel".
                                                recentVideo.put("Effect_code", items.get(position).getCategory());
                                                recentVideo.put("Effect_name", items.get(position).getTitle());
                                                recentVideo.put("image_url", items.get(position).getSummary());
                                                recentVideo.put("channel", items.get(position).getLink());
                                                JSONArray videoArray = new JSONArray();
                                                // The saved array is reused only when the preference
                                                // already held data, and a fresh one is started
                                                // otherwise. JSONArray.put at an index pads the
                                                // array with nulls up to that index when needed.
                                                if (!context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", "").equals("")) {
                                                    videoArray = thisVideoItem.getJSONArray("recentVideo");
                                                }
                                                videoArray.put(slot, recentVideo);
                                                thisVideoItem.put("recentVideo", videoArray);

                                                String toBeLogged = "";

                                                // The new JSON is saved only when nothing was stored
                                                // yet or when the stored text does not contain the
                                                // title. The check is a substring test on the whole
                                                // stored JSON string, so a title found anywhere in
                                                // it skips the save. The slot pointer then does not
                                                // advance either.
                                                if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", "").equals("")) {

                                                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("recentVideo", thisVideoItem.toString()).apply();
                                                    toBeLogged += "item name top: " + items.get(position).getTitle();

                                                } else if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", "").contains(items.get(position).getTitle())) {
                                                    toBeLogged += "item name contains: " + items.get(position).getTitle();
                                                } else {
                                                    context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("recentVideo", thisVideoItem.toString()).apply();
                                                    toBeLogged += "item name not: " + items.get(position).getTitle();
                                                }

                                                Log.d("clickeditem", toBeLogged);
                                            }

                                        } catch (Exception ex) {
                                            Log.d("clickeditem", "exception: " + ex.getMessage());
                                            ex.printStackTrace();
                                        }

                                        try {
                                            // The only difference between the two URLs is the
                                            // query key for tag, "tag=" or "lurl=". Each value is
                                            // URL-encoded as UTF-8, and the title is also passed
                                            // as the second argument.
                                            if (useTagUrl){
                                                ((SecondMainActivity) context).openWebPage("file:///android_asset/player/playUnified.html?tag=" + URLEncoder.encode(tag, "utf-8")
                                                        + "&ycode=" + URLEncoder.encode(items.get(position).getCategory(), "utf-8")
                                                        + "&ytitle=" + URLEncoder.encode(items.get(position).getTitle(), "utf-8")
                                                        + "&ypub=" + URLEncoder.encode(items.get(position).getLink(), "UTF-8")
                                                        , items.get(position).getTitle(), true);
                                            }else {
                                                ((SecondMainActivity) context).openWebPage("file:///android_asset/player/playUnified.html?lurl=" + URLEncoder.encode(tag, "utf-8")
                                                        + "&ycode=" + URLEncoder.encode(items.get(position).getCategory(), "utf-8")
                                                        + "&ytitle=" + URLEncoder.encode(items.get(position).getTitle(), "utf-8")
                                                        + "&ypub=" + URLEncoder.encode(items.get(position).getLink(), "UTF-8")
                                                        , items.get(position).getTitle(), true);
                                            }


                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }


                                        try {

                                            Bundle params = new Bundle();
                                            String lang = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en");
                                            params.putString("language", lang);
                                            // Logs "videoOnClick" with the saved language once per
                                            // tap that gets past the debounce. It runs even if
                                            // opening the player page failed.
                                            FirebaseAnalytics.getInstance(context).logEvent("videoOnClick", params);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).playOn(finalHolder.cardView);
                            } else {
                                // Same steps as the animated path, without the pulse and without
                                // the debug log of which save branch was taken.
                                try {


                                    if( ! useTagUrl) {

                                        int slot = 0;
                                        JSONObject thisVideoItem = new JSONObject();
                                        if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", "").equals("")) {
                                            thisVideoItem.put("recentPosition", 1);
                                        } else {
                                            thisVideoItem = new JSONObject(context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", ""));
                                            slot = thisVideoItem.getInt("recentPosition");
                                        }
                                        if (slot == 0) {
                                            thisVideoItem.put("recentPosition", 1);
                                        } else if (slot == 1) {
                                            thisVideoItem.put("recentPosition", 2);
                                        } else {
                                            thisVideoItem.put("recentPosition", 0);
                                        }

                                        JSONObject recentVideo = new JSONObject();
                                        recentVideo.put("Effect_code", items.get(position).getCategory());
                                        recentVideo.put("Effect_name", items.get(position).getTitle());
                                        recentVideo.put("image_url", items.get(position).getSummary());
                                        recentVideo.put("channel", items.get(position).getLink());
                                        JSONArray videoArray = new JSONArray();
                                        if (!context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", "").equals("")) {
                                            videoArray = thisVideoItem.getJSONArray("recentVideo");
                                        }
                                        videoArray.put(slot, recentVideo);
                                        thisVideoItem.put("recentVideo", videoArray);

                                        if (context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", "").equals("")) {
                                            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("recentVideo", thisVideoItem.toString()).apply();
                                        } else if (!context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("recentVideo", "").contains(items.get(position).getTitle())) {
                                            context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString("recentVideo", thisVideoItem.toString()).apply();
                                        }
                                    }
                                } catch (Exception ex) {
                                    Log.d("clickeditem", "exception: " + ex.getMessage());
                                    ex.printStackTrace();
                                }


                                try {
                                    if (useTagUrl){
                                        ((SecondMainActivity) context).openWebPage("file:///android_asset/player/playUnified.html?tag=" + URLEncoder.encode(tag, "utf-8")
                                                + "&ycode=" + URLEncoder.encode(items.get(position).getCategory(), "utf-8")
                                                + "&ytitle=" + URLEncoder.encode(items.get(position).getTitle(), "utf-8")
                                                + "&ypub=" + URLEncoder.encode(items.get(position).getLink(), "UTF-8")
                                                , items.get(position).getTitle(), true);
                                    }else {
                                        ((SecondMainActivity) context).openWebPage("file:///android_asset/player/playUnified.html?lurl=" + URLEncoder.encode(tag, "utf-8")
                                                + "&ycode=" + URLEncoder.encode(items.get(position).getCategory(), "utf-8")
                                                + "&ytitle=" + URLEncoder.encode(items.get(position).getTitle(), "utf-8")
                                                + "&ypub=" + URLEncoder.encode(items.get(position).getLink(), "UTF-8")
                                                , items.get(position).getTitle(), true);
                                    }



                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                try {

                                    Bundle params = new Bundle();
                                    String lang = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en");
                                    params.putString("language", lang);
                                    FirebaseAnalytics.getInstance(context).logEvent("videoOnClick", params);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

    }

    public Typeface getMediumTypeface() {
        // Creates a new Typeface from the asset on every call, with no caching. A failure to load
        // it is caught by the chip's catch, which then skips adding that chip.
        return Typeface.createFromAsset(context.getAssets(), "WorkSans-Medium.ttf");
    }


    /**
     * Looks up its views once, when the holder is created. Every bind then reuses these references
     * for the single position this holder serves.
     */
    private static class VideoHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView nextButton;
        TextView titleText;
        TextView authorText;
        TextView viewsText;
        LinearLayout textContainer;
        CardView cardView;
        FlexboxLayout tagsLayout;



        VideoHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.main_image);
            nextButton = itemView.findViewById(R.id.nextButton);
            titleText = itemView.findViewById(R.id.mainText);
            authorText = itemView.findViewById(R.id.authorText);
            viewsText = itemView.findViewById(R.id.viewText);
            textContainer = itemView.findViewById(R.id.relTexting);
            cardView = itemView.findViewById(R.id.card_view);
            tagsLayout = itemView.findViewById(R.id.flexibox);

        }
    }

    /**
     * articlesLoaded starts as null and is set to the list the inner strip was last built for. The
     * bind compares it by identity to decide whether to rebuild.
     */
    public static class ArticleHolder extends RecyclerView.ViewHolder {
        RecyclerView articleRecycler;
        RelativeLayout articleLayout;
        ArrayList<RecipeItem> articlesLoaded;

        public ArticleHolder(View itemView) {
            super(itemView);
            articleRecycler = itemView.findViewById(R.id.articleRv);
            articleLayout = itemView.findViewById(R.id.articleLayout);
        }
    }
}
