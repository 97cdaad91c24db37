/*
 * Robolectric tests run ExerciseActivity on a two-exercise workout, Warm-up for 3 seconds then
 * Jogging for 2, and move the paused main looper forward in virtual time. They check the
 * countdown, the order of exercises, the repeat rounds and the end of the activity. Each test
 * builds the activity through start and reads labels through shown. prefs opens the package-named
 * preferences file that the activity saves its session into, so tests can seed a resume point or
 * check what was kept and cleared.
 */
package com.ixnonor.crafts.exercise_activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnonor.crafts.keto.Exercise;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import learn.drums.beginners.R;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);

    /**
     * Builds and resumes the activity from an intent carrying both exercises serialized, a total
     * of 5 seconds (3 + 2), the extra rounds in loop, and the pack image and name. With
     * exerciseStart true the workout starts fresh; with false it resumes from
     * currentExercisePosition and currentDuration in prefs.
     */
    private ExerciseActivity start(boolean exerciseStart, int loop) {
        Intent intent = new Intent(context, ExerciseActivity.class)
                .putExtra("exercises", Exercise.Companion.serializeAll(Arrays.asList(
                        new Exercise("Warm-up", 3, "", false, "Easy steps", 0, "", 0),
                        new Exercise("Jogging", 2, "", false, null, 0, "", 0))))
                .putExtra("totalDuration", 5L).putExtra("loop", loop)
                .putExtra("imageUrl", "http://img.example/p.png").putExtra("pack_name", "Pack")
                .putExtra("exerciseStart", exerciseStart);
        return Robolectric.buildActivity(ExerciseActivity.class, intent).setup().get();
    }

    private String shown(ExerciseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startedWorkoutRunsEveryRoundAndClearsTheSessionAtTheEnd() throws Exception {
        ExerciseActivity activity = start(true, 1);
        assertEquals("Warm-up", shown(activity, R.id.exerciseNameText));
        assertEquals("00:03", shown(activity, R.id.exercise_time_textView));
        // Starting writes the whole session before any time passes: the flag, the full list with
        // each exercise's loop, the total, the image and the pack name.
        assertTrue(prefs.getBoolean("exerciseService", false));
        JSONArray saved = new JSONArray(prefs.getString("exerciseListVal", ""));
        assertEquals(2, saved.length());
        assertEquals("Jogging", saved.getJSONObject(1).getString("title"));
        assertEquals(2, saved.getJSONObject(1).getLong("duration"));
        assertEquals(1, saved.getJSONObject(1).getInt("loop"));
        assertEquals(5L, prefs.getLong("totalDurationExe", 0));
        assertEquals("http://img.example/p.png", prefs.getString("imageUrlVal", ""));
        assertEquals("Pack", prefs.getString("pack_name_Exe", ""));

        // With loop 1 the list runs twice. Jogging starts at 3 seconds and the second round's
        // Warm-up at 5, when the saved position has reached 2. That round ends at 5 + 5 = 10, so
        // the activity is still open after 9 seconds and finishing after 10, with exerciseService
        // cleared.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Jogging", shown(activity, R.id.exerciseNameText));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Warm-up", shown(activity, R.id.exerciseNameText));
        assertEquals(2, prefs.getInt("currentExercisePosition", 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(activity.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        assertFalse(prefs.getBoolean("exerciseService", true));
    }

    @Test
    public void resumeContinuesTheSavedExerciseWithItsTimeLeft() {
        // A saved position of 1 with 1 second left resumes on Jogging at 00:01. With loop 0 there
        // is no second round, so one second later the activity finishes.
        prefs.edit().putInt("currentExercisePosition", 1).putInt("currentDuration", 1).apply();
        ExerciseActivity activity = start(false, 0);
        assertEquals("Jogging", shown(activity, R.id.exerciseNameText));
        assertEquals("00:01", shown(activity, R.id.exercise_time_textView));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseStopsTheCountdownAndTheNextButtonSkips() {
        ExerciseActivity activity = start(true, 0);
        // While paused, ten seconds of looper time leave the clock at 00:03. The skip buttons
        // still change the exercise at once, without the timer.
        activity.findViewById(R.id.playAndPause).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("00:03", shown(activity, R.id.exercise_time_textView));
        activity.findViewById(R.id.skipNext).performClick();
        assertEquals("Jogging", shown(activity, R.id.exerciseNameText));
        activity.findViewById(R.id.skipPrevious).performClick();
        assertEquals("Warm-up", shown(activity, R.id.exerciseNameText));
    }

    @Test
    public void tappingARowInTheBottomSheetBooksTheTimeDoneAndStartsThatExercise() {
        ExerciseActivity activity = start(true, 0);
        // One second into Warm-up, tapping row 1 must close the sheet, start Jogging and add that
        // one second to totalWorkoutTime.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.exerciseListLayout).performClick();
        ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.design_bottom_sheet);
        RecyclerView list = (RecyclerView) sheet.getChildAt(0);
        // Without measure and layout the sheet's RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Jogging", shown(activity, R.id.exerciseNameText));
        assertEquals(1L, prefs.getLong("totalWorkoutTime", 0));
    }
}
