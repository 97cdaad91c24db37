/*
 * Feeds billing results, built with the Purchases helpers, straight into
 * MainActivity.onPurchasesUpdated and PremiumOneTime.onPurchasesUpdated. It then checks what
 * follows through Robolectric shadows: the latest alert dialog, stored preferences, the next
 * started intent, log lines under the Ads tag, the scheduled alarm and posted notifications. The
 * first test takes a purchase from pending to bought to a relaunched premium screen. The second
 * follows the one-time offer from its first showing, through its daily reminder, to the opening
 * where it no longer appears, and the third buys that offer. Steps within a test build on each
 * other, since each reads state the previous step left.
 */
package com.ixnonor.crafts.activity;

import static com.ixnonor.crafts.Purchases.pending;
import static com.ixnonor.crafts.Purchases.purchased;
import static com.ixnonor.crafts.Purchases.result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.aravind.onetimepurchase.PremiumOneTime;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.Wait;
import com.ixnonor.crafts.onboarding_activity.oneTime.sendNotification;

import java.util.Collections;

import learn.drums.beginners.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** MainActivity's premium: purchases it hears of, what premium changes, the one-time offer. */
@RunWith(RobolectricTestRunner.class)
public class MainPremiumTest {

    /**
     * Robolectric's application; the preferences file named after the package is where the
     * assertions look for what the activities stored.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
    /**
     * Its shadow counts and lists posted notifications for the reminder checks.
     */
    private final NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * A null intent gives the default launch; setup drives the activity through create, start and
     * resume so its views exist before the caller asserts.
     */
    private static MainActivity main(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /**
     * The banner can appear after setup returns, so this waits until the lookup succeeds and then
     * looks it up once more to return it.
     */
    private static View homeBanner(MainActivity main) throws InterruptedException {
        Wait.until(() -> main.findViewById(R.id.homePremiumLayout) != null);
        return main.findViewById(R.id.homePremiumLayout);
    }

    @Test
    public void aPurchaseItHearsOfOutlivesTheNextScreenWithoutAdsOrBanner() throws Exception {
        // A non-premium launch must log an ad request under the Ads tag and show the home premium
        // banner; the premium relaunch at the end asserts the opposite of both.
        MainActivity main = main(null);
        assertFalse(ShadowLog.getLogsForTag("Ads").isEmpty());
        assertEquals(View.VISIBLE, homeBanner(main).getVisibility());

        // A pending purchase only brings up the pending dialog; the premium flag, read with
        // default false, must still be false.
        main.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(pending("6month_premium_drums")));
        assertEquals("Sorry, Your purchase is still pending", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(prefs.getBoolean("premiumapp", false));

        // The same product, now purchased, shows the welcome dialog and stores the six-month flag;
        // an AppConfig built afterwards must begin its request parameters with the expected
        // prefix, so it sees the stored state.
        main.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchased("6month_premium_drums")));
        AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.welcome_premium), shadowOf(welcome).getTitle());
        assertTrue(prefs.getBoolean("sixMonthSubscribed", false));
        assertTrue(new AppConfig(context, null, null).buildParams(context).startsWith("&data=1&datanew=1&"));

        // Clicking the welcome button queues a restart of MainActivity; idling the main looper
        // runs it, and getNextStartedActivity pops that intent.
        welcome.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Cleared so the Ads check below sees only the relaunch's log lines.
        ShadowLog.clear();
        MainActivity premium = main(restart);
        TypedValue primary = new TypedValue();
        // Resolving colorPrimary through the relaunched activity's theme, with references
        // followed, leaves the final colour in data, which must equal the premium colour.
        premium.getTheme().resolveAttribute(com.google.android.material.R.attr.colorPrimary, primary, true);
        assertEquals(context.getColor(R.color.premiumPrimary), primary.data);
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
        assertEquals(View.GONE, homeBanner(premium).getVisibility());
    }

    @Test
    public void theOneTimeOfferShowsUnderThreeOpeningsAndItsDailyReminderOpensIt() throws Exception {
        // Both switches are set before launching; the static field keeps whatever earlier code
        // left in it, so it is reset here.
        prefs.edit().putBoolean("introductoryshow", true).apply();
        MainActivity.showOneTimeOffer = true; // as a new process starts
        MainActivity main = main(null);
        // The first opening must start the offer screen by itself.
        Intent offerIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(PremiumOneTime.class.getName(), offerIntent.getComponent().getClassName());

        ActivityController<PremiumOneTime> offer = Robolectric.buildActivity(PremiumOneTime.class, offerIntent).setup();
        // Finishing and tearing down the offer without a purchase is what leads to the reminder
        // alarm checked next.
        offer.get().finish(); // closed without buying
        offer.pause().stop().destroy();
        // the reminder is set on MainActivity's own context (a locale wrapper)
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm fires the sendNotification receiver, wakes the device on wall-clock time and
        // repeats every 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
        assertEquals(sendNotification.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(24 * 60 * 60 * 1000L, alarm.interval);

        alarm.operation.send(); // the first ring only arms the reminder
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());
        // Only this second send posts a notification, and its text carries the offer.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Special offer: 63% off Premium, today only", reminder.extras.getString(Notification.EXTRA_TEXT));

        // The notification's tap intent relaunches MainActivity, and that opening must start the
        // offer again.
        Intent tapped = shadowOf(reminder.contentIntent).getSavedIntent();
        Intent offerAgain = shadowOf(main(tapped)).getNextStartedActivity();
        assertEquals(PremiumOneTime.class.getName(), offerAgain.getComponent().getClassName());
        // Setting up the offer screen here marks it seen, so after the posted notification is
        // cancelled, a further ring posts nothing.
        Robolectric.buildActivity(PremiumOneTime.class, offerAgain).setup();
        notifications.cancelAll();
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size()); // the offer has been seen

        // Two openings so far, the plain launch and the tapped one; the third must start no
        // screen.
        assertEquals(2, prefs.getInt("appOpenedtime", 0));
        assertNull(shadowOf(main(tapped)).getNextStartedActivity()); // the third opening
    }

    @Test
    public void buyingTheOneTimeOfferRestartsTheAppAsPremium() throws Exception {
        prefs.edit().putBoolean("introductoryshow", true).apply();
        MainActivity.showOneTimeOffer = true;
        MainActivity main = main(null);
        PremiumOneTime offer = Robolectric.buildActivity(PremiumOneTime.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The product id is read from the same preference key with the same fallback, so the
        // purchase matches whichever id is stored.
        String intro = prefs.getString("six_month_premiumId_intro", "6month_premium_introductory");
        offer.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchased(intro)));
        // Buying stores the subscription and finishes both the main screen and the offer.
        assertTrue(prefs.getBoolean("sixMonthSubscribed", false) && main.isFinishing() && offer.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The mask lets other flags on the restart intent vary; both new-task and clear-task must
        // be set, so the app starts afresh.
        int fresh = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(fresh, restart.getFlags() & fresh);
    }
}
