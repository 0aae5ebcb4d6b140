package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the AdMob SDK's start-up call: an ad service, not rebuilt, so there is nothing to
 * start.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
