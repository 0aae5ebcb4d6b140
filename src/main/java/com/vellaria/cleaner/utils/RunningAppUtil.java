/*
 * Builds lists of running apps that have a launcher entry, for display and for cleaning. Both
 * public methods first gather running packages with their pids from ProcessManager's process list.
 * If that list is empty, they use ActivityManager's running services instead. They then keep only
 * packages matched by a launcher activity, label each one from its ResolveInfo and sort the
 * result. getRunningAppsWithSize also sums each package's private dirty memory over its pids and
 * drops packages whose total is zero. PackageManager and ActivityManager are cached statically
 * from MyApp's context on first use; an exception ends the scan and returns what was collected so
 * far.
 */
package com.vellaria.cleaner.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Debug;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.model.AppHolderModel;
import com.vellaria.cleaner.model.CleanItemInfo;
import com.vellaria.cleaner.model.RunningAppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RunningAppUtil {

    private static PackageManager packageManager = null;
    private static ActivityManager activityManager = null;

    public static List<RunningAppInfo> getRunningApps() {
        if (packageManager == null)
            packageManager = MyApp.context().getPackageManager();
        if (activityManager == null) {
            activityManager = (ActivityManager)MyApp.context().getSystemService(Context.ACTIVITY_SERVICE);

        }

        List<RunningAppInfo> runningAppsInfoList = new ArrayList<>();

        try {
            List<AppHolderModel> pkgs = getRunApps();
            // An empty process list switches to the running-services source.
            if(pkgs.size() == 0) {
                pkgs = getRunAppsImplV24();
            }
            if(pkgs.size() > 0) {
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                // Matching runs once per launcher activity, so an app with two launcher activities
                // is added twice.
                List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(mainIntent, 0);
                for(ResolveInfo reInfo : resolveInfos) {
                    String pkgName = reInfo.activityInfo.packageName; //获得运行程序的程序包名
                    AppHolderModel model = getAppModelByPkg(pkgs, pkgName);
                    if(model != null) {
                        RunningAppInfo info = new RunningAppInfo();
                        info.setName(reInfo.loadLabel(packageManager).toString());
                        info.setIcon(reInfo.loadIcon(packageManager));
                        runningAppsInfoList.add(info);
                    }
                }
                // Sorted by RunningAppInfo's natural order.
                Collections.sort(runningAppsInfoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return runningAppsInfoList;
    }


    public static List<CleanItemInfo> getRunningAppsWithSize() {
        if(packageManager == null) packageManager = MyApp.context().getPackageManager();
        if (activityManager == null) {
            activityManager = (ActivityManager)MyApp.context().getSystemService(Context.ACTIVITY_SERVICE);

        }

        List<CleanItemInfo> runningAppsInfoList = new ArrayList<>();


        try {

            List<AppHolderModel> pkgs = getRunApps();
            if(pkgs.size() == 0) {
                pkgs = getRunAppsImplV24();
            }
            if(pkgs.size() > 0) {

                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

                List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(mainIntent, 0);

                for(ResolveInfo reInfo : resolveInfos) {
                    String pkgName = reInfo.activityInfo.packageName; //获得运行程序的程序包名
                    AppHolderModel model = getAppModelByPkg(pkgs, pkgName);
                    if(model != null) {

                        long memsize = 0;
                        // The boxed pid list is copied into an int array, the form
                        // getProcessMemoryInfo takes.
                        int[] pidArray = new int[model.pids.size()];
                        for(int i = 0; i < model.pids.size(); i++) {
                            pidArray[i] = model.pids.get(i);
                        }
                        Debug.MemoryInfo[] memoryInfos = activityManager.getProcessMemoryInfo(pidArray);
                        if(memoryInfos != null) {
                            for(int i = 0; i < memoryInfos.length; i++) {
                                // getTotalPrivateDirty is in kB; times 1024 gives bytes, e.g. 2048
                                // kB is 2,097,152, in long math.
                                memsize += memoryInfos[i].getTotalPrivateDirty() * 1024L;
                            }
                        }
                        // A zero total, for example when memory info comes back null, leaves the
                        // app out.
                        if(memsize > 0) {
                            CleanItemInfo info = new CleanItemInfo();
                            info.setName(reInfo.loadLabel(packageManager).toString());
                            info.setIcon(reInfo.loadIcon(packageManager));
                            info.setSize(memsize);
                            // Each listed app starts out selected.
                            info.setSelected(true);
                            info.setPackageName(pkgName);
                            runningAppsInfoList.add(info);
                        }



                    }
                }
                Collections.sort(runningAppsInfoList);
            }
            } catch (Exception e) {
            e.printStackTrace();
        }
        return runningAppsInfoList;
    }

    private static List<AppHolderModel> getRunApps() {
        // The LinkedHashMap keeps one holder per package, collecting all its pids in first-seen
        // order.
        Map<String,AppHolderModel> maps = new LinkedHashMap<>();
        List<ProcessManager.Process> runningApps = ProcessManager.getRunningApps();
        for(ProcessManager.Process app : runningApps) {
            // Packages whose name contains "com.vellaria" are skipped so this app family is never
            // listed.
            if(!app.getPackageName().contains("com.vellaria")) {
                AppHolderModel holderModel = maps.get(app.getPackageName());
                if(holderModel == null) {
                    holderModel = new AppHolderModel(app.getPackageName());
                    maps.put(app.getPackageName(), holderModel);
                }
                holderModel.addProcess(app.pid);
            }

        }

        return new ArrayList<>(maps.values());

    }

    /**
     * 通过正在运行的服务获取应用
     */
    private static List<AppHolderModel> getRunAppsImplV24()
    {
        Map<String,AppHolderModel> maps = new LinkedHashMap<String, AppHolderModel>();
        // Asks for at most 500 services, each adding its pid to its package's holder.
        List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(500);

        for(ActivityManager.RunningServiceInfo service : runningServices) {
            if(!service.service.getPackageName().contains("com.vellaria")) {
                AppHolderModel holderModel = maps.get(service.service.getPackageName());
                if(holderModel == null) {
                    holderModel = new AppHolderModel(service.service.getPackageName());
                    maps.put(service.service.getPackageName(), holderModel);
                }
                holderModel.addProcess(service.pid);
            }

        }

        return new ArrayList<>(maps.values());
    }




    /**
     * Linear, case-insensitive search by package name; returns null when nothing matches or the
     * loop throws.
     */
    private static AppHolderModel getAppModelByPkg(List<AppHolderModel> runApps, String pkg) {
        try {
            for(AppHolderModel model : runApps) {
                if(model.packageName.equalsIgnoreCase(pkg)) return model;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
