/*
 * Renders a Facebook native ad for the wall position, with a media area, icon, title, body and
 * call to action inside a layout inflated into this view. initView inflates the layout, caches its
 * child views and sizes the MediaView from the screen width. fillUi then binds the inherited
 * nativeAd to those views, replaces the AdChoices view, hands the ad to the MediaView and
 * registers the container for clicks. fillUi needs initView to have run and nativeAd to be set;
 * otherwise the exception is caught and printed.
 */
package com.vellaria.cleaner.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.ad.base.NativeBaseFb;
import com.vellaria.cleaner.utils.Helper;

import java.util.ArrayList;
import java.util.List;

public class NativeMainWallFb extends NativeBaseFb {

    private RelativeLayout nativeAdContainer;
    /**
     * Media area whose size is set once in initView, not per ad.
     */
    private MediaView nativeAdMedia;
    private ImageView nativeAdIcon;
    private TextView nativeAdTitle;
    private TextView nativeAdBody;
    private TextView nativeAdCallToAction;
    private RelativeLayout adChoicesLayout;

    public NativeMainWallFb(Context context) {
        super(context);
    }

    public NativeMainWallFb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeMainWallFb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        try {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is true, so the layout's views become children of this view and the
            // lookups below find them here.
            inflater.inflate(R.layout.ad_main_wall_fb, this, true);

            nativeAdContainer = (RelativeLayout) findViewById(R.id.native_ad_container);
            nativeAdMedia = (MediaView) findViewById(R.id.native_ad_media);

            // The layout params come from the layout XML because the view was inflated into this
            // parent. The width is the screen width minus dp2px of 32, and the height is
            // width*314/600, so 984 gives 514.
            ViewGroup.LayoutParams para = nativeAdMedia.getLayoutParams();
            para.width = (int) (Helper.getScreenWidth(MyApp.context()) - Helper.dp2px(MyApp.context().getResources(), 32.0F));
            para.height = para.width * 314 / 600;
            nativeAdMedia.setLayoutParams(para);
            nativeAdIcon = (ImageView) findViewById(R.id.native_ad_icon);
            nativeAdTitle = (TextView) findViewById(R.id.native_ad_title);
            nativeAdBody = (TextView) findViewById(R.id.native_ad_body);
            nativeAdCallToAction = (TextView) findViewById(R.id.native_ad_call_to_action);
            adChoicesLayout = (RelativeLayout) findViewById(R.id.adChoicesLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void fillUi() {
        try {

            NativeAd.Image adIcon = nativeAd.getAdIcon();
            // The SDK helper downloads the icon into the ImageView, so no drawable is set here.
            NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
            nativeAdTitle.setText(nativeAd.getAdTitle());
            // A null body empties the body view, so none is kept from an earlier ad.
            nativeAdBody.setText(nativeAd.getAdBody());
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            AdChoicesView adChoicesView = new AdChoicesView(MyApp.context(), nativeAd, true);
            // Removing old children first keeps only one AdChoices view when fillUi runs again.
            adChoicesLayout.removeAllViews();
            adChoicesLayout.addView(adChoicesView, 0);
            // The MediaView takes the ad itself, so no image is loaded for it by hand.
            nativeAdMedia.setNativeAd(nativeAd);

            // Five views are clickable, including the body and the media. Only the container is
            // registered as the ad's view.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdMedia);
            nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

            Log.e(TAG, "fillUi: ad show");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
