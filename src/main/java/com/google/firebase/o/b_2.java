package com.google.firebase.o;

import com.google.firebase.components.h_2;

/**
 * Stateless component factory, so one shared instance serves every container.
 */
final class b_2 implements h_2 {

  private static final b_2 a = new b_2();

  private b_2() {}

  public static h_2 a() {
    return a;
  }

  @Override
  public Object a(com.google.firebase.components.e_2 container) {
    // Builds the f_2 from whatever the container resolves for Context and e_2.
    return d_2.access$600(container);
  }
}
