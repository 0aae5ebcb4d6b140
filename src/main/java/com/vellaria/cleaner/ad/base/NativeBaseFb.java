/*
 * A frame view that shows one Facebook native ad; subclasses build the layout in initView and bind
 * it in fillUi. attachAd skips a cached repeat of the ad already shown; otherwise it unregisters
 * the previous ad from its views before binding the new one.
 */
package com.vellaria.cleaner.ad.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAd;
import com.vellaria.cleaner.ad.data.AdConstant;

public abstract class NativeBaseFb extends FrameLayout {

    protected static final String TAG = "NativeFb";

    protected NativeAd nativeAd = null;
    protected int nativeAdKey = 0;

    public NativeBaseFb(Context context) {
        super(context);
        initView();
    }

    public NativeBaseFb(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NativeBaseFb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    abstract protected void initView();

    public void attachAd(NativeAd ad, int type) {
        try {
            if (nativeAd != null) {
                // A null ad ends in an exception here or below, which is only printed.
                if (nativeAdKey == ad.hashCode() && type == AdConstant.AD_LOADED_FROM_CACHE) {
                    Log.e(TAG, "attachAd: ad has shown");
                    return;
                }

                // Releases the old ad's click and impression tracking from the views before they
                // are reused.
                nativeAd.unregisterView();
            }

            this.nativeAd = ad;
            nativeAdKey = ad.hashCode();

            fillUi();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    abstract protected void fillUi();
}
