package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for AdMob's com.google.android.gms.ads.formats.NativeAdView, the root of a native ad
 * layout: it holds the asset views, and setNativeAd makes a tap on any of them report the ad as
 * opened.
 */
public class NativeAdView extends FrameLayout {

    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View imageView;
    // The app icon of an install ad or the logo of a content ad.
    View iconView;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getImageView() {
        return imageView;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setNativeAd(final NativeAd ad) {
        OnClickListener tap = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.tap();
            }
        };
        for (View view : new View[] {headlineView, bodyView, callToActionView, imageView, iconView}) {
            if (view != null) {
                view.setOnClickListener(tap);
            }
        }
    }
}
