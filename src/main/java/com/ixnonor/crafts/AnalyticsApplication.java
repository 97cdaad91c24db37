package com.ixnonor.crafts;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import learn.drums.beginners.R;

/**
 * This is a subclass of {@link Application} used to provide shared objects for this app, such as the
 * analytics tracker.
 */
public class AnalyticsApplication extends Application {

  private Tracker tracker;

  @Override
  public void onCreate() {
    super.onCreate();
    // The theme chosen in Settings: -1 for Auto, or AppCompatDelegate.MODE_NIGHT_YES or MODE_NIGHT_NO.
    AppCompatDelegate.setDefaultNightMode(getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("themeOfApp", -1));
  }

  /**
   * Gets the default tracker for this {@link Application}.
   * @return tracker
   */
  synchronized public Tracker getDefaultTracker() {
    // Synchronized so that concurrent first calls build only one tracker; later calls return the
    // cached instance.
    if (tracker == null) {
      GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
      tracker = analytics.newTracker(R.xml.global_tracker1);
    }
    return tracker;
  }
}
