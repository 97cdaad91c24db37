package com.google.firebase.o;

import android.content.Context;

import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Tells whether an SDK heartbeat, a global heartbeat, both or neither are due. */
public class d_2 implements f_2 {

  /**
   * Names the executor's threads through newThread, so they show up as
   * "heartbeat-information-executor".
   */
  private static final ThreadFactory THREAD_FACTORY = c_2.instance();

  private com.google.firebase.inject.Provider<g_2> storageProvider;

  /**
   * The storage provider is created lazily from the context; get() reaches g_2.getInstance only
   * when a provider value is requested.
   */
  d_2(final Context context, final Set<HeartBeatConsumer> heartBeatInfos) {
    this(
        new Lazy(a.create(context)),
        heartBeatInfos,
        new ThreadPoolExecutor(
            /* corePoolSize= */ 0,
            /* maximumPoolSize= */ 1,
            /* keepAliveTime= */ 30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            THREAD_FACTORY));
  }

  d_2(
      final com.google.firebase.inject.Provider<g_2> storageProvider,
      final Set<HeartBeatConsumer> heartBeatInfos,
      final Executor executor) {
    this.storageProvider = storageProvider;
  }

  /**
   * The dependencies declared here must match what fromContainer reads from the container: one
   * Context and the set of HeartBeatConsumer.
   */
  public static com.google.firebase.components.Component<f_2> component() {
    com.google.firebase.components.Component.Builder builder = com.google.firebase.components.Component.builder(f_2.class);
    builder.add(Dependency.required(Context.class));
    builder.add(Dependency.setOf(HeartBeatConsumer.class));
    builder.factory(b_2.instance());
    return builder.build();
  }

  /**
   * The Context is read with container.get and the HeartBeatConsumer instances with
   * container.setOf, matching Dependency.required and Dependency.setOf in component().
   */
  static f_2 fromContainer(com.google.firebase.components.ComponentContainer container) {
    return new d_2(container.get(Context.class), container.setOf(HeartBeatConsumer.class));
  }

  static g_2 storage(Context context) {
    return g_2.getInstance(context);
  }

  static Thread newThread(Runnable runnable) {
    return new Thread(runnable, "heartbeat-information-executor");
  }

  @Override
  public f_2.HeartBeat getHeartBeatCode(final String input) {
    // Read once so both heartbeat checks use the same timestamp.
    long now = System.currentTimeMillis();
    // Each check goes through the provider, so both must return a usable storage.
    final boolean hasSdkHeartBeat = storageProvider.get().shouldSendSdkHeartBeat(input, now);
    final boolean hasGlobalHeartBeat = storageProvider.get().shouldSendGlobalHeartBeat(now);
    // Both due gives COMBINED, whose code 3 is SDK 1 plus GLOBAL 2.
    if (hasSdkHeartBeat && hasGlobalHeartBeat) {
      return f_2.HeartBeat.COMBINED;
    } else if (hasGlobalHeartBeat) {
      return f_2.HeartBeat.GLOBAL;
    } else if (hasSdkHeartBeat) {
      return f_2.HeartBeat.SDK;
    } else {
      return f_2.HeartBeat.NONE;
    }
  }
}
