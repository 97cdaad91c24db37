package com.google.firebase.o;

import android.content.Context;

/**
 * Supplies a fresh g_2 from the captured Context on each get(); nothing is cached in this class.
 */
final class a implements com.google.firebase.inject.Provider {

  private final Context context;

  private a(Context context) {
    this.context = context;
  }

  /**
   * Returns a new provider for each call; the Context is held for the provider's lifetime.
   */
  public static com.google.firebase.inject.Provider create(Context context) {
    return new a(context);
  }

  @Override
  public Object get() {
    // Delegates on every call, so repeated get() calls each go through g_2.getInstance.
    return d_2.storage(context);
  }
}
