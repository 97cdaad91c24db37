package com.google.firebase.o;

import com.google.firebase.components.ComponentFactory;

/**
 * Stateless component factory, so one shared instance serves every container.
 */
final class b_2 implements ComponentFactory {

  private static final b_2 INSTANCE = new b_2();

  private b_2() {}

  public static ComponentFactory instance() {
    return INSTANCE;
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    // Builds the f_2 from whatever the container resolves for Context and HeartBeatConsumer.
    return d_2.fromContainer(container);
  }
}
