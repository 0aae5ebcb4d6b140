/*
 * Runs the junk-file screen. It shows a scan fragment at once while, unless SharedData reports
 * this item as just optimized, a background thread finds two hidden PackageManager methods by
 * reflection and collects launcher packages. It then asks for each package's storage stats. Each
 * stats reply may add a cache entry to listApps and always posts a message. eventHandler counts
 * these messages, and once the count reaches the package total it sorts the list and sets
 * hasGotData, which isHasGotData reports. showMain, showOptimize and showResult swap fragments for
 * the later steps, and cleanJunks asks the system to free storage.
 */
package com.vellaria.cleaner.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.fragment.CleanMainFragment;
import com.vellaria.cleaner.fragment.CleanOptimizeFragment;
import com.vellaria.cleaner.fragment.CleanScanFragment;
import com.vellaria.cleaner.model.CleanItemInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CleanActivity extends OptimizedActivity {

    /**
     * Both methods are found in init's background thread and stay null if the lookup throws
     * NoSuchMethodException.
     */
    private Method mGetPackageSizeInfoMethod;
    private Method mFreeStorageAndNotifyMethod;

    /**
     * Set on the main thread once every package has replied. It is read through isHasGotData.
     */
    private boolean hasGotData = false;
    /**
     * Posted once for each stats reply, or for each request that threw.
     */
    private static final int MSG_GOT_ONE_PKG_JUNK = 0x111;

    private static String TAG = "CleanActivity";
    /**
     * Filled on the background thread before getJunks runs, with no duplicates.
     */
    private List<String> packages = new ArrayList<String>();
    /**
     * Number of replies counted so far. It is changed only in eventHandler on the main thread.
     */
    private int hasGotNums = 0;
    /**
     * Cache entries added from stats callbacks under a lock on this list, then sorted once all
     * replies are in.
     */
    private List<CleanItemInfo> listApps = new ArrayList<CleanItemInfo>();

    public List<CleanItemInfo> getListApps() {
        return listApps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Names the optimization this screen handles; init checks it against SharedData.
        optimizeItem = Constant.OPTIMIZE_JUNK_FILES;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        init();
        showScan();
    }

    private void init() {
        topBar = (LinearLayout) findViewById(R.id.topBar);
        btnBack = (ImageView) findViewById(R.id.btnBack);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // When the item counts as just optimized, no scan runs and isHasGotData reports true at
        // once.
        if (SharedData.isJustOptimized(optimizeItem)) {
            isJustOptimized = true;

        } else {
            isJustOptimized = false;
            // Reflection lookups, the launcher query and the stats requests all run off the main
            // thread.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    PackageManager pm = getPackageManager();
                    try {
                        // Neither method is in the public PackageManager API, so both are found by
                        // name on the runtime class.
                        mGetPackageSizeInfoMethod = pm.getClass().getMethod(
                                "getPackageSizeInfo",
                                new Class[]{String.class,
                                        IPackageStatsObserver.class});
                        mFreeStorageAndNotifyMethod = pm.getClass().getMethod(
                                "freeStorageAndNotify",
                                new Class[]{Long.TYPE,
                                        IPackageDataObserver.class});

                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }

                    Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                    mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    List<ResolveInfo> resolveInfos = pm.queryIntentActivities(mainIntent, 0);
                    for (ResolveInfo reInfo : resolveInfos) {
                        String pkgName = reInfo.activityInfo.packageName;
                        // Skips package names containing com.vellaria, and skips repeats because
                        // several launcher activities can share one package.
                        if (!reInfo.activityInfo.packageName.contains("com.vellaria") && !packages.contains(pkgName)) {
                            packages.add(reInfo.activityInfo.packageName);
                        }
                    }
                    getJunks();

                }
            }).start();
        }
    }


    public boolean isHasGotData() {
        return isJustOptimized ? true : hasGotData;
    }

    public void showScan() {
        try {
            CleanScanFragment fragment = new CleanScanFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.frmContainer, fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If just optimized, goes straight to the result with the already-optimized texts; otherwise
     * shows the list.
     */
    public void scanEnd() {
        if (isJustOptimized) {
            resultTitle = getResources().getString(R.string.clean_optimized_title);
            resultDesc = getResources().getString(R.string.clean_optimized_desc);
            showResult();
        } else {
            showMain();
        }
    }

    public void showMain() {
        try {
            CleanMainFragment fragment = new CleanMainFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.frmContainer, fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the top bar for the optimizing step, then shows its fragment.
     */
    public void showOptimize() {
        try {
            topBar.setVisibility(View.GONE);
            CleanOptimizeFragment fragment = new CleanOptimizeFragment();
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.frmContainer, fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the optimize time for this item before showing the result.
     */
    public void optimizeEnd() {
        resultTitle = getResources().getString(R.string.clean_result_title);
        SharedData.setLastOptimizedTime(Constant.OPTIMIZE_JUNK_FILES);
        showResult();
    }


    /**
     * Created on the main thread, so counting and sorting happen there even though stats callbacks
     * arrive on other threads.
     */
    private Handler eventHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_GOT_ONE_PKG_JUNK:
                    hasGotNums += 1;

                    Log.e(TAG, hasGotNums + "," + packages.size());
                    // All packages have reported their stats
                    if (hasGotNums >= packages.size()) {
                        // Example: with 40 packages, the 40th message sorts the list by
                        // CleanItemInfo's ordering and marks the data ready. If packages is empty,
                        // no message is posted and hasGotData stays false.
                        Collections.sort(listApps);
                        hasGotData = true;
                    }
                    break;
                default:
                    break;

            }
        }
    };


    /**
     * Requests stats for each package asynchronously; a package whose request throws, as when the
     * reflection lookup failed and the method is null, is counted as done with no junk.
     */
    private void getJunks() {
        PackageManager pm = getPackageManager();
        for (String pkg : packages) {
            try {
                // Returns at once; the observer is called later with that package's stats.
                mGetPackageSizeInfoMethod.invoke(pm, pkg, new IPackageStatsObserver.Stub() {

                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
                            throws RemoteException {
                        synchronized (listApps) {


                            // Only successful replies with a nonzero cache, from packages other
                            // than this app, become entries. A failed lookup of a name is printed,
                            // and the message below is still posted so the count can finish.
                            if (succeeded && pStats.cacheSize > 0) {
                                try {
                                    if (!pStats.packageName.equals(getPackageName())) {

                                        long size = pStats.cacheSize;

                                        CleanItemInfo info = new CleanItemInfo();
                                        info.setName(pm
                                                .getApplicationLabel(
                                                        pm.getApplicationInfo(pStats.packageName,
                                                                PackageManager.GET_META_DATA))
                                                .toString());
                                        info.setIcon(pm.getApplicationIcon(pStats.packageName));
                                        info.setSize(size);
                                        // Every entry starts selected.
                                        info.setSelected(true);

                                        listApps.add(info);

                                    }
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                            Message msg = new Message();
                            msg.what = MSG_GOT_ONE_PKG_JUNK;
                            eventHandler.sendMessage(msg);
                        }
                    }
                });
            } catch (InvocationTargetException | IllegalAccessException | RuntimeException e) {
                // Counting a failed request as a reply keeps the total reachable, so hasGotData
                // can still become true.
                e.printStackTrace();
                eventHandler.sendEmptyMessage(MSG_GOT_ONE_PKG_JUNK);
            }
        }


    }

    /**
     * Requests free space equal to the whole data partition's size. Block count is cast to long
     * before multiplying: 1,000,000 blocks of 4096 bytes give 4,096,000,000, which is beyond int
     * range. The observer ignores the result.
     */
    public void cleanJunks() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        try {

            mFreeStorageAndNotifyMethod.invoke(getPackageManager(),
                    (long) statFs.getBlockCount() * statFs.getBlockSize(),
                    new IPackageDataObserver.Stub() {

                        @Override
                        public void onRemoveCompleted(String packageName,
                                                      boolean succeeded)
                                throws RemoteException {
                        }
                    });
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }


}
