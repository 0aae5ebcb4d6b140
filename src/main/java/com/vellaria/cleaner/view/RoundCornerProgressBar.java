/*
 * Paints a grey pill across the whole view as the track, then a green pill over it whose right
 * edge sits at progress percent of the width.
 */
package com.vellaria.cleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar with round ends; progress runs from 0 to 100.
 */
public class RoundCornerProgressBar extends View {

    private float progress = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF rect = new RectF();

    public RoundCornerProgressBar(Context context) {
        super(context);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as the corner radius turns each end into a semicircle.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The same rect is reused with only its right edge moved: on a 200 px bar, progress 25
        // ends the fill at 50 px.
        rect.right = getWidth() * progress / 100f;
        paint.setColor(Color.parseColor("#4CAF50"));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
