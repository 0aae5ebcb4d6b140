package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Facebook Audience Network's com.facebook.ads.NativeAd, with no network: loadAd
 * answers later on the main looper with onAdLoaded for one local test ad whose title names the
 * placement id (plain body, colour-block icon and cover image). A tap on a registered view reports
 * onAdClicked.
 */
public class NativeAd implements Ad {

    public enum MediaCacheFlag {
        ALL
    }

    private final String placementId;
    private AdListener adListener;
    private boolean loaded = false;
    private final List<View> registeredViews = new ArrayList<>();
    private final Image icon = new Image(new ColorDrawable(0xFF1E88E5));
    final Image cover = new Image(new ColorDrawable(0xFF90A4AE));

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * The flag is ignored and onError is never called, unlike the Audience Network SDK, which
     * fetches the ad over the network and can report a failure.
     */
    public void loadAd(MediaCacheFlag flag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public Image getAdIcon() {
        return icon;
    }

    public String getAdTitle() {
        return "Test ad: " + placementId;
    }

    public String getAdBody() {
        return "A local test ad.";
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        imageView.setImageDrawable(image.drawable);
    }

    /**
     * The container is ignored and onLoggingImpression is never reported, unlike the SDK, which
     * tracks the container to log impressions.
     */
    public void registerViewForInteraction(View container, List<View> clickableViews) {
        unregisterView();
        View.OnClickListener tap = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adListener != null) {
                    adListener.onAdClicked(NativeAd.this);
                }
            }
        };
        for (View view : clickableViews) {
            view.setOnClickListener(tap);
            registeredViews.add(view);
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public static class Image {
        final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }
    }
}
