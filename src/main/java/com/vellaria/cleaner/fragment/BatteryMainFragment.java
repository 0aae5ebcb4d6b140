/*
 * Shows the battery summary screen using data from the host BatteryActivity. onActivityCreated
 * reads the running-app list, the time percentage and the time-left text from that activity. If
 * the list is empty it sends the activity to its result screen; otherwise it animates a circular
 * progress up to the percentage and lays the app icons out in a five-column table. The save button
 * runs Helper.killAllProcesses on a background thread while asking the activity to show its
 * optimize step. The rank button opens the usage view and is hidden when the activity says usage
 * can't be shown.
 */
package com.vellaria.cleaner.fragment;

import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.BatteryActivity;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.model.RunningAppInfo;
import com.vellaria.cleaner.utils.FontClass;
import com.vellaria.cleaner.utils.Helper;

import java.util.List;
import java.util.Locale;

/**
 * Fragment for Battery Main page
 * with Battery percentage + remaining time
 * show running apps + Optimize button
 */

public class BatteryMainFragment extends Fragment {

    private View mView;
    private Context mContext;
    private BatteryActivity mActivity;
    private boolean isShowEnableSmartLock = false;

    // top area
    private CircleProgressBar circleProgressBar;
    private TextView txtPercent;
    private TextView txtTimeLeftNote;
    private LinearLayout enableSmartLockLayout;
    private ImageView enableSmartLockTag;

    // below
    private TextView txtAppsNum;
    private TableLayout tbApps;
    private LinearLayout btnSave;
    private ImageView btnRank;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_battery_main, container, false);

        // top area
        circleProgressBar = (CircleProgressBar) mView.findViewById(R.id.circleProgressBar);
        txtPercent = (TextView) mView.findViewById(R.id.txtPercent);
        txtTimeLeftNote = (TextView) mView.findViewById(R.id.txtTimeLeftNote);
        enableSmartLockLayout = (LinearLayout) mView.findViewById(R.id.enableSmartLockLayout);
        enableSmartLockTag = (ImageView) mView.findViewById(R.id.enableSmartLockTag);

        // below
        txtAppsNum = (TextView) mView.findViewById(R.id.txtAppsNum);
        tbApps = (TableLayout) mView.findViewById(R.id.tbApps);
        btnSave = (LinearLayout) mView.findViewById(R.id.btnSave);
        btnRank = (ImageView) mView.findViewById(R.id.btnRank);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        // The host has to be a BatteryActivity; the cast throws otherwise, and every data and
        // navigation call below goes through it.
        mActivity = (BatteryActivity) getActivity();

        FontClass.setTypeface(mContext, new TextView[] {txtPercent}, FontClass.Font.CM_FONT);

        // A failure in setData is caught so the listeners below are still wired up.
        try {
            setData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The smart-lock area is hidden right after setData, whatever path setData took.
        enableSmartLockLayout.setVisibility(View.GONE);

        enableSmartLockTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The tag holds the checkbox state, 1 for checked and 0 for unchecked. If no
                    // Integer tag is set, unboxing throws, the catch swallows it and the image
                    // stays as it was.
                    int tag = (int) enableSmartLockTag.getTag();
                    if (tag == 1) {
                        enableSmartLockTag.setImageResource(R.drawable.check);
                        enableSmartLockTag.setTag(0);
                        MyApp.sendEvent(Constant.EVENT_ENABLE_SMART_LOCK, Constant.ENABLE_SMART_LOCK_CLICK_CANCEL);
                    } else {
                        enableSmartLockTag.setImageResource(R.drawable.checked);
                        enableSmartLockTag.setTag(1);
                        MyApp.sendEvent(Constant.EVENT_ENABLE_SMART_LOCK, Constant.ENABLE_SMART_LOCK_CLICK_ENABLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Helper.killAllProcesses runs off the UI thread, so the optimize step is shown at
                // once without waiting for it to finish.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Helper.killAllProcesses(mContext);
                    }
                }).start();

                try {
                    mActivity.showOptimize();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // Only the visibility is changed here; the click listener below is still attached to the
        // hidden button.
        if (!mActivity.canShowUsage()) {
            btnRank.setVisibility(View.GONE);
        }

        btnRank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    mActivity.showUsage();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * With an empty list the activity's result screen is shown with the optimized title and text,
     * and nothing in this view is filled in. Otherwise the progress, the time-left note, the icon
     * grid and the app count are filled in.
     */
    public void setData() {
        List<RunningAppInfo> listApps = mActivity.getRunningAppsInfoList();
        if (listApps.size() == 0) {
            // optimized
            mActivity.setResultTitle(getResources().getString(R.string.battery_optimized_title));
            mActivity.setResultDesc(getResources().getString(R.string.battery_optimized_desc));
            mActivity.showResult();
        } else {
            tbApps.setStretchAllColumns(true);

            // Counts from 0 to the activity's percentage over 1000 ms, updating the bar and the
            // label on each frame. For example, 73 makes the label run from 0% to 73%.
            ValueAnimator animator = ValueAnimator.ofInt(0, mActivity.getTimePercent());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int progress = (int) animation.getAnimatedValue();
                    circleProgressBar.setProgress(progress);
                    txtPercent.setText(progress + "%");
                }
            });
            animator.setDuration(1000);
            animator.start();

            txtTimeLeftNote.setText(mActivity.getStrTimeLeft());

            // One fifth of the screen width gives square cells, five per row. For example, 1080
            // wide gives 216 per icon.
            int itemWidth = (int) (Helper.getScreenWidth(mContext) / 5);

            TableRow.LayoutParams para = new TableRow.LayoutParams();
            para.width = itemWidth;
            para.height = itemWidth;
            // Rounds up so a partly filled row still gets a row. For 12 apps, 12/5 = 2, and 2*5 =
            // 10 < 12, so there are 3 rows and the last one holds 2 icons.
            int rows = listApps.size() / 5;
            if (rows * 5 < listApps.size()) {
                rows += 1;
            }
            for (int row = 0; row < rows; row++) {
                TableRow tableRow = new TableRow(mContext);
                for (int col = 0; col < 5; col++) {
                    int index = row * 5 + col;
                    if (index < listApps.size()) {
                        // Inflated with no parent; the cell gets its size from para when it is
                        // added, and that one para object is shared by every cell.
                        View itemView = LayoutInflater.from(mContext).inflate(R.layout.tb_app_item, null);
                        ImageView img = (ImageView) itemView.findViewById(R.id.appIcon);
                        img.setImageDrawable(listApps.get(index).getIcon());
                        tableRow.addView(itemView, para);
                    }
                }
                // Each row fills the table's width and is one cell tall.
                tbApps.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, itemWidth));
            }

            // Locale.US keeps the count in ASCII digits whatever the device locale.
            txtAppsNum.setText(String.format(Locale.US, getResources().getString(R.string.battery_num_apps_format), listApps.size()));
        }
    }
}
