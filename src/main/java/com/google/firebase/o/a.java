package com.google.firebase.o;

import android.content.Context;

/**
 * Supplies a fresh g_2 from the captured Context on each get(); nothing is cached in this class.
 */
final class a implements com.google.firebase.inject.Provider {

  private final Context a;

  private a(Context context) {
    a = context;
  }

  /**
   * Returns a new provider for each call; the Context is held for the provider's lifetime.
   */
  public static com.google.firebase.inject.Provider a(Context context) {
    return new a(context);
  }

  @Override
  public Object get() {
    // Delegates on every call, so repeated get() calls each go through g_2.a.
    return d_2.access$700(a);
  }
}
