/*
 * Shows one theme's preview with a single action button that either applies the theme or, if it is
 * not yet recorded as downloaded, plays a one-second progress animation and then records it.
 * Downloaded state is kept in SharedData under the key type*10+themeId. onCreateView reads the
 * arguments and sets up the views, and onActivityCreated takes the host and attaches the click
 * listeners, so the button does nothing until that second step. After a download, the button label
 * switches to apply, and the next tap calls the host's applyTheme.
 */
package com.vellaria.cleaner.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.ThemeDetailActivity;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.utils.FontClass;
import com.vellaria.cleaner.utils.Helper;

public class ThemeDetailFragment extends Fragment {

    private Context mContext;
    private ThemeDetailActivity mActivity;
    private View mView;

    private ImageView imgBg;
    private ImageView imgBack;
    private TextView btnActionText;
    private RelativeLayout btnAction;
    private ImageView bgProgress;
    private ClipDrawable bgProgressClip;
    private LinearLayout nativeAdLayout;

    /**
     * Picks the button's action: set from SharedData in onCreateView, and set to true when the
     * progress animation ends.
     */
    private boolean hasDownloaded;

    private int type;
    private int themeId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments must not be null here; a missing type or themeId falls back to 0.
        Bundle bundle = getArguments();
        type = bundle.getInt("type", 0);
        themeId = bundle.getInt("themeId", 0);

        mView = inflater.inflate(R.layout.fragment_applock_theme_detail, container, false);
        imgBg = mView.findViewById(R.id.imgBg);
        imgBack = mView.findViewById(R.id.imgBack);
        btnAction = mView.findViewById(R.id.btnAction);
        btnActionText = mView.findViewById(R.id.btnActionText);
        bgProgress = mView.findViewById(R.id.bgProgress);
        // The background must be a ClipDrawable; its level, from 0 to 10000, sets how much of it
        // is drawn.
        bgProgressClip = (ClipDrawable) bgProgress.getBackground();
        nativeAdLayout = mView.findViewById(R.id.nativeAdLayout);

        imgBg.setImageBitmap(Helper.getThemeShowBitmap(type, themeId));
        // Key is type*10+themeId as a string; for example, type 1 and theme 3 give "13". Keys stay
        // distinct only while themeId is below 10.
        if (SharedData.isInDownloadedThemes("" + (type * 10 + themeId))) {
            hasDownloaded = true;
            btnActionText.setText(getResources().getText(R.string.apply));
            bgProgress.setVisibility(View.GONE);
        } else {
            hasDownloaded = false;
            btnActionText.setText(getResources().getText(R.string.download));
            bgProgressClip.setLevel(0);
        }

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        // The cast requires the host to be a ThemeDetailActivity; applyTheme and onBackPressed are
        // called on it.
        mActivity = (ThemeDetailActivity) getActivity();

        MyApp.sendEvent(Constant.EVENTS_THEME, Constant.EVENTS_THEME_SHOW_DETAIL);

        FontClass.setTypeface(mContext, new TextView[]{btnActionText}, FontClass.Font.PRODUCT_SANS);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mActivity.onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (hasDownloaded) {
                        mActivity.applyTheme();
                    } else {
                        // Disabled so a second tap cannot start another animation; it is
                        // re-enabled in onAnimationEnd.
                        btnAction.setEnabled(false);
                        downloadTheme();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void downloadTheme() {

        // 0 to 10000 spans the whole ClipDrawable level range, so the bar is fully drawn when the
        // animation ends.
        ValueAnimator animator = ValueAnimator.ofInt(0, 10000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = ((Integer) animation.getAnimatedValue());
                bgProgressClip.setLevel(progress);
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(1000);
        animator.start();

        // Added after start(), so onAnimationStart may already have passed. onAnimationEnd still
        // arrives about one second later.
        animator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // If the fragment has been detached, getResources would throw
                    // IllegalStateException, which the catch does not handle. In that case the
                    // theme is also not recorded as downloaded.
                    if (isAdded()) {
                        bgProgress.setVisibility(View.GONE);
                        hasDownloaded = true;
                        SharedData.addDownloadedTheme("" + (type * 10 + themeId));
                        btnActionText.setText(getResources().getText(R.string.apply));
                        btnAction.setEnabled(true);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


}
