/*
 * Robolectric tests open ExerciseListActivity on a two-exercise pack and check its rows, what the
 * start button sends and resets, and where a premium pack leads. The start test then feeds the
 * started intent to ExerciseActivity, which saves its session. After that, a fresh MainActivity
 * starts ExerciseActivity again from that session with exerciseStart false. The three activities
 * are checked as one path through the shared preferences.
 */
package com.ixnonor.crafts.exercise_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.exercise_activity.ExerciseActivity;
import com.ixnonor.crafts.keto.Exercise;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.tracking_fragment.FoodPlan;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import learn.drums.beginners.R;

/** A pack's exercise list: the workout it starts (and MainActivity resumes), or the premium page. */
@RunWith(RobolectricTestRunner.class)
public class ExerciseListActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    /** FoodPlan has no constructor or setters: it comes deserialized. */
    private ExerciseListActivity open(String itemPremium) {
        // The pack title holds an image URL. The two durations, 90 and 120 seconds, add up to 210,
        // the same number as updatedAt and as the totalDuration the start intent must carry.
        FoodPlan pack = new Gson().fromJson("{\"title\":\"http://media.example/img/pack.png\",\"subtitle\":\"Rock basics\","
                + "\"count\":1,\"updatedAt\":210,\"foods\":[{\"title\":\"Single strokes\",\"duration\":90,\"video\":\"\",\"desc\":\"R L R L\","
                + "\"loop\":1,\"code\":\"\"},{\"title\":\"Rock beat\",\"duration\":120,\"video\":\"\",\"loop\":1,\"code\":\"\"}]}", FoodPlan.class);
        // noOfDaysVal 2 is expected back as dateClicked. itemPremium is passed as the string
        // "true" or "false".
        Intent intent = new Intent(context, ExerciseListActivity.class).putExtra("pack_extra", pack)
                .putExtra("noOfDaysVal", 2).putExtra("itemPremium", itemPremium).putExtra("pack_name", "Rock basics");
        return Robolectric.buildActivity(ExerciseListActivity.class, intent).setup().get();
    }

    /**
     * Lays the list out in a 1000 by 2000 box so holders exist for the asked position, then reads
     * one TextView from that row.
     */
    private String row(ExerciseListActivity list, int position, int id) {
        RecyclerView rows = list.findViewById(R.id.exercisesRecyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void startRunsThePackFromItsFirstExerciseAndMainActivityResumesIt() {
        ExerciseListActivity list = open("false");
        assertEquals("Rock basics", ((CollapsingToolbarLayout) list.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
        // 90 seconds reads as 1 min 30 sec. Position 2, after both exercises, is the repeat row,
        // where loop 1 reads as 1 time. Without premium the premium button is gone.
        assertEquals("1 min 30 sec", row(list, 0, R.id.durationTextView));
        assertEquals("Repeat the pack", row(list, 2, R.id.titleTextView));
        assertEquals("1 time", row(list, 2, R.id.durationTextView));
        assertEquals(View.GONE, list.findViewById(R.id.premiumStart).getVisibility());

        prefs.edit().putInt("currentExercisePosition", 1).putLong("totalWorkoutTime", 50).apply(); // a finished workout's
        // Pressing start must reset the leftover position and workout time to 0. It must also send
        // the pack's exercises, the total and exerciseStart true to ExerciseActivity.
        list.findViewById(R.id.startButton).performClick();
        Intent start = shadowOf(list).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), start.getComponent().getClassName());
        List<Exercise> exercises = Exercise.Companion.deserializeAll(start.getStringExtra("exercises"));
        assertEquals("Rock beat", exercises.get(1).getTitle());
        assertEquals(210, start.getLongExtra("totalDuration", 0));
        assertTrue(start.getBooleanExtra("exerciseStart", false));
        assertEquals(0, prefs.getInt("currentExercisePosition", -1));
        assertEquals(0, prefs.getLong("totalWorkoutTime", -1));
        assertEquals(2, prefs.getInt("dateClicked", 0));

        ExerciseActivity workout = Robolectric.buildActivity(ExerciseActivity.class, start).setup().get();
        assertEquals("Single strokes", ((TextView) workout.findViewById(R.id.exerciseNameText)).getText().toString());
        // A MainActivity built after the workout began finds the saved session and restarts
        // ExerciseActivity with the same list and pack name, as a resume rather than a new start.
        Intent resumed = shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), resumed.getComponent().getClassName());
        assertEquals("Rock beat", Exercise.Companion.deserializeAll(resumed.getStringExtra("exercises")).get(1).getTitle());
        assertEquals("Rock basics", resumed.getStringExtra("pack_name"));
        assertFalse(resumed.getBooleanExtra("exerciseStart", true));
    }

    @Test
    public void rowsBoundAgainShowTheirExercisesAndRepeat() {
        ExerciseListActivity list = open("false");
        RecyclerView rows = list.findViewById(R.id.exercisesRecyclerView);
        row(list, 0, R.id.titleTextView); // the two exercises, the repeat row and four blank rows laid out
        rows.getAdapter().notifyDataSetChanged(); // holders come back from the pool in another order
        assertEquals("Rock beat", row(list, 1, R.id.titleTextView));
        // Whatever visibility a recycled holder had before, the three real positions (two
        // exercises and the repeat row) must show as VISIBLE.
        for (int position = 0; position < 3; position++) {
            assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(position).itemView.getVisibility());
        }
    }

    @Test
    public void aPremiumPackSendsToThePremiumPage() {
        // With itemPremium "true" the start button is hidden, and the premium button opens
        // OnBoardingMainActivity with the fromCardView extra.
        ExerciseListActivity list = open("true");
        assertEquals(View.GONE, list.findViewById(R.id.startButton).getVisibility());
        list.findViewById(R.id.premiumStart).performClick();
        Intent premium = shadowOf(list).getNextStartedActivity();
        assertEquals(OnBoardingMainActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("fromCardView", premium.getStringExtra("fromCardView"));
    }
}
