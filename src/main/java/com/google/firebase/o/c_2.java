package com.google.firebase.o;

import java.util.concurrent.ThreadFactory;

/**
 * Thread factory of d_2's executor: every thread comes from d_2.newThread, so each is named
 * "heartbeat-information-executor". Stateless, so one shared instance serves every executor.
 */
final class c_2 implements ThreadFactory {

  /**
   * The factory holds no state, so one instance is shared by every executor that asks for it.
   */
  private static final c_2 INSTANCE = new c_2();

  private c_2() {}

  public static ThreadFactory instance() {
    return INSTANCE;
  }

  @Override
  public Thread newThread(Runnable runnable) {
    // The thread's name and settings all come from d_2.newThread.
    return d_2.newThread(runnable);
  }
}
