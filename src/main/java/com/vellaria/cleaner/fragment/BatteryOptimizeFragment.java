/*
 * Plays the battery-optimize sequence, one app from the host BatteryActivity's list at a time. For
 * each app the icon slides in while a 0–100 circular progress runs. The icon then shrinks,
 * switches to its grey version and slides out, and animateOne is called again for the next index.
 * The steps are chained through animation-end callbacks, so only one icon sequence runs at a time.
 * Once the list is used up, or if it is empty, optimizeEnd is called on the activity.
 */
package com.vellaria.cleaner.fragment;

import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.BatteryActivity;
import com.vellaria.cleaner.model.RunningAppInfo;
import com.vellaria.cleaner.utils.FontClass;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for Battery Optimize page
 * - CircleProgressBar
 * - show app icon one by one
 */

public class BatteryOptimizeFragment extends Fragment {
    private View mView;
    private Context mContext;
    private BatteryActivity mActivity;
    private ImageView imgIcon; // show app icon
    private TextView txtCurrentNum;
    private TextView txtTotalNum;
    private CircleProgressBar circleProgressBar;
    private List<RunningAppInfo> listApps = new ArrayList<>();
    private ValueAnimator animator;
    /**
     * Index of the app being shown; it only advances when an icon's slide-out finishes.
     */
    private int currentIndex = 0; // let icon show one by one

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_battery_optimize, container, false);
        circleProgressBar = (CircleProgressBar) mView.findViewById(R.id.circleProgressBar);
        imgIcon = (ImageView) mView.findViewById(R.id.imgIcon);
        txtCurrentNum = (TextView) mView.findViewById(R.id.txtCurrentNum);
        txtTotalNum = (TextView) mView.findViewById(R.id.txtTotalNum);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        mActivity = (BatteryActivity) getActivity();

        FontClass.setTypeface(mContext, new TextView[] {txtCurrentNum, txtTotalNum}, FontClass.Font.CM_FONT);

        listApps = mActivity.getRunningAppsInfoList();
        // Pairs with txtCurrentNum to read like "3" "/12".
        txtTotalNum.setText("/" + listApps.size());

        // Built once with a 1200 ms duration and started again as each icon's slide-in begins, so
        // the bar sweeps 0 to 100 for every app.
        animator = ValueAnimator.ofInt(0, 100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int progress = (int)animation.getAnimatedValue();
                circleProgressBar.setProgress(progress);
            }
        });
        animator.setDuration(1200);

        animateOne();
    }

    private void animateOne() {
        // An empty list and a finished list both end the step. With 3 apps, once index 2 slides
        // out currentIndex becomes 3 and optimizeEnd is called.
        if (listApps.size() <= 0 || currentIndex >= listApps.size()) {
            mActivity.optimizeEnd();
            return;
        }

        final RunningAppInfo appInfo = listApps.get(currentIndex);

        // start one animation
        imgIcon.setImageDrawable(appInfo.getIcon());
        // Shown as a 1-based position.
        txtCurrentNum.setText("" + (currentIndex + 1));

        final Animation transIn = AnimationUtils.loadAnimation(mContext, R.anim.trans_in);
        transIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                // start progress animation
                animator.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Animation reduce = AnimationUtils.loadAnimation(mContext, R.anim.reduce);
                // A 200 ms pause between the slide-in ending and the shrink starting.
                reduce.setStartOffset(200);
                reduce.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        final Animation transOut = AnimationUtils.loadAnimation(mContext, R.anim.trans_out);
                        transOut.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The view is hidden between apps; the next animateOne makes it
                                // visible again just before its slide-in.
                                imgIcon.setVisibility(View.GONE);
                                ++currentIndex;
                                animateOne();
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        // The grey icon is swapped in before the slide-out, so the app leaves
                        // looking greyed.
                        imgIcon.setImageBitmap(appInfo.getGreyIcon());
                        imgIcon.startAnimation(transOut);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                imgIcon.startAnimation(reduce);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imgIcon.setVisibility(View.VISIBLE);
        imgIcon.startAnimation(transIn);
    }
}
