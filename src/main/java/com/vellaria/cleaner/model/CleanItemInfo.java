package com.vellaria.cleaner.model;

import android.graphics.drawable.Drawable;

/**
 * One app in the junk and boost lists: its name, package, icon, size in bytes and whether it is
 * selected.
 * Sorts largest first.
 */
public class CleanItemInfo implements Comparable<CleanItemInfo> {
    private String name = "";
    private String packageName = "";
    private Drawable icon;
    private long size = 0;
    private boolean selected = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(CleanItemInfo another) {
        return Long.compare(another.size, size);
    }
}
