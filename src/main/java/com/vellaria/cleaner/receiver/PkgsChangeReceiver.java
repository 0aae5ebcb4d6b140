/*
 * Reacts to packages being installed or removed. Every change is first reported as an event. An
 * install can raise a system-alert dialog offering to add the new package through
 * SharedData.addPackage. The dialog appears only when an app-lock password is set, the package is
 * not already listed, it appears in Constant.IMPORTANT_PACKAGES, and this is its first install. A
 * removal always opens UninstallRemindActivity with the removed package name.
 */
package com.vellaria.cleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.activity.UninstallRemindActivity;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.dialog.ReminderDialog;
import com.vellaria.cleaner.utils.Helper;

public class PkgsChangeReceiver extends BroadcastReceiver {

/**
 * 监测安装，删除事件
 * */

    @Override
    public void onReceive(final Context context, Intent intent){

        if (intent != null) {

            String action = intent.getAction();

            if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_ADDED)) {
                MyApp.sendEvent(Constant.EVENT_PACKAGES_CHANGE, Constant.PACKAGES_CHANGE_ADD);

                try {
                    // The data string has the form "package:com.example.app", so splitting on ":"
                    // gives ["package", "com.example.app"] and index 1 is the package name.
                    final String[] strings = intent.getDataString().split(":");
                    String pkg = strings[1];
                    // The guards run from cheapest to costliest, and any failure returns quietly
                    // without a dialog, after the add event has already been sent.
                    if(!SharedData.hasPswd()){
                        return;
                    }
                    if(SharedData.isInPackages(pkg)){
                        return;
                    }
                    if(!Helper.isInStrArray(Constant.IMPORTANT_PACKAGES, pkg)){
                        return;
                    }
                    if (!Helper.isFirstInstall(context, pkg)) {
                        return;
                    }
                    final ReminderDialog.Builder builder = new ReminderDialog.Builder(context, pkg);
                    final ReminderDialog dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setCancelable(true);
                    // The receiver has no activity window, so the dialog is given the system-alert
                    // window type to be able to show at all.
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    builder.setCancelClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialog.dismiss();
                        }
                    });
                    builder.setOkClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Only the OK button records the package; cancelling, tapping outside
                            // or pressing back dismisses without recording it.
                            SharedData.addPackage(strings[1]);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    MyApp.sendEvent(Constant.EVENT_REMINDER_DIALOG, Constant.REMINDER_DIALOG_SHOW);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            if (action.equalsIgnoreCase(Intent.ACTION_PACKAGE_REMOVED)) {
                MyApp.sendEvent(Constant.EVENT_PACKAGES_CHANGE, Constant.PACKAGES_CHANGE_REMOVE);
                // Unlike the install branch, this is outside any try, so a null data string or one
                // without ":" throws out of onReceive.
                showUninstallReminder(context, intent.getDataString().split(":")[1]);
            }
        }
    }

    /**
     * 显示提示打开的Acticity
     * @param context
     * @param pkg 重要的包名
     */
    private void showUninstallReminder(final Context context, String pkg) {
        Intent thisIntent = new Intent();
        thisIntent.setClass(context, UninstallRemindActivity.class);
        thisIntent.setAction(Intent.ACTION_MAIN);
        Bundle bundle = new Bundle();
        bundle.putString("package", pkg);
        thisIntent.putExtra("bundle", bundle);
        thisIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(thisIntent);
    }

}
