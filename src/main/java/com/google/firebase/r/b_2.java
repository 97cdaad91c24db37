/*
 * Shared stateless factory: create hands the component container to c_2.fromContainer, which
 * builds the user agent publisher.
 */
package com.google.firebase.r;

final class b_2 implements com.google.firebase.components.ComponentFactory {
  private static final b_2 INSTANCE = new b_2();

  private b_2() {}

  public static com.google.firebase.components.ComponentFactory instance() {
    return INSTANCE;
  }

  @Override
  public Object create(com.google.firebase.components.ComponentContainer container) {
    return c_2.fromContainer(container);
  }
}
