/*
 * One row of an app list, either an app item or a section header, ordered by app name.
 */
package com.vellaria.cleaner.model;

import android.graphics.drawable.Drawable;

public class AppInfo implements Comparable {

    public static final int ITEM = 0;
    public static final int SECTION = 1;

    public int type = ITEM;
    public String section = "";
    public Drawable icon;
    public String packageName = "";
    public String appName = "";
    public boolean isSelected = false;


    public AppInfo() {
        type = ITEM;
    }

    public AppInfo(String section) {
        type = SECTION;
        this.section = section;
    }

    /**
     * Raw Comparable: comparing with a non-AppInfo throws ClassCastException. Order is
     * case-sensitive String order, so "Zoo" sorts before "apple".
     */
    @Override
    public int compareTo(Object o) {
        AppInfo anotherInfo = (AppInfo) o;
        return this.appName.compareTo(anotherInfo.appName);
    }
}
