/*
 * Stand-in for the AppBrain ad SDK, which no package registry serves. It has only the members
 * the app calls, and it shows no ad.
 */
package com.appbrain;

import android.content.Context;

public final class AppBrain {
    private static final Ads ADS = new Ads();

    private AppBrain() {
    }

    /** The stand-in has no ads, so there is nothing to start. */
    public static void initApp(Context context) {
    }

    public static Ads getAds() {
        return ADS;
    }

    public static final class Ads {
        /** Shows no interstitial. */
        public void showInterstitial(Context context) {
        }
    }
}
