/*
 * Holds one button's frame rectangle and its default and selected bitmaps.
 */
package com.vellaria.cleaner.model;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class NumberButtonInfo {
    public RectF frame;
    public Bitmap defaultBitmap;
    public Bitmap selectedBitmap;
}
