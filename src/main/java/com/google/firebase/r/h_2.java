package com.google.firebase.r;

import android.content.Context;

import com.google.firebase.components.q;

/** Builds components that provide a library version string. */
public class h_2 {
  /**
   * Extracts a version string from the given input.
   *
   * @param <T> The type the version is extracted from.
   */
  public interface a<T> {

    /**
     * A null result makes the f_2 constructor throw "Null version".
     */
    String a(T input);
  }

  // The version is read from the Context when the component is created.
  public static com.google.firebase.components.d_2<?> a(
      final String libraryName, final a<Context> extractor) {
    // Context is declared as a dependency because access$600 reads it from the container.
    com.google.firebase.components.d_2.b_2 builder =
        com.google.firebase.components.d_2.b(f_2.class);
    builder.a(q.c(Context.class));
    builder.a(g_2.a(libraryName, extractor));
    return builder.b();
  }

  public static com.google.firebase.components.d_2<?> a(
      final String libraryName, final String version) {
    // The version is fixed at registration, so nothing is read from the container.
    return com.google.firebase.components.d_2.a(f_2.a(libraryName, version), f_2.class);
  }

  static f_2 access$600(String libraryName, a extractor, com.google.firebase.components.e_2 container) {
    // Both a null libraryName and a null extractor result throw NullPointerException here, when
    // the component is created.
    return f_2.a(libraryName, extractor.a((Context) container.a(Context.class)));
  }
}
