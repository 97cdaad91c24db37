package com.google.firebase.r;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Process-wide registry of library versions that c_2 adds after the component-provided ones. */
public class d_2 {

  private static volatile d_2 c;

  private final Set<f_2> a = new HashSet<>();

  d_2() {}

  /** A snapshot of the registered versions. */
  Set<f_2> a() {
    synchronized (a) {
      return Collections.unmodifiableSet(new HashSet<>(a));
    }
  }

  static d_2 b() {
    d_2 instance = c;
    if (instance == null) {
      synchronized (d_2.class) {
        instance = c;
        if (instance == null) {
          c = instance = new d_2();
        }
      }
    }
    return instance;
  }
}
