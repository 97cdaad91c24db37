package com.ixnonor.crafts;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.json.JSONException;

/**
 * A purchase as Google Play reports it to the app's purchase listeners. Billing has no Play service
 * here, so a test that needs a paying user hands one of these to the app's own listener.
 */
public final class Purchases {

    private Purchases() {}

    public static Purchase purchased(String productId) throws JSONException {
        // The billing library reads purchaseState 4 as pending and any other value, such as 0, as
        // purchased.
        return purchase(productId, 0);
    }

    public static Purchase pending(String productId) throws JSONException {
        return purchase(productId, 4);
    }

    public static BillingResult result(int responseCode) {
        return BillingResult.newBuilder().setResponseCode(responseCode).build();
    }

    private static Purchase purchase(String productId, int state) throws JSONException {
        // The token is built from productId, so purchases of different products never share a
        // token.
        return new Purchase("{\"orderId\":\"GPA.0000-0000\",\"packageName\":\"learn.drums.beginners\",\"productId\":\""
                + productId + "\",\"purchaseTime\":1,\"purchaseState\":" + state + ",\"purchaseToken\":\"token-"
                + productId + "\",\"acknowledged\":false}", "signature");
    }
}
