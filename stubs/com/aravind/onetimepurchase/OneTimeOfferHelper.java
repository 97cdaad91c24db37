package com.aravind.onetimepurchase;

import android.app.Activity;

/**
 * Stand-in for the non-public com.aravind.onetimepurchase library's helper, written from its
 * callers: it hands the app's preferences name, host activity and listeners to the next
 * {@link PremiumOneTime} screen.
 */
public class OneTimeOfferHelper {

    static String packageName;
    static PremiumOneTime.ReminderListener reminderListener;
    static Activity activity;
    static PremiumCallbacks.RestartListener restartListener;

    public void register(String packageName, PremiumOneTime.ReminderListener reminderListener,
                         Activity activity, PremiumCallbacks.RestartListener restartListener) {
        OneTimeOfferHelper.packageName = packageName;
        OneTimeOfferHelper.reminderListener = reminderListener;
        OneTimeOfferHelper.activity = activity;
        OneTimeOfferHelper.restartListener = restartListener;
    }
}
