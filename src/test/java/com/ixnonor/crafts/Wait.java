package com.ixnonor.crafts;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets the main looper run the content server's answers (they arrive on other threads). */
public final class Wait {

    private Wait() {}

    /** Until done says so, or ten seconds have passed. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // 200 × 50 ms is 10 s. It returns quietly on timeout, so callers assert the condition
        // afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
