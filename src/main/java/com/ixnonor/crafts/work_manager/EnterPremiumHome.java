/*
 * Posts one high-priority "Free access" notification which, when tapped, brings MainActivity
 * forward with the boolean extra fromEnterPremiumHome set. WorkManager calls doWork, which hands
 * the application context to showNotification. That method builds the tap intent, creates channel
 * 16467 on Android 8.0 and later, and posts the notification under id 1. Every failure is caught
 * and logged, and the work always reports success.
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

import com.ixnonor.crafts.activity.MainActivity;

import learn.drums.beginners.R;

public class EnterPremiumHome extends Worker {
    public EnterPremiumHome(Context context, WorkerParameters params) {
        super(context, params);
    }


    private void showNotification(Context context) {
        try {
            Log.d("enterLastPage","notification top");
            Uri uri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.putExtra("fromEnterPremiumHome",true);
            // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already at the top of the task and
            // delivers the extra through onNewIntent, instead of stacking a second copy.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 100 with FLAG_UPDATE_CURRENT means a later PendingIntent for the same
            // activity and code overwrites these extras. EnterPremiumIntro targets the same
            // activity with the same code.
            PendingIntent intent = PendingIntent.getActivity(context, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from API 26. Below that, the builder ignores the channel id and
            // setPriority decides how prominent the notification is.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "16467";
                String channelName = "Notification";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);

                // Configure the notification channel.
                notificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder builder=new NotificationCompat.Builder(context,"16467")
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle("Free access")
                    .setContentText("Hurray, check out the videos.")
                    .setColor(Color.RED)
                    .setAutoCancel(true)
                    .setSound(uri)
                    .setContentIntent(intent)
                    .setWhen(System.currentTimeMillis())
            .setPriority(Notification.PRIORITY_MAX);
            // Every worker in this package posts under id 1, so this replaces whichever of their
            // notifications is still showing.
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
            Log.d("enterintroPage","notification finished");
            showNotification(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success is returned on every path, even after a caught exception, so WorkManager
        // schedules no retry.
        return Result.success();
    }
}
