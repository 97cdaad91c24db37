/*
 * Renders a pack's exercises in a bottom sheet and lets a tap jump to another exercise
 * mid-workout. Each row's card is tinted when its index equals the "currentExercisePosition"
 * stored in SharedPreferences. A tap first credits the current exercise to the running
 * "metValueSum" and "totalWorkoutTime" keys. It then cancels the activity's timer, notifies the
 * listener, records the tapped exercise as current and calls activity.startExercise(). The
 * preferences are opened in onCreateViewHolder, which RecyclerView always runs before binding any
 * holder, so onBindViewHolder can read them.
 */
package com.ixnonor.crafts.exercise_activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.keto.Exercise;

import java.util.Arrays;
import java.util.List;

import learn.drums.beginners.R;

public class BottomSheetExerciseAdapter extends RecyclerView.Adapter<BottomSheetViewHolder>{

    List<Exercise> exercises = null;
    Context context;
    int repeatCount;
    ExerciseCallback listener;
    ExerciseActivity activity;
    SharedPreferences prefs;
    /**
     * Names are matched to metValues by position: a title found at index i uses metValues[i]. The
     * lookup is an exact, case-sensitive indexOf, so a name listed twice resolves to its first
     * entry.
     */
    String[] exerciseNames = {"Warm-up","Walking with deep breathing","Moderate walking","Cool-down","Moderate walking","Fast walking","Brisk walking","Warm-up","Walk at an easy pace","Quick strolls","Walk and breath deep","Jogging","Walking","Quick stroll","Walking lunges","Break","Cool-down","Easy warm-ups","Moderate warm-ups","Easy walking","Speed walking","Full body stretching","Easy warm-up","Moderate warm-up","Incline walking","Incline walk - level up","Incline walk - level down","Brisk walk","Slow to easy pace","Cool down","Brisk Walking","High intensity walking","Easy strolls","Plank","Push-up","Fast Walking","Walking with deep breath","Uphill walking","Downhill walking","Steady walking","Forward lunges","Incline walk","Walk at comfortable pace","Push-ups","Endurance walking","Recovery walk","Slow paced walking","Walking and breath deep","Quick walking","High intensity walk and breath deep","Steady walk","Quick walk","Quick walk and breath deep","Full body strectching","Fast Walking","Moderate Walking","Warm- up","Easy stroll","Walking Lunges","Cool- down","Planks","Stroll","Easy paced walking","Squats","Warm up","Moderate walk","Air squats","Knee push ups","Speed walk", "March in place", "Jog in place", "Jumping jacks","High knees","Butt kicks","Mountain climber"};
    float[] metValues = {2.3f, 3.5f,3.5f,1f,3.5f,9.5f,4.3f,2.3f,2.8f,2f,3.5f,7f,2.9f,2f,3.8f,1f,1f,2.3f, 3.8f, 3f, 8.3f, 4f, 2.3f, 3.8f, 5.3f, 5.3f, 3.3f, 4.3f, 2.5f, 1f,4.3f,4f,2f,3f,8f,9.5f,3.5f,5.3f,3.3f,3f,3.8f,5.3f,2f,8f,8f,6f,2f,3.5f,7f,8.3f,3f,7f,7f,4f,7f,3.5f,2.3f,2f,3.8f,1f,3f,2f,2.5f, 5f, 2.3f,3.5f,8f,6f,6.5f,4.5f,8f,8f,6.5f,3.8f,8f};
    float defaultMetValue = 4.3f;
    /**
     * Used in the calorie-style sum weightFactor * MET / 24 * seconds / 3600. For example, MET 3.5
     * over 600 seconds gives 1493 * 3.5 / 24 ≈ 217.73, then * 600 / 3600 ≈ 36.29.
     */
    float weightFactor = 1493f;

    BottomSheetExerciseAdapter(Context context, ExerciseActivity activity, List<Exercise> exercises, int repeatCount, ExerciseCallback listener) {
        this.context = context;
        this.exercises = exercises;
        this.repeatCount = repeatCount;
        this.listener = listener;
        this.activity = activity;
    }


    @Override
    public int getItemCount() {

        // One row per exercise in the list.
        return exercises.size();
    }

