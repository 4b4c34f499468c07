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

    /** The real SDK starts loading ads here; the stand-in has nothing to load. */
    public static void initApp(Context context) {
    }

    public static Ads getAds() {
        return ADS;
    }

    public static final class Ads {
        /** Shows no interstitial: returns false, as the SDK does when it has no ad to show. */
        public boolean showInterstitial(Context context) {
            return false;
        }
    }
}
