package com.google.firebase.o;

import android.content.Context;

import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Tells whether an SDK heartbeat, a global heartbeat, both or neither are due. */
public class d_2 implements f_2 {

  /**
   * Names the executor's threads through access$800, so they show up as
   * "heartbeat-information-executor".
   */
  private static final ThreadFactory b = c_2.a();

  private com.google.firebase.inject.Provider<g_2> a_4;

  /**
   * The storage provider is created lazily from the context; get() reaches g_2.a only when a
   * provider value is requested.
   */
  d_2(final Context context, final Set<e_2> heartBeatInfos) {
    this(
        new Lazy(com.google.firebase.o.a.a(context)),
        heartBeatInfos,
        new ThreadPoolExecutor(
            /* corePoolSize= */ 0,
            /* maximumPoolSize= */ 1,
            /* keepAliveTime= */ 30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            b));
  }

  d_2(
      final com.google.firebase.inject.Provider<g_2> storageProvider,
      final Set<e_2> heartBeatInfos,
      final Executor executor) {
    this.a_4 = storageProvider;
  }

  /**
   * The dependencies declared here must match what access$600 reads from the container: one
   * Context and the set of e_2.
   */
  public static com.google.firebase.components.Component<f_2> a() {
    com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.builder(f_2.class);
    builder.add(Dependency.required(Context.class));
    builder.add(Dependency.setOf(e_2.class));
    builder.factory(b_2.a());
    return builder.build();
  }

  /**
   * The Context is read with container.a and the e_2 instances as a set with container.d, matching
   * q.c and q.d in a().
   */
  static f_2 access$600(com.google.firebase.components.ComponentContainer container) {
    return new d_2(container.get(Context.class), container.setOf(e_2.class));
  }

  static g_2 access$700(Context context) {
    return g_2.a(context);
  }

  static Thread access$800(Runnable runnable) {
    return new Thread(runnable, "heartbeat-information-executor");
  }

  @Override
  public f_2.a a(final String input) {
    // Read once so both heartbeat checks use the same timestamp.
    long now = System.currentTimeMillis();
    // Each check goes through the provider, so both must return a usable storage.
    final boolean hasSdkHeartBeat = a_4.get().a(input, now);
    final boolean hasGlobalHeartBeat = a_4.get().a(now);
    // Both due gives COMBINED, whose code 3 is SDK 1 plus GLOBAL 2.
    if (hasSdkHeartBeat && hasGlobalHeartBeat) {
      return f_2.a.COMBINED;
    } else if (hasGlobalHeartBeat) {
      return f_2.a.GLOBAL;
    } else if (hasSdkHeartBeat) {
      return f_2.a.SDK;
    } else {
      return f_2.a.NONE;
    }
  }
}
