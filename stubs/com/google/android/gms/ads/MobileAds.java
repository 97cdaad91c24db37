package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for play-services-ads' MobileAds (not served): there is no ad service to start. */
public class MobileAds {

    public static void initialize(Context context) {
    }
}
