package com.ixnonor.crafts.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.work.Constraints;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.aravind.onetimepurchase.OneTimeOfferHelper;
import com.aravind.onetimepurchase.PremiumCallbacks;
import com.aravind.onetimepurchase.PremiumOneTime;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixnonor.crafts.AnalyticsApplication;
import com.ixnonor.crafts.AppConfig;
import com.ixnonor.crafts.UrlPatterns;
import com.ixnonor.crafts.adapter.HomeCard;
import com.ixnonor.crafts.exercise_activity.ExerciseActivity;
import com.ixnonor.crafts.fragment.SlidingFragment;
import com.ixnonor.crafts.keto.Exercise;
import com.ixnonor.crafts.locale.LocaleContextWrapper;
import com.ixnonor.crafts.onboarding_activity.OnBoardingMainActivity;
import com.ixnonor.crafts.onboarding_activity.oneTime.sendNotification;
import com.ixnonor.crafts.work_manager.WmPremiumlNotify;
import com.squareup.picasso.Picasso;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import learn.drums.beginners.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Gates the one-time offer screen in onCreate. A launch from the offer notification or article
     * extras sets it true, and it is cleared once the "introductoryshow" preference is true.
     * Because it is static, the value lasts for the whole process rather than one activity
     * instance.
     */
    public static boolean showOneTimeOffer = true;
    /**
     * Set false when openEffect or openArticle shows an interstitial and true when their ad gate
     * does not show one.
     */
    public static boolean interstitialPending = false;
    /**
     * Counts content opens for ad pacing: openEffect and openArticle offer an ad when the counter
     * is a multiple of 3, then increment it. Starting from 2, successive calls see 2, 3, 4, 5, 6,
     * so the 2nd and 5th opens are eligible, then every third open after that.
     */
    public static int adCounter = 2;
    private static final String NOTIFICATION_CHANNEL_ID = "BeautyTips";
    /**
     * Static guard so SplashTask is started at most once per process, even if the activity is
     * recreated.
     */
    static boolean splashFetched = false;
    /**
     * Private preferences named after the package, assigned partway through onCreate.
     * restorePurchases, handlePurchase, the fetch callbacks, onResume and SplashTask read this
     * field, so they depend on that assignment having run. Earlier steps in onCreate call
     * getSharedPreferences directly instead.
     */
    SharedPreferences prefs;
    private InterstitialAd interstitialAd;
    private FirebaseAnalytics analytics;
    BottomNavigationView bottomNav;
    /**
     * The navigation step waiting to run. openEffect, openArticle and onBackPressed overwrite it,
     * and the interstitial's onAdClosed posts it and then clears it. If a second action is stored
     * before an ad closes, only the latest one runs.
     */
    Runnable pendingAction;
    public NavController navController;
    /**
     * Created by SplashTask's callback and shown only after its image loads; onPause dismisses it.
     */
    public Dialog splashDialog;
    public boolean isReady = true;
    public boolean isActive = true;
    /**
     * Filled with home-screen category names when the activity is launched with the
     * "searchFragment" extra, before navigating to the search destination.
     */
    public ArrayList<String> visitedItems = new ArrayList<>();
    /**
     * Created once in onCreate with the analytics tracker and FirebaseAnalytics. It supplies the
     * HTTP client, URL query builder, cache store and load counter. The fetch methods and
     * SplashTask dereference it, so they must run after it exists.
     */
    public AppConfig appHelper = null;
    /**
     * The "link" intent extra. Near the end of onCreate it is dispatched by substring to articles,
     * tags, categories, videos or handleDeepLink.
     */
    public String deepLink = "";
    /**
     * Built in onCreate with this activity as its purchase listener. restorePurchases,
     * handlePurchase and fetchPremiumPrice all assume it is non-null.
     */
    private BillingClient billingClient = null;
    /**
     * The acknowledgement result is not inspected here; handlePurchase grants premium locally
     * without waiting for it.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener =
            new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                }
            };

    /**
     * Tracks whether the activity is between onPause and onResume. The splash image callback
     * refuses to show the dialog while it is true.
     */
    private boolean isPaused = false;

    /**
     * Reads the billing client's cached in-app purchases and applies premium for any PURCHASED
     * entry whose first SKU contains "premium". The first time premium turns on in this process, a
     * welcome-back dialog is shown, but only if "premiumrestart" was never set. Because that flag
     * is stored before the dialog, the dialog appears at most once per install.
     */
    private void restorePurchases() {
        try {
            List<Purchase> purchases = billingClient.queryPurchases(BillingClient.SkuType.INAPP).getPurchasesList();
            if (purchases == null) return;
            for (Purchase purchase : purchases) {
                try {
                    // Only the first SKU of each purchase is checked. A purchase with an empty SKU
                    // list throws here, the inner catch logs it, and the loop moves on to the next
                    // purchase.
                    String sku = purchase.getSkus().get(0);
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && sku != null && !sku.isEmpty() && sku.contains("premium")) {
                        //set premium
                        try {

                            // Writes both "premiumapp" (read for the theme in onCreate) and
                            // "purchased" (one of the flags onCreate turns into "premiumTaken").
                            prefs.edit().putBoolean("premiumapp", true).putBoolean("purchased", true).apply();
                            // The static flag guards the dialog, so a second call in the same
                            // process (from onCreate and the billing setup callback) only rewrites
                            // the preferences.
                            if (!AppConfig.premium) {
                                AppConfig.premium = true;
                                if (!prefs.getBoolean("premiumrestart", false)) {
                                    try {
                                        prefs.edit().putBoolean("premiumrestart", true).apply();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // The dialog is cancelable, so dismissing it without OK
                                        // leaves the current screen running in its non-premium
                                        // layout until the next launch.
                                        new AlertDialog.Builder(MainActivity.this)
                                                .setCancelable(true)
                                                .setTitle(R.string.welcome_premium_back)
                                                .setMessage(R.string.welcome_premium_message)
                                                .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try {
                                                            // Restarts through SplashScreen with CLEAR_TOP and
                                                            // NEW_TASK and target "none". finish() comes first
                                                            // so this instance leaves the stack and the new one
                                                            // is built with the premium theme.
                                                            Intent intent = new Intent(MainActivity.this, SplashScreen.class);
                                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                            intent.putExtra("target", "none");
                                                            finish();
                                                            startActivity(intent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }).create().show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                AppConfig.premium = true;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    try {
                        // This sits outside the state and SKU check, so the event is logged once
                        // for every purchase in the list, whatever its state.
                        AppConfig.trackEvent("Premium user open the app", AppConfig.simCountry, "PREMIUM", false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * On API 26 and above, registers two notification channels, each in its own try so a failure
     * in the first does not stop the second. Creating a channel whose ID already exists does not
     * duplicate it, so this can run on every launch.
     */
    private void createNotificationChannels() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                // The importance set here is fixed once the channel exists; later calls with a
                // different importance do not change it on the device.
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Tips and Suggestions", importance);
                channel.setDescription("Weekely Tips");
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String OTHERS_CHANNEL = "Others";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(OTHERS_CHANNEL, "Others", importance);
                channel.setDescription("All other notifications");
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches a language list for a fixed package suffix appended to the language URL. On success
     * it stores the "languages" array under "aerobicLangs", but only when the array has more than
     * one entry, so a single-language reply leaves any earlier stored value in place. Failures are
     * ignored.
     */
    private void fetchLanguages() {
        try {
            String url = getString(R.string.language_url) + "aerobics.workout.weightloss";
            Log.d("thelangval", "success url: " + url);
            appHelper.getSecondaryManager().get(MainActivity.this, url, new com.loopj.android.http.AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        // Decodes the body with the platform default charset, which is UTF-8 on
                        // Android.
                        String val = new String(responseBody);
                        Log.d("thelangval", "success val: " + val);

                        JSONObject master = new JSONObject(val);
                        if (master.has("languages")) {
                            JSONArray languages = master.getJSONArray("languages");
                            if (languages.length() > 1) {
                                Log.d("thelangval", "success languages: " + languages.toString());
                                prefs.edit().putString("aerobicLangs", languages.toString()).apply();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Loads this package's language JSON with Ion, with AppConfig's query string appended. Any
     * non-null result is stored raw under "appLanguages", and "multiplelanguages" is set true when
     * the list has more than one entry. Nothing here sets it back to false. On a network error
     * result is null and nothing is written.
     */
    private void fetchAppLanguages() {
        try {
            String url = getString(R.string.language_url) + getPackageName() + appHelper.buildUrlQuery(MainActivity.this);
            com.koushikdutta.ion.Ion.with(MainActivity.this).load(url).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                @Override
                public void onCompleted(Exception e, JsonObject result) {
                    try {
                        if (result != null) {
                            prefs.edit().putString("appLanguages", result.toString()).apply();
                            // The Gson object is re-parsed as org.json through its string form to
                            // reach the "languages" array; a reply without that key throws and is
                            // logged.
                            JSONObject langs = new JSONObject(result.toString());
                            JSONArray languageList = langs.getJSONArray("languages");
                            if (languageList.length() > 1) {
                                prefs.edit().putBoolean("multiplelanguages", true).apply();
                            }
                        }
                    } catch (Exception ex) {
                        try {
                            ex.printStackTrace();
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests an interstitial only for non-premium users, and skips the request while one is
     * loading or already loaded, so repeated calls do not stack requests. interstitialAd is only
     * created in onCreate when premium is off; before that, the call throws and is logged.
     */
    private void loadInterstitialAd() {
        if (!AppConfig.premium) {
            try {

                if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
                    Bundle extras = new Bundle();
                    // This content-rating extra is only attached in the branch for packages whose
                    // name contains "kids".
                    extras.putString("max_ad_content_rating", "PG");
                    // Common test devices
                    String[] testDevices = {
                            "624FC55F22F020BB8D71CFC6A3A07C29",
                            "4AF83A5B9EEC390A5381E54EC9CD14A1",
                            "B8E01F3C6B0A2B7B0A639D395431DDFD",
                            "EDC5EA1EB4D75FC15C26169AA103D7DC",
                            "F10DB0205CE902EDE5FD315A7D18F455",
                            "BAEE84B77236C0538267315A46D6CAE2",
                            "2674F4EAC1AD464966082752D356F693",
                            "D2549C3A11C65C553F9EA9E1110290F2",
                            "AEBD3D1D23DD8CE93D0F46332D6E0FBB",
                            "9B3B05EB88DE0EAFC037F13FD8ABC7F3"};
                    AdRequest adRequest = null;
                    // Package names containing "kids" get the request carrying the rating extras;
                    // all others get a plain request with the same test devices.
                    if (!getPackageName().contains("kids")) {
                        adRequest = new AdRequest.Builder()
                                .addTestDevice(testDevices[0])
                                .addTestDevice(testDevices[1])
                                .addTestDevice(testDevices[2])
                                .addTestDevice(testDevices[3])
                                .addTestDevice(testDevices[4])
                                .addTestDevice(testDevices[5])
                                .addTestDevice(testDevices[6])
                                .addTestDevice(testDevices[7])
                                .addTestDevice(testDevices[8])
                                .addTestDevice(testDevices[9])
                                .build();
                    } else {
                        adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                                .addTestDevice(testDevices[0])
                                .addTestDevice(testDevices[1])
                                .addTestDevice(testDevices[2])
                                .addTestDevice(testDevices[3])
                                .addTestDevice(testDevices[7])
                                .addTestDevice(testDevices[4])
                                .addTestDevice(testDevices[5])
                                .addTestDevice(testDevices[6])
                                .addTestDevice(testDevices[8])
                                .addTestDevice(testDevices[7])
                                .addTestDevice(testDevices[9])
                                .build();
                    }
                    // Loading is asynchronous. Its outcome only shows up through isLoaded() checks
                    // and the onAdClosed listener set in onCreate.
                    interstitialAd.loadAd(adRequest);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Schedules the periodic premium reminder once per install. The "premiumNotifyEvening" flag
     * defaults to true, is flipped to false before enqueueing, and afterwards prevents
     * re-scheduling. If enqueue then throws, the flag is already false and no retry happens on
     * later launches.
     */
    private void schedulePremiumNotify() {
        try {
            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("premiumNotifyEvening", true)) {
                //set the shared preference
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumNotifyEvening", false).apply();
                // The first run comes about two days after scheduling, then roughly every three
                // days: a first launch on day 0 gives runs near day 2, day 5, day 8, within
                // WorkManager's timing flexibility. Constraints.NONE means no network or charging
                // condition is needed.
                PeriodicWorkRequest eveningWork = new PeriodicWorkRequest.Builder(WmPremiumlNotify.class, 3, TimeUnit.DAYS)
                        .setInitialDelay(2, TimeUnit.DAYS)
                        .setConstraints(Constraints.NONE)
                        .addTag("premiumNotifyEvening")
                        .build();
                WorkManager.getInstance(this).enqueue(eveningWork);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the configuration's primary locale: the first entry of the LocaleList on API 24 and
     * above, the older locale field below that. On an exception it returns null, which applyLocale
     * treats as "leave unchanged".
     */
    private Locale getConfigLocale(Configuration config) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return config.getLocales().get(0);
            } else {
                return config.locale;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a custom share chooser from every app that accepts ACTION_SEND text. Each target
     * becomes an explicit LabeledIntent carrying the text. Packages matching "riatech",
     * "translate" or "nfc" are left out, and the two mail-client patterns get the rfc822 type and
     * a subject. The first list entry becomes the chooser's main intent and the rest go into
     * EXTRA_INITIAL_INTENTS. If no target survives the filter, get(0) throws, the catch logs it,
     * and nothing opens.
     */
    public static void shareApp(Context con, String text) {
        try {
            Resources resources = con.getResources();

            Intent emailIntent = new Intent();
            emailIntent.setAction(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            PackageManager pm = con.getPackageManager();
            List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
            List<LabeledIntent> intentList = new ArrayList<>();
            for (int i = 0; i < resInfo.size(); i++) {
                // Extract the label, append it, and repackage it in a LabeledIntent
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                // Substring checks on the package name, so any package containing these fragments
                // anywhere is excluded.
                if (!packageName.contains("riatech") && !packageName.contains("translate") && !packageName.contains("nfc")) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    if (packageName.contains("facebook") || packageName.contains("twitter")) {
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                    } else if (packageName.contains("android.apps.inbox") || packageName.contains("android.gm")) {
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Check out this app");
                        intent.setType("message/rfc822");
                    } else {
                        try {
                            intent.setType("text/plain");
                        } catch (Exception ex) {
                            intent.setType("text/plain");
                            ex.printStackTrace();
                        }
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                    }
                    // Ordering rule: bluetooth goes to the front, messaging apps go into slot 1
                    // once the list is non-empty, everything else is appended. With resolve order
                    // [A, bt, chat, B], the list becomes [A], then [bt, A], then [bt, chat, A],
                    // then [bt, chat, A, B]. So bt is the main intent, and a later messaging app
                    // is placed ahead of earlier ones.
                    if (packageName.contains("bluetooth")) {
                        intentList.add(0,
                                new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    } else if (intentList.size() > 0 && (packageName.contains("messaging") || packageName.contains("whatsapp") || packageName.contains("android.talk") || packageName.contains("com.facebook.orca") || packageName.contains("telegram.messenger") || packageName.contains("com.bsb.hike") || packageName.contains("viber.voip") || packageName.contains("com.tencent.mm") || packageName.contains("line.android") || packageName.contains(".android.talk"))) {
                        intentList.add(1,
                                new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    } else {
                        intentList.add(
                                new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
                    }
                }
            }
            // The chooser's main intent is taken out of the list before the rest become the extra
            // initial intents, so no target appears twice.
            Intent chooser = Intent.createChooser(
                    intentList.get(0),
                    resources.getString(R.string.share_with_friends));
            intentList.remove(0);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    intentList.toArray(new LabeledIntent[intentList.size()]));
            con.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends plain text. pack "share" opens the system chooser; any other value targets that
     * package directly. When that package is not installed, ActivityNotFoundException is logged
     * and nothing opens. A null pack throws at equals and is caught by the outer handler.
     */
    public static void shareText(Context con, String pack, String text) {
        try {
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
            sharingIntent.setType("text/plain");
            try {
                if (pack.equals("share")) {
                    con.startActivity(Intent.createChooser(sharingIntent, "Share Lune"));
                } else {
                    // The read-URI grant only matters if the shared content carries a content URI;
                    // for plain text it has no effect.
                    sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharingIntent.setPackage(pack);
                    con.startActivity(sharingIntent);
                }

            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Opens url with ACTION_VIEW in a new task, which also lets a non-activity context launch it.
     * Links containing the app's own custom scheme are dropped without action. url must be
     * non-null, because the contains check sits outside the try.
     */
    public static void openUrl(String url, Context context) {
        if (!url.contains("deeplinkscheme://app")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shares url to one app chosen by source name in two steps: the name maps to an index, and the
     * index maps to a fixed package that shareText targets directly. Names are case-sensitive (for
     * example "BBM" in capitals). Unknown names and "all" (index 21) reach the default branch and
     * open the shareApp chooser. A null source makes the string switch throw, so nothing is shared
     * or tracked.
     */
    public static void shareToApp(Context context, String source, String url) {
        try {
            int i = -1;
            switch (source) {
                case "messenger":
                    i = 3;
                    break;
                case "twitter":
                    i = 14;
                    break;

                case "whatsapp":
                    i = 0;
                    break;
                case "facebook":
                    i = 1;
                    break;
                case "instagram":
                    i = 2;
                    break;
                case "line":
                    i = 4;
                    break;
                case "wechat":
                    i = 5;
                    break;
                case "telegram":
                    i = 6;
                    break;
                case "viber":
                    i = 7;
                    break;
                case "kick":
                    i = 15;
                    break;
                case "pinterest":
                    i = 16;
                    break;
                case "vk":
                    i = 17;
                    break;
                case "flicker":
                    i = 18;
                    break;
                case "tumbler":
                    i = 13;
                    break;
                case "plus":
                    i = 19;
                    break;
                case "gmail":
                    i = 20;
                    break;
                case "imo":
                    i = 8;
                    break;
                case "snapchat":
                    i = 9;
                    break;
                case "hangout":
                    i = 10;
                    break;
                case "skype":
                    i = 11;
                    break;
                case "BBM":
                    i = 12;
                    break;
                case "all":
                    i = 21;
                    break;
            }
            // Indices with no case of their own, including 21 and the initial -1, fall to
            // shareApp.
            switch (i) {
                case 0:
                    shareText(context, "com.whatsapp", url);
                    break;
                case 1:
                    shareText(context, "com.facebook.katana", url);
                    break;
                case 2:
                    shareText(context, "com.instagram.android", url);
                    break;
                case 3:
                    shareText(context, "com.facebook.orca", url);
                    break;
                case 4:
                    shareText(context, "jp.naver.line.android", url);
                    break;
                case 5:
                    shareText(context, "com.tencent.mm", url);
                    break;
                case 6:
                    shareText(context, "org.telegram.messenger", url);
                    break;
                case 7:
                    shareText(context, "com.viber.voip", url);
                    break;
                case 8:
                    shareText(context, "com.imo.android.imoim", url);
                    break;
                case 9:
                    shareText(context, "com.snapchat.android", url);
                    break;
                case 10:
                    shareText(context, "com.google.android.talk", url);
                    break;
                case 11:
                    shareText(context, "com.skype.raider", url);
                    break;
                case 12:
                    shareText(context, "com.bbm", url);
                    break;
                case 13:
                    shareText(context, "com.tumblr", url);
                    break;
                case 14:
                    shareText(context, "com.twitter.android", url);
                    break;
                case 15:
                    shareText(context, "kik.android", url);
                    break;
                case 16:
                    shareText(context, "com.pinterest", url);
                    break;
                case 17:
                    shareText(context, "com.vkontakte.android", url);
                    break;
                case 18:
                    shareText(context, "com.yahoo.mobile.client.android.flickr", url);
                    break;
                case 19:
                    shareText(context, "com.google.android.apps.plus", url);
                    break;
                case 20:
                    shareText(context, "com.google.android.gm", url);
                    break;
                default:
                    shareApp(context, url);
            }
            try {
                // Logged after every share attempt that did not throw, even when the target app
                // was missing and nothing opened.
                AppConfig.trackEvent("Referral", "User shared referal url", source, false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Overrides resources to requiredLocale only when the current configuration locale differs
     * from it and its language is English. A device in "en_US" asked for "fr" is switched; a
     * device in "de_DE" asked for "fr" is left as it is. It also sets the JVM default Locale,
     * which affects formatting across the process.
     */
    public void applyLocale(Context context, Locale requiredLocale) {
        try {

            Resources res = context.getResources();
            Configuration config = res.getConfiguration();
            Locale currentLocale = getConfigLocale(config);
            if (currentLocale != null && !currentLocale.equals(requiredLocale)) {
                if (currentLocale.getLanguage().equals(new Locale("en").getLanguage())) {
                    Locale.setDefault(requiredLocale);
                    // Works on a copy so the Configuration object returned by getResources() is
                    // not changed in place before updateConfiguration applies it.
                    config = new Configuration(config);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        config.setLocale(requiredLocale);
                    }
                    res.updateConfiguration(config, res.getDisplayMetrics());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        try {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** The purchase flag, named as BillingManager names it, that AppConfig derives premiumapp from. */
    private String premiumFlag(String sku) {
        // The monthly SKU is tested first, so a SKU containing both resource strings counts as
        // monthly. A null sku throws here.
        if (sku.contains(getString(R.string.premium_sub_monthly))) return "monthlySubscribed";
        if (sku.contains(getString(R.string.premium_sub_sixmonth))) return "sixMonthSubscribed";
        return "purchased";
    }

    /**
     * Processes one purchase update. For PURCHASED it acknowledges the purchase if needed, grants
     * premium, stores the matching purchase flag and logs the event. For PENDING it only shows a
     * notice and grants nothing. Any other state is ignored.
     */
    void handlePurchase(Purchase purchase) {
        try {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                // Google Play refunds purchases left unacknowledged for three days, so every new
                // completed purchase is acknowledged here. The call is asynchronous and its result
                // is not checked.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
                }
                // Only the first SKU is considered, as in restorePurchases.
                String sku = purchase.getSkus().get(0);
                if (sku != null && !sku.isEmpty()) {
                    if (sku.contains("premium")) {
                        //set premium
                        try {
                            // The welcome dialog appears only the first time premium turns on in
                            // this process. OK restarts MainActivity itself, not SplashScreen, so
                            // onCreate runs again and applies the premium theme from "premiumapp".
                            if (!AppConfig.premium) {
                                AppConfig.premium = true;
                                // setCancelable(false) forces the OK path, so the restart always
                                // follows this dialog.
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this)
                                        .setCancelable(false)
                                        .setTitle(R.string.welcome_premium)
                                        .setMessage(R.string.welcome_premium_message)
                                        .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                try {
                                                    AppConfig.premium = true;
                                                    prefs.edit().putBoolean("premiumapp", true).apply();
                                                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.putExtra("target", "none");
                                                    finish();
                                                    startActivity(intent);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        });
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                            AppConfig.premium = true;
                            prefs.edit().putBoolean("premiumapp", true).apply();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
                try {
                    // This block runs for every PURCHASED purchase, even when its SKU lacks
                    // "premium", so any completed in-app purchase grants premium. A monthly SKU,
                    // for example, writes premiumapp=true and monthlySubscribed=true, and the next
                    // onCreate then sets "premiumTaken". If sku is null, premiumFlag throws and
                    // this whole write is skipped.
                    AppConfig.premium = true;
                    prefs.edit().putBoolean("premiumapp", true).putBoolean(premiumFlag(sku), true).apply();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                try {
                    AppConfig.trackEvent("Premium purchased", AppConfig.simCountry, "PREMIUM", false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                // PENDING purchases, such as delayed payment methods, get only this notice. They
                // are processed again when the billing library reports them as PURCHASED through
                // onPurchasesUpdated or the next restore.
                String message = "Please complete the steps mentioned by Google Play or wait for some time, Your purchase will get activated once its marked as complete by Google play. Please contact Google Play team for further support.";
                new AlertDialog.Builder(MainActivity.this)
                        .setCancelable(false)
                        .setTitle("Sorry, Your purchase is still pending")
                        .setMessage(message)
                        .setPositiveButton(getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create().show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void openOnboarding(String id) {
        // Opens the onboarding screen with the "fromCardView" marker. Both the premium deep links
        // and the one-shot "showPremium" flag in onResume lead here.
        try {
            Intent intent = new Intent(MainActivity.this, OnBoardingMainActivity.class);
            intent.putExtra("fromCardView", "fromCardView");
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Routes an in-app link. It first rewrites the legacy http host and the custom scheme into the
     * deeplink.example form and pulls a display name from "catdisplayname=". It then dispatches on
     * path substrings in a fixed order. The tests use contains, so the order matters: "article/"
     * is tested before "articles", and "openurl/" does not match "openurl2/" or
     * "openurlexternally/". Routes that need a path part throw a bare Exception when it is
     * missing, and the outer catch drops the link. Links that match no route fall through to
     * openUrl.
     */
    public void handleDeepLink(String link, String code, Context context) {
        try {
            if (link.contains("http://legacy.example/")) {
                link = link.replace("http://legacy.example/", "deeplink.example/");
            }
            if (link.contains("deeplinkscheme://app")) {
                link = link.replace("deeplinkscheme://app", "deeplink.example");
            }
            try {
                // Everything after the first "catdisplayname=" is URL-decoded with the platform
                // default charset and replaces the passed code. For example
                // "…?catdisplayname=Hair%20Care" gives "Hair Care", which later becomes the web
                // page title.
                if (link.contains("catdisplayname=")) {
                    code = URLDecoder.decode(link.split("catdisplayname=")[1]);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                AppConfig.trackEvent("Deeplink", link, AppConfig.simCountry, false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (link.contains("deeplink.example")) {
                if (link.contains("deeplink.example/referralurl/")) {
                    // Uses parts[1], the text after the first match of the referral pattern, as
                    // the URL to open in the web view screen.
                    String[] parts = UrlPatterns.referralUrlPattern.split(link);
                    if (parts != null && parts.length > 1) {
                        String actUrl = parts[1];
                        Intent intent = new Intent(context, SecondMainActivity.class);
                        intent.putExtra("fragment", "webview");
                        Bundle args = new Bundle();
                        args.putString("url", actUrl);
                        try {
                            // This title is replaced below by code, or by the clientId fallback,
                            // before the intent is sent.
                            args.putString("title", context.getString(R.string.referFriendsTitle));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // A "#noparams" marker anywhere in the target URL makes params false; any
                        // other URL sends true.
                        if (parts[1].contains("#noparams")) {
                            args.putBoolean("params", false);
                        } else {
                            args.putBoolean("params", true);
                        }
                        args.putBoolean("referal", true);
                        // Without a display name or caller code, AppConfig.clientId is used as the
                        // title value.
                        if (code == null || code.isEmpty()) {
                            code = AppConfig.clientId;
                        }
                        args.putString("title", code);
                        intent.putExtra("args", args);
                        context.startActivity(intent);
                        return;
                    } else {
                        throw new Exception();
                    }
                } else if (link.contains("deeplink.example/share/")) {
                    String[] parts = UrlPatterns.sharePattern.split(link);
                    if (parts != null && parts.length > 1) {
                        String[] subparts = parts[1].split("/");
                        if (subparts != null && subparts.length > 1) {
                            shareToApp(context, subparts[0], parts[1].replace(subparts[0] + "/", ""));
                        }
                        return;
                    } else {
                        throw new Exception();
                    }
                } else if (link.contains("deeplink.example/category/")) {
                    String[] parts = UrlPatterns.categoryPattern.split(link);
                    if (parts != null && parts.length > 1) {
                        // The first path segment after the category prefix is URL-decoded and used
                        // as both code and name, opened as a non-tag item.
                        String[] subparts = parts[1].split("/");
                        if (subparts != null && subparts.length > 0) {
                            code = URLDecoder.decode(subparts[0]);
                            openEffect(code, code, false, true);
                        }
                        return;
                    } else {
                        throw new Exception();
                    }
                } else if (link.contains("deeplink.example/article/")) {
                    String[] parts = UrlPatterns.articlePattern.split(link);
                    if (parts != null && parts.length > 1) {
                        // The first path segment is passed as the article id without URL-decoding.
                        String[] subparts = parts[1].split("/");
                        if (subparts != null && subparts.length > 0) {
                            openArticle(subparts[0], false);
                        }
                        return;
                    } else {
                        throw new Exception();
                    }
                } else if (link.contains("deeplink.example/articles")) {
                    try {
                        // An empty id opens the article screen without a specific article.
                        openArticle("", false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                } else if (link.contains("deeplink.example/buypremium") || link.contains("deeplink.example/premium")) {
                    try {
                        // Both "buypremium" and "premium" paths open onboarding.
                        openOnboarding(AppConfig.premiumProductId);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                } else if (link.contains("deeplink.example/openurl/")) {
                    String[] parts = UrlPatterns.openUrlPattern.split(link);
                    if (parts != null && parts.length > 1) {
                        // The openurl and openurl2 routes build the same web view intent; they
                        // differ only in the pattern used to split the link.
                        Intent intent = new Intent(context, SecondMainActivity.class);
                        intent.putExtra("fragment", "webview");
                        Bundle args = new Bundle();
                        args.putString("url", parts[1]);
                        if (parts[1].contains("#noparams")) {
                            args.putBoolean("params", false);
                        } else {
                            args.putBoolean("params", true);
                        }
                        if (code == null || code.isEmpty()) {
                            code = AppConfig.clientId;
                        }
                        args.putString("title", code);
                        intent.putExtra("args", args);
                        context.startActivity(intent);
                        return;
                    } else {
                        throw new Exception();
                    }
                } else if (link.contains("deeplink.example/openurl2/")) {
                    String[] parts = UrlPatterns.openUrl2Pattern.split(link);
                    if (parts != null && parts.length > 1) {
                        Intent intent = new Intent(context, SecondMainActivity.class);
                        intent.putExtra("fragment", "webview");
                        Bundle args = new Bundle();
                        args.putString("url", parts[1]);
                        if (parts[1].contains("#noparams")) {
                            args.putBoolean("params", false);
                        } else {
                            args.putBoolean("params", true);
                        }
                        if (code == null || code.isEmpty()) {
                            code = AppConfig.clientId;
                        }
                        args.putString("title", code);
                        intent.putExtra("args", args);
                        context.startActivity(intent);
                        return;
                    } else {
                        throw new Exception();
                    }
                } else if (link.contains("deeplink.example/openurlexternally/")) {
                    String[] parts = UrlPatterns.openExternalPattern.split(link);
                    if (parts != null && parts.length > 1) {
                        // No return here: the extracted target replaces link and falls through to
                        // openUrl at the end, which opens it in an external app.
                        link = parts[1];
                    } else {
                        throw new Exception();
                    }
                } else if (link.contains("deeplink.example/review")) {
                    Intent goToMarket;
                    try {
                        // Opens this app's Play Store listing through the market scheme and shows
                        // a review prompt toast. If no app handles the URI, the launch failure is
                        // swallowed.
                        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        Toast.makeText(context, context.getString(R.string.review_on_play), Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                    try {
                        context.startActivity(goToMarket);
                    } catch (Exception ex) {
                    }
                    return;
                } else if (link.contains("deeplink.example/feedback")) {
                    // The feedback route opens the web view screen with the feedback flag and an
                    // empty URL.
                    Intent intent = new Intent(context, SecondMainActivity.class);
                    intent.putExtra("fragment", "webview");
                    Bundle args = new Bundle();
                    args.putBoolean("feedback", true);
                    args.putString("url", "");
                    args.putString("title", "Feedback");
                    intent.putExtra("args", args);
                    context.startActivity(intent);
                    return;
                } else if (link.contains("deeplink.example/goback")) {
                    try {
                        ((Activity) context).onBackPressed();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    return;
                }
            }
            // Reached for links without the deeplink host, for unmatched deeplink paths and for
            // openurlexternally targets. openUrl still drops anything containing the custom
            // scheme.
            openUrl(link, context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    public void onPlayerEvent(String code, String name, HomeCard homeCard) {
        // Opens the player screen with the category code, title and the card's link as "channel".
        // homeCard must be non-null; there is no try here.
        Intent playIntent = new Intent(this, SecondMainActivity.class);
        playIntent.putExtra("playerfragment", true);
        playIntent.putExtra("code", code);
        playIntent.putExtra("title", name);
        playIntent.putExtra("channel", homeCard.getLink());
        startActivity(playIntent);
    }

    /**
     * Opens a category or tag screen, possibly after an interstitial. The launch is stored in
     * pendingAction. If an ad is shown, onAdClosed posts the action when the ad closes; otherwise
     * it is posted after 10 ms. Ad eligibility depends only on the counter and a loaded ad.
     * interstitialAd stays null when onCreate ran with premium active.
     */
    public void openEffect(String code, String effect_name, boolean tag, boolean skipAdd) {
        try {
            Log.d("itemopen", "the code is: " + code);
            Log.d("itemopen", "the effect_name is: " + effect_name);

            boolean adShown = false;
            try {
                // With adCounter at 3 and an ad loaded, the ad is shown and the counter becomes 4.
                // At 4 or 5 the screen opens directly.
                if (adCounter % 3 == 0 && interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialPending = false;
                    showInterstitialAd();
                    // the ad's close listener runs pendingAction
                    adShown = true;
                } else {
                    interstitialPending = true;
                }
                adCounter++;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // new Handler() binds to the calling thread's Looper, so these methods must be called
            // on the main thread.
            Handler handler = new Handler();
            pendingAction = new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(MainActivity.this, SecondMainActivity.class);
                        intent.putExtra("videofragment", true);
                        intent.putExtra("code", code);
                        intent.putExtra("name", effect_name);
                        intent.putExtra("sliding", "true");
                        intent.putExtra("tag", tag);
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            // The 10 ms post defers the launch to a later message-loop turn instead of starting
            // the activity inside the caller.
            if (!adShown) {
                handler.postDelayed(pendingAction, 10);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Works like openEffect, except premium users and push-opened articles skip the ad gate
     * entirely. The counter still increments in every case. The "Article page opened" event is
     * logged even if building the launch failed.
     */
    public void openArticle(String articleId, boolean isPushNotification) {
        try {
            boolean adShown = false;
            try {
                if (!AppConfig.premium) {
                    if (!isPushNotification && adCounter % 3 == 0 && interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialPending = false;
                        showInterstitialAd();
                        // the ad's close listener runs pendingAction
                        adShown = true;
                    } else {
                        interstitialPending = true;
                    }
                }
                adCounter++;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Handler handler = new Handler();
            pendingAction = new Runnable() {
                @Override
                public void run() {
                    try {
                        Intent intent = new Intent(MainActivity.this, SecondMainActivity.class);
                        intent.putExtra("articlefragment", true);
                        intent.putExtra("id", articleId);
                        intent.putExtra("push", isPushNotification);
                        startActivity(intent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            };
            if (!adShown) {
                handler.postDelayed(pendingAction, 10);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            AppConfig.trackEvent("Article page opened", articleId, "category page", false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean isOnline(Context ctx) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) ctx
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            // An active but unconnected network counts as offline; a missing network gives null
            // and also counts as offline.
            if (netInfo != null && netInfo.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached only when the check throws; a failed query is treated as online, so network
        // features still try.
        return true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        try {
            String lang = base.getSharedPreferences(base.getPackageName(), MODE_PRIVATE).getString("languageset", "en");
            super.attachBaseContext(LocaleContextWrapper.updateLocale(base, new Locale(lang)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Typeface getRobotoTypeface(Context context) {
        // Creates a new Typeface from assets on every call, with no caching. A missing font asset
        // throws a RuntimeException to the caller.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        return typeface;
    }

    /**
     * Expands the bundled walking plan. Only the first plan in plans.all is used and its name is
     * stored. For each day, integer "image" indexes are replaced with entries from the top-level
     * images array, and each exercise's "title" and "desc" indexes with entries from titles and
     * descriptions. For example, day {"image":2,"exercises":[{"title":0,"desc":1}]} with
     * images[2]="u.png", titles[0]="Walk" and descriptions[1]="Easy" becomes
     * {"image":"u.png","exercises":[{"title":"Walk","desc":"Easy"}]}. The expanded days and the
     * first day's image are then saved to preferences.
     */
    public void parseWalkingPlan(String jsonVal) {
        try {
            JSONObject jsonObj = new JSONObject(jsonVal);
            JSONArray plans = jsonObj.getJSONObject("plans").getJSONArray("all");
            JSONArray descriptions = null;
            if (jsonObj.has("descriptions")) {
                descriptions = jsonObj.getJSONArray("descriptions");
            }
            JSONArray titles = null;
            if (jsonObj.has("titles")) {
                titles = jsonObj.getJSONArray("titles");
            }

            JSONArray images = null;
            if (jsonObj.has("images")) {
                images = jsonObj.getJSONArray("images");
            }

            ArrayList<String> walkingList = new ArrayList<>();
            // An empty plans.all array stores nothing, and earlier walking preferences stay as
            // they were.
            if (plans.length() >= 1) {
                JSONObject obj = plans.getJSONObject(0);
                try {
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("walkingName", obj.getString("name")).apply();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

                JSONArray days = obj.getJSONArray("days");

                for (int j = 0; j < days.length(); j++) {
                    try {
                        JSONObject day = null;
                        try {
                            // getString serialises the day and the constructor parses a separate
                            // copy, so the edits to it only persist through the days.put below.
                            day = new JSONObject(days.getString(j));
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                            continue;
                        }
                        try {
                            // JSONArray.get throws for an out-of-range or null entry; the catch
                            // then leaves the day's image as its original index.
                            if (images != null && images.get(day.getInt("image")) != null) {

                                day.put("image", images.get(day.getInt("image")));
                            } else {
                                Log.d("wefawef", "images array is null");
                            }


                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                        JSONArray dayExercises = day.getJSONArray("exercises");

                        for (int k = 0; k < dayExercises.length(); k++) {

                            JSONObject exercise = null;
                            try {
                                exercise = new JSONObject(dayExercises.getString(k));
                                if (descriptions != null) {
                                    // Same rule for descriptions: an index with no entry leaves
                                    // the exercise's desc as the number.
                                    if (descriptions.get(exercise.getInt("desc")) != null) {
                                        exercise.put("desc", descriptions.get(exercise.getInt("desc")));
                                    }
                                }


                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }

                            try {
                                if (titles != null && titles.get(exercise.getInt("title")) != null) {
                                    exercise.put("title", titles.get(exercise.getInt("title")));

                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            try {
                                // The edited exercise copy is written back into the day's array,
                                // replacing its original entry.
                                dayExercises.put(k, exercise);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }

                        }
                        try {
                            // The expanded day replaces its entry, and its re-serialised text is
                            // collected for "walkingarray".
                            days.put(j, day);
                            walkingList.add(days.getString(j));
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                try {
                    // Reads the first day after expansion, so a resolved image is stored as its
                    // looked-up value; an unresolved one is stored as the index text.
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("walkingImage", days.getJSONObject(0).getString("image")).apply();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // ArrayList.toString joins the entries as "[a, b]". Each entry is JSON object
                // text, so the stored string is still a valid JSON array.
                getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("walkingarray", walkingList.toString()).apply();
            }

        } catch (Exception exception) {
            Log.d("ioexceptionqq", exception.getMessage());
            exception.printStackTrace();
        }
    }

    /**
     * Activity Override functions
     */
    @Override
    public void onBackPressed() {
        try {
            // Back on the home tab starts the exit flow once: exitPending blocks repeated presses
            // while it runs. The exit dialog is queued in pendingAction. For non-premium users
            // with a loaded ad, the ad is shown first and its close listener posts the dialog.
            // Only the dialog's Cancel button resets exitPending. On other tabs, back behaves
            // normally.
            if (bottomNav.getSelectedItemId() == R.id.newTrackHomeFragment && !exitPending) {
                exitPending = true;
                pendingAction = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            showExitDialog();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                };
                if (!AppConfig.premium && interstitialAd != null && interstitialAd.isLoaded()) {
                    // the ad's close listener shows the exit dialog
                    showInterstitialAd();
                } else {
                    try {
                        if (pendingAction != null) {
                            // Without an ad, the exit dialog is posted 1 ms later instead of being
                            // shown inside the back-press callback.
                            new Handler().postDelayed(pendingAction, 1);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure in the custom flow falls back to the default back behaviour, so the back
            // key is never swallowed.
            super.onBackPressed();
        }
    }

    /**
     * True from the first home-tab back press until the exit dialog's Cancel; while set, back on
     * home falls through to the default handling.
     */
    boolean exitPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The premium theme must be set before super.onCreate and setContentView, or the
            // already-inflated views keep the default theme.
            boolean premium = getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("premiumapp", false);
            if (premium)
                setTheme(R.style.Base_Theme_JuneDesignPremium);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            String lang = getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en");
            Locale appLocale = new Locale(lang);
            // applyLocale runs only for a non-English choice, and only before super.onCreate so
            // resources are updated before the layout inflates.
            if (!lang.equals("en")) {
                applyLocale(this, appLocale);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_fragmented);

        try {
            // "premiumFromSettings" is reset to false on every creation of this screen.
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putBoolean("premiumFromSettings", false).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The bundled walking plan is loaded and parsed only while "walkingjsonval" is empty,
        // which normally means the first run.
        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("walkingjsonval", "").equals("")) {
            loadWalkingData();
        }

        try {
            Log.d("notifyreceive", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("notifyreceive", "abc"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            schedulePremiumNotify();
            // Any of the three purchase flags sets "premiumTaken". This runs before
            // restorePurchases and the billing callback, so a flag they write during this launch
            // is only reflected here on the next creation.
            if (getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("purchased", false) || getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("monthlySubscribed", false)
                    || getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getBoolean("sixMonthSubscribed", false)) {
                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("premiumTaken", true).apply();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            // Logs which premium notification, intro or home, brought the user here, tagged with
            // the device language.
            if (getIntent().getBooleanExtra("fromEnterPremiumIntro", false)) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    bundle.putString("fromEnterPremium", "Intro");
                    //OPEN PREMIUM Intro
                    FirebaseAnalytics.getInstance(this).logEvent("NotificationfromPremium", bundle);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.d("enterintroPage", "fromEnterPremiumIntro");
            }
            if (getIntent().getBooleanExtra("fromEnterPremiumHome", false)) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("language", Locale.getDefault().getLanguage());
                    bundle.putString("fromEnterPremium", "Home");
                    //OPEN from Premium Home
                    FirebaseAnalytics.getInstance(this).logEvent("NotificationfromPremium", bundle);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.d("enterintroPage", "fromEnterPremiumHome");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Cancels any queued work under these three tags whenever this screen is created.
            WorkManager.getInstance(this).cancelAllWorkByTag("NotBuyLastPageIntro");
            WorkManager.getInstance(this).cancelAllWorkByTag("NotBuyLastPageHome");
            WorkManager.getInstance(this).cancelAllWorkByTag("notEnterLastPage");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Needs the layout from setContentView. If it fails, navController stays null and the
            // later navigate calls throw.
            navController = Navigation.findNavController(this, R.id.main_content_fragment);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // The keto bottom navigation is used and the other nav view is hidden.
            bottomNav = findViewById(R.id.nav_view_keto);
            bottomNav.setVisibility(View.VISIBLE);
            try {
                findViewById(R.id.nav_view).setVisibility(View.GONE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The recipe tab is kept only for en, de, ar, fr, es, nl, it, ru, pl, fi and ro. A
            // "pt" setting removes it, while "fr" keeps it. Pruning happens before setupNavigation
            // wires the menu.
            if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("en")
                    && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("de")) {
                if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ar")
                        && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("fr")
                        && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("es")
                        && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("nl")
                        && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("it")
                        && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ru")
                        && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("pl")
                        && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("fi")
                        && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ro")) {
                    bottomNav.getMenu().removeItem(R.id.recipeItem);
                }
            }

            setupNavigation();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // The search tab stays only for the three listed package names.
            if (!getPackageName().equals("com.ixnonor.beautyvideos") && !getPackageName().equals("com.ixnonor.crafts")
                    && !getPackageName().equals("com.ixnonor.hairstyles")) {
                bottomNav.getMenu().removeItem(R.id.searchFragment2);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The course tab needs English and a course visibility list that contains this package
        // name. That list is fetched later in this same onCreate, asynchronously, so a fresh
        // result affects only the next launch.
        if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("en") || !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("courseVisibility", "").contains(getPackageName())) {
            try {
                bottomNav.getMenu().removeItem(R.id.dietListFragment);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // For any non-English language or any listed package, the search tab is removed, and the
        // article tab too in most cases. The ketorecipes package is not in the list, so it only
        // reaches this branch with a non-English language, and there it keeps the article tab for
        // ar, ru, fr, es and pl.
        if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("en") || getPackageName().equals("glowing.skin.face.yoga")
                || getPackageName().equals("com.recipes.cookingvideos")
                || getPackageName().equals("learn.instruments.free") || getPackageName().equals("rstream.scarf.hijabs")
                || getPackageName().equals("learn.languages.free")
                || getPackageName().equals("songs.music.videos.stream") || getPackageName().equals("live.stream.games.esports") || getPackageName().equals("gameplay.guides.reviews.tips")
                || getPackageName().equals("comics.manga.reviews.toon") || getPackageName().equals("manga.comics.music.toon")
                || getPackageName().equals("speak.spanish.learning.apps") || getPackageName().equals("learn.drawing.tattoos")
                || getPackageName().equals("outfit.planner.ideas.fashion") || getPackageName().equals("short.hairstyles.steps")
                || getPackageName().equals("diy.recycled.craft.ideas") || getPackageName().equals("draw.cartoon.characters")
                || getPackageName().equals("cocktails.mixed.drinks") || getPackageName().equals("com.ixnonor.kidssongs")
                || getPackageName().equals("com.ixnonor.travel") || getPackageName().equals("watch.memes.funny.videos")
                || getPackageName().equals("book.summaries.read.novel") || getPackageName().equals("draw.anime.girl.ideas")
                || getPackageName().equals("car.racing.videos.bike") || getPackageName().equals("learn.draw.princess.step")
                || getPackageName().equals("speak.learn.french.apps") || getPackageName().equals("guided.meditation.for.work")
                || getPackageName().equals("app.guided.meditation.focus") || getPackageName().equals("com.ixnonor.booksummaries")
                || getPackageName().equals("speak.learn.korean.apps") || getPackageName().equals("ketorecipes.vegetarian")
                || getPackageName().equals("learn.magic.tricks") || getPackageName().equals("learn.japanese.language.speak")
                || getPackageName().equals("salad.recipes.weightloss") || getPackageName().equals("hiit.timers.workouts")
                || getPackageName().equals("yoga.weightloss.workout") || getPackageName().equals("funny.animal.videos")
                || getPackageName().equals("healthy.recipes.mealplans") || getPackageName().equals("jump.rope.training")
                || getPackageName().equals("kitty.funny.cat.videos") || getPackageName().equals("dance.weightloss.workout")
                || getPackageName().equals("learn.english.speaking.today") || getPackageName().equals("tasty.cake.recipe.book")
                || getPackageName().equals("learn.drums.beginners") || getPackageName().equals("dance.workouts.cardio.aerobic")
                || getPackageName().equals("low.carb.weightloss.plan") || getPackageName().equals("aerobics.workout.weightloss")
                || getPackageName().equals("manga.anime.toon") || getPackageName().equals("workout.for.women.female.fitness")
                || getPackageName().equals("com.ixnonor.crockpotrecipes") || getPackageName().equals("home.diy.idea")
                || getPackageName().equals("easyworkout.workoutforwomen.homegym.beginnerexercise") || getPackageName().equals("learning.guitar.chords")
                || getPackageName().equals("summaries.self.help.books")
                || getPackageName().equals("learn.knitting.Crochet.step")
                || getPackageName().equals("comics.toon.superheros.daily")
                || getPackageName().equals("draw.glow.mandalas")
                || getPackageName().equals("easy.airfryer.recipes")
                || getPackageName().equals("learn.ukulele.beginners")
                || getPackageName().equals("com.ixnonor.lifehacks")
        ) {
            try {
                bottomNav.getMenu().removeItem(R.id.searchFragment2);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                if (getPackageName().equals("com.ixnonor.ketorecipes")) {
                    if (!getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ar")
                            && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("ru")
                            && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("fr")
                            && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("es")
                            && !getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en").equals("pl")) {
                        bottomNav.getMenu().removeItem(R.id.articleRead);
                    }
                } else {
                    bottomNav.getMenu().removeItem(R.id.articleRead);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Launch from course selection selects and opens the course tab. This runs outside a try,
        // so a null navController throws here.
        if (getIntent().getBooleanExtra("fromCourseSelect", false)) {
            bottomNav.setSelectedItemId(R.id.dietListFragment);
            navController.navigate(R.id.dietListFragment, null);
            Log.d("afawefaw", "inside bottom");
        }


        try {

            try {
                if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                    showOneTimeOffer = true;
                }
                if (getIntent().getBooleanExtra("fromOneTimeArticle", false)) {
                    showOneTimeOffer = true;
                }
                // The offer needs the static flag, a connection, "introductoryshow" already true
                // and no premium. Each qualifying launch increments "appOpenedtime". The offer
                // screen opens while the new count is below 3, so on the first two qualifying
                // launches (counts 1 and 2). A count of exactly 2 also suppresses the splash
                // further down.
                if (showOneTimeOffer && isOnline(this) && getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("introductoryshow", false) && !getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("premiumapp", false)) {
                    int openedCount = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0);
                    openedCount += 1;
                    getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putInt("appOpenedtime", openedCount).apply();
                    Log.d("calendartime", "morning data is " + getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) + " the data : " + getString(R.string.premium_discount));
                    // Called by the offer flow to restart the app: it relaunches MainActivity in a
                    // cleared task and always finishes this instance, even if the launch fails.
                    PremiumCallbacks.RestartListener premiumListener = new PremiumCallbacks.RestartListener() {
                        @Override
                        public void onRestart(Context context) {
                            try {
                                Intent restartIntent = new Intent(context, MainActivity.class);
                                restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(restartIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                finish();
                            }
                        }
                    };

                    // Sets a repeating daily broadcast alarm to sendNotification starting from the
                    // current time. Request code 106 with FLAG_UPDATE_CURRENT means a later
                    // registration replaces the same alarm instead of adding another. setRepeating
                    // is inexact on API 19 and above, so firing times can drift.
                    PremiumOneTime.ReminderListener calendarListener = new PremiumOneTime.ReminderListener() {
                        @Override
                        public void onScheduleReminder() {
                            Log.d("calendartime", "sendOneTimeNotification is inside listener ");
                            Calendar calendar = Calendar.getInstance();
                            Log.d("calendartime", "morning " + calendar.getTimeInMillis() + " , " + calendar.getTime());
                            Intent intent = new Intent(MainActivity.this, sendNotification.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            PendingIntent pi = PendingIntent.getBroadcast(MainActivity.this, 106, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                            AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
                            // repeats once a day
                            am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
                        }
                    };


                    try {
                        if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) < 3) {
                            // The listeners are registered with the helper before the offer screen
                            // starts, so the screen can call back for the reminder and the
                            // restart.
                            new OneTimeOfferHelper().register(getPackageName(), calendarListener, MainActivity.this, premiumListener);
                            Intent intent = new Intent(MainActivity.this, PremiumOneTime.class);
                            intent.putExtra("packageId", "keto.weightloss.diet.plan");
                            if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
                                intent.putExtra("fromOneTimeNotifiacation", true);
                            }
                            if (getIntent().getBooleanExtra("fromOneTimeArticle", false)) {
                                intent.putExtra("fromOneTimeArticle", true);
                            }
                            startActivity(intent);
                            try {
                                Bundle bundle = new Bundle();
                                bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                                FirebaseAnalytics.getInstance(MainActivity.this).logEvent("oneTimeNotificationOpened", bundle);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Runs after the offer check, so the current launch has already used the flag.
                // Later creations in this process skip the offer unless a notification extra sets
                // it again.
                if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("introductoryshow", false)) {
                    showOneTimeOffer = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (getIntent().hasExtra("link")) {
                deepLink = getIntent().getStringExtra("link");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String tag = "";
        try {
            if (getIntent().hasExtra("tag")) {
                tag = getIntent().getStringExtra("tag");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // From here on the prefs field is usable. restorePurchases, the billing callbacks and
            // onResume depend on it.
            prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            //set up the callback
            BillingClient.Builder builder = BillingClient.newBuilder(MainActivity.this);
            // The billing library requires pending purchases to be enabled before build();
            // handlePurchase's PENDING branch depends on it.
            builder.enablePendingPurchases();
            builder.setListener(MainActivity.this);
            billingClient = builder.build();

            // The connection is asynchronous. Once it reports OK, cached purchases are restored
            // and the premium price is fetched. A disconnect is ignored and no reconnect is
            // attempted.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        try {
                            restorePurchases();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        try {
                            fetchPremiumPrice();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            createNotificationChannels();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A failure to get the tracker leaves it null, and AppConfig is still built with it.
        Tracker tracker = null;
        try {
            tracker = ((AnalyticsApplication) this.getApplication()).getDefaultTracker();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // appHelper is created once per instance; everything below that uses it (cache, load
            // count, fetches, splash) depends on this step.
            if (appHelper == null) {
                appHelper = new AppConfig(this, tracker, analytics);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (getIntent().getBooleanExtra("searchFragment", false)) { // the search lists the home's categories, as populateBanners collects them
            try {
                // Index 0 of the cached home array is skipped, and blank or "premium" categories
                // are filtered out. From [x, {"category":"Nails"}, {"category":"premium"},
                // {"category":" "}] only "Nails" is kept. The navigate call below runs even if
                // parsing failed.
                JSONArray home = new JSONArray(appHelper.cacheStore.loadHome());
                for (int i = 1; i < home.length(); i++) {
                    String category = home.getJSONObject(i).optString("category");
                    if (!category.trim().isEmpty() && !category.trim().equals("premium")) {
                        visitedItems.add(category);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            navController.navigate(R.id.searchFragment2, null);
        }

        try {
            appHelper.incrementLoadCount();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            fetchAppLanguages();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // The course visibility list is refreshed only when online; it is read on the next
            // creation.
            if (isOnline(MainActivity.this)) {
                fetchCourseVisibility();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            if (isOnline(MainActivity.this)) {
                // The separate language fetch runs for only this one package.
                if (getPackageName().equals("learn.dance.move.step")) {
                    fetchLanguages();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // Push topics are subscribed once per install, guarded by "subscribed": "all",
            // "apppromotion", "<package>_<language>", "sim_<country>" and the version code, and
            // the plain package topic is unsubscribed. Package "p" with language "fr" gives topic
            // "p_fr", stored as "subscribedTopic". A later language change does not resubscribe
            // here.
            if (!prefs.getBoolean("subscribed", false)) {
                FirebaseMessaging.getInstance().subscribeToTopic("all");
                FirebaseMessaging.getInstance().subscribeToTopic("apppromotion");
                FirebaseMessaging.getInstance().subscribeToTopic(getPackageName() + "_" + prefs.getString("languageset", "en"));
                prefs.edit().putString("subscribedTopic", getPackageName() + "_" + prefs.getString("languageset", "en")).apply();
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getPackageName());
                String subVal = "sim_" + AppConfig.simCountry;
                FirebaseMessaging.getInstance().subscribeToTopic(subVal);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("subscribed", true);
                edit.apply();
                try {
                    String curVersion = String.valueOf(AppConfig.versionCode);
                    FirebaseMessaging.getInstance().subscribeToTopic(curVersion);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Also runs from the billing setup callback. Whichever call first finds a premium
            // purchase sets AppConfig.premium, so the other only rewrites the preferences.
            restorePurchases();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // The ad object is created only when premium is off at this point. Later premium
            // checks in showInterstitialAd and loadInterstitialAd stop its use.
            if (!AppConfig.premium) {
                MobileAds.initialize(this);
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.google_inter_id));
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        try {
                            if (pendingAction != null) {
                                new Handler().postDelayed(pendingAction, 1);
                            }
                            pendingAction = null;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        try {
                            loadInterstitialAd();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                // Preloads the first ad so the first eligible content open or back press can show
                // one.
                loadInterstitialAd();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            AppConfig.trackEvent("Main Activity", "started", "", true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String message = null;
        try {
            message = getIntent().getStringExtra("home");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String articleid = "";

        try {


            // The incoming link is dispatched by substring. "/articles" opens the article list and
            // "/article/" a single article, both as push opens with no ad. Links on the deeplink
            // host go to tags, category or video, with anything else sent to handleDeepLink. For
            // example ".../article/123" opens article "123".
            if (deepLink != null) {
                if (deepLink.contains("/articles")) {
                    openArticle("", true);
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("notificationArticlesOpened", bundle);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (deepLink.contains("/article/")) {
                    String[] parts = deepLink.split("article/");
                    try {
                        // parts[1] keeps any trailing path, so ".../article/123/x" passes "123/x"
                        // as the id.
                        articleid = parts[1];
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (articleid != null && !articleid.isEmpty()) {
                        openArticle(articleid, true);
                    } else {
                        openArticle("", true);
                    }
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                        FirebaseAnalytics.getInstance(this).logEvent("notificationArticleOpened", bundle);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (deepLink != null && !deepLink.isEmpty() && deepLink.contains("deeplink.example")) {
                    if (deepLink.contains("/tags")) {
                        // Requires text after "/tags/"; a bare "/tags" makes split return one
                        // part, the index throws, and the link is dropped.
                        String tagVal = URLDecoder.decode(deepLink.split("/tags/")[1]);
                        openEffect(tagVal, tagVal, true, true);
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(this).logEvent("notificationTagsOpened", bundle);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (deepLink.contains("/category")) {
                        String effectName = URLDecoder.decode(deepLink.split("/category/")[1]);
                        openEffect(effectName, effectName, false, true);
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(this).logEvent("notificationCategoryOpened", bundle);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else if (deepLink.contains("/video")) {
                        // The decoded video payload is parsed into a HomeCard, and its category
                        // and title drive the player launch.
                        String code = URLDecoder.decode(deepLink.split("/video/")[1]);

                        try {
                            HomeCard card = new HomeCard();
                            card.parse(code);
                            onPlayerEvent(card.getCategory(), card.getTitle(), card);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // "push" is non-empty, so the web view routes in handleDeepLink use it as
                        // the title instead of clientId.
                        handleDeepLink(deepLink, "push", this);
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                            FirebaseAnalytics.getInstance(this).logEvent("notificationDeeplinkOpened", bundle);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            // The splash is skipped for one-time-offer notification launches, when "appOpenedtime"
            // is exactly 2 (the second offer launch) and when a deep link is present.
            if (!getIntent().getBooleanExtra("fromOneTimeNotifiacation", false) && !(getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0) == 2) && (deepLink == null || deepLink.isEmpty())) {

                try {
                    if (!splashFetched) {
                        // Also limited to once per process and to launches that land on the home
                        // tab.
                        if (bottomNav.getSelectedItemId() == R.id.newTrackHomeFragment) {
                            new SplashTask().execute();
                            splashFetched = true;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                Log.d("notshowingsplash", "true " + getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt("appOpenedtime", 0));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Resumes a saved exercise session. The stored "exerciseListVal" array is rebuilt into
            // Exercise objects, and ExerciseActivity is opened with the saved totals, image and
            // pack name. An empty stored list opens nothing.
            if (getSharedPreferences(getPackageName(), MODE_PRIVATE).getBoolean("exerciseService", false)) {
                try {
                    Intent startIntent = new Intent(MainActivity.this, ExerciseActivity.class);
                    if (!getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("exerciseListVal", "").equals("")) {
                        Log.d("exerciseListVal", "not empty");
                        Log.d("exerciseListVal", "exercise val: " + getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("exerciseListVal", ""));
                        JSONArray arrayData = new JSONArray(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("exerciseListVal", ""));
                        int loop = 0;
                        ArrayList<Exercise> exerciseList = new ArrayList<>();
                        for (int i = 0; i < arrayData.length(); i++) {
                            JSONObject object = new JSONObject(arrayData.get(i).toString());
                            String title = "";
                            long duration = 0;
                            String videoUrl = "";
                            String desc = "";
                            if (object.has("title"))
                                title = object.getString("title");
                            if (object.has("duration"))
                                duration = object.getLong("duration");
                            if (object.has("video"))
                                videoUrl = object.getString("video");
                            if (object.has("desc"))
                                desc = object.getString("desc");
                            // loop is declared outside the loop, so an item without "loop"
                            // inherits the previous item's value. Loops 2, missing, 3 give
                            // exercises with 2, 2, 3, and the intent's "loop" is 3, the last value
                            // read.
                            if (object.has("loop"))
                                loop = object.getInt("loop");
                            Exercise newExercise = new Exercise(
                                    title, duration,
                                    videoUrl, false,
                                    desc, loop,
                                    "",
                                    0
                            );
                            exerciseList.add(newExercise);

                        }
                        startIntent.putExtra("exercises", Exercise.Companion.serializeAll(exerciseList));
                        startIntent.putExtra("totalDuration", getSharedPreferences(getPackageName(), MODE_PRIVATE).getLong("totalDurationExe", 0));
                        startIntent.putExtra("loop", loop);
                        startIntent.putExtra("imageUrl", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("imageUrlVal", ""));
                        startIntent.putExtra("pack_name", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("pack_name_Exe", ""));
                        startIntent.putExtra("exerciseStart", false);
                        // SINGLE_TOP with CLEAR_TOP reuses an existing ExerciseActivity on the
                        // stack instead of stacking a second one.
                        startIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(startIntent);
                    }
                } catch (Exception ex) {
                    Log.d("exerciseListVal", "error: " + ex.getMessage());
                    ex.printStackTrace();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Closes the cache store appHelper opened; if appHelper was never created, this throws
            // and is logged.
            appHelper.cacheStore.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Resets the static startPage back to 1 when this screen is destroyed.
            SlidingFragment.startPage = 1;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The splash dialog is dismissed here so it is not left attached to a window that is no
        // longer visible.
        super.onPause();
        try {
            isPaused = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            if (splashDialog != null && splashDialog.isShowing()) {
                splashDialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {

        try {
            // "showPremium" is a one-shot request: it is cleared before onboarding opens, so it
            // fires once per setting.
            if (prefs.getBoolean("showPremium", false)) {
                prefs.edit().putBoolean("showPremium", false).apply();
                openOnboarding(AppConfig.premiumProductId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            isPaused = false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Sets the premium product id to a fixed value, overwriting any earlier one, and queries its
     * in-app details. On a match it caches the formatted price and the micro-unit amount in
     * AppConfig and prefs. A price of 1.99 is stored as micros "1990000".
     */
    public void fetchPremiumPrice() {

        try {
            AppConfig.premiumProductId = "rstream_premium__iap";
            List<String> skuList = new ArrayList<>();
            skuList.add(AppConfig.premiumProductId);
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setSkusList(skuList);
            builder.setType(BillingClient.SkuType.INAPP);
            billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    try {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sk = skuDetails.getSku();
                                    String price = skuDetails.getPrice();
                                    String priceMacro = String.valueOf(skuDetails.getPriceAmountMicros());
                                    if (sk.equals(AppConfig.premiumProductId)) {
                                        AppConfig.monthlyPrice = price;
                                        // The one-time product's price is kept under the
                                        // "monthlyPrice" key and field.
                                        prefs.edit().putString("monthlyPrice", price).apply();
                                        AppConfig.priceMacro = priceMacro;
                                        prefs.edit().putString("price_macro", priceMacro).apply();
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Fetches the course app list and stores the raw body under "courseVisibility". The next
     * onCreate checks it with contains(getPackageName()), a substring test, so a listed "a.b.c"
     * also matches a package named "a.b". Failures leave the old value.
     */
    public void fetchCourseVisibility() {
        try {
            appHelper.getSecondaryManager().get(MainActivity.this, "https://console.example/app-console/get-learn-series-apps-list-api.php?appname=list&lang=en", new com.loopj.android.http.AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String data = new String(responseBody);
                        getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("courseVisibility", data).apply();
                        Log.d("afwefawe", "data is: " + data);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the raw walking_data resource as UTF-8 in 1 KB chunks, stores the text under
     * "walkingjsonval" and parses it. On a read error the partial text is still stored and parsed,
     * and the parse error is only logged. Because the stored value is then non-empty, onCreate
     * does not reload it.
     */
    public void loadWalkingData() {
        try {
            InputStream is = getResources().openRawResource(R.raw.walking_data);

            Writer writer = new StringWriter();

            char[] buffer = new char[1024];

            try {

                Reader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));

                int n;

                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing the underlying stream also releases the reader wrapped around it.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            String jsonString = writer.toString();
            getSharedPreferences(getPackageName(), MODE_PRIVATE).edit().putString("walkingjsonval", "" + jsonString).apply();
            parseWalkingPlan(jsonString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setupNavigation() {
        try {
            // Requires the NavHostFragment under the main content container and an initialised
            // bottomNav. Call it after tab pruning so the wiring matches the final menu.
            NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.main_content_fragment);
            androidx.navigation.ui.NavigationUI.setupWithNavController(bottomNav, navHostFragment.getNavController());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches and shows the server splash dialog. doInBackground only builds the request URL off
     * the main thread; the request itself runs asynchronously through Ion from onPostExecute. The
     * callback picks a splash, fills the dialog and loads its image. The dialog is shown only
     * after the image loads, while the home tab is selected and the activity is not paused. A
     * click appends the message to "messageSplash" so it is not picked again.
     */
    public class SplashTask extends AsyncTask<Void, Void, Void> {
        String splashUrl;
        String splashMessage = "";
        String splashType = "";
        String splashLink = "";
        String splashFragment = "";
        String splashImage = "";
        String splashButton = "";
        Boolean shouldShow = false;
        String splashCount;

        SplashTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... args) {

            try {

                splashUrl = "https://splash.example/splash.php" + appHelper.buildUrlQuery(getApplicationContext());
                splashUrl += "&apppage=home";
                // "pass=1" is added only on the very first run; the flag is cleared right away, so
                // later requests never carry it.
                if (prefs.getBoolean("firstAppLaunch", true)) {
                    splashUrl += "&pass=1";
                    prefs.edit().putBoolean("firstAppLaunch", false).apply();
                }
            } catch (Exception ex) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                // Waits up to 60 seconds. The header value comes from a string resource.
                com.koushikdutta.ion.Ion.with(getApplicationContext())
                        .load(splashUrl)
                        .setTimeout(60000)
                        .setHeader("bolton", getString(R.string.colour))
                        .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        try {
                            Log.e("splash_url", "result : " + result);
                            JsonObject splash = null;
                            try {
                                // If the reply has no "splashes" array, or reading it throws, the
                                // single "splash" object is used instead. If every entry was
                                // already clicked and none is unlimited, splash stays null, the
                                // field reads below throw, and no dialog is built.
                                com.google.gson.JsonArray splashes = result.getAsJsonArray("splashes");
                                // take the first splash that was not clicked yet, or that may repeat
                                for (int i = 0; i < splashes.size(); i++) {
                                    String messageI = null;
                                    try {
                                        messageI = splashes.get(i).getAsJsonObject().get("message").getAsString();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    String unlimitedI = null;
                                    try {
                                        unlimitedI = splashes.get(i).getAsJsonObject().get("unlimited").getAsString();
                                    } catch (Exception ex) {
                                        unlimitedI = null;
                                    }

                                    // The history is one " | "-joined string checked with
                                    // contains. With history "empty | Sale", a message "Sale" is
                                    // skipped, and so is "Sal", because substrings count as seen.
                                    if (prefs.getString("messageSplash", "empty").contains(messageI) && (unlimitedI == null || !unlimitedI.equals("true"))) {

                                    } else {
                                        splash = splashes.get(i).getAsJsonObject();
                                        break;
                                    }
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                splash = result.getAsJsonObject("splash");
                            }
                            splashMessage = splash.get("message").getAsString();
                            splashImage = splash.get("image").getAsString();
                            splashButton = splash.get("button").getAsString();
                            splashCount = "0";
                            // type chooses the click action: "display" closes the dialog, "url"
                            // follows a link, "inapp" routes an in-app link. It is compared
                            // case-insensitively, and the legacy host in it is rewritten first.
                            splashType = splash.get("type").getAsString();
                            try {
                                if (splashType.contains("http://legacy.example/")) {
                                    splashType = splashType.replace("http://legacy.example/", "deeplink.example");
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            // Only "url" and "inapp" need an extra field; a missing field throws
                            // and drops the splash.
                            if (splashType != null && !splashType.equals("null") && !splashType.isEmpty()) {
                                if (splashType.toLowerCase().equals("url")) {
                                    splashLink = splash.get("url").getAsString();
                                } else if (splashType.toLowerCase().equals("inapp")) {
                                    splashFragment = splash.get("fragment").getAsString();
                                }
                            }

                            try {
                                // The dialog is built only when the chosen message is absent from
                                // the clicked history.
                                if (!prefs.getString("messageSplash", "empty").contains(splashMessage)) {
                                    shouldShow = true;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            if (shouldShow) {
                                try {
                                        /*
                                         * create a dialog and show it to the user
                                         */
                                    splashDialog = new Dialog(MainActivity.this);
                                    try {
                                        // A transparent background with no title lets the
                                        // flash_dialog_new layout draw its own frame.
                                        splashDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    splashDialog.setCancelable(true);
                                    try {
                                        splashDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    splashDialog.setContentView(R.layout.flash_dialog_new);
                                    final ImageView flashButton = splashDialog.findViewById(R.id.flashButton);
                                    final ImageView flashImage = splashDialog.findViewById(R.id.imageFlash);
                                    final TextView messageText = splashDialog.findViewById(R.id.textFlash);
                                    TextView buttonText = splashDialog.findViewById(R.id.buttonText);
                                    final ImageView flashClose = splashDialog.findViewById(R.id.flashClose);
                                    messageText.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));
                                    messageText.setText(splashMessage);
                                    buttonText.setText(splashButton);
                                    try {
                                        buttonText.setTypeface(getRobotoTypeface(getApplicationContext()));
                                        messageText.setTypeface(getRobotoTypeface(getApplicationContext()));
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    try {
                                        // Clips the image to its background outline, for example
                                        // rounded corners; this call needs API 21.
                                        flashImage.setClipToOutline(true);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    try {
                                        Log.e("splash_url", "resourse start image: " + splashImage);
                                        Picasso.get().load(splashImage).into(flashImage, new com.squareup.picasso.Callback() {
                                            @Override
                                            public void onSuccess() {
                                                try {
                                                    Log.e("splash_url", "resourse ready");
                                                    // Checks the tab and pause state again at load time,
                                                    // since the user may have left home or paused the
                                                    // app while the image downloaded.
                                                    if (bottomNav.getSelectedItemId() == R.id.newTrackHomeFragment && !isPaused) {
                                                        splashDialog.show();
                                                    }

                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                                try {
                                                    // Outside the show condition, so it is logged after
                                                    // every successful image load.
                                                    AppConfig.trackEvent("Splash dialog shown", splashMessage, "AppVersion: " + appHelper.versionName, false);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                // A failed image load means the dialog is never
                                                // shown for this launch.
                                                Log.e("splash_url", "resourse failed");
                                            }
                                        });

                                        Log.e("splash_url", "resourse end after image ");

                                        flashClose.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    // Closing with the close icon does not add the
                                                    // message to the history, so the same splash can
                                                    // appear on a later launch.
                                                    splashDialog.cancel();
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                                try {
                                                    AppConfig.trackEvent("Splash dialog Cancelled", splashMessage, "AppVersion: " + appHelper.versionName, false);
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        });
                                        // Shared by the button and the image. It appends the
                                        // message to the history (the default "empty" starts it,
                                        // e.g. "empty | Sale"), logs the click, then acts on the
                                        // type. Links on the deeplink host go through
                                        // handleDeepLink, other URLs open with ACTION_VIEW, and
                                        // "inapp" fragments are rewritten from the legacy scheme
                                        // before routing. An unknown type leaves the dialog open.
                                        View.OnClickListener buttonListener = new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                try {

                                                    try {
                                                        prefs.edit().putString("messageSplash", prefs.getString("messageSplash", "empty") + " | " + splashMessage).apply();
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                    try {
                                                        AppConfig.trackEvent("Splash dialog clicked", splashMessage, "AppVersion: " + appHelper.versionName, false);
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                    if (splashType != null && !splashType.equals("null") && !splashType.isEmpty()) {

                                                        if (splashType.toLowerCase().equals("display")) {

                                                            try {
                                                                splashDialog.cancel();
                                                            } catch (Exception ex) {
                                                                ex.printStackTrace();
                                                            }

                                                        } else if (splashType.toLowerCase().equals("url")) {

                                                            if (splashLink != null && splashLink.contains("deeplink.example")) {
                                                                handleDeepLink(splashLink, "", MainActivity.this);
                                                            } else if (splashLink != null && !splashLink.isEmpty()) {
                                                                try {
                                                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                                                    i.setData(Uri.parse(splashLink));
                                                                    startActivity(i);
                                                                } catch (Exception ex) {
                                                                    ex.printStackTrace();
                                                                }
                                                            }
                                                            splashDialog.cancel();

                                                        } else if (splashType.toLowerCase().equals("inapp")) {
                                                            if (splashFragment != null && !splashFragment.isEmpty()) {
                                                                if (splashFragment.contains("legacyscheme://app")) {
                                                                    splashFragment = splashFragment.replace("legacyscheme://app", "deeplink.example");
                                                                }
                                                                // An inapp value without the deeplink host is not
                                                                // opened; the dialog just closes.
                                                                if (splashFragment.contains("deeplink.example")) {
                                                                    handleDeepLink(splashFragment, "", MainActivity.this);
                                                                }
                                                                try {
                                                                    splashDialog.cancel();
                                                                } catch (Exception ex) {
                                                                    ex.printStackTrace();
                                                                }
                                                            } else {
                                                                try {
                                                                    splashDialog.cancel();
                                                                } catch (Exception ex) {
                                                                    ex.printStackTrace();
                                                                }
                                                            }

                                                        }

                                                    }

                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }

                                            }
                                        };
                                        flashButton.setOnClickListener(buttonListener);
                                        flashImage.setOnClickListener(buttonListener);
                                    } catch (Exception ex) {
                                        Log.e("splash_url", "resourse error: " + ex.getMessage());
                                        ex.printStackTrace();
                                    }
                                } catch (Exception ex) {
                                    Log.e("splash_url", "resourse error: " + ex.getMessage());
                                    ex.printStackTrace();
                                }
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    /**
     * The exit dialog cannot be cancelled by touching outside it. Exit calls finishAffinity to
     * close every activity in this task, or only this one if that throws. Cancel clears
     * exitPending so back can start the flow again.
     */
    public void showExitDialog() {
        try {
            new AlertDialog.Builder(MainActivity.this).setCancelable(false).setMessage(R.string.sure_to_exit).setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        finishAffinity();
                    } catch (Exception ex) {
                        finish();
                        ex.printStackTrace();
                    }
                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        exitPending = false;
                        dialog.cancel();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }).create().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }

    /**
     * Returns true only when an ad was actually shown. Otherwise, for non-premium users, it starts
     * loading one for the next time and returns false. The callers in this activity check isLoaded
     * before calling and do not use the result.
     */
    public boolean showInterstitialAd() {
        if (!AppConfig.premium) {
            try {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return true;

                } else {
                    loadInterstitialAd();
                    return false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }
}
