package com.google.ads.mediation.admob;

/**
 * Stand-in for the AdMob mediation adapter of play-services-ads (not served): callers only name
 * its class as the key of network extras.
 */
public final class AdMobAdapter {
}
