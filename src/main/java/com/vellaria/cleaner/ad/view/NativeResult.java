/*
 * Sets up the native ad slot for the result screen, which can show either a Facebook-based ad view
 * (NativeResultFb) or an AdMob-based ad view (NativeResultAm). init fills in the slot's position
 * and its two ad unit values, builds both child views and inflates the ad_pos_full layout into
 * this group. Loading and lookup go to the NativeResultAdManager singleton, so this view holds no
 * ads of its own and every getter reads whatever the manager has at that moment. Every method
 * catches any exception and prints it, so no failure propagates to the caller.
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
import com.vellaria.cleaner.ad.manager.NativeResultAdManager;

public class NativeResult extends NativeBaseGroup {
    public NativeResult(Context context) {
        super(context);
    }

    public NativeResult(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeResult(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        try {
            this.AD_POS = AdConstant.AD_POS_RESULT;
            this.AD_UNIT_FB = AdConstant.AD_UNIT_RESULT_FB;
            this.AD_UNIT_AM = AdConstant.AD_UNIT_RESULT_AM;

            this.fbAdView = new NativeResultFb(getContext());
            this.amAdView = new NativeResultAm(getContext());

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing this with attachToRoot true makes the inflated layout a child of this group.
            // An exception earlier in the try block skips this inflate, and the group is then left
            // empty.
            inflater.inflate(R.layout.ad_pos_full, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fetchAd() {
        try {
            // This only starts a load. The ads are read later through the three getters below,
            // which use the same singleton.
            NativeResultAdManager.instance().fetchAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected NativeAd getFbAd() {
        try {
            return NativeResultAdManager.instance().getFbAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null comes back both when the manager throws and whenever the manager itself returns
        // null, so callers cannot tell these two cases apart.
        return null;
    }

    @Override
    protected NativeAppInstallAd getAmInstallAd() {
        try {
            return NativeResultAdManager.instance().getAmInstallAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected NativeContentAd getAmContentAd() {
        try {
            return NativeResultAdManager.instance().getAmContentAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
