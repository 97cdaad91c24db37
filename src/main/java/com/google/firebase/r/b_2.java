package com.google.firebase.r;

/**
 * Stateless component factory, so one shared instance serves every container.
 */
final class b_2 implements com.google.firebase.components.h_2 {
  private static final b_2 a = new b_2();

  private b_2() {}

  public static com.google.firebase.components.h_2 a() {
    return a;
  }

  @Override
  public Object a(com.google.firebase.components.e_2 container) {
    // Creates the c_2 from the container's set of f_2.
    return c_2.access$600(container);
  }
}
