/*
 * Posts a one-time-offer notification whose discount percentage is computed from two prices stored
 * as strings in the app's SharedPreferences. doWork must run first: it opens the preferences into
 * the preferences field and records appOpenedtime = 1 and alarmset = true. It then calls
 * showOneTimeOfferNotification, which reads that field. The notification opens MainActivity with
 * two boolean extras, and once it is posted an analytics event is logged.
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
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.MainActivity;

import java.text.DecimalFormat;
import java.util.Locale;

import learn.drums.beginners.R;

public class EnterPremiumIntro extends Worker {
    SharedPreferences preferences;
    public EnterPremiumIntro(Context context, WorkerParameters params) {
        super(context, params);
    }
    private void showOneTimeOfferNotification(Context context) {

        try {
            String title=context.getString(R.string.get_it_now);
            String defaultDisPrice="37";
            String discountText="10";
            // The prices are stored as strings. A value that does not parse as a number throws
            // from parseDouble; the outer catch takes it and no notification is posted.
            String actualintroprice=preferences.getString("actualIntroprice",defaultDisPrice);
            String actualmonthprice=preferences.getString("actualmonthprice","100");
            double introPrice=10;
            if(actualintroprice!=null){
                introPrice=Double.parseDouble(actualintroprice);
            }
            double monthPrice=100;
            if(actualmonthprice!=null){
                monthPrice=Double.parseDouble(actualmonthprice);
            }

            // The discount is 100 minus the intro price as a percentage of the monthly price. For
            // example, intro 37 and month 100 give per 37 and discount 63.
            double per=((introPrice/monthPrice)*100);
            int discount=10;
            try {
                discount=100-(int)(Math.round(per));
            } catch (Exception e){
                e.printStackTrace();
            }
            // Out-of-range results are folded back. A negative discount (intro 150 and month 100
            // give -50) is shown as 50. Exactly 0 (equal prices) falls back to 84, as does
            // anything above 99 (an intro price of 0 gives 100).
            if(discount<=0){
                discount*=-1;
                if(discount==0){
                    discount=84;
                }
            }
            else if(discount>99){
                discount=84;
            }
            // The "00" pattern pads single digits, so a discount of 5 appears as "05".
            discountText=new DecimalFormat("00").format(discount);
            // replace swaps the literal "10" in the template, giving for example "You've won 63%
            // off on premium. Get it now."
            String message="You've won 10% off on premium. Get it now.".replace("10",discountText);
            Uri uri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent notificationIntent = new Intent(context, MainActivity.class);
            notificationIntent.putExtra("fromEnterPremiumIntro",true);
            notificationIntent.putExtra("fromOneTimeNotifiacation", true);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent intent = PendingIntent.getActivity(context, 100, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager=(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String NOTIFICATION_CHANNEL_ID = "102";
                String channelName = "Notification";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
            }

            NotificationCompat.Builder builder=new NotificationCompat.Builder(context,"102")
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle("Claim one-time offer")
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(uri)
                    .setContentIntent(intent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(Notification.PRIORITY_MAX);
            notificationManager.notify(1,builder.build());
            try {
                Bundle bundle=new Bundle();
                bundle.putString("language", Locale.getDefault().getLanguage());
                bundle.putString("title",title);
                // The logged message is the template with "10", not the text with the computed
                // figure that the notification showed.
                bundle.putString("message","You've won 10% off on premium. Get it now.");
                FirebaseAnalytics.getInstance(context).logEvent("oneTimeOfferNotificationShown",bundle);
            } catch (Exception e) {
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
            // This must be assigned before showOneTimeOfferNotification runs, because that method
            // reads the field. Otherwise the call hits a null reference, which the catch inside
            // that method swallows.
            preferences=getApplicationContext().getSharedPreferences(getApplicationContext().getPackageName(), Context.MODE_PRIVATE);
            Log.d("enterintroPage","notification finished");
            preferences.edit().putInt("appOpenedtime",1).apply();
            preferences.edit().putBoolean("alarmset",true).apply();

            showOneTimeOfferNotification(getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Result.success();
    }
}
