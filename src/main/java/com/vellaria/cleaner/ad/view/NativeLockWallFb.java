/*
 * Renders a Facebook native ad for the app-lock slot inside this group. initView inflates the
 * layout into the group, caches its child views and sizes the media view to 300dp wide at a
 * 600:314 ratio. fillUi then reads the nativeAd held by NativeBaseFb, fills the icon and texts,
 * replaces the AdChoices badge, hands the ad to the media view and registers the container with
 * its clickable children. fillUi relies on the views cached by initView, so initView must have run
 * first.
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

public class NativeLockWallFb extends NativeBaseFb {
    /**
     * Root view passed to registerViewForInteraction.
     */
    private RelativeLayout nativeAdContainer;
    private MediaView nativeAdMedia;
    private ImageView nativeAdIcon;
    private TextView nativeAdTitle;
    private TextView nativeAdBody;
    private TextView nativeAdCallToAction;
    /**
     * Holder that is emptied and refilled with a fresh AdChoices view on every fill.
     */
    private RelativeLayout adChoicesLayout;
    public NativeLockWallFb(Context context) {
        super(context);
    }

    public NativeLockWallFb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeLockWallFb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        try {
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is true, so the findViewById calls below search this group's own
            // children.
            inflater.inflate(R.layout.ad_main_wall_fb, this,true);

            nativeAdContainer = (RelativeLayout) findViewById(R.id.native_ad_container);
            nativeAdMedia = (MediaView) findViewById(R.id.native_ad_media);

            //Facebook ads naitve 大图宽高比1.91，限制宽度为300dp
            ViewGroup.LayoutParams para = nativeAdMedia.getLayoutParams();
            para.width = (int) Helper.dp2px(MyApp.context().getResources(), 300);
            // Example: at density 3, 300dp is 900px wide and 900*314/600 = 471px high.
            para.height = para.width*314/600;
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
            // Download and display the ad icon.
            NativeAd.Image adIcon = nativeAd.getAdIcon();
            NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

            // Set the Text.
            nativeAdTitle.setText(nativeAd.getAdTitle());
            // A null body leaves the TextView with its previous text or the layout default.
            if (nativeAd.getAdBody() != null) {
                nativeAdBody.setText(nativeAd.getAdBody());
            }
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

            // Add adChoices into ad container
            AdChoicesView adChoicesView = new AdChoicesView(MyApp.context(), nativeAd, true);
            // Clearing first keeps repeated fills from stacking several AdChoices views in the
            // holder.
            adChoicesLayout.removeAllViews();
            adChoicesLayout.addView(adChoicesView, 0);
            // Download and display the cover image.
            nativeAdMedia.setNativeAd(nativeAd);
            // Register the icon, texts, CTA button and media to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdBody);
            clickableViews.add(nativeAdCallToAction);
            clickableViews.add(nativeAdMedia);
            // Clicks on the icon, title, body, call to action and media are reported through the
            // ad; other parts of the container are not in the list.
            nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
            Log.e(TAG, "fillUi: ad show");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
