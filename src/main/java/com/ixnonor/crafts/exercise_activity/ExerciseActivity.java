/*
 * Runs a timed workout from a flat list in which the pack is repeated loop+1 times. The current
 * position and the seconds left are kept in shared prefs, so a restarted activity continues where
 * it stopped. startExercise reads those values and starts a single CountDownTimer, and each tick
 * stores the seconds left. The timer's end and the skip buttons both go through moveTo, which
 * resets the duration and calls startExercise again. Running past the last entry, Stop and Back
 * all end in finishWorkout.
 */
package com.ixnonor.crafts.exercise_activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixnonor.crafts.keto.Exercise;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import learn.drums.beginners.R;

/**
 * The workout screen. It counts down the exercises of a pack in order, going through the pack once
 * and then repeating it "loop" more times. ExerciseListActivity starts it fresh
 * (exerciseStart=true); MainActivity restarts a saved session with exerciseStart=false.
 * Progress lives in the app's prefs: currentExercisePosition indexes the repeated list and
 * currentDuration holds the seconds left of that exercise (0 means not started yet).
 */
public class ExerciseActivity extends AppCompatActivity implements ExerciseCallback {

    /**
     * The only live timer. startExercise cancels the previous one before replacing it, so two
     * countdowns never run at once.
     */
    CountDownTimer exerciseTimer;
    SharedPreferences prefs;
    List<Exercise> workout = new ArrayList<>();
    /**
     * Counts extra rounds: 0 plays the pack once.
     */
    int loop;
    BottomSheetDialog bottomSheet;
    TextView nameView, descView, timeView;
    Button playPauseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        nameView = findViewById(R.id.exerciseNameText);
        descView = findViewById(R.id.workoutDesc);
        timeView = findViewById(R.id.exercise_time_textView);
        playPauseButton = findViewById(R.id.playAndPause);

        Intent intent = getIntent();
        List<Exercise> exercises = Exercise.Companion.deserializeAll(intent.getStringExtra("exercises"));
        loop = intent.getIntExtra("loop", 0);
        // The <= gives loop+1 copies. For example, loop 2 with 3 exercises yields 9 entries at
        // positions 0 to 8.
        for (int round = 0; round <= loop; round++) {
            workout.addAll(exercises);
        }
        ((TextView) findViewById(R.id.workoutName)).setText(intent.getStringExtra("pack_name"));
        // Defaults to true, so an intent without the extra starts from the top. false keeps the
        // saved position and seconds.
        if (intent.getBooleanExtra("exerciseStart", true)) {
            prefs.edit().putInt("currentExercisePosition", 0).putInt("currentDuration", 0).apply();
        }
        // Written before the first exercise starts, so the session can be restarted even if the
        // activity dies on its first tick.
        saveSession(intent, exercises);

