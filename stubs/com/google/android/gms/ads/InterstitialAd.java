package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for play-services-ads' InterstitialAd (not served): no ad service answers, so no ad
 * ever loads or shows.
 */
public class InterstitialAd {

    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * Logs instead of requesting an ad.
     */
    public void loadAd(AdRequest adRequest) {
        Log.d("Ads", "no ad service for " + adUnitId);
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return false;
    }

    public void show() {
    }
}
