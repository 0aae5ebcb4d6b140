/*
 * Shows a loading indicator while the host CleanActivity collects its junk data, then passes
 * control back to it. Two seconds after the activity is created a Timer polls isHasGotData every
 * 20 ms on the UI thread; when it returns true the timer is cancelled, the indicator hidden and
 * scanEnd called.
 */
package com.vellaria.cleaner.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.CleanActivity;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

public class CleanScanFragment extends Fragment {

    private View mView;
    private Context mContext;
    private CleanActivity mActivity;
    private AVLoadingIndicatorView progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_clean_scan, container, false);
        progressBar = (AVLoadingIndicatorView)mView.findViewById(R.id.progressBar);

        return mView;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        // The host must be a CleanActivity, or this cast throws a ClassCastException.
        mActivity = (CleanActivity) getActivity();

        // Delays the first poll by 2000 ms, giving the indicator a minimum display time even when
        // the data already exists.
        progressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    testLoaded();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, 2000);
    }

    private void testLoaded() {

        Timer timer = new Timer();

        // The task first fires after 50 ms and then every 20 ms on the Timer thread, which is why
        // the check is posted with runOnUiThread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            if(mActivity.isHasGotData()){
                                timer.cancel();
                                progressBar.smoothToHide();
                                mActivity.scanEnd();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 50, 20);
    }

}
