/*
 * Draws a circular gauge: a faint full track arc, a white arc sized by progress, and the
 * percentage and a caption centred inside. The setters call invalidate, and onDraw recomputes the
 * arc box from the view size on every pass, so the gauge follows any resize.
 */
package com.vellaria.cleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vellaria.cleaner.utils.Helper;

/**
 * Gauge drawn as a 270 degree arc, open at the bottom, with the percentage in the middle and a
 * label under it. Progress runs from 0 to 100.
 */
public class ArcProgress extends View {

    /**
     * Canvas angles run clockwise from three o'clock, so starting at 135 and sweeping 270 ends at
     * 405, that is 45, leaving the 90 degree gap centred at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private int progress = 0;
    private String bottomText = "";
    private Paint arcPaint;
    private Paint textPaint;
    private RectF arcRect = new RectF();

    public ArcProgress(Context context) {
        super(context);
        initView();
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(Helper.dp2px(getResources(), 8));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 stores 100 and -5 stores 0, and the sweep in onDraw never
        // passes the track.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = arcPaint.getStrokeWidth();
        // The box is the largest centred square, inset by one stroke width on each side: for a
        // 400x300 view and a 24 px stroke, size 300 gives left 74, top 24, right 326 and bottom
        // 276.
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        arcRect.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);

        arcPaint.setColor(0x55FFFFFF);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.WHITE);
        // Progress 40 sweeps 270 * 40 / 100 = 108 degrees from the same start as the track.
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * progress / 100f, false, arcPaint);

        textPaint.setTextSize(size / 4f);
        canvas.drawText(progress + "%", arcRect.centerX(), arcRect.centerY() + size / 12f, textPaint);
        textPaint.setTextSize(size / 10f);
        canvas.drawText(bottomText, arcRect.centerX(), arcRect.bottom, textPaint);
    }
}
