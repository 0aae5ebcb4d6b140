package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for AdMob's com.google.android.gms.ads.formats.NativeContentAdView: the root view of a
 * content ad layout.
 */
public class NativeContentAdView extends NativeAdView {

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getLogoView() {
        return iconView;
    }

    public void setLogoView(View view) {
        iconView = view;
    }
}
