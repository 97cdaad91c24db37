package com.aravind.onetimepurchase;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the one-time offer screen of the non-public com.aravind.onetimepurchase library,
 * written from its callers. It offers the app's introductory six-month subscription (pref
 * "six_month_premiumId_intro", whose prices give the notification's discount) through the Play
 * billing client; only a purchase that the client reports makes the app premium, then the app
 * restarts through the registered RestartListener. Leaving without buying lets the app schedule
 * its daily reminder; opening the offer from the notification marks it viewed.
 */
public class PremiumOneTime extends Activity implements PurchasesUpdatedListener {

    public interface ReminderListener {
        void onScheduleReminder();
    }

    private SharedPreferences prefs;
    private String sku;
    private BillingClient billingClient;
    private SkuDetails offer;
    private TextView offerText;
    private Button buyButton;
    private boolean purchased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String prefsName = OneTimeOfferHelper.packageName != null ? OneTimeOfferHelper.packageName : getPackageName();
        prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        sku = prefs.getString("six_month_premiumId_intro", "6month_premium_introductory");
        if (getIntent().getBooleanExtra("fromOneTimeNotifiacation", false)) {
            prefs.edit().putBoolean("onTimeOfferViewed", true).apply();
        }

        offerText = new TextView(this);
        buyButton = new Button(this);
        buyButton.setText("Buy");
        buyButton.setEnabled(false);
        buyButton.setOnClickListener(v -> billingClient.launchBillingFlow(this,
                BillingFlowParams.newBuilder().setSkuDetails(offer).build()));
        Button closeButton = new Button(this);
        closeButton.setText(android.R.string.cancel);
        closeButton.setOnClickListener(v -> finish());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(offerText);
        layout.addView(buyButton);
        layout.addView(closeButton);
        setContentView(layout);

        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    loadOffer();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void loadOffer() {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku)).setType(BillingClient.SkuType.SUBS).build();
        billingClient.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
                return;
            }
            for (SkuDetails details : skuDetailsList) {
                if (sku.equals(details.getSku())) {
                    offer = details;
                    offerText.setText(details.getTitle() + "\n" + details.getDescription());
                    String intro = details.getIntroductoryPrice();
                    buyButton.setText(intro == null || intro.isEmpty() ? details.getPrice() : intro);
                    buyButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSkus().contains(sku)) {
                if (!purchase.isAcknowledged()) {
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), result -> { });
                }
                prefs.edit().putBoolean("sixMonthSubscribed", true).putBoolean("premiumapp", true)
                        .putBoolean("onTimeOfferViewed", true).apply();
                purchased = true;
                if (OneTimeOfferHelper.restartListener != null) {
                    OneTimeOfferHelper.restartListener.onRestart(
                            OneTimeOfferHelper.activity != null ? OneTimeOfferHelper.activity : this);
                }
                finish();
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing() && !purchased && OneTimeOfferHelper.reminderListener != null) {
            OneTimeOfferHelper.reminderListener.onScheduleReminder();
        }
        billingClient.endConnection();
        super.onDestroy();
    }
}
