/*
 * Binds a list of chapters to rows of a single layout, each showing the chapter's title, its
 * description and a duration in whole minutes. LessonAdapter creates one of these for each lesson
 * card's nested list.
 */
package com.ixnonor.crafts.lessons;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import learn.drums.beginners.R;

public class ChapterAdapter extends RecyclerView.Adapter<ChapterViewHolder> {
    Context context;
    ArrayList<ChapterItem> chapters;

    /**
     * Only the context and chapter list are kept; the title and lesson position are accepted but
     * not stored.
     */
    public ChapterAdapter(Context context, String titleStr, int lessonPosition, ArrayList<ChapterItem> chapters) {
        this.context = context;
        this.chapters = chapters;
        context.getSharedPreferences(
                context.getPackageName(),
                Context.MODE_PRIVATE
        );
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    @Override
    public void onBindViewHolder(ChapterViewHolder holder, int position) {
        try {
            if (position != chapters.size()) {

                holder.titleText.setText(chapters.get(position).getTitle());
                holder.descriptionText.setText(chapters.get(position).getDescription());


                // The duration is (end minus start) / 60 with integer division, written to both
                // duration views, and any result under 1 shows "1 min". For start "30" and end
                // "200", 170 / 60 = 2 gives "2 min"; for "0" and "45" the result is 0, so "1 min".
                // A non-numeric time throws after the title and description are set, leaving the
                // duration views as they were.
                if ((Integer.parseInt(chapters.get(position).getEndTime()) - Integer.parseInt(chapters.get(position).getStartTime())) / 60 >= 1) {
                    holder.durationText.setText((Integer.parseInt(chapters.get(position).getEndTime()) - Integer.parseInt(chapters.get(position).getStartTime())) / 60 + " min");
                    holder.durationOneText.setText((Integer.parseInt(chapters.get(position).getEndTime()) - Integer.parseInt(chapters.get(position).getStartTime())) / 60 + " min");
                } else {
                    holder.durationText.setText("1 min");
                    holder.durationOneText.setText("1 min");
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ChapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so viewType is always 0 and every row uses
        // chapter_set.
        Log.d("viewtype", viewType + "");

        View itemView;
        // get the chapter view
        itemView = LayoutInflater.from(context).inflate(
                R.layout.chapter_set,
                parent,
                false
        );
        // add the view to viewholder
        ChapterViewHolder viewHolder = new ChapterViewHolder(
                itemView
        );

        return viewHolder;
    }

}
