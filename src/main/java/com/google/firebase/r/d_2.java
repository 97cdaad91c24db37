package com.google.firebase.r;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Process-wide registry of library versions that c_2 adds after the component-provided ones. */
public class d_2 {

  /**
   * Volatile, so the double-checked read in getInstance sees a fully built registrar.
   */
  private static volatile d_2 instance;

  private final Set<f_2> versions = new HashSet<>();

  d_2() {}

  /** A snapshot of the registered versions. */
  Set<f_2> getRegisteredVersions() {
    synchronized (versions) {
      // The set is copied under the lock, so callers can iterate it while others register
      // versions.
      return Collections.unmodifiableSet(new HashSet<>(versions));
    }
  }

  static d_2 getInstance() {
    d_2 registrar = instance;
    if (registrar == null) {
      // The second read under the lock keeps two racing first callers from creating two
      // registrars.
      synchronized (d_2.class) {
        registrar = instance;
        if (registrar == null) {
          instance = registrar = new d_2();
        }
      }
    }
    return registrar;
  }
}
