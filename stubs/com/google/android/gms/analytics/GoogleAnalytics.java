package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (play-services-analytics is not served, and Universal Analytics no
 * longer takes hits): hands out trackers whose hits go to the log.
 */
public class GoogleAnalytics {

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleAnalytics getInstance(Context context) {
        // Fresh each call; library keeps one instance.
        return new GoogleAnalytics(context);
    }

    /** A tracker for the configuration in the given xml resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker(context.getResources().getResourceEntryName(configResId));
    }
}
