package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AdMob's com.google.android.gms.ads.InterstitialAd, with no network: loadAd answers
 * later on the main looper with onAdLoaded; show() opens AdActivity with a local test ad naming the
 * unit id, uses the ad up, and closing the activity reports onAdClosed.
 */
public class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };
    private boolean loaded = false;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * There is no ad unit id check here. The library throws when loadAd runs without one.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdActivity.open(context, "Test ad: " + adUnitId, new Runnable() {
            @Override
            public void run() {
                adListener.onAdClosed();
            }
        });
    }
}
