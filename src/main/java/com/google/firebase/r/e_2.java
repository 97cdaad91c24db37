package com.google.firebase.r;

public final class e_2 {

  // Returns null when the referenced class is missing at runtime.
  public static String detectVersion() {
    // Catches only NoClassDefFoundError; any other failure propagates to the caller.
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}
