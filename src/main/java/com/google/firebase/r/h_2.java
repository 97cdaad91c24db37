package com.google.firebase.r;

import android.content.Context;

import com.google.firebase.components.Dependency;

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
  public static com.google.firebase.components.Component<?> a(
      final String libraryName, final a<Context> extractor) {
    // Context is declared as a dependency because access$600 reads it from the container.
    com.google.firebase.components.Component.Builder builder =
        com.google.firebase.components.Component.intoSetBuilder(f_2.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(g_2.a(libraryName, extractor));
    return builder.build();
  }

  public static com.google.firebase.components.Component<?> a(
      final String libraryName, final String version) {
    // The version is fixed at registration, so nothing is read from the container.
    return com.google.firebase.components.Component.intoSet(f_2.a(libraryName, version), f_2.class);
  }

  static f_2 access$600(String libraryName, a extractor, com.google.firebase.components.ComponentContainer container) {
    // Both a null libraryName and a null extractor result throw NullPointerException here, when
    // the component is created.
    return f_2.a(libraryName, extractor.a((Context) container.get(Context.class)));
  }
}
