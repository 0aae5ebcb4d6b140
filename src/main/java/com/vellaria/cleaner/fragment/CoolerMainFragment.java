/*
 * Shows the CPU temperature and the running apps supplied by CoolerActivity, and starts the
 * cool-down. setData either sends the activity to its result screen when no apps are running, or
 * fills in the temperature, its colour and note, and a horizontal list of the apps. Pressing the
 * cool-down button runs Helper.killAllProcesses on a new thread and at once calls showOptimize
 * without waiting for that thread.
 */
package com.vellaria.cleaner.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.CoolerActivity;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.RunningAppInfoAdapter;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.model.RunningAppInfo;
import com.vellaria.cleaner.utils.FontClass;
import com.vellaria.cleaner.utils.Helper;
import com.vellaria.cleaner.view.HorizontalListView;

import java.util.List;
import java.util.Locale;

public class CoolerMainFragment extends Fragment {

    private View mView;
    private Context mContext;
    private CoolerActivity mActivity;
    /**
     * Celsius limit compared with the raw reading; readings strictly above it turn the display
     * yellow.
     */
    private static int THRESHOLD_TEMP = 50;

    private RelativeLayout topArea;

    private TextView txtTemp;
    private TextView txtTempUnit;
    private TextView txtTempNote;
    private TextView txtAppsNum;
    private LinearLayout btnCoolDown;

    private HorizontalListView runningApps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_cooler_main, container, false);

        topArea = (RelativeLayout)mView.findViewById(R.id.topArea);
        txtTemp = (TextView)mView.findViewById(R.id.txtTemp);
        txtTempUnit = (TextView)mView.findViewById(R.id.txtTempUnit);
        txtTempNote = (TextView)mView.findViewById(R.id.txtTempNote);
        txtAppsNum = (TextView)mView.findViewById(R.id.txtAppsNum);
        runningApps = (HorizontalListView)mView.findViewById(R.id.runningApps);
        btnCoolDown = (LinearLayout)mView.findViewById(R.id.btnCoolDown);

        return mView;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        mActivity = (CoolerActivity) getActivity();

        FontClass.setTypeface(mContext, new TextView[] {txtTemp, txtTempUnit}, FontClass.Font.CM_FONT);

        // setData catches only Resources.NotFoundException; any other exception raised inside it
        // propagates out of this lifecycle call.
        setData();

        btnCoolDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The kill runs off the UI thread so that the optimize screen can appear
                // immediately.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Helper.killAllProcesses(mContext);
                    }
                }).start();

                try{
                    mActivity.showOptimize();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    public void setData() {
        try {
            List<RunningAppInfo> listApps = mActivity.getRunningAppsInfoList();

            // An empty list skips every temperature and list view, leaving them as inflated.
            if(listApps.size() == 0) {
                mActivity.setResultTitle(getResources().getString(R.string.cpu_optimized_title));
                mActivity.setResultDesc(getResources().getString(R.string.cpu_optimized_desc));
                mActivity.showResult();
            } else {
                int temp = mActivity.getCpuTemp();

                if(SharedData.getTempType() == Constant.TEMP_TYPE_FAHRENHEIT) {
                    // Fahrenheit value truncated by the int cast: 45 gives 113.0, shown as 113,
                    // and 37 gives 98.6, shown as 98.
                    int showTemp = (int) ((temp * 1.8) + 32);
                    txtTemp.setText(showTemp + "");
                    // Fahrenheit mode shows only the degree sign, while Celsius mode appends C.
                    txtTempUnit.setText("\u00B0");
                } else {
                    txtTemp.setText(temp + "");
                    txtTempUnit.setText("\u00B0" + "C");
                }

                // Compares the Celsius value even when Fahrenheit is shown: 51 turns the text
                // yellow, 50 keeps it green.
                if (temp > THRESHOLD_TEMP) {
                    txtTemp.setTextColor(getResources().getColor(R.color.colorYellow));
                    txtTempUnit.setTextColor(getResources().getColor(R.color.colorYellow));
                    txtTempNote.setText(getResources().getString(R.string.high_temp_note));

                } else {
                    txtTemp.setTextColor(getResources().getColor(R.color.colorGreen));
                    txtTempUnit.setTextColor(getResources().getColor(R.color.colorGreen));
                    txtTempNote.setText(getResources().getString(R.string.fine_temp_note));
                }

                final RunningAppInfoAdapter infoAdapter = new RunningAppInfoAdapter(mContext, R.layout.running_app_item, listApps);
                runningApps.setAdapter(infoAdapter);
                // The format string receives the app count as its only argument, with US locale
                // digits.
                txtAppsNum.setText(String.format(Locale.US, getResources().getString(R.string.cpu_num_apps_format), listApps.size()));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }
}
