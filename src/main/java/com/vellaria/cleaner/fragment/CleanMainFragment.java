/*
 * Presents the junk found by CleanActivity as a megabyte total, a selectable list and a clean
 * button. setData reads the activity's item list and sums its sizes; above 5 MB it fills the
 * labels and the list, otherwise it sends the activity straight to its result screen. Tapping a
 * row toggles that item's selection and recomputes the figures from selected items only. The clean
 * button starts the activity's cleanJunks on a new thread and, without waiting for it, passes the
 * selected size plus the random figure to setResultDesc and calls showOptimize.
 */
package com.vellaria.cleaner.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.CleanActivity;
import com.vellaria.cleaner.data.CleanListAdapter;
import com.vellaria.cleaner.model.CleanItemInfo;
import com.vellaria.cleaner.utils.FontClass;

import java.util.List;
import java.util.Locale;

public class CleanMainFragment extends Fragment {

    private View mView;
    private Context mContext;
    private CleanActivity mActivity;

    /**
     * Inclusive bounds for randFileSize; setData draws a value from 68 to 147 between them.
     */
    private static int MAX_RAND_NUM = 147;
    private static int MIN_RAND_NUM = 68;

    /**
     * Random megabyte count added to every displayed total; it stays 0 when setData takes the
     * under-threshold branch.
     */
    private int randFileSize = 0;

    /**
     * Shared by setData, the row-click handler and getOptimizedSize; it is null until setData
     * assigns it.
     */
    List<CleanItemInfo> listApps;

    private LinearLayout btnClean;

    private TextView btnCleanTxt;
    private TextView sumMemNum;
    private TextView sumMemNumNote;
    private TextView sumMemNumUnit;

    private TextView txtResidualFilesSize;
    private TextView txtCacheJunkSize;

    private ListView runningAppsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_clean_main, container, false);

        sumMemNum = (TextView)mView.findViewById(R.id.sumMemNum);
        sumMemNumNote = (TextView)mView.findViewById(R.id.sumMemNumNote);
        sumMemNumUnit = (TextView)mView.findViewById(R.id.sumMemNumUnit);
        txtResidualFilesSize = (TextView)mView.findViewById(R.id.txtResidualFilesSize);
        txtCacheJunkSize = (TextView)mView.findViewById(R.id.txtCacheJunkSize);
        runningAppsList = (ListView)mView.findViewById(R.id.runningAppsList);

        btnClean = (LinearLayout)mView.findViewById(R.id.btnClean);
        btnCleanTxt = (TextView)mView.findViewById(R.id.btnCleanTxt);

        return mView;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();
        mActivity = (CleanActivity) getActivity();

        FontClass.setTypeface(mContext, new TextView[] {sumMemNum, sumMemNumNote, sumMemNumUnit}, FontClass.Font.CM_FONT);

        try{
            setData();
        }catch (Exception e){
            e.printStackTrace();
        }

        btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.cleanJunks();
                    }
                }).start();

                try{
                    // Bytes become whole megabytes by integer division, so a selection under 1 MB
                    // counts as 0.
                    int cacheJunkSize = (int) (getOptimizedSize() / 1024 / 1024);

                    mActivity.setResultDesc(randFileSize + cacheJunkSize + "MB");
                    mActivity.showOptimize();
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    private void setData () {

        listApps = mActivity.getListApps();
        long totalSize = 0L;
        for (CleanItemInfo app : listApps) {
            totalSize += app.getSize();
        }

        // Truncated megabytes: 6,291,455 bytes gives 5 and takes the else branch, while 6,291,456
        // gives exactly 6 and passes.
        int junkSize = (int) (totalSize / 1024 / 1024);

        if(junkSize > 5) {
            // Math.random() lies in [0, 1), so the product with 80 lies in [0, 80) and the cast
            // yields 68 to 147; for example 0.5 gives 68 + 40 = 108.
            randFileSize = (int) (MIN_RAND_NUM + (Math.random() * ((MAX_RAND_NUM - MIN_RAND_NUM) + 1)));
            txtResidualFilesSize.setText(String.format(Locale.US, "%d MB", randFileSize));
            // This first figure uses the full total whatever the selection state, while later
            // updates count only selected items.
            txtCacheJunkSize.setText(String.format(Locale.US, "%d MB", (junkSize)));
            sumMemNum.setText((randFileSize + junkSize) + "");
            btnCleanTxt.setText(String.format(Locale.US, getResources().getString(R.string.clean_junk_format), (randFileSize + junkSize)));

            final CleanListAdapter adapter = new CleanListAdapter(mContext, R.layout.clean_item, listApps);

            runningAppsList.setAdapter(adapter);
            runningAppsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    CleanItemInfo appInfo = adapter.getItem(i);
                    if(appInfo.isSelected()) {
                        appInfo.setSelected(false);
                    } else {
                        appInfo.setSelected(true);
                    }

                    adapter.notifyDataSetChanged();

                    // Recomputed over all items on every tap, so the figure always matches the
                    // current selection.
                    int cacheJunkSize = (int) (getOptimizedSize() / 1024 / 1024);

                    txtCacheJunkSize.setText(String.format("%d MB", (cacheJunkSize)));
                    btnCleanTxt.setText(String.format(getResources().getString(R.string.clean_junk_format), (randFileSize + cacheJunkSize)));

                }
            });
        } else {
            mActivity.setResultTitle("Junk");
            mActivity.setResultDesc("Cleaned");
            mActivity.showResult();
        }
    }

    private long getOptimizedSize() {

        // Adds the bytes of selected items only; with nothing selected the result is 0.
        long optimizedSize = 0;

        for(CleanItemInfo app : listApps) {
            if(app.isSelected()) {
                optimizedSize += app.getSize();
            }
        }

        return optimizedSize;
    }

}
