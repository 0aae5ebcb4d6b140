/*
 * Runs the battery scan animation. Two views take turns sweeping down and then up by the screen
 * height, each leg lasting 1000 ms with acceleration and chained through animation-end callbacks.
 * After each up sweep scanTime is incremented. Once at least two down-up cycles have run and the
 * host BatteryActivity reports its data is in, scanEnd is called; otherwise another down sweep
 * starts. The scan therefore lasts at least about four seconds.
 */
package com.vellaria.cleaner.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.BatteryActivity;
import com.vellaria.cleaner.utils.Helper;

/**
 * Fragment for Battery Scan page
 * - ScanAnimation
 */

public class BatteryScanFragment extends Fragment {

    private View mView;
    private Context mContext;
    private BatteryActivity mActivity;
    private View scanDown, scanUp;
    /**
     * Travel distance for both sweeps, taken from Helper's screen height.
     */
    private float scanLength;
    private int scanTime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_battery_scan, container, false);
        scanDown = mView.findViewById(R.id.scanDown);
        scanUp = mView.findViewById(R.id.scanUp);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        mActivity = (BatteryActivity) getActivity();
        scanLength = Helper.getScreenHeight(mContext);
        // Resets the cycle count each time the fragment's activity is created.
        scanTime = 0;

        scanDownAnimation();
    }

    public void scanDownAnimation() {
        // The offsets are relative to the view's own position: from 0 down to scanLength.
        TranslateAnimation down = new TranslateAnimation(0, 0, 0, scanLength);

        down.setDuration(1000);
        down.setInterpolator(new AccelerateInterpolator());
        down.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // The down view is hidden once its sweep ends, so only the up view shows
                    // during the next leg.
                    scanDown.setVisibility(View.GONE);
                    scanUpAnimation();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scanDown.setVisibility(View.VISIBLE);
        scanDown.startAnimation(down);
    }

    public void scanUpAnimation() {

        TranslateAnimation up = new TranslateAnimation(0, 0, 0, -scanLength);

        up.setDuration(1000);
        up.setInterpolator(new AccelerateInterpolator());
        up.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    scanUp.setVisibility(View.GONE);
                    ++scanTime;

                    // If the data arrives during the first cycle, scanTime is 1 and another cycle
                    // runs; at 2 it ends. Until isHasGotData returns true, the cycles keep
                    // repeating.
                    if (scanTime >= 2 && mActivity.isHasGotData()) {
                        mActivity.scanEnd();
                    } else {
                        scanDownAnimation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scanUp.setVisibility(View.VISIBLE);
        scanUp.startAnimation(up);
    }
}
