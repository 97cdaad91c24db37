/*
 * Receives a broadcast and, from the second delivery on, may post a one-time discount notification
 * that opens MainActivity. onReceive stores the preferences in the prefs field before calling
 * showOneTimeNotification, which reads prices from that field, so the method depends on this
 * order. The first delivery only sets "alarmring". Later deliveries post only while
 * "onTimeOfferViewed" is false and "appOpenedtime" is below 2. The discount percent comes from the
 * stored intro and monthly prices and is written into the premium_discount text. Each send is
 * logged to Firebase Analytics with the stored language.
 */
package com.ixnonor.crafts.onboarding_activity.oneTime;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.MainActivity;

import java.text.DecimalFormat;
import java.util.Locale;

import learn.drums.beginners.R;

public class sendNotification extends BroadcastReceiver {
    SharedPreferences prefs;
    @Override
    public void onReceive(Context context, Intent intent) {
        prefs=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                Log.d("calendartime", prefs.getInt("appOpenedtime",0)+" number from the class "+prefs.getBoolean("alarmring",false)+" premium discount : "+context.getString(R.string.premium_discount)+" , locale: "+ Locale.getDefault().getLanguage());
                if(prefs.getBoolean("alarmring",false)){
                    // appOpenedtime defaults to 0, so a missing count still allows the
                    // notification.
                    if(!prefs.getBoolean("onTimeOfferViewed",false) && prefs.getInt("appOpenedtime",0)<2){
                        showOneTimeNotification(context);
                    }
                }else{
                    prefs.edit().putBoolean("alarmring",true).apply();
                }
    }
    private void showOneTimeNotification(Context mContext){
        Log.d("calendartime","sendOneTimeNotification is inside sendingNotification ");
        try{
            String title=mContext.getString(R.string.get_it_now);
            int discountToShow=10;
            // Prices are stored as text. A value that doesn't parse as a double throws into the
            // outer catch, and nothing is posted.
            String actualIntroprice= prefs.getString("actualIntroprice","37");
            String actualmonthprice= prefs.getString("actualmonthprice","100");

            double introprice=10, monthprice=100;
            if(actualIntroprice!=null){
                introprice=Double.parseDouble(actualIntroprice);
            }
            if(actualmonthprice!=null){
                monthprice=Double.parseDouble(actualmonthprice);
            }
            // The discount is 100 minus the intro price as a rounded percent of the monthly price:
            // 37 against 100 gives 37 percent, so 63 is shown.
            double percentage = (introprice / monthprice) * 100.00;
            try
            {
                int roundedPercentage = (int) Math.round(percentage);
                discountToShow=100 - roundedPercentage;
            }
            catch(Exception e)
            {   e.printStackTrace();
            }
            // A negative result is flipped: intro 150 against monthly 100 gives 150 percent, then
            // -50, shown as 50. Exactly zero, meaning equal prices, becomes 84.
            if(discountToShow<= 0){
                discountToShow *=-1;
                if(discountToShow==0){
                    discountToShow=84;
                }
            }
            else if(discountToShow>99){
                discountToShow=84;
            }
            // Pads to two digits, so 5 becomes "05". Every "10" in the premium_discount text is
            // replaced, not only the first.
            DecimalFormat formatter = new DecimalFormat("00");
            String discountToShowString = formatter.format(discountToShow);
            String message=mContext.getString(R.string.premium_discount).replace("10",discountToShowString);

            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("fromOneTimeNotifiacation", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes
            // its extras on each post.
            PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 100 /* Request code */, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            final NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // Channels exist only from API 26. Creating a channel that already exists keeps the
            // user's settings for it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && mNotificationManager!=null) {
                NotificationChannel mChannel = new NotificationChannel("1012", "Notification", NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext,"1012")
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setSound(sound)
                    .setContentIntent(pendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_MAX);
            // The fixed id 1 means a new post replaces an earlier one still showing. A null
            // manager throws here, and the outer catch then skips the analytics event too.
            mNotificationManager.notify(1, notificationBuilder.build());
            try{
                Bundle bundle = new Bundle();
                bundle.putString("language",mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE).getString("languageset","en"));
                FirebaseAnalytics.getInstance(mContext).logEvent("oneTimeNotificationSend",bundle);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
