/*
 * Posts a "Select your goals" notification that leads to OnBoardingMainActivity with the boolean
 * extra fromNotEnter. doWork passes the application context to showSelectGoalsNotification. That
 * method builds the tap intent, creates channel 16466 on Android 8.0 and later, picks the body
 * text by package name and posts the notification under id 1. Failures are logged, and the work
 * always reports success.
 */
package com.ixnonor.crafts.work_manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;

import learn.drums.beginners.R;

public class NotEnterPremium extends Worker {
    public NotEnterPremium(Context context, WorkerParameters params) {
        super(context, params);
    }

    private void showSelectGoalsNotification(Context context) {
        try {
            Log.d("enterLastPage","notification top");
            Uri uri=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent notificationIntent = new Intent(context, OnBoardingMainActivity.class);
            notificationIntent.putExtra("fromNotEnter",true);
            // These flags bring an existing OnBoardingMainActivity at the top forward and deliver
            // the extra to it, instead of opening a duplicate on top.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // With request code 100 and FLAG_UPDATE_CURRENT, this worker and WmPremiumlNotify
            // share one PendingIntent for the same activity, and whichever posts last sets its
            // extras.
            PendingIntent intent = PendingIntent.getActivity(context, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "16466";
                String channelName = "Notification";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);

                // Configure the notification channel.

                notificationManager.createNotificationChannel(notificationChannel);
            }

            // This is the default body. Only an exact match of the package name
            // "com.ixnonor.ketorecipes" switches to the keto wording, whereas WmPremiumlNotify
            // uses contains.
            String content="Select your goals to get a personalized creative learning experience.";

            try {
                if(getApplicationContext().getPackageName().equals("com.ixnonor.ketorecipes")){
                    content="Select your goals to get personalized keto diet recipes.";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            NotificationCompat.Builder builder=new NotificationCompat.Builder(context,"16466")
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle("Select your goals")
                    .setContentText(content)
                    .setColor(Color.RED)
                    .setAutoCancel(true)
                    .setSound(uri)
                    .setContentIntent(intent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_MAX);
            // Id 1 is shared by the workers in this package, so this replaces any of their
            // notifications still visible.
            notificationManager.notify(1,builder.build());
            Log.d("enterLastPage","notification endgame");

        } catch (Exception e) {
            Log.d("enterLastPage","notification error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
            Log.d("enterLastPage","notification finished");
            showSelectGoalsNotification(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success is returned even when the notification failed, so no retry is scheduled.
        return Result.success();
    }
}
