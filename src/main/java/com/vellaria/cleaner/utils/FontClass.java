package com.vellaria.cleaner.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Sets the app's fonts, kept in assets/fonts, on text views.
 */
public class FontClass {

    public enum Font {
        PRODUCT_SANS("fonts/product_sans.ttf"),
        CM_FONT("fonts/cm_font.ttf");

        private final String path;

        Font(String path) {
            this.path = path;
        }
    }

    private static final Map<Font, Typeface> typefaces = new HashMap<>();

    public static void setTypeface(Context context, TextView[] views, Font font) {
        setTypeface(views, getTypeface(context, font), Typeface.NORMAL);
    }

    public static void setBoldTypeface(Context context, TextView[] views, Font font) {
        setTypeface(views, getTypeface(context, font), Typeface.BOLD);
    }

    private static void setTypeface(TextView[] views, Typeface typeface, int style) {
        for (TextView view : views) {
            if (view != null) {
                view.setTypeface(typeface, style);
            }
        }
    }

    private static synchronized Typeface getTypeface(Context context, Font font) {
        Typeface typeface = typefaces.get(font);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), font.path);
            typefaces.put(font, typeface);
        }
        return typeface;
    }
}
