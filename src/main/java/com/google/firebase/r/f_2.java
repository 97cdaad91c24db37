package com.google.firebase.r;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

/**
 * Creates instances only through create(); callers never construct the implementing class a
 * directly.
 */
@AutoValue
abstract class f_2 {

  /**
   * Throws NullPointerException when either argument is null.
   */
  static f_2 create(String libraryName, String version) {
    return new a(libraryName, version);
  }

  @Nonnull
  public abstract String getLibraryName();

  @Nonnull
  public abstract String getVersion();
}