    @Override
    public void onBindViewHolder( final BottomSheetViewHolder holder, final int position) {

        // A missing key counts as position 0, so the first row is highlighted before any exercise
        // has been recorded.
        if (position == prefs.getInt("currentExercisePosition", 0)) {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.card_background_color));
        } else {
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.white));

        }
        if (position >= exercises.size()) {
            // The row just past the last exercise shows the repeat count, and only when
            // repeatCount is positive.
            if(position == exercises.size()){
                if(repeatCount > 0) {
                    holder.titleView.setText(context.getString(R.string.repeat_the_pack));
                    holder.durationView.setText(context.getResources().getQuantityString(R.plurals.times,repeatCount,repeatCount));
                }
            }
        } else {
            holder.titleView.setText(exercises.get(position).getTitle());
            // Durations are whole seconds, so the division truncates. 120 gives "2 min", 90 gives
            // "1 min 30 sec" and 45 gives "45 sec". Exactly 60 takes this first branch and shows
            // "1 min".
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
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // account for the unfinished remainder of the current exercise before switching
                    int metIndex = Arrays.asList(exerciseNames)
                            .indexOf(exercises.get(prefs.getInt("currentExercisePosition", 0)).getTitle());
                    // This is the current exercise's full duration minus the stored
                    // "currentDuration". For example, 300 and 120 give 180 seconds to credit.
                    long duration = exercises.get(prefs.getInt("currentExercisePosition", 0)).getDuration() - prefs.getInt("currentDuration", 0);
                    // When the key is absent, the sum starts from defaultMetValue rather than 0.
                    // ExerciseListActivity writes 0 before launching a workout.
                    float metVal = prefs.getFloat("metValueSum", defaultMetValue);
                    // A zero or negative difference leaves the MET sum unchanged.
                    if (duration > 0) {
                        // An unmatched title gives indexOf -1 and falls through to
                        // defaultMetValue, 4.3.
                        if (metIndex >= 0 && metIndex < metValues.length) {
                            metVal = metVal + ((weightFactor * metValues[metIndex]) / 24) * (float) duration / 3600;
                            prefs.edit().putFloat("metValueSum", metVal).apply();

                        } else {
                            metVal = metVal + ((weightFactor * defaultMetValue) / 24) * (float) duration / 3600;
                            prefs.edit().putFloat("metValueSum", metVal).apply();
                        }
                    }
                    Log.d("dataMetVa", "currentExercisePos: "+prefs.getInt("currentExercisePosition", 0)+" exercise name: "+ exercises.get(prefs.getInt("currentExercisePosition", 0)).getTitle());
                    Log.d("dataMetVa", "met val individual: "+ (metIndex >= 0 && metIndex < metValues.length ? metValues[metIndex] : defaultMetValue));
                    Log.d("dataMetVa", "exercise duration: "+ duration);
                    Log.d("dataMetVa", "metvalue: "+ metVal);


                    // The workout total adds the same difference, but without the positive check
                    // used for the MET sum.
                    long totalWorkoutTime = prefs.getLong("totalWorkoutTime", 0);
                    totalWorkoutTime = totalWorkoutTime + duration;
                    prefs.edit().putLong("totalWorkoutTime", totalWorkoutTime).apply();



                } catch (Exception e){
                    // Any failure here, such as a stored position outside the list, is only
                    // printed, so the switch below still happens.
                    e.printStackTrace();
                }
                // All new state is written before startExercise() is called: the tapped position,
                // its full duration as "currentDuration", and the playing and from-bottom-sheet
                // flags. apply() updates the in-memory preferences at once, so anything read from
                // the same preferences inside that call already sees the tapped exercise as
                // current.
                try {
                    Log.d("bottomsheetdata", " position in adapter : "+ position);
                    if (activity.exerciseTimer != null){
                        activity.exerciseTimer.cancel();
                    }
                    listener.onExerciseSelected();
                    prefs.edit().putInt("currentExercisePosition", position).apply();
                    prefs.edit().putInt("currentDuration", (int)exercises.get(position).getDuration()).apply();
                    prefs.edit().putBoolean("isPlaying", true).apply();
                    prefs.edit().putBoolean("fromBottomSheet", true).apply();
                    activity.startExercise();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public BottomSheetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_item_layout, parent, false);
        // This is the package-named preferences file that ExerciseListActivity also writes, so
        // both sides share the same keys.
        prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        return new BottomSheetViewHolder(inflatedView);
    }
}
