package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdActivity;

/**
 * Stand-in for Facebook Audience Network's com.facebook.ads.InterstitialAd, with no network:
 * loadAd answers later on the main looper with onAdLoaded; show() opens the stand-in full-screen
 * activity (shared with the AdMob stand-in) with a local test ad naming the placement id, uses the
 * ad up, and closing the activity reports onInterstitialDismissed.
 */
public class InterstitialAd implements Ad {

    private final Context context;
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(InterstitialAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        // onInterstitialDisplayed is never reported here, unlike the library, which reports it
        // when the ad appears.
        AdActivity.open(context, "Test ad: " + placementId, new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
    }
}
