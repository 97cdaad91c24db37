/*
 * Builds a small Firebase component runtime around the test application and checks two things
 * obtained from it. The first is the heartbeat codes asked of the f_2 instance as the stored times
 * age. The second is the user agent, which the test expects to join the registered name/version
 * pairs.
 */
package com.google.firebase;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.o.d_2;
import com.google.firebase.o.f_2;
import com.google.firebase.platforminfo.UserAgentPublisher;
import com.google.firebase.r.c_2;
import com.google.firebase.r.h_2;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatAndUserAgentTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a new runtime with no registrars and only the components listed here.
     * Runnable::run runs its work on the calling thread. The last two components supply the
     * fire-core and app entries that the user-agent test expects.
     */
    private ComponentRuntime runtime() {
        return new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.of(context, Context.class), d_2.component(), c_2.component(),
                h_2.create("fire-core", "20.0.0"), h_2.fromContext("app", Context::getPackageName));
    }

    @Test
    public void heartBeatCodesFollowTheTimeOfTheLastOnes() {
        f_2 heartBeat = runtime().get(f_2.class);
        // The first ask for an SDK in fresh preferences is expected to give code 3. Asking again
        // at once for the same SDK then gives NONE, and a different SDK on the same day gives SDK
        // only.
        assertEquals(3, heartBeat.getHeartBeatCode("fire-iid").getCode());
        assertEquals(f_2.HeartBeat.NONE, heartBeat.getHeartBeatCode("fire-iid"));
        assertEquals(f_2.HeartBeat.SDK, heartBeat.getHeartBeatCode("fire-fcm"));

        // A day later the global heartbeat is due again, the SDK ones only once they are a day old.
        context.getSharedPreferences("FirebaseAppHeartBeat", 0).edit()
                .putLong("fire-global", System.currentTimeMillis() - DAY).apply();
        // With only the global time a day old, fire-fcm, already asked today, is expected to give
        // GLOBAL.
        assertEquals(f_2.HeartBeat.GLOBAL, heartBeat.getHeartBeatCode("fire-fcm"));
        context.getSharedPreferences("FirebaseAppHeartBeat", 0).edit()
                .putLong("fire-global", System.currentTimeMillis() - DAY)
                .putLong("fire-iid", System.currentTimeMillis() - DAY).apply();
        // With both the global time and the fire-iid time a day old, the expected code is
        // COMBINED.
        assertEquals(f_2.HeartBeat.COMBINED, heartBeat.getHeartBeatCode("fire-iid"));
    }

    @Test
    public void userAgentJoinsTheRegisteredLibraryVersions() {
        String userAgent = runtime().get(UserAgentPublisher.class).getUserAgent();
        // The space-separated parts are compared as sets, so their order is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("fire-core/20.0.0", "app/learn.drums.beginners")),
                new HashSet<>(Arrays.asList(userAgent.split(" "))));
    }
}
