/*
 * Shows a Facebook Audience Network native ad in a fixed layout with media, icon, title, body, a
 * shimmering call-to-action and an AdChoices badge. initView inflates the layout into this view,
 * sizes the media box and keeps the child views in fields. fillUi then copies the inherited
 * nativeAd into those views and registers them for clicks. fillUi reads the fields that initView
 * filled, so initView has to run first. Each method wraps its work in a try block, so a failure
 * only prints the stack trace and leaves the views that come after it unset.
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

public class NativeWidgetResultFb extends NativeBaseFb {

    /**
     * Root passed to registerViewForInteraction, so the SDK tracks impressions on the whole ad
     * block.
     */
    private RelativeLayout nativeAdContainer;
    private MediaView nativeAdMedia;
    private ImageView nativeAdIcon;
    private TextView nativeAdTitle;
    private TextView nativeAdBody;
    /**
     * Parent of the shimmer text; this parent, not the text view, is the one registered as
     * clickable.
     */
    private LinearLayout nativeAdCallToActionP;
    private ShimmerTextView nativeAdCallToAction;
    private RelativeLayout adChoicesLayout;

    public NativeWidgetResultFb(Context context) {
        super(context);
    }

    public NativeWidgetResultFb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeWidgetResultFb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        try {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Attaching to this (third argument true) puts the inflated layout directly inside the
            // widget, so the findViewById calls below can search it.
            inflater.inflate(R.layout.ad_widget_result_fb, this, true);
            nativeAdContainer = (RelativeLayout) findViewById(R.id.native_ad_container);

            nativeAdMedia = (MediaView) findViewById(R.id.native_ad_media);
            ViewGroup.LayoutParams para = nativeAdMedia.getLayoutParams();
            // The width is a fixed 310dp converted with the application's resources, so it does
            // not depend on the parent's width.
            para.width = (int) Helper.dp2px(MyApp.context().getResources(), 310);
            // Integer division rounds down; for example, 620px wide gives 620*314/600 = 324px
            // high.
            para.height = para.width * 314 / 600;// keep the media at a 600:314 aspect ratio
            nativeAdMedia.setLayoutParams(para);


            nativeAdIcon = (ImageView) findViewById(R.id.native_ad_icon);
            nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
            nativeAdBody = (TextView) findViewById(R.id.native_ad_body);

            nativeAdCallToActionP = (LinearLayout) findViewById(R.id.native_ad_call_to_action_p);
            nativeAdCallToAction = (ShimmerTextView) findViewById(R.id.native_ad_call_to_action);
            adChoicesLayout = (RelativeLayout) findViewById(R.id.adChoicesLayout);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void fillUi() {
        try {
            NativeAd.Image adCoverImage = nativeAd.getAdIcon();
            NativeAd.downloadAndDisplayImage(adCoverImage, nativeAdIcon);
            nativeAdTitle.setText(nativeAd.getAdTitle());
            // When the body is null the text view keeps whatever text it already had.
            if (nativeAd.getAdBody() != null)
                nativeAdBody.setText(nativeAd.getAdBody());
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

            //adchoices
            AdChoicesView adChoicesView;
            adChoicesView = new AdChoicesView(MyApp.context(), nativeAd, true);
            // Clearing first stops repeated fillUi calls from stacking several AdChoices badges.
            adChoicesLayout.removeAllViews();
            adChoicesLayout.addView(adChoicesView, 0);

            // Binding the ad lets the SDK's MediaView load the ad's image or video itself.
            nativeAdMedia.setNativeAd(nativeAd);

            Shimmer shimmer = new Shimmer();
            shimmer.setDuration(1000)
                    .start(nativeAdCallToAction);


            // Only these five views react to clicks on the ad; the AdChoices badge and the bare
            // container are not listed.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdCallToActionP);
            clickableViews.add(nativeAdMedia);
            nativeAd.registerViewForInteraction(nativeAdContainer,clickableViews);
            Log.e(TAG, "fillUi: ad show");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
