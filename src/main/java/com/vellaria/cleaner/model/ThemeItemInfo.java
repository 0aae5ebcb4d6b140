/*
 * One grid entry: password type, theme id, preview bitmap and whether it is the current selection.
 */
package com.vellaria.cleaner.model;

import android.graphics.Bitmap;

public class ThemeItemInfo {
    public int type = 0;
    public int themeId = 0;
    public Bitmap cover = null;
    /**
     * Boxed Boolean defaulting to false; the theme list fragment sets it from the stored type and
     * theme.
     */
    public Boolean selected = false;

    public ThemeItemInfo(int type, Bitmap cover, int themeId) {
        this.type = type;
        this.cover = cover;
        this.themeId = themeId;
    }
}
