/*
 * Shows lesson groups as cards, each with the group's title, a shared header, notes text, a top
 * image and a nested chapter list. getItemViewType and onCreateViewHolder pick a top, middle or
 * bottom layout by position. onBindViewHolder fills the card and calls setupChapterList, which
 * gives the card's inner RecyclerView a new ChapterAdapter for that lesson's chapters. Preferences
 * named after the package supply the top image URL.
 */
package com.ixnonor.crafts.lessons;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import learn.drums.beginners.R;

public class LessonAdapter extends RecyclerView.Adapter<LessonViewHolder> {
    /**
     * Kept as the caller's list; its size sets both the item count and which position counts as
     * last.
     */
    ArrayList<LessonGroup> lessons;
    private RecyclerView chapterList;
    private LinearLayoutManager layoutManager;
    /**
     * Preferences named after the package, first opened in the constructor and read again in
     * onCreateViewHolder.
     */
    SharedPreferences prefs;
    String quotes = "";
    String description = "";
    Context context;
    View lessonView;
    Activity activity;
    String headerText;

    public LessonAdapter(
            Context context,
            Activity activity,
            ArrayList<LessonGroup> lessons,
            String notes,
            String title
    ) {
        this.context = context;
        this.lessons = lessons;
        this.activity = activity;
        // The notes become the description text, and the title the header text, of every card.
        this.description = notes;
        this.headerText = title;
        prefs = context.getSharedPreferences(
                context.getPackageName(),
                0
        );
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    @Override
    public void onBindViewHolder(LessonViewHolder holder, int position) {
        // Every card gets the same description, quotes and header; only the main title and the
        // chapter list depend on the position.
        holder.mainSetText.setText(lessons.get(position).getTitle());
        holder.descriptionText.setText(description);
        holder.quotesText.setText(quotes);
        // The inner chapter list is rebuilt on each bind, so a recycled card shows the chapters of
        // its new position.
        setupChapterList(holder.itemView, position);


        try {

            // The URL comes from the "imageTop" preference, with a built-in default. If the load
            // fails, the same tile drawable used as the placeholder is shown.
            Glide.with(context)
                    .load(prefs.getString("imageTop", "http://media.example/wellness/Packs/w-keto-diet-p.png"))
                    .placeholder(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))
                    .error(ResourcesCompat.getDrawable(context.getResources(), R.drawable.tile_default_diet, null))
                    .into(holder.topImage);
        } catch (Exception e){
            e.printStackTrace();
        }

        holder.startPlanCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        holder.headerText.setText(headerText);

    }

    /**
     * The first position is type 0 (top layout), the last type 2 (bottom layout) and the others
     * type 1, so a recycled holder keeps the layout of its position.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : position == lessons.size() - 1 ? 2 : 1;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // The first lesson gets the top layout and the last one the bottom layout; a single lesson
        // gets the top one.
        if (viewType == 0) {
            lessonView = LayoutInflater
                    .from(context)
                    .inflate(
                            R.layout.lesson_top_new,
                            parent,
                            false
                    );
        } else if (viewType == 2) {
            lessonView = LayoutInflater
                    .from(context)
                    .inflate(
                            R.layout.lesson_bottom_new,
                            parent,
                            false
                    );
        } else {
            lessonView = LayoutInflater
                    .from(context)
                    .inflate(
                            R.layout.lesson_new,
                            parent,
                            false
                    );
        }

        LessonViewHolder viewHolder = new LessonViewHolder(lessonView);

        // Reopens the preferences into the field each time a holder is created.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        final boolean startPlan = prefs.getBoolean("startPlan", false);


        String categoryName = prefs.getString("categoryName", "");


        // The root gets full width and content height whichever of the three layouts was inflated.
        // Each layout must contain mainsetRootView, or this line throws.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        viewHolder.rootLayout.setLayoutParams(param);

        return viewHolder;
    }

    /**
     * Finds the chapter RecyclerView in the given card and gives it a new layout manager and
     * adapter for the lesson at this position.
     */
    public void setupChapterList(View card, int
                                         position) {
        // Looked up inside the card on each bind; the layout must contain chapterRecyclerView, or
        // the next line throws. The field only ever holds the most recently bound card's list.
        chapterList = card.findViewById(
                R.id.chapterRecyclerView
        );

        // setup the chapter list for this lesson
        chapterList.setHasFixedSize(true);
        // Keeps up to 20 offscreen chapter rows ready for reuse without rebinding them.
        chapterList.setItemViewCacheSize(20);
        chapterList.setDrawingCacheEnabled(true);
        chapterList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Each bind creates a new layout manager because one manager cannot serve two
        // RecyclerViews.
        layoutManager = new LinearLayoutManager(context);
        chapterList.setLayoutManager(layoutManager);

        ChapterAdapter chapterAdapter = new ChapterAdapter(
                context,
                lessons.get(position).getTitle(),
                position,
                lessons.get(position).getChapters()
        );

        chapterList.setAdapter(chapterAdapter);
    }
}
