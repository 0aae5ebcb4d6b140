/*
 * Renders a Facebook Audience Network native ad for the result screen. initView inflates the
 * ad_result_fb layout into this view, sizes the media view to the screen width and keeps the asset
 * views in fields. fillUi then copies the inherited nativeAd into those views, adds the AdChoices
 * marker, starts a shimmer on the call-to-action text and registers the container for interaction.
 * fillUi depends on the fields set in initView. If any of them is null, the exception is caught
 * and printed, and the ad is left only partly shown.
 */
package com.vellaria.cleaner.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.ad.base.NativeBaseFb;
import com.vellaria.cleaner.utils.Helper;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.util.ArrayList;
import java.util.List;

public class NativeResultFb extends NativeBaseFb {
    private RelativeLayout adChoicesLayout;
    private RelativeLayout nativeAdContainer;
    private MediaView nativeAdMedia;
    private LinearLayout nativeAdCallToActionP;
    private ShimmerTextView nativeAdCallToAction;
    private ImageView nativeAdIcon;
    private TextView nativeAdTitle;
    private TextView nativeAdBody;

    public NativeResultFb(Context context) {
        super(context);
    }

    public NativeResultFb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeResultFb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        try {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.ad_result_fb, this, true);

            nativeAdContainer = (RelativeLayout) findViewById(R.id.native_ad_container);

            nativeAdMedia = (MediaView) findViewById(R.id.native_ad_media);
            ViewGroup.LayoutParams para = nativeAdMedia.getLayoutParams();
            para.width = (int) Helper.getScreenWidth(MyApp.context());
            // This uses the same 600:314 ratio as the AdMob views. For example, a 720 px wide
            // screen gives 720 * 314 / 600 = 376.8, which truncates to 376 px.
            para.height = para.width * 314 / 600;
            nativeAdMedia.setLayoutParams(para);
            nativeAdIcon = (ImageView) findViewById(R.id.native_ad_icon);
            nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
            nativeAdBody = (TextView) findViewById(R.id.native_ad_body);
            // This parent layout, not the shimmer text inside it, is the view that fillUi
            // registers as clickable.
            nativeAdCallToActionP = findViewById(R.id.native_ad_call_to_action_p);
            nativeAdCallToAction = (ShimmerTextView) findViewById(R.id.native_ad_call_to_action);
            adChoicesLayout = (RelativeLayout) findViewById(R.id.adChoicesLayout);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillUi() {
        try {
            // Setting the Text
            NativeAd.Image adIcon = nativeAd.getAdIcon();
            NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
            nativeAdTitle.setText(nativeAd.getAdTitle());
            // A missing body empties the text, so none is kept from an earlier ad.
            nativeAdBody.setText(nativeAd.getAdBody());
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

            AdChoicesView adChoicesView = new AdChoicesView(MyApp.context(),
                    nativeAd, true);
            // Clearing the old views first keeps a single AdChoices marker when fillUi runs again
            // for a new ad.
            adChoicesLayout.removeAllViews();
            adChoicesLayout.addView(adChoicesView, 0);

            nativeAdMedia.setNativeAd(nativeAd);

            // Shimmer
            Shimmer shimmer = new Shimmer();
            // A new Shimmer is created on every fill and animates the call-to-action text in
            // one-second cycles.
            shimmer.setDuration(1000).start(nativeAdCallToAction);

            // Add onClick
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdCallToActionP);
            // The container is the view tracked for the ad, but only the views in the list respond
            // to clicks; here that is just the call-to-action's parent.
            nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

            Log.e(TAG,"fillUi: ad show");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
