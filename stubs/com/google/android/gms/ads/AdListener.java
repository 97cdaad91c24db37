package com.google.android.gms.ads;

/**
 * Stand-in for play-services-ads' AdListener (not served): the callbacks that callers override.
 * No ad ever loads or shows here, so none of them is called.
 */
public abstract class AdListener {

    /**
     * The real AdListener has more callbacks, such as onAdFailedToLoad and onAdOpened.
     */
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
