/*
 * A frame view that shows one AdMob native ad, either app-install or content, inside the matching
 * ad view that a subclass builds in initView. attachAd picks the branch from the format code,
 * records the ad and its hash, lets the subclass fill the chosen view, then makes that view the
 * only child. A repeat delivery of the same ad from the cache is ignored, so the view is not
 * rebuilt.
 */
package com.vellaria.cleaner.ad.base;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.vellaria.cleaner.ad.data.AdConstant;

public abstract class NativeBaseAm extends FrameLayout {

    protected static final String TAG = "NativeAm";

    protected NativeAppInstallAdView nativeAppInstallAdView;
    protected NativeContentAdView nativeContentAdView;

    protected NativeAppInstallAd nativeAppInstallAd = null;
    protected NativeContentAd nativeContentAd = null;
    /**
     * Hash of the ad shown last, shared by both formats; attachAd compares it to spot a cached
     * repeat.
     */
    protected int nativeAdKey = 0;

    protected int imageWidth = 0;
    protected int imageHeight = 0;

    public NativeBaseAm(@NonNull Context context) {
        super(context);
        initView();
    }

    public NativeBaseAm(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NativeBaseAm(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    abstract protected void initView();

    /**
     * Does nothing when the format code matches neither constant or its ad is null. A new load of
     * the same ad object is refilled; only AD_LOADED_FROM_CACHE with an equal hash is skipped.
     */
    public void attachAd(int amAdType, NativeAppInstallAd installAd, NativeContentAd contentAd, int type) {
        if (amAdType == AdConstant.AD_AM_TYPE_INSTALL && installAd != null) {
            if (nativeAppInstallAd != null && nativeAdKey == installAd.hashCode() && type == AdConstant.AD_LOADED_FROM_CACHE) {
                Log.e(TAG, "attachAd: ad has shown");
                return;
            }

            this.nativeAppInstallAd = installAd;
            nativeAdKey = installAd.hashCode();
            // Filling happens before the view is added, so the subclass fills
            // nativeAppInstallAdView from nativeAppInstallAd, which is set just above.
            fillAppInstallUi();
            removeAllViews();
            addView(nativeAppInstallAdView);
        } else if (amAdType == AdConstant.AD_AM_TYPE_CONTENT && contentAd != null) {
            if (nativeContentAd != null && nativeAdKey == contentAd.hashCode() && type == AdConstant.AD_LOADED_FROM_CACHE) {
                Log.e(TAG, "attachAd: ad has shown");
                return;
            }

            this.nativeContentAd = contentAd;
            nativeAdKey = contentAd.hashCode();
            fillContentUi();
            removeAllViews();
            addView(nativeContentAdView);
        }
    }

    abstract protected void fillAppInstallUi();

    abstract protected void fillContentUi();
}
