/*
 * Wraps the Play Billing client to find out which premium product the user owns, fetch prices and
 * launch a purchase, and mirrors the result into boolean flags in the app's SharedPreferences. One
 * of the two connect methods must run first: each builds a new client and stores it in the shared
 * field. Once setup succeeds, each calls checkPurchaseStatus, and also either fetchSkuDetails or
 * scheduleLastPageReminder. Purchases found by a query or reported to onPurchasesUpdated go
 * through handlePurchase, which acknowledges them, sets the purchased, monthlySubscribed and
 * sixMonthSubscribed flags, logs an analytics event and then restarts into the splash screen or
 * shows a restart dialog. A cancelled purchase flow can open a premium offer dialog, and the first
 * launched flow also schedules a reminder worker to run one hour later.
 */
package com.ixnonor.crafts.onboarding_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixnonor.crafts.activity.SplashScreen;
import com.ixnonor.crafts.work_manager.EnterPremiumHome;
import com.ixnonor.crafts.work_manager.EnterPremiumIntro;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import learn.drums.beginners.R;

/**
 * Registered as the purchases listener of every client it builds, so results of any launched flow
 * arrive at onPurchasesUpdated.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Used for string resources, preferences, analytics and dialogs; the restart dialog's button
     * casts it to Activity, so it must be one when a purchase is handled before appOpened is set.
     */
    Context context;
    /**
     * Replaced by every connect call; all queries, acknowledgements and flows go through whichever
     * client was stored last, and it is null until a connect method has run.
     */
    private BillingClient billingClient;
    /**
     * Preferences file named after the package, holding every purchase flag read and written here;
     * it stays null if opening it throws.
     */
    SharedPreferences prefs;
    /**
     * Armed when setup succeeds in connectAndCheckPurchases or when a flow reports OK, and
     * disarmed when it lets the offer dialog show, so each arming allows at most one dialog.
     */
    boolean premiumDialogPending;
    /**
     * Supplies window metrics, hosts launchBillingFlow and WorkManager, and is the screen finished
     * when a purchase restarts through the splash screen.
     */
    Activity activity;
    /**
     * Rebuilt for every purchased item that is handled; its callback only logs the acknowledgement
     * result.
     */
    AcknowledgePurchaseResponseListener acknowledgeListener;

    /**
     * Only stores references and opens preferences; no billing client exists until
     * connectAndCheckPurchases or connectAndFetchSkuDetails is called.
     */
    public BillingManager(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
        premiumDialogPending = false;
        try {
            prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reconciles one product's flag with the purchases the client reports: iapName picks the query
     * type and the flag, only "lifetime", "6month" and "monthly" are acted on, and any other
     * value, null included, does nothing. It needs a built client; any exception inside the try,
     * including one from a client not yet built, is only printed.
     */
    public void checkPurchaseStatus(Context context, String iapName) {
        Log.d("isanythingown","iapname: "+iapName+" , "+prefs.getBoolean("purchased", false)+" "+prefs.getBoolean("monthlySubscribed", false)+" "+prefs.getBoolean("sixMonthSubscribed", false));
        try {
            if (iapName != null && iapName.trim().equals("lifetime")) {
                // queryPurchases returns its result synchronously, so the list can be inspected
                // right away inside the setup callback.
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("inapp");
                List<Purchase> purchasesList = purchasesResult.getPurchasesList();
                Log.d("billingresposnseokayref", "purchase list iap : " + purchasesList+" purchase result : "+purchasesResult.getResponseCode()+" ,sku : ");

                if (purchasesList == null || purchasesList.isEmpty()) {
                    // An empty list with response code -1 leaves the flag as it was; any other
                    // code clears it, e.g. code 0 with an empty list sets purchased to false.
                    if (purchasesResult.getResponseCode() == -1) {
                    } else {
                        prefs.edit().putBoolean("purchased", false).apply();
                    }
                }
                if (purchasesList != null) {
                    for (Purchase purchase : purchasesList) {
                        Log.d("isanythingown","skuname: "+purchase.getSkus().get(0));
                        // Matching is a substring test on the first SKU only; handlePurchase then
                        // does nothing if any of the three flags is already true.
                        if (purchase.getSkus().get(0).contains(context.getString(R.string.premium_sku))) {
                            handlePurchase(purchase, "premiumIAP");
                        }
                    }
                }
            }
            else if(iapName != null && iapName.trim().equals("6month")){
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("subs");
                List<Purchase> purchasesList = purchasesResult.getPurchasesList();
                if (purchasesList == null || purchasesList.isEmpty()) {
                    if (purchasesResult.getResponseCode() == -1) {
                    } else {
                        prefs.edit().putBoolean("sixMonthSubscribed", false).apply();
                    }
                }
                if (purchasesList != null) {
                    for (Purchase purchase : purchasesList) {
                        // Each subscription that does not match clears sixMonthSubscribed, so with
                        // several subscriptions the flag's final value depends on their order in
                        // the list.
                        if (purchase.getSkus().get(0).contains(context.getString(R.string.premium_sub_sixmonth))){
                            handlePurchase(purchase, "sixmonth");
                        }
                        else {
                            Log.d("nomoresubscirption","sixmonth");
                            prefs.edit().putBoolean("sixMonthSubscribed", false).apply();
                        }
                    }
                }


            }
            else if(iapName != null && iapName.trim().equals("monthly")){
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("subs");
                List<Purchase> purchasesList = purchasesResult.getPurchasesList();
                Log.d("iappurchased","four "+iapName);

                Log.d("billingresposnseokayref", "purchase list monthly : " + purchasesList+" purchase result : "+purchasesResult.getResponseCode()+" ,sku : ");

                if (purchasesList == null || purchasesList.isEmpty()) {
                    if (purchasesResult.getResponseCode() == -1) {
                    } else {
                        prefs.edit().putBoolean("monthlySubscribed", false).apply();
                        Log.d("monthlySubedaab","threemonth ");

                    }
                }
                if (purchasesList != null) {
                    for (Purchase purchase : purchasesList) {
                        Log.d("theskuvalis","from monthly  "+purchase.getSkus().get(0));
                        Log.d("theskuvalis","from monthly  "+purchase.getOriginalJson());
                        // Same substring test against premium_sub_monthly; a non-matching
                        // subscription clears monthlySubscribed as in the six-month branch.
                        if (purchase.getSkus().get(0).contains(context.getString(R.string.premium_sub_monthly))){
                            handlePurchase(purchase, "monthly");
                        }
                        else {
                            Log.d("nomoresubscirption","monthly");
                            prefs.edit().putBoolean("monthlySubscribed", false).apply();
                            Log.d("monthlySubedaab","fourmonth ");

                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     /**
      * Builds and stores a new client, then on successful setup re-arms the offer dialog,
      * refreshes the flag for iapName and starts the purchase flow for productId through
      * scheduleLastPageReminder. A failed setup or a disconnect does nothing, so no flow starts.
      */
     public void connectAndCheckPurchases(Context context, String productId, String iapName) {
         BillingClient.Builder billingClientBuilder = BillingClient.newBuilder(context);
         // The library requires pending purchases to be enabled before build, and setting this
         // instance as listener routes later flow results to onPurchasesUpdated.
         billingClientBuilder.enablePendingPurchases();
         billingClientBuilder.setListener(this);
         billingClient = billingClientBuilder.build();

         billingClient.startConnection(new BillingClientStateListener() {
             @Override
             public void onBillingServiceDisconnected() {
             }

             @Override
             public void onBillingSetupFinished(BillingResult billingResult) {
                 if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                     // Arming here lets a cancel of the flow launched below open the offer dialog.
                     premiumDialogPending = true;
                     Purchase.PurchasesResult purchasesResult;

                     // Check purchases based on the IAP type
                     if (iapName != null && iapName.trim().equals("lifetime")) {
                         // These query results feed only the log line; checkPurchaseStatus runs
                         // its own query.
                         purchasesResult = billingClient.queryPurchases("inapp");
                     } else {
                         purchasesResult = billingClient.queryPurchases("subs");
                     }
                     Log.d("getfulljson",billingClient.queryPurchases("inapp")+"   , mmm "+ purchasesResult.getPurchasesList()+" , "+purchasesResult.getResponseCode());

                     // Check purchase status
                     try {
                         // Flags are reconciled before the flow starts; both calls share one try,
                         // so an exception in the first skips the flow.
                         checkPurchaseStatus(context, iapName);
                         scheduleLastPageReminder(productId, iapName);
                     } catch (Exception e) {
                         e.printStackTrace();
                     }
                 }
             }
         });
     }

    /**
     * Same client setup as connectAndCheckPurchases, but on success it requests price details for
     * productId, delivered through callback, then reconciles the flag; it launches no flow and
     * does not arm the offer dialog.
     */
    public void connectAndFetchSkuDetails(Context context,String iapName, String productId, SkuCallback callback) {

        BillingClient.Builder billingclientbuilder = BillingClient.newBuilder(context);
        billingclientbuilder.enablePendingPurchases();
        billingclientbuilder.setListener(this);

        final BillingClient client = billingclientbuilder.build();
        billingClient = client;

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d("billingresoponse", billingResult.getResponseCode() + "" + 0);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The queries below go to the client that connected, not to a later one
                    // another fetch has started meanwhile.
                    billingClient = client;
                    if (iapName != null && iapName.trim().equals("lifetime")) {
                        billingClient.queryPurchases("inapp");
                    } else {
                        billingClient.queryPurchases("subs");
                    }

                    try {
                        // Separate try blocks, so a failure while fetching prices still lets the
                        // flag check run.
                        fetchSkuDetails(productId, callback, iapName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                            checkPurchaseStatus(context, iapName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Receives one formatted string per SkuDetails returned; the format depends on the iapName
     * given to fetchSkuDetails, and nothing arrives if the client is not ready or the query fails.
     */
    public interface SkuCallback {
        void onSkuReceived(String skuInfo);
    }


    /**
     * Routes each purchase to handlePurchase by a substring test on its first SKU. The three tests
     * are independent, so a SKU containing several of the resource strings is passed more than
     * once, but once a call has set a flag the later ones are skipped by handlePurchase's check.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        if (list != null) {
            for (Purchase purchase : list) {
                if (purchase.getSkus().get(0).contains(context.getString(R.string.premium_sku))) {
                    handlePurchase(purchase, "premiumIAP");
                }
                if (purchase.getSkus().get(0).contains(context.getString(R.string.premium_sub_monthly))){
                    handlePurchase(purchase, "monthly");
                }
                if (purchase.getSkus().get(0).contains(context.getString(R.string.premium_sub_sixmonth))){
                    handlePurchase(purchase, "sixmonth");
                }

            }
        }
        try {
            // A cancelled purchase flow shows the premium offer dialog once
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                if (premiumDialogPending) {
                premiumDialogPending = false;
                try {
                    // premiumFromSettings defaults to true, so the dialog shows unless that key
                    // was stored as false; appOpened is set first, which makes a later purchase
                    // restart through the splash screen instead of showing the restart dialog.
                    if (prefs.getBoolean("premiumFromSettings", true)) {
                        prefs.edit().putBoolean("appOpened", true).apply();
                        int scrWidth = 0;

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        // The dialog is sized from the activity's current screen width in pixels.
                        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                        scrWidth = displayMetrics.widthPixels;
                        Dialog premiumOfferDialog = new PremiumOfferDialog(context, activity, scrWidth);
                        premiumOfferDialog.create();
                        premiumOfferDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
            else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // An OK result re-arms the dialog so a later cancelled flow can show it again.
                premiumDialogPending = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Applies one purchase to the flags, keyed by iapName ("premiumIAP", "monthly" or "sixmonth").
     * It acts only while purchased, monthlySubscribed and sixMonthSubscribed are all false, so
     * once any flag is set every later purchase passed here is ignored until something else clears
     * them.
     */
    void handlePurchase(Purchase purchase,String iapName) {
        Log.d("purchasedjson" , "pending " +purchase.getOriginalJson());

        boolean notpurchased = !prefs.getBoolean("purchased", false) && !prefs.getBoolean("monthlySubscribed", false) && !prefs.getBoolean("sixMonthSubscribed", false);
        if (notpurchased) {
            // Purchase state 1: purchased
            if (purchase.getPurchaseState() == 1) {
                // Acknowledge the purchase
                acknowledgeListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Log.d("itempurchased", "" + billingResult);
                        Log.d("onAcknowledge", "" + billingResult.getDebugMessage());

                    }
                };

                // Already-acknowledged purchases skip this; the acknowledgement runs
                // asynchronously and the flags below are written without waiting for it.
                if (!purchase.isAcknowledged()) {
                    AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
                    builder.setPurchaseToken(purchase.getPurchaseToken());
                    AcknowledgePurchaseParams acknowledgementParams = builder.build();
                    billingClient.acknowledgePurchase(acknowledgementParams, acknowledgeListener);
                }

                // Process the purchased item
                SharedPreferences.Editor editorPref = null;
                // Worked cases: "sixmonth" takes the else branch, which clears both subscription
                // flags, and the block below then sets sixMonthSubscribed, ending with monthly
                // false and six-month true; "premiumIAP" sets purchased true, and the final block
                // clears both subscription flags.
                if (iapName != null && iapName.trim().equals("premiumIAP")){
                    editorPref = prefs.edit().putBoolean("purchased", true);

                }
                else {
                    Log.d("purchased", "one");
                    Log.d("monthlySubedaab","fivemonth ");
                    prefs.edit().putBoolean("monthlySubscribed", false).apply();
                    editorPref =  prefs.edit().putBoolean("sixMonthSubscribed", false);

                }
                // Both branches assign editorPref, so it is never null here.
                editorPref.apply();
                boolean nomonthlysubscriptionfound = true;

                if (iapName != null && iapName.trim().equals("monthly")){
                    prefs.edit().putBoolean("monthlySubscribed", true).apply();
                    nomonthlysubscriptionfound = false;
                    Log.d("monthlySubedaab","fivemonth becames "+ prefs.getBoolean("monthlySubscribed", false));



                }
                boolean nosixmonthsubscriptionfound = true;

                if (iapName != null && iapName.trim().equals("sixmonth")){
                    prefs.edit().putBoolean("sixMonthSubscribed", true).apply();
                    nosixmonthsubscriptionfound = false;

                }
                if (nomonthlysubscriptionfound && nosixmonthsubscriptionfound){
                    // If none of the monthly or six-month subscriptions are found, set the user to not be subscribed
                    Log.d("purchased", "two");
                    Log.d("monthlySubedaab","sixmonth ");
                    prefs.edit().putBoolean("sixMonthSubscribed", false).apply();
                    prefs.edit().putBoolean("monthlySubscribed", false).apply();
                }

                try {
                    Bundle bundle = new Bundle();
                    // The event carries the stored language, "en" when languageset was never
                    // written; analytics failures are printed and do not stop what follows.
                    bundle.putString("language", prefs.getString("languageset", "en"));
                    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
                    analytics.logEvent("premiumpurchased", bundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // appOpened decides how the purchase is surfaced: true recomputes premiumapp from
                // the three flags and restarts through the splash screen, false shows a
                // non-cancelable dialog; premiumapp is written only on the first path.
                if (prefs.getBoolean("appOpened", false)) {
                    try {
                        SharedPreferences.Editor editor = editorPref;
                        if (prefs.getBoolean("purchased", false) || prefs.getBoolean("monthlySubscribed", false) || prefs.getBoolean("sixMonthSubscribed", false)) {
                            // For the three known names a flag was just set, so premiumapp becomes
                            // true; it is false only when iapName was some other value.
                            editor = prefs.edit().putBoolean("premiumapp", true);
                        }
                        else {
                            editor = prefs.edit().putBoolean("premiumapp", false);
                        }
                        editor.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    prefs.edit().putBoolean("appOpened", true).apply();
                    Log.d("appppurchased" , "yes it is after "+ prefs.getBoolean("appOpened", false));
                    // Create an intent to launch the new activity
                    Intent intent = new Intent(context, SplashScreen.class);
                    // NEW_TASK lets the start work from a non-activity context, and CLEAR_TOP
                    // removes activities above the splash screen if it is already on the stack;
                    // the current activity is finished right after.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    activity.finish();
                } else {
                    // appOpened is set on this path too, so every later purchase takes the
                    // splash-screen restart.
                    prefs.edit().putBoolean("appOpened", true).apply();
                    try {
                        new AlertDialog.Builder(context)
                                .setTitle("Premium User")
                                .setMessage("Congrats! You're a Premium user.")
                                .setCancelable(false)
                                .setPositiveButton("RESTART", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Restart the app
                                        try {
                                            // Restarts by reusing the activity's own intent after
                                            // finishing it; if the context is not an Activity the
                                            // cast throws and is only printed.
                                            Intent intent = ((Activity) context).getIntent();
                                            ((Activity) context).finish();
                                            context.startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .show();
                    } catch (Exception e) {
                        Log.d("alerterror", "error: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                Log.d("purchased", "success");

            } else if (purchase.getPurchaseState() == 2) {
                // Purchase state 2: clear all premium flags
                prefs.edit().putBoolean("purchased", false).apply();
                prefs.edit().putBoolean("monthlySubscribed", false).apply();
                prefs.edit().putBoolean("sixMonthSubscribed", false).apply();
                Log.d("monthlySubedaab","onemonth ");
            } else {
                // Any other purchase state clears the subscription flags
                Log.d("purchased", "not");
                prefs.edit().putBoolean("monthlySubscribed", false).apply();
                prefs.edit().putBoolean("sixMonthSubscribed", false).apply();
                Log.d("monthlySubedaab","twomonth ");
                Log.d("purchasedListepmty", "else ");
            }
        }
    }

    /**
     * Queries details for the single SKU skuCode, as in-app for "lifetime" and as a subscription
     * otherwise, and passes each result to callback as a string. Nothing is delivered if the
     * client is not ready, the response is not OK or the list is null.
     */
    public void fetchSkuDetails(String skuCode, SkuCallback callback,String iapName) {
        try {
            Log.d("billingclient", "not ready");
            if (billingClient.isReady()) {
                Log.d("billingclient", "ready");
                List<String> skuList = new ArrayList<>();
                skuList.add(skuCode);
                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                if (iapName != null && iapName.trim().equals("lifetime")) {
                    params.setSkusList(skuList).setType("inapp");
                }
                else {
                    params.setSkusList(skuList).setType("subs");
                }

                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                            try {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String result = "";
                                    if (iapName != null && iapName.trim().equals("lifetime")){
                                    // Formatted price, then "||", then the price in micros (the
                                    // amount times one million), e.g. a price shown as 4.99 gives
                                    // "4.99||4990000".
                                    result = skuDetails.getPrice() + "" + "||" + skuDetails.getOriginalPriceAmountMicros();
                                    }
                                    else {
                                     if (iapName != null && iapName.trim().equals("sixmonthIntro")){
                                        // "sixmonthIntro" carries no formatted price: original
                                        // micros, intro micros and the ISO 8601 intro period
                                        // joined by colons, e.g. "9990000:4990000:P1M".
                                        result = skuDetails.getOriginalPriceAmountMicros() + ":" + skuDetails.getIntroductoryPriceAmountMicros() + ":"+ skuDetails.getIntroductoryPricePeriod();

                                     }
                                        else {
                                            if (iapName != null && iapName.trim().equals("monthly")) {
                                                // "monthly" puts "b;b" after the price and "c;c"
                                                // before the billing period, e.g.
                                                // "4.99b;b4990000c;cP1M".
                                                result = skuDetails.getPrice() + "b;b" + skuDetails.getOriginalPriceAmountMicros() + "c;c" + skuDetails.getSubscriptionPeriod();

                                            }
                                            else {
                                                if (iapName != null && iapName.trim().equals("6month")) {
                                                    // "6month" uses the same layout and appends another
                                                    // "c;c" followed by the free-trial period.
                                                    result = skuDetails.getPrice() + "b;b" + skuDetails.getOriginalPriceAmountMicros() + "c;c" + skuDetails.getSubscriptionPeriod() + "c;c" + skuDetails.getFreeTrialPeriod();
                                                }
                                                else {
                                                    // Any other iapName gets only price and micros, e.g.
                                                    // "4.99b;b4990000".
                                                    result = skuDetails.getPrice() + "b;b" + skuDetails.getOriginalPriceAmountMicros();
                                                }
                                            }
                                        }

                                    }
                                    callback.onSkuReceived(result);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

     /**
      * Besides scheduling the reminder, this starts the purchase flow: it queries details for
      * skuCode and, for the entry whose SKU equals skuCode exactly, launches the billing flow on
      * activity. If the client is not ready nothing happens; a null client throws to the caller.
      */
     public void scheduleLastPageReminder(String skuCode,String iapName) {
          Log.d("billingclient", "not ready");
         if (billingClient.isReady()) {
             Log.d("billingclient", "ready");
             List<String> skuList = new ArrayList<>();
             skuList.add(skuCode);
             SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
             if (iapName != null && iapName.trim().equals("lifetime")) {
                 params.setSkusList(skuList).setType("inapp");
             }
             else {
                 params.setSkusList(skuList).setType("subs");
             }
             billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                 @Override
                 public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                     if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                         for (SkuDetails skuDetails : skuDetailsList) {
                             String responseMessage = skuDetails.getSku();
                             String responsePrice = skuDetails.getPrice();
                             Log.d("billingclient", skuCode + " values " + skuDetails.getSku() + " , " + skuDetails.getPrice());
                             // Exact equality here, unlike the substring tests applied to
                             // purchases.
                             if (skuCode.equals(responseMessage)) {
                                 // Launch the purchase flow
                                 BillingFlowParams.Builder flowParamsBuilder = BillingFlowParams.newBuilder();
                                 flowParamsBuilder.setSkuDetails(skuDetails);
                                 BillingFlowParams flowParams = flowParamsBuilder.build();
                                 // launchBillingFlow is called while building this log message, so
                                 // the flow starts here; its outcome arrives later in
                                 // onPurchasesUpdated.
                                 Log.d("responseCode1", " response code : " + billingResult.getResponseCode() + "  , " + billingClient.launchBillingFlow(activity, flowParams));
                                 try {
                                     // NotBuyLastPageIntro is set before enqueueing, so the
                                     // reminder is scheduled at most once while that key stays
                                     // true, whatever the flow's outcome.
                                     if (!prefs.getBoolean("NotBuyLastPageIntro", false)) {
                                         prefs.edit().putBoolean("NotBuyLastPageIntro", true).apply();
                                         Random random = new Random();
                                         int randomNumber = random.nextInt(2); // Generates a random number between 0 and 1
                                         WorkRequest workRequest;
                                         WorkManager workManager;
                                         // fromEnterPremium defaults to "Intro", so the intro
                                         // worker is chosen unless a stored value lacks that text;
                                         // either worker runs after one hour with no constraints,
                                         // tagged by its source.
                                         if (prefs.getString("fromEnterPremium", "Intro").contains("Intro")){
                                              workRequest = new OneTimeWorkRequest.Builder(EnterPremiumIntro.class)
                                                     .setInitialDelay(1, TimeUnit.HOURS)
                                                     .setConstraints(androidx.work.Constraints.NONE)
                                                     .addTag("NotBuyLastPageIntro")
                                                     .build();

                                              workManager = WorkManager.getInstance(activity);
                                         }
                                         else {
                                              workRequest = new OneTimeWorkRequest.Builder(EnterPremiumHome.class)
                                                     .setInitialDelay(1, TimeUnit.HOURS)
                                                     .setConstraints(androidx.work.Constraints.NONE)
                                                     .addTag("NotBuyLastPageHome")
                                                     .build();

                                             workManager = WorkManager.getInstance(activity);
                                         }
                                          workManager.enqueue(workRequest);
                                         Log.d("enterLastPage","NotBuyLastPageIntro notification done");}
                                 }
                                 catch (Exception e){e.printStackTrace();}
                             }
                         }
                     }
                 }
             });
         }
    }
}
