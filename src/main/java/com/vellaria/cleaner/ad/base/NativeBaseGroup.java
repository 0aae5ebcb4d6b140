/*
 * A frame container for one placement that listens on the default EventBus and swaps between a
 * Facebook child and an AdMob child as the ad manager announces loads. Subclasses create fbAdView
 * and amAdView, set the placement and unit strings in init, and supply the ads through the three
 * getters. Facebook takes priority: once it is shown, AdMob loaded events are ignored until a
 * clicked event for this placement resets the flag. Each switch posts a show event naming the
 * platform.
 */
package com.vellaria.cleaner.ad.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.vellaria.cleaner.ad.data.AdConstant;
import com.vellaria.cleaner.ad.model.AdClickedMsgEventBus;
import com.vellaria.cleaner.ad.model.AdLoadedMsgEventBus;
import com.vellaria.cleaner.ad.model.AdShowMsgEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class NativeBaseGroup extends FrameLayout {
    protected String AD_POS = "";

    protected String AD_UNIT_FB = "";
    protected String AD_UNIT_AM = "";

    protected NativeBaseFb fbAdView;
    protected NativeBaseAm amAdView;

    /**
     * True from the moment a Facebook ad is placed until a clicked event arrives for this
     * placement.
     */
    protected boolean isFbShowing = false;

    public NativeBaseGroup(Context context) {
        super(context);
        initView();
    }

    public NativeBaseGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NativeBaseGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * init runs before registering so that AD_POS and the child views exist when the first event
     * is delivered.
     */
    private void initView() {
        try {
            init();

            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract void init();

    public abstract void fetchAd();

    /**
     * Runs on the main thread because it changes children. Events for other placements or without
     * a unit are dropped; the unit, compared without case, then selects the Facebook or AdMob
     * branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdLoadedMsgEventBus eventBus) {
        try {
            if (TextUtils.isEmpty(eventBus.pos) || !eventBus.pos.equalsIgnoreCase(AD_POS)
                    || TextUtils.isEmpty(eventBus.unit)) {
                return;
            }

            if (eventBus.unit.equalsIgnoreCase(AD_UNIT_FB)) {
                NativeAd nativeAd = getFbAd();
                // With no Facebook ad, the current child stays as it is.
                if (nativeAd == null) {
                    return;
                }

                fbAdView.attachAd(nativeAd, eventBus.type);
                // Removing all children first leaves the chosen ad view as the only child.
                removeAllViews();
                addView(fbAdView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
                isFbShowing = true;

                sendAdShowEvent(AdConstant.AD_SHOW_FB);
            } else if (eventBus.unit.equalsIgnoreCase(AD_UNIT_AM)) {
                if (isFbShowing) {   // not show admob; fb has priority
                    return;
                }

                // The getters return the manager's current ads; amAdView picks between them using
                // eventBus.amAdType.
                NativeAppInstallAd installAd = getAmInstallAd();
                NativeContentAd contentAd = getAmContentAd();

                amAdView.attachAd(eventBus.amAdType, installAd, contentAd, eventBus.type);
                removeAllViews();
                addView(amAdView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));

                sendAdShowEvent(AdConstant.AD_SHOW_AM);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AdClickedMsgEventBus eventBus) {
        try {
            if (TextUtils.isEmpty(eventBus.pos) || !eventBus.pos.equalsIgnoreCase(AD_POS)
                    || TextUtils.isEmpty(eventBus.unit)) {
                return;
            }

            isFbShowing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    abstract protected NativeAd getFbAd();

    abstract protected NativeAppInstallAd getAmInstallAd();

    abstract protected NativeContentAd getAmContentAd();

    /**
     * Tells listeners which platform's view this placement has just put on screen.
     */
    private void sendAdShowEvent(String platform) {
        try {
            AdShowMsgEventBus eventBus = new AdShowMsgEventBus();
            eventBus.pos = AD_POS;
            eventBus.platform = platform;

            EventBus.getDefault().post(eventBus);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered again after a detach, which unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Unregisters here because the constructor registered; without it the bus keeps this
            // view alive. A re-attached view registers again.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
