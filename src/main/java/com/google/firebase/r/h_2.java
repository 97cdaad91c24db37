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
  public interface VersionExtractor<T> {

    /**
     * A null result makes the f_2 constructor throw "Null version".
     */
    String extract(T input);
  }

  // The version is read from the Context when the component is created.
  public static com.google.firebase.components.Component<?> fromContext(
      final String libraryName, final VersionExtractor<Context> extractor) {
    // Context is declared as a dependency because fromContainer reads it from the container.
    com.google.firebase.components.Component.Builder builder =
        com.google.firebase.components.Component.intoSetBuilder(f_2.class);
    builder.add(Dependency.required(Context.class));
    builder.factory(g_2.create(libraryName, extractor));
    return builder.build();
  }

  public static com.google.firebase.components.Component<?> create(
      final String libraryName, final String version) {
    // The version is fixed at registration, so nothing is read from the container.
    return com.google.firebase.components.Component.intoSet(
        f_2.create(libraryName, version), f_2.class);
  }

  static f_2 fromContainer(
      String libraryName, VersionExtractor extractor,
      com.google.firebase.components.ComponentContainer container) {
    // Both a null libraryName and a null extractor result throw NullPointerException here, when
    // the component is created.
    return f_2.create(libraryName, extractor.extract(container.get(Context.class)));
  }
}
