package com.google.firebase.o;

import com.google.firebase.components.ComponentFactory;

/**
 * Stateless component factory, so one shared instance serves every container.
 */
final class b_2 implements ComponentFactory {

  private static final b_2 a = new b_2();

  private b_2() {}

  public static ComponentFactory a() {
    return a;
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    // Builds the f_2 from whatever the container resolves for Context and e_2.
    return d_2.access$600(container);
  }
}
