package com.google.firebase.o;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Heartbeat storage: keeps, in SharedPreferences, when the last heartbeat was sent for each SDK tag
 * and globally. A heartbeat is due when none was recorded yet or the last one is a day old or more;
 * answering "due" records the given time.
 */
class g_2 {

  /**
   * One preferences file holds every key: each SDK tag and the global key share it.
   */
  private static final String PREFERENCES_NAME = "FirebaseAppHeartBeat";
  private static final String GLOBAL_KEY = "fire-global";
  /**
   * 86,400,000 ms is one day. A heartbeat recorded at 10:00 is next due at 10:00 the following
   * day, not earlier.
   */
  private static final long HEARTBEAT_INTERVAL_MILLIS = 24 * 60 * 60 * 1000L;

  private final SharedPreferences preferences;

  private g_2(Context context) {
    preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
  }

  static g_2 getInstance(Context context) {
    return new g_2(context);
  }

  /** Whether the SDK named by tag is due a heartbeat at now. */
  synchronized boolean shouldSendSdkHeartBeat(String tag, long now) {
    return isDue(tag, now);
  }

  /** Whether a global heartbeat is due at now. */
  synchronized boolean shouldSendGlobalHeartBeat(long now) {
    return isDue(GLOBAL_KEY, now);
  }

  private boolean isDue(String key, long now) {
    // contains() is checked first because getLong falls back to now, which would make a missing
    // key look freshly sent. If the clock has gone back, the difference is negative, so the answer
    // is "not due".
    if (preferences.contains(key)
        && now - preferences.getLong(key, now) < HEARTBEAT_INTERVAL_MILLIS) {
      return false;
    }
    // The time is recorded as soon as the answer is "due". A second call at the same moment then
    // gets false, whether or not the heartbeat was sent.
    preferences.edit().putLong(key, now).apply();
    return true;
  }
}
