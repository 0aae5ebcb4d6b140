/*
 * Shows a first-run picker of launcher apps to protect, with some apps preselected, and saves the
 * choice before moving on to password setup. onActivityCreated fills an AppInfoAdapter from
 * getAdapterData. Each row tap then flips that AppInfo's isSelected flag, and refreshPreSelectBtn
 * recounts the selection to relabel and enable the save button. Pressing save replaces the stored
 * package set in SharedData with the selected package names and asks LockMainActivity to show the
 * password step. onResume plays a slide-in animation only the first time for each fragment
 * instance.
 */
package com.vellaria.cleaner.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.LockMainActivity;
import com.vellaria.cleaner.data.AppInfoAdapter;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.model.AppInfo;
import com.vellaria.cleaner.utils.FontClass;
import com.vellaria.cleaner.utils.Helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GuideFragment extends Fragment {

    private View mView;
    private Context mContext;
    private TextView txtWorriedAbout;
    private ListView listApps;
    private TextView btnSave;

    /**
     * Set on the first onResume so the entrance animation is not replayed when the fragment
     * resumes again later.
     */
    private boolean hasShown = false;
    private AppInfoAdapter listAppsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_applock_guide, container, false);

        txtWorriedAbout = (TextView) mView.findViewById(R.id.txtWorriedAbout);
        listApps = (ListView) mView.findViewById(R.id.listApps);
        btnSave = (TextView) mView.findViewById(R.id.btnSave);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The context is taken from the hosting activity here, and getAdapterData and the font
        // calls below rely on it being set first.
        mContext = getActivity();

        FontClass.setTypeface(mContext, new TextView[] {txtWorriedAbout}, FontClass.Font.PRODUCT_SANS);
        FontClass.setBoldTypeface(mContext, new TextView[] {btnSave}, FontClass.Font.PRODUCT_SANS);

        listAppsAdapter = new AppInfoAdapter(mContext, R.layout.app_item);
        listApps.setAdapter(listAppsAdapter);
        listAppsAdapter.clear();
        // The rows are built once here, and taps below change these same AppInfo objects, which is
        // what the save handler later reads.
        listAppsAdapter.addAll(getAdapterData());
        listAppsAdapter.notifyDataSetChanged();

        // Sets the button label and enabled state for the preselected rows before any tap happens.
        refreshPreSelectBtn();

        listApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppInfo info = listAppsAdapter.getItem(position);
                if (info.isSelected) {
                    info.isSelected = false;
                }
                else {
                    info.isSelected = true;
                }
                listAppsAdapter.notifyDataSetChanged();

                refreshPreSelectBtn();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listAppsAdapter == null || listAppsAdapter.getCount() <= 0) return;

                // Clearing first makes the saved set exactly the current selection, with nothing
                // left over from an earlier save; e.g. rows A (selected), B (unselected) and C
                // (selected) store only A and C.
                SharedData.setPackages("");
                for (int i=0; i<listAppsAdapter.getCount(); i++) {
                    AppInfo info = listAppsAdapter.getItem(i);
                    if (info == null) continue;

                    if (info.isSelected) {
                        SharedData.addPackage(info.packageName);
                    }
                }

                // The cast assumes the host is LockMainActivity; any other host would throw
                // ClassCastException here.
                LockMainActivity activity = (LockMainActivity) getActivity();
                activity.showInitPswd();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        if (hasShown) return;
        hasShown = true;

        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_bottom_in);
        anim.setDuration(500);
        mView.startAnimation(anim);
    }


    /**
     * Builds rows from launcher activities. Entries whose package is in
     * Constant.IMPORTANT_PACKAGES are taken and preselected. If none match, the first ten launcher
     * entries are inspected instead, skipping the Play Store and this app, so fewer than ten rows
     * can result. A package with several launcher activities yields several rows.
     */
    private ArrayList<AppInfo> getAdapterData() {

        ArrayList<AppInfo> list = new ArrayList<>();

        PackageManager pm = mContext.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);

        //find out the most important app
        for (ResolveInfo reInfo : resolveInfos) {

            String pkgName = reInfo.activityInfo.packageName;

            if (Helper.isInStrArray(Constant.IMPORTANT_PACKAGES, pkgName)) {

                AppInfo newInfo = new AppInfo();
                newInfo.packageName = pkgName;
                newInfo.icon = reInfo.loadIcon(pm);
                newInfo.appName = reInfo.loadLabel(pm).toString();
                newInfo.isSelected = true;

                list.add(newInfo);
            }
        }

        if (list.size() == 0) {
            //accidentally there is no important app, so just find out at most 10
            for (int i=0; i<10 && i<resolveInfos.size(); i++) {
                ResolveInfo p = resolveInfos.get(i);

                if (!(p.activityInfo.packageName.equals("com.android.vending")
                        || p.activityInfo.packageName.equals(mContext.getPackageName()))) {

                    AppInfo newInfo = new AppInfo();
                    newInfo.packageName = p.activityInfo.packageName;
                    newInfo.icon = p.loadIcon(pm);
                    newInfo.appName = p.loadLabel(pm).toString();
                    newInfo.isSelected = true;

                    list.add(newInfo);
                }
            }
        }

        // Ordering comes from AppInfo's own natural ordering.
        Collections.sort(list);
        return list;
    }

    /**
     * Counts the selected rows to put that number into the button label, and enables the button
     * only when at least one row is selected. For example, 4 rows with 2 selected give the
     * protect_n text formatted with 2 and a blue, enabled button, while 0 selected gives a gray,
     * disabled one.
     */
    private void refreshPreSelectBtn() {

        if (listAppsAdapter == null || listAppsAdapter.getCount() <= 0) {

            btnSave.setText(String.format(Locale.US, getString(R.string.protect_n), 0));

            btnSave.setBackgroundResource(R.color.colorLightGray);
            btnSave.setEnabled(false);
        }

        int num = 0;
        for (int i=0; i<listAppsAdapter.getCount(); i++) {
            AppInfo info = listAppsAdapter.getItem(i);
            if (info == null) continue;

            if (info.isSelected) num++;
        }

        btnSave.setText(String.format(Locale.US, getString(R.string.protect_n), num));

        if (num == 0) {
            btnSave.setBackgroundResource(R.color.colorLightGray);
            btnSave.setEnabled(false);
        }
        else {
            btnSave.setBackgroundResource(R.color.colorBlue);
            btnSave.setEnabled(true);
        }
    }
}
