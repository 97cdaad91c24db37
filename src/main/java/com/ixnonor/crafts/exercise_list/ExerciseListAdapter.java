/*
 * Fills the exercise list with one row per exercise, plus a trailing "repeat the pack" row when
 * repeatCount is positive. Lists of two to six rows are padded to seven with invisible rows.
 * onBindViewHolder chooses by position among an exercise row, the repeat row and a padding row. It
 * first makes the row visible, because recycled holders may have been hidden as padding.
 */
package com.ixnonor.crafts.exercise_list;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.keto.Exercise;

import java.util.List;

import learn.drums.beginners.R;

public class ExerciseListAdapter extends RecyclerView.Adapter<ExerciseViewHolder> {

    List<Exercise> exercises = null;
    Context context;
    int repeatCount;
    /**
     * This holds only the most recently inflated row; each onCreateViewHolder call overwrites it.
     */
    View inflatedView;

    ExerciseListAdapter(Context context, List<Exercise> exercises, int repeatCount) {
        this.context = context;
        this.exercises = exercises;
        this.repeatCount = repeatCount;
    }


    @Override
    public int getItemCount() {

        // For example, 3 exercises with repeatCount 2 give size 4, which is padded to 7. A size of
        // 1 is not padded, and an empty list with no repeat gives 0.
        int size = exercises.size() + (repeatCount > 0 ? 1 : 0);
        int parentSize = 0;
        // short lists are padded with empty rows up to seven
        if (size < 7 && size > 1){
            int extra = 7-size;
            // This always works out to exactly seven rows.
            parentSize = extra+size;
        } else{
            parentSize = size;
        }

        return parentSize;
    }

    @Override
    public void onBindViewHolder( ExerciseViewHolder holder, final int position) {

        // A holder that last drew a padding row is shown again.
        holder.itemView.setVisibility(View.VISIBLE);
        if (position >= exercises.size()) {
            try {
                // Only the first position past the exercises becomes the repeat row, and only with
                // a positive repeatCount. Every later position is padding.
                if (position == exercises.size() && repeatCount > 0) {
                    holder.titleView.setText(context.getString(R.string.repeat_the_pack));
                    holder.durationView.setText(context.getResources().getQuantityString(R.plurals.times, repeatCount, repeatCount));
                    // On the repeat row the position equals exercises.size(), so this test fails
                    // and the row hides its expand icon and description.
                    if (position < exercises.size() && exercises.get(position).getDesc() != null && !exercises.get(position).getDesc().equals("") && !exercises.get(position).getDesc().equals("null")) {
                        holder.descriptionView.setVisibility(View.VISIBLE);
                        holder.descriptionView.setText(exercises.get(position).getDesc());
                    } else {
                        holder.expandIcon.setVisibility(View.INVISIBLE);
                        holder.descriptionView.setVisibility(View.GONE);
                    }
                } else {
                    // INVISIBLE rather than GONE, so padding rows keep their height and the list
                    // still fills seven slots.
                    holder.itemView.setVisibility(View.INVISIBLE);
                }
            }catch (Resources.NotFoundException e){
                e.printStackTrace();
            }
        } else {
            try {
                holder.titleView.setText(exercises.get(position).getTitle());
                // Durations use the same formatting as the bottom sheet: 120 shows "2 min", 90
                // shows "1 min 30 sec" and 45 shows "45 sec".
                if (exercises.get(position).getDuration()%60 == 0){
                    holder.durationView.setText((exercises.get(position).getDuration() / 60) + " min");

                } else {
                    if ((int)exercises.get(position).getDuration() > 60) {
                        holder.durationView.setText((exercises.get(position).getDuration() / 60) + " min " +
                                (exercises.get(position).getDuration() % 60) + " sec");
                    } else {
                        holder.durationView.setText((exercises.get(position).getDuration() % 60) + " sec");
                    }
                }
                // A description counts only when it is non-null, non-empty and not the literal
                // text "null". Otherwise the icon keeps its space but is hidden, and the
                // description collapses.
                if (exercises.get(position).getDesc() != null && !exercises.get(position).getDesc().equals("") && !exercises.get(position).getDesc().equals("null")) {
                    holder.expandIcon.setVisibility(View.VISIBLE);
                    holder.descriptionView.setVisibility(View.VISIBLE);
                    holder.descriptionView.setText(exercises.get(position).getDesc());
                } else {
                    holder.expandIcon.setVisibility(View.INVISIBLE);
                    holder.descriptionView.setVisibility(View.GONE);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflatedView = LayoutInflater.from(context).inflate(R.layout.exercise_item_new, parent, false);

        return new ExerciseViewHolder(inflatedView);
    }
}
