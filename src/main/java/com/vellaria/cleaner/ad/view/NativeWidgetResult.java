/*
 * Sets up the native ad slot for the widget result screen, which can show either a Facebook-based
 * ad view (NativeWidgetResultFb) or an AdMob-based ad view (NativeWidgetResultAm). init sets the
 * slot's widget-specific position and ad unit constants, builds both child views and inflates the
 * ad_pos_common layout into this group. Fetching and the three ad getters all go to the
 * NativeWidgetResultAdManager singleton, so this group stores no ads itself. Each method catches
 * and prints any exception instead of propagating it.
 */
package com.vellaria.cleaner.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.ad.base.NativeBaseGroup;
import com.vellaria.cleaner.ad.data.AdConstant;
import com.vellaria.cleaner.ad.manager.NativeWidgetResultAdManager;

public class NativeWidgetResult extends NativeBaseGroup {
    public NativeWidgetResult(Context context) {
        super(context);
    }

    public NativeWidgetResult(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeWidgetResult(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        try {
            this.AD_POS = AdConstant.AD_POS_WIDGET_RESULT;
            this.AD_UNIT_FB = AdConstant.AD_UNIT_WIDGET_RESULT_FB;
            this.AD_UNIT_AM = AdConstant.AD_UNIT_WIDGET_RESULT_AM;

            this.fbAdView = new NativeWidgetResultFb(getContext());
            // The AdMob child sizes its image to a fixed 310 dp width, whereas the screen-width
            // sizing is used by the result-screen version.
            this.amAdView = new NativeWidgetResultAm(getContext());

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated after both child views exist. An exception earlier in the try
            // block skips the inflate and leaves this group empty.
            inflater.inflate(R.layout.ad_pos_common, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchAd() {
        try {
            // This only starts a load on the widget manager. It returns nothing, so the ads are
            // read through the getters below.
            NativeWidgetResultAdManager.instance().fetchAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected NativeAd getFbAd() {
        try {
            return NativeWidgetResultAdManager.instance().getFbAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected NativeAppInstallAd getAmInstallAd() {
        try {
            return NativeWidgetResultAdManager.instance().getAmInstallAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception from the manager turns into null, the same value that is returned when no
        // install ad is available.
        return null;
    }

    @Override
    protected NativeContentAd getAmContentAd() {
        try {
            return NativeWidgetResultAdManager.instance().getAmContentAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
