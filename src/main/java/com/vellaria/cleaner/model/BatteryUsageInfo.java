package com.vellaria.cleaner.model;

import android.graphics.drawable.Drawable;

/**
 * An app's share of battery use, worked out from the CPU time of its processes. Sorts highest
 * share first.
 */
public class BatteryUsageInfo implements Comparable<BatteryUsageInfo> {
    private String name = "";
    private Drawable icon;
    private long processTime = 0;
    private float powerPercent = 0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getProcessTime() {
        return processTime;
    }

    public void setProcessTime(long processTime) {
        this.processTime = processTime;
    }

    public float getPowerPercent() {
        return powerPercent;
    }

    public void setPowerPercent(float powerPercent) {
        this.powerPercent = powerPercent;
    }

    @Override
    public int compareTo(BatteryUsageInfo another) {
        return Float.compare(another.powerPercent, powerPercent);
    }
}
