package com.google.firebase.o;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory of d_2's executor: every thread comes from d_2.access$800, so each is named
 * "heartbeat-information-executor". Stateless, so one shared instance serves every executor.
 */
final class c_2 implements ThreadFactory {

  private static final c_2 a = new c_2();

  private c_2() {}

  public static ThreadFactory a() {
    return a;
  }

  @Override
  public Thread newThread(Runnable runnable) {
    return d_2.access$800(runnable);
  }
}
