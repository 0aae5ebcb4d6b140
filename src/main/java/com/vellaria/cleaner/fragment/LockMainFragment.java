/*
 * Lists the device's launcher apps as a lock list. Apps already in SharedData's package set are
 * grouped under a locked header, and the rest under a second header. Each onResume loads the list
 * on a new background thread, stores it in listAppsData and posts MSG_GOT_APPS to eventHandler,
 * which swaps the list into the adapter. Taps flip a row and persist the change at once through
 * SharedData's add and remove.
 */
package com.vellaria.cleaner.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.LockMainActivity;
import com.vellaria.cleaner.data.AppInfoAdapter;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.model.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LockMainFragment extends Fragment {

    /**
     * The only message code that eventHandler handles.
     */
    private static final int MSG_GOT_APPS = 0x111;

    private View mView;
    private Context mContext;
    private LockMainActivity mActivity;
    private ListView listApps;
    private ArrayList<AppInfo> listAppsData;
    private AppInfoAdapter listAppsAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_applock_main, container, false);

        listApps = (ListView) mView.findViewById(R.id.listApps);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();

        mActivity = (LockMainActivity) getActivity();

        listAppsAdapter = new AppInfoAdapter(mContext, R.layout.app_item);
        listApps.setAdapter(listAppsAdapter);

        listApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AppInfo info = listAppsAdapter.getItem(position);

                // Header rows are not apps, so taps on them are ignored.
                if (info.type == AppInfo.SECTION) return;

                if (info.isSelected) {
                    info.isSelected = false;
                    SharedData.removePackage(info.packageName);
                }
                else {
                    info.isSelected = true;
                    // Persisting on each tap means no save step is needed; the next reload places
                    // the row in the locked or unlocked group to match.
                    SharedData.addPackage(info.packageName);
                }
                listAppsAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Reloading on every resume picks up apps added or removed in the meantime, and keeps
            // the package query and the icon and label loading off the calling thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getAdapterData();
                }
            }).start();

            // Called right after the thread starts, so the activity's hook runs without waiting
            // for the list to load.
            mActivity.mainOnResume();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAdapterData() {
        try {

            ArrayList<AppInfo> list = new ArrayList<AppInfo>();
            ArrayList<AppInfo> selAppList = new ArrayList<AppInfo>();
            ArrayList<AppInfo> appList = new ArrayList<AppInfo>();

            PackageManager pm = mContext.getPackageManager();
            Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);
            for (ResolveInfo reInfo : resolveInfos) {

                String pkgName = reInfo.activityInfo.packageName;
                String appName = reInfo.loadLabel(pm).toString();
                Drawable appIcon = reInfo.loadIcon(pm);

                // This app's own entry is skipped, so it can never be locked from this list. Each
                // launcher activity still gives its own row.
                if (mContext.getPackageName().equals(pkgName)) continue;

                AppInfo newInfo = new AppInfo();
                newInfo.packageName = pkgName;
                newInfo.icon = appIcon;
                newInfo.appName = appName;

                if (SharedData.isInPackages(pkgName)) {
                    newInfo.isSelected = true;
                    selAppList.add(newInfo);
                }
                else {
                    newInfo.isSelected = false;
                    appList.add(newInfo);
                }
            }

            // Each non-empty group gets a header row first, and an empty group gets no header. For
            // example, 2 locked and 5 other apps give 9 rows: a header, the 2 sorted locked apps,
            // a header, then the 5 sorted others.
            if (selAppList.size() > 0) {
                list.add(new AppInfo(getResources().getString(R.string.section_title_Locked)));

                Collections.sort(selAppList);
                list.addAll(selAppList);
            }

            if (appList.size() > 0) {
                list.add(new AppInfo(getResources().getString(R.string.section_title_az)));

                Collections.sort(appList);
                list.addAll(appList);
            }

            // The list is handed to the handler through this field, not inside the message.
            listAppsData = list;

            Message msg = new Message();
            msg.what = MSG_GOT_APPS;
            eventHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment, and that is the thread where the adapter gets updated.
     */
    private Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case MSG_GOT_APPS: {
                    listAppsAdapter.clear();
                    listAppsAdapter.addAll(listAppsData);
                    listAppsAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    };
}
