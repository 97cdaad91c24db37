/*
 * Receives Firebase Cloud Messaging messages and turns those with a "link" entry into
 * custom-layout notifications that open SplashScreen with the link and the notification id.
 * onMessageReceived saves the raw data in shared preferences and, when the "notification"
 * preference is on, calls sendNotification. sendNotification reads the title, link, id, display
 * flag and image from the data and picks a channel. It posts at once, or from a Glide callback
 * after the image loads or fails. Most steps sit in their own try/catch so later steps still run,
 * and a "notificationShown" analytics event follows.
 */
package com.ixnonor.crafts;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixnonor.crafts.activity.SplashScreen;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import learn.drums.beginners.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Written only by the image callback, so it holds the bitmap from the latest finished load, or
     * null after a failed one; as a field it is shared by every message this service instance
     * handles.
     */
    Bitmap largeIcon = null;

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {

        try {
            Map<String, String> data = remoteMessage.getData();
            // Notifications stay on when the "notification" preference is unset and also when
            // reading it throws.
            boolean active = true;
            try {
                active = getSharedPreferences(getPackageName(), MODE_PRIVATE).
                        getBoolean("notification", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Runs before the link and preference check, so every message's data map, as
                // toString text, replaces the previous "notifyreceive" value even when no
                // notification follows.
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("notifyreceive",
                        remoteMessage.getData().toString()).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Messages without a "link" entry, or arriving while notifications are off, are only
            // stored.
            if (data.containsKey("link") && active) {
                sendNotification(remoteMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendNotification(
            final RemoteMessage remoteMessage) {
        try {
            Map<String, String> data = remoteMessage.getData();
            try {
                Log.e("datanotify", data + " ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String title;
            // Without getNotification() the "title" entry is required; if it is missing, the outer catch ends
            // the method and nothing is shown.
            if (remoteMessage.getNotification() != null) {
                title = remoteMessage.getNotification().getTitle();
            } else {
                title = data.get("title").toString();
            }
            String link = "";
            try {
                // A missing "link" makes toString throw and leaves link empty; otherwise
                // URLDecoder.decode turns %xx escapes and '+' into characters, e.g. "a%2Fb+c"
                // becomes "a/b c".
                link = data.get("link").toString();
                link = URLDecoder.decode(link);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int id = 0;
            try {
                // A missing or non-numeric "id" leaves id at 0.
                id = Integer.parseInt(data.get("id").toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Zero and negative ids, whether parsed or defaulted, are replaced by the time-based
            // id, which is positive whenever formatting succeeds.
            if (id <= 0) {
                try {
                    id = generateNotificationId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Boolean dispTitle = false;
            try {
                if (data.get("displaytitle") != null) {
                    // Only the value "1" turns the title on in the expanded view; a missing entry
                    // or any other value leaves it off.
                    dispTitle = data.get("displaytitle").toString().equalsIgnoreCase("1");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String channelID = "Others";
            try {
                // The channel is "BeautyTips" whenever the decoded link contains "article"
                // anywhere, else "Others"; an empty link gives "Others".
                if (link.contains("article"))
                    channelID = "BeautyTips";
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(this, SplashScreen.class);
            intent.putExtra("link", link);
            intent.putExtra("notifyID", id);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
            // context, not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code is the current time in milliseconds masked to its low 28 bits, so
            // it lies between 0 and 268435455 and stays non-negative after the cast;
            // FLAG_UPDATE_CURRENT gives a matching pending intent this message's extras.
            PendingIntent pIntent = PendingIntent.getActivity(this,
                    (int) ((System.currentTimeMillis() & 0xfffffff)), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // A one-element array lets the anonymous image target below assign the builder, since
            // a captured local must be effectively final.
            final NotificationCompat.Builder[] nb = new NotificationCompat.Builder[1];

            RemoteViews notificationViewLarge;
            RemoteViews remoteViews;

            notificationViewLarge = new RemoteViews(getPackageName(), R.layout.notification_large);

            // When the title is off, notification_message keeps the visibility set in the
            // notification_large layout.
            if (dispTitle) {
                notificationViewLarge.setTextViewText(R.id.notification_message, title);
                notificationViewLarge.setViewVisibility(R.id.notification_message, View.VISIBLE);
            }


            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_small);
            // The collapsed view always carries the title, whether or not displaytitle is set.
            remoteViews.setTextViewText(R.id.content_title, title);
            // id and channelID are reassigned above, so final copies are made for capture by the
            // image target.
            final int notificationId = id;
            final String chName = channelID;
            final RemoteViews largeView = notificationViewLarge;
            // Held in an array so the image callback can swap in the layout with the image
            final RemoteViews[] miniView = {remoteViews};
            String imageUrl = "";
            try {
                if (data.get("image") != null) {
                    imageUrl = data.get("image").toString();
                    if (imageUrl.contains("?")) {
                        String[] splits = imageUrl.split("\\?");
                        if (splits.length > 0 && splits[0] != null) {
                            imageUrl = splits[0];
                        }
                    }

                    Log.e("datanotify", imageUrl + " ");

                    if (imageUrl != null && !imageUrl.equals("")) {

                        // In this branch a notification is posted only from the target's
                        // callbacks; nothing is posted here.
                        com.bumptech.glide.RequestBuilder<Bitmap> asBitmap = com.bumptech.glide.Glide.with(getApplicationContext()).asBitmap();
                        asBitmap.load(imageUrl);
                        asBitmap.into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(final
                                          Bitmap resource
                                    , com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {

                                try {
                                    Log.e("datanotify", "onResourceReady ");
                                    // Null when entered from onLoadFailed, which drives the
                                    // fallbacks below.
                                    largeIcon   = resource;

                                    try {
                                        Log.e("datanotify", "after loading ");
                                        if (largeIcon != null) {
                                            // With a bitmap the expanded view shows it; with null
                                            // its image view is hidden.
                                            largeView.setImageViewBitmap(R.id.notification_img, largeIcon);
                                        } else {
                                            largeView.setViewVisibility(R.id.notification_img, View.GONE);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        if (largeIcon != null) {
                                            // The collapsed view switches to the
                                            // notification_small_new layout only when a bitmap
                                            // arrived, and that new layout needs the title set
                                            // again.
                                            miniView[0] = new RemoteViews(getPackageName(), R.layout.notification_small_new);
                                            miniView[0].setImageViewBitmap(R.id.notification_img, largeIcon);
                                            miniView[0].setTextViewText(R.id.content_title, title);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }





                                    // With a bitmap both custom views are attached; without one
                                    // only the collapsed view is set, so the notification has no
                                    // custom expanded layout.
                                    if (largeIcon != null)
                                    {
                                        nb[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, chName)
                                                .setSmallIcon(R.drawable.notifications_icon)
                                                .setContentTitle(title)
                                                .setCustomContentView(miniView[0])
                                                .setCustomBigContentView(largeView)
                                                .setAutoCancel(true)
                                                .setSound(defaultSoundUri)
                                                .setContentIntent(pIntent);
                                        NotificationManager notificationManager = (NotificationManager)
                                                getSystemService(Context.NOTIFICATION_SERVICE);
                                        // Posting under an id already shown replaces that
                                        // notification instead of adding another.
                                        notificationManager.notify(notificationId, nb[0].build());
                                    }else {
                                        nb[0] = new NotificationCompat.Builder(MyFirebaseMessagingService.this, chName)
                                                .setSmallIcon(R.drawable.notifications_icon)
                                                .setContentTitle(title)
                                                .setCustomContentView(miniView[0])
                                                .setAutoCancel(true)
                                                .setSound(defaultSoundUri)
                                                .setContentIntent(pIntent);
                                        NotificationManager notificationManager = (NotificationManager)
                                                getSystemService(Context.NOTIFICATION_SERVICE);
                                        notificationManager.notify(notificationId, nb[0].build());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override public void onLoadCleared(Drawable errorDrawable) { }

                            // An image that fails to load leaves the plain notification.
                            @Override public void onLoadFailed(Drawable errorDrawable) {
                                onResourceReady(null, null);
                            }
                        });
                    } else {
                        // An image entry that is empty after stripping posts the plain collapsed
                        // notification right away.
                        nb[0] = new NotificationCompat.Builder(this, chName)
                                .setSmallIcon(R.drawable.notifications_icon)
                                .setContentTitle(title)
                                .setCustomContentView(miniView[0])
                                .setAutoCancel(true)
                                .setSound(defaultSoundUri)
                                .setContentIntent(pIntent);
                        NotificationManager notificationManager = (NotificationManager)
                                getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(notificationId, nb[0].build());

                    }
                } else {
                    // Without an "image" entry the plain collapsed notification is posted right
                    // away.
                    nb[0] = new NotificationCompat.Builder(this, chName)
                            .setSmallIcon(R.drawable.notifications_icon)
                            .setContentTitle(title)
                            .setCustomContentView(miniView[0])
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pIntent);
                    NotificationManager notificationManager = (NotificationManager)
                            getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(notificationId, nb[0].build());
                }
            } catch (Exception e) {
                // On any failure above, fall back to the plain small notification
                try{
                    // Errors inside the image target's callbacks are caught there and never reach
                    // this fallback.
                    nb[0] = new NotificationCompat.Builder(this, chName)
                            .setSmallIcon(R.drawable.notifications_icon)
                            .setContentTitle(title)
                            .setCustomContentView(miniView[0])
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(pIntent);
                    NotificationManager notificationManager = (NotificationManager)
                            getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(notificationId, nb[0].build());
            }catch (Exception ee)
                            {
                                ee.printStackTrace();
                            }
                e.printStackTrace();
            }

            try {
                // Logged once the posting step ends, also while an image load is pending or after
                // posting threw.
                Bundle params = new Bundle();
                String languageSet = getSharedPreferences(getPackageName(),
                        Context.MODE_PRIVATE).getString("languageset", "en");
                params.putString("language", languageSet);
                FirebaseAnalytics.getInstance(this).logEvent("notificationShown", params);


            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats day of month, hours, minutes and seconds as eight digits and parses them: day 5 at
     * 14:03:07 gives "05140307", which is 5140307, and the largest value, 31235959, fits in an
     * int. The day is at least 1, so the result is positive. It repeats every month, and two
     * messages in the same second get the same id.
     */
    public int generateNotificationId() {
        int id = 0;
        try {
            Date now = new Date();
            // Locale.US keeps the digits ASCII so parseInt accepts them whatever the device
            // locale.
            SimpleDateFormat formatter = new SimpleDateFormat("ddHHmmss", Locale.US);
            String strDate = formatter.format(now);
            id = Integer.parseInt(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays 0 only when formatting or parsing throws.
        return id;
    }

    @Override
    public void onNewToken(
            String token) {

        try {
            // Only a fixed message is logged, never the token itself.
            Log.d("MyFirebaseMsgService", "Refreshed token");
            saveToken(token);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void saveToken(String token) {


    }
}
