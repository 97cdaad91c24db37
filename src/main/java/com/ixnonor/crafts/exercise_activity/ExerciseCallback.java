package com.ixnonor.crafts.exercise_activity;

/**
 * Called by BottomSheetExerciseAdapter when a row is tapped, after the running timer is cancelled
 * and before the tapped exercise is started.
 */
public interface ExerciseCallback {
    /**
     * Implementers close whatever shows the list; ExerciseActivity dismisses its bottom sheet.
     */
    void onExerciseSelected();
}
