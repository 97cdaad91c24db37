/*
 * Robolectric tests that run the premium reminder workers through WorkManager and check what their
 * notifications open. run() clears earlier notifications, enqueues one worker, polls its state
 * until finished and returns the intent wrapped by the first posted notification. state() reads
 * either a single WorkInfo or a tagged list, so it serves both the id query and the tag query. A
 * second test checks that onboarding schedules the tagged reminder work and that opening
 * MainActivity cancels it.
 */
package com.ixnonor.crafts.work_manager;

import static com.ixnonor.crafts.Purchases.purchased;
import static com.ixnonor.crafts.Purchases.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.ixnonor.crafts.Wait;
import com.ixnonor.crafts.activity.MainActivity;
import com.ixnonor.crafts.onboarding_activity.BillingManager;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The premium reminders, run by WorkManager itself. */
@RunWith(RobolectricTestRunner.class)
public class ReminderWorkersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
    /**
     * Its shadow lists every notification posted through this manager.
     */
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Runs the worker now and returns what a tap on its notification opens, or null if it posted none. */
    private Intent run(Class<? extends ListenableWorker> worker) throws Exception {
        // Clears notifications from earlier runs so that the first posted one belongs to this
        // worker.
        notifications.cancelAll();
        OneTimeWorkRequest request = OneTimeWorkRequest.from(worker);
        WorkManager.getInstance(context).enqueue(request);
        Wait.until(() -> {
            // The id query yields a single WorkInfo, which can be null until the work is known.
            WorkInfo.State state = state(WorkManager.getInstance(context).getWorkInfoById(request.getId()));
            return state != null && state.isFinished();
        });
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // The shadow PendingIntent gives back the intent it wraps; a worker that posts nothing
        // yields null, and callers that expect a notification would then throw on it.
        return posted.isEmpty() ? null : shadowOf(posted.get(0).contentIntent).getSavedIntent();
    }

    /** The state of the (first) work that the query names; null while it names none. */
    private static WorkInfo.State state(Future<?> query) {
        try {
            // Blocks until WorkManager answers the query.
            Object info = query.get();
            if (info instanceof List) {
                // The tag query yields a list; an empty list counts as no work yet, so polling
                // goes on.
                info = ((List<?>) info).isEmpty() ? null : ((List<?>) info).get(0);
            }
            return info == null ? null : ((WorkInfo) info).getState();
        } catch (Exception e) {
            // Wraps the checked exceptions from get so the method can be used inside Wait.until
            // lambdas.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void eachReminderPostsWhileUnpaidAndItsTapOpensWhatItNames() throws Exception {
        // Each reminder runs in turn while nothing is bought, and each is expected to post.
        Intent premiumPage = run(WmPremiumlNotify.class);
        assertEquals(OnBoardingMainActivity.class.getName(), premiumPage.getComponent().getClassName());
        assertEquals("fromCardView", premiumPage.getStringExtra("fromCardView"));
        Intent offer = run(EnterPremiumIntro.class);
        assertEquals(MainActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(offer.getBooleanExtra("fromOneTimeNotifiacation", false));
        assertEquals(1, prefs.getInt("appOpenedtime", 0)); // so MainActivity shows the offer once more
        assertTrue(run(EnterPremiumHome.class).getBooleanExtra("fromEnterPremiumHome", false));
        Intent goals = run(NotEnterPremium.class);
        assertEquals(OnBoardingMainActivity.class.getName(), goals.getComponent().getClassName());
        assertTrue(goals.getBooleanExtra("fromNotEnter", false));

        prefs.edit().putBoolean("appOpened", true).apply();
        // A bare activity serves as both the host and the listener that BillingManager needs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BillingManager billing = new BillingManager(host, host);
        billing.connectAndCheckPurchases(host, "drums_premium__iap", "lifetime");
        // Delivers an OK update with a purchased premium item, as the billing client would after a
        // purchase, so the app records itself as paid.
        billing.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchased("drums_premium__iap")));
        assertNull(run(WmPremiumlNotify.class)); // paid: the periodic reminder stays quiet
    }

    @Test
    public void enteringTheAppCancelsTheOneTimeReminders() throws Exception {
        prefs.edit().putBoolean("notLangLoaded", false).apply();
        Robolectric.buildActivity(OnBoardingMainActivity.class).setup();
        WorkManager work = WorkManager.getInstance(context);
        // Waits until onboarding has enqueued the work tagged notEnterLastPage.
        Wait.until(() -> state(work.getWorkInfosByTag("notEnterLastPage")) != null);
        assertEquals(WorkInfo.State.ENQUEUED, state(work.getWorkInfosByTag("notEnterLastPage")));

        Robolectric.buildActivity(MainActivity.class).setup();
        // Opening MainActivity is expected to cancel the tagged work, which WorkManager reports
        // asynchronously, so the state is polled.
        Wait.until(() -> state(work.getWorkInfosByTag("notEnterLastPage")) == WorkInfo.State.CANCELLED);
        assertEquals(WorkInfo.State.CANCELLED, state(work.getWorkInfosByTag("notEnterLastPage")));
    }
}
