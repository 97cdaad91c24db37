/*
 * Immutable, non-null library name and version pair; it equals any f_2 with the same two strings,
 * hashes consistently with that, and prints as "LibraryVersion{libraryName=..., version=...}".
 */
package com.google.firebase.r;

import javax.annotation.Nonnull;

final class a extends f_2 {

  private final String libraryName;
  private final String version;

  a(String libraryName, String version) {
    // Each null check throws NullPointerException naming its field, with libraryName checked
    // first.
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Nonnull
  @Override
  public String getLibraryName() {
    return libraryName;
  }

  @Nonnull
  @Override
  public String getVersion() {
    return version;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Equality goes through the other object's getters, so it holds against any f_2
    // implementation, not only this class.
    if (o instanceof f_2) {
      f_2 that = (f_2) o;
      return this.libraryName.equals(that.getLibraryName())
          && this.version.equals(that.getVersion());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    // Multiplying by 1000003 before each xor makes field order matter, so swapped name and version
    // usually hash differently.
    h$ *= 1000003;
    h$ ^= libraryName.hashCode();
    h$ *= 1000003;
    h$ ^= version.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "LibraryVersion{"
        + "libraryName="
        + libraryName
        + ", "
        + "version="
        + version
        + "}";
  }
}
