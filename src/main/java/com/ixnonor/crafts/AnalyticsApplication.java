package com.ixnonor.crafts;

import android.app.Application;

import com.google.android.gms.analytics.d_2;
import com.google.android.gms.analytics.k_2;

import learn.drums.beginners.R;

/**
 * This is a subclass of {@link Application} used to provide shared objects for this app, such as the
 * analytics tracker.
 */
public class AnalyticsApplication extends Application {

  private k_2 tracker;
  /**
   * Gets the default tracker for this {@link Application}.
   * @return tracker
   */
  synchronized public k_2 getDefaultTracker() {
    // Synchronized so that concurrent first calls build only one tracker; later calls return the
    // cached instance.
    if (tracker == null) {
      d_2 analytics = d_2.a(this);
      tracker = analytics.a(R.xml.global_tracker1);
    }
    return tracker;
  }
}