        playPauseButton.setOnClickListener(v -> {
            // The isPlaying pref decides between pause and resume. Pausing leaves currentDuration
            // as stored, so resuming continues from those seconds.
            if (prefs.getBoolean("isPlaying", false)) {
                exerciseTimer.cancel();
                prefs.edit().putBoolean("isPlaying", false).apply();
                playPauseButton.setText(R.string.exercise_resume);
            } else {
                startExercise();
            }
        });
        findViewById(R.id.skipNext).setOnClickListener(v -> moveTo(prefs.getInt("currentExercisePosition", 0) + 1));
        // Previous clamps at 0. Next has no upper clamp, because startExercise finishes the
        // workout once the position reaches the list size.
        findViewById(R.id.skipPrevious).setOnClickListener(v -> moveTo(Math.max(0, prefs.getInt("currentExercisePosition", 0) - 1)));
        findViewById(R.id.exerciseListLayout).setOnClickListener(v -> showExerciseList());
        findViewById(R.id.stop).setOnClickListener(v -> finishWorkout());
        startExercise();
    }

    /** Writes the keys MainActivity reads to start this session again. */
    private void saveSession(Intent intent, List<Exercise> exercises) {
        JSONArray list = new JSONArray();
        try {
            for (Exercise exercise : exercises) {
                list.put(new JSONObject().put("title", exercise.getTitle()).put("duration", exercise.getDuration())
                        .put("video", exercise.getVideo()).put("desc", exercise.getDesc()).put("loop", loop));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        prefs.edit().putBoolean("exerciseService", true)
                .putString("exerciseListVal", list.toString())
                .putLong("totalDurationExe", intent.getLongExtra("totalDuration", 0))
                .putString("imageUrlVal", intent.getStringExtra("imageUrl"))
                .putString("pack_name_Exe", intent.getStringExtra("pack_name"))
                .apply();
    }

    /** Shows the exercise at currentExercisePosition and counts down its currentDuration. */
    void startExercise() {
        int position = prefs.getInt("currentExercisePosition", 0);
        // Reached after the last exercise's timer ends, or when Next is pressed on the last entry.
        if (position >= workout.size()) {
            finishWorkout();
            return;
        }
        Exercise exercise = workout.get(position);
        int secondsLeft = prefs.getInt("currentDuration", 0);
        // A stored 0 marks an exercise that has not started, so it gets its full duration. A
        // positive value resumes a paused or restored one.
        if (secondsLeft <= 0) {
            secondsLeft = (int) exercise.getDuration();
        }
        nameView.setText(exercise.getTitle());
        String desc = exercise.getDesc();
        descView.setText(desc == null || desc.equals("null") ? "" : desc);
        showTime(secondsLeft);
        playPauseButton.setText(R.string.exercise_pause);
        // Stored before the timer runs, so a restart right away still finds the seconds left.
        prefs.edit().putInt("currentDuration", secondsLeft).putBoolean("isPlaying", true).apply();
        if (exerciseTimer != null) {
            exerciseTimer.cancel();
        }
        exerciseTimer = new CountDownTimer(secondsLeft * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up. For example, 2500 ms left shows 3 seconds, so 00:00 never appears
                // while time remains.
                int left = (int) ((millisUntilFinished + 999) / 1000);
                prefs.edit().putInt("currentDuration", left).apply();
                showTime(left);
            }

            @Override
            public void onFinish() {
                // Advances from the stored position, which skips may also have changed.
                moveTo(prefs.getInt("currentExercisePosition", 0) + 1);
            }
        }.start();
    }

    private void moveTo(int position) {
        // Stops the old countdown so its onFinish cannot advance the position a second time.
        exerciseTimer.cancel();
        // A duration of 0 makes the next exercise start at its full length.
        prefs.edit().putInt("currentExercisePosition", position).putInt("currentDuration", 0).apply();
        startExercise();
    }

    private void showTime(int seconds) {
        // For example, 75 seconds shows as "01:15". Locale.US keeps the digits ASCII.
        timeView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    private void showExerciseList() {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The sheet lists the repeated list, not just the pack, so the position indexes match.
        recyclerView.setAdapter(new BottomSheetExerciseAdapter(this, this, workout, loop, this));
        recyclerView.scrollToPosition(prefs.getInt("currentExercisePosition", 0));
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(recyclerView);
        bottomSheet.show();
    }

    @Override
    public void onExerciseSelected() {
        // Only rows of the sheet built in showExerciseList call this, so bottomSheet is already
        // set.
        bottomSheet.dismiss();
    }

    /** Ends the session, whether the last exercise is done or the user quits. */
    private void finishWorkout() {
        if (exerciseTimer != null) {
            exerciseTimer.cancel();
        }
        // Clearing exerciseService stops MainActivity from restarting the session. The position
        // keys are left as they are.
        prefs.edit().putBoolean("exerciseService", false).putBoolean("isPlaying", false).apply();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back ends the session just as Stop does.
        finishWorkout();
    }
}
