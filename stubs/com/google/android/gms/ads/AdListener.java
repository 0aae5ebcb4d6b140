package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's com.google.android.gms.ads.AdListener: the callbacks an ad stand-in
 * reports to; each does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
