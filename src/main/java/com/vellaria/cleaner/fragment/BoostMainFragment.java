/*
 * Shows the boost screen from the CleanItemInfo list of the host BoostActivity. setData adds up
 * the item sizes in MB. At 5 MB or less it sends the activity to its result screen; otherwise it
 * fills the header, a selectable list and the boost button label. Tapping a row toggles its
 * selection and relabels the button with the selected total from getOptimizedSize. The boost
 * button stops the background processes of the selected packages on a worker thread, passes the
 * selected total in MB to the activity and shows its optimize step. listApps is shared by setData,
 * both click handlers and getOptimizedSize.
 */
package com.vellaria.cleaner.fragment;

import android.app.ActivityManager;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.BoostActivity;
import com.vellaria.cleaner.data.CleanListAdapter;
import com.vellaria.cleaner.model.CleanItemInfo;
import com.vellaria.cleaner.utils.FontClass;

import java.util.List;
import java.util.Locale;

/**
 * Fragment for Boost Main page
 * with memory amount of running apps
 * show running apps + Boost button
 */

public class BoostMainFragment extends Fragment {

    private View mView;
    private Context mContext;
    private BoostActivity mActivity;
    /**
     * Set in setData; the click handlers and getOptimizedSize read it and see the selection
     * changes made through the adapter.
     */
    List<CleanItemInfo> listApps;

    // top area
    private RelativeLayout topArea;
    private TextView sumMemNum;
    private TextView sumMemNumNote;
    private TextView sumMemNumUnit;

    private TextView txtAppsNum;
    private ListView runningAppsList;
    private LinearLayout btnBoost;
    private TextView btnBoostTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_boost_main, container, false);

        // top area
        topArea = (RelativeLayout) mView.findViewById(R.id.topArea);
        sumMemNum = (TextView) mView.findViewById(R.id.sumMemNum);
        sumMemNumNote = (TextView) mView.findViewById(R.id.sumMemNumNote);
        sumMemNumUnit = (TextView) mView.findViewById(R.id.sumMemNumUnit);

        // below
        txtAppsNum = (TextView) mView.findViewById(R.id.txtAppsNum);
        runningAppsList = (ListView) mView.findViewById(R.id.runningAppsList);
        btnBoost = (LinearLayout) mView.findViewById(R.id.btnBoost);
        btnBoostTxt = (TextView) mView.findViewById(R.id.btnBoostTxt);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        mActivity = (BoostActivity) getActivity();

        FontClass.setTypeface(mContext, new TextView[] {sumMemNum, sumMemNumNote, sumMemNumUnit}, FontClass.Font.CM_FONT);

        try {
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnBoost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // killBackgroundProcesses runs on a worker thread, so the optimize step is shown
                // without waiting for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the selected apps are stopped, as only they are counted below.
                        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                        for (CleanItemInfo info : listApps) {
                            if (info.isSelected()) am.killBackgroundProcesses(info.getPackageName());
                        }
                    }
                }).start();
                try {
                    // Bytes to whole MB by integer division: 52,428,800 bytes gives 50 and "50MB",
                    // and under 1 MB gives "0MB".
                    int sumMb = (int) (getOptimizedSize() / 1024 / 1024);
                    mActivity.setResultDesc(sumMb + "MB");
                    mActivity.showOptimize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setData() {
        listApps = mActivity.getListApps();

        long sum = 0;
        for (CleanItemInfo appInfo : listApps) {
            sum += appInfo.getSize();
        }
        // Truncates toward zero: 5,767,168 bytes (5.5 MB) becomes 5, which takes the optimized
        // branch below.
        int sumMb = (int) (sum / 1024 / 1024);

        // The limit is inclusive, so exactly 5 MB also counts as already optimized.
        if (sumMb <= 5) {
            // optimized
            mActivity.setResultTitle(getResources().getString(R.string.boost_optimized_title));
            mActivity.setResultDesc(getResources().getString(R.string.boost_optimized_desc));
            mActivity.showResult();
        } else {
            sumMemNum.setText("" + sumMb);
            // Locale.US keeps the count in ASCII digits.
            txtAppsNum.setText(String.format(Locale.US, getResources().getString(R.string.running_apps_num_format), listApps.size()));
            btnBoostTxt.setText(String.format(Locale.US, getResources().getString(R.string.boost_memory_format), sumMb));

            final CleanListAdapter adapter = new CleanListAdapter(mContext, R.layout.clean_item, listApps);
            runningAppsList.setAdapter(adapter);
            runningAppsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Toggling changes the shared item itself, so getOptimizedSize and the boost
                    // button see the new selection.
                    CleanItemInfo item = adapter.getItem(i);

                    if (item.isSelected()) {
                        item.setSelected(false);
                    } else {
                        item.setSelected(true);
                    }

                    adapter.notifyDataSetChanged();

                    // The first label uses the total of all items; from the first tap on it shows
                    // only the selected ones. This format uses the device's default locale.
                    btnBoostTxt.setText(String.format(getResources().getString(R.string.boost_memory_format), (int) (getOptimizedSize() / 1024 / 1024)));
                }
            });
        }
    }

    /**
     * Adds up the bytes of selected items only; it returns 0 when nothing is selected.
     */
    public long getOptimizedSize() {
        long sum = 0;
        for(CleanItemInfo cleanItemInfo : listApps) {
            if (cleanItemInfo.isSelected()) {
                sum += cleanItemInfo.getSize();
            }
        }
        return sum;
    }
}
