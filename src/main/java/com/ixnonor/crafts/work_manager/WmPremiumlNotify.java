/*
 * For users whose four purchase-related flags are all unset, posts one randomly chosen
 * premium-trial notification leading to OnBoardingMainActivity and logs an analytics event. doWork
 * reads the flags from the app's SharedPreferences and calls showPremiumNotification only when all
 * four are false. That method builds parallel title and message lists chosen by package name and
 * picks one index for both. It then creates channel 16463 on Android 8.0 and later and posts under
 * id 1. Errors are swallowed, and the work always reports success.
 */
package com.ixnonor.crafts.work_manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import learn.drums.beginners.R;

public class WmPremiumlNotify extends Worker {
    SharedPreferences preferences;
    public WmPremiumlNotify(Context context, WorkerParameters params) {
        super(context, params);
    }

    private void showPremiumNotification(Context context) {

        try {
            // titles and messages are parallel: entry i of one belongs with entry i of the other,
            // so both lists must keep the same length and order when texts change.
            ArrayList<String> messages=new ArrayList<>();
            ArrayList<String> titles=new ArrayList<>();
            // contains matches any package name that includes "com.ixnonor.ketorecipes", and those
            // packages get two texts; every other package gets three.
            if(getApplicationContext().getPackageName().contains("com.ixnonor.ketorecipes")){
                titles.add(0,"Expiring Soon: 3 days free of Premium");
                titles.add(1,"Grab Your Offer - 3 days of Premium for free");

                messages.add(0,"You are eligible for 3 free days of Personalized Premium Experience. Tap to start your diet plans.");
                messages.add(1,"Tap here to start your free Premium now, and get personalized diet plans perfect for you.");
            }
            else {
                titles.add(0,"Expiring Soon: 3 free days of Premium Learning ");
                titles.add(1,"Happy Learning: 3 days of Premium for free");
                titles.add(2,"Enjoy a special gift from us");

                messages.add(0,"You are eligible for three days of Premium learning experience for free. Tap here to start your lessons.");
                messages.add(1,"Tap here to start your free Premium and get a personalized learning experience.");
                messages.add(2,"Get 3 days free to explore creative content and ideas that we have to offer.");
            }
            Random random=new Random();
            // nextInt(size) returns 0 to size-1: 0 or 1 for the keto texts, and 0, 1 or 2
            // otherwise. The same index then picks both title and message.
            int value=random.nextInt(titles.size());
            Uri uri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent notificationIntent = new Intent(context, OnBoardingMainActivity.class);
            // Unlike the other workers, which pass a boolean extra, this extra is a String whose
            // value repeats its key.
            notificationIntent.putExtra("fromCardView","fromCardView");
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "16463";
                String channelName = "Notification";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);

                notificationManager.createNotificationChannel(notificationChannel);
            }

            // BigTextStyle lets the expanded notification show the whole message, which the
            // single-line content text would cut short.
            NotificationCompat.Builder builder=new NotificationCompat.Builder(context,"16463")
                    .setSmallIcon(R.drawable.premium_notify_icon)
                    .setContentTitle(titles.get(value))
                    .setContentText(messages.get(value))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(messages.get(value))).setAutoCancel(true)
                    .setSound(uri).setContentIntent(intent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_MAX);
            // Id 1 is shared with the other workers here, so this replaces any of their
            // notifications still shown.
            notificationManager.notify(1,builder.build());
            try {
                Bundle bundle=new Bundle();
                bundle.putString("language", Locale.getDefault().getLanguage());
                FirebaseAnalytics.getInstance(context).logEvent("premiumNotifyShown",bundle);
            } catch (Exception e){
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            preferences=getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
            // If any one of these four flags is true, the notification is skipped. A missing key
            // reads as false, so a fresh install with none of them stored gets the notification.
            if(!preferences.getBoolean("purchased",false)&&!preferences.getBoolean("monthlySubscribed",false)&&!preferences.getBoolean("sixMonthSubscribed",false)&&!preferences.getBoolean("premiumTaken",false)){
                showPremiumNotification(getApplicationContext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success is reported whether or not a notification was posted, so WorkManager never
        // retries this work.
        return Result.success();
    }
}
