package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AdMob's com.google.android.gms.ads.formats.NativeAd: the assets of one local test
 * ad (plain body, colour-block icon and image). A tap on a view registered through NativeAdView
 * runs onTap.
 */
public abstract class NativeAd {

    private final CharSequence headline;
    private final CharSequence callToAction;
    private final Runnable onTap;
    private final List<Image> images = new ArrayList<>();
    final Image icon = new Image(new ColorDrawable(0xFF43A047));

    /**
     * Body and the single colour-block image are fixed here, whereas AdMob fills each asset from
     * the served ad.
     */
    NativeAd(CharSequence headline, CharSequence callToAction, Runnable onTap) {
        this.headline = headline;
        this.callToAction = callToAction;
        this.onTap = onTap;
        images.add(new Image(new ColorDrawable(0xFF90A4AE)));
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return "A local test ad.";
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public List<Image> getImages() {
        return images;
    }

    void tap() {
        onTap.run();
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
