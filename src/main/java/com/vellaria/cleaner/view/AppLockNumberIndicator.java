/*
 * Draws one PIN entry dot inside its bounds: an empty bitmap while no value is held, and a filled
 * bitmap scaled by an animated factor once a value is set. initView loads both bitmaps and a 6 dp
 * base radius. Nothing is drawn before initView runs or after recyleView clears the bitmaps.
 * inputValue stores the value and starts a short overshoot animation whose updates change scale
 * and redraw, and clearValue returns to the empty dot.
 */
package com.vellaria.cleaner.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.utils.Helper;

/**
 * 密码输入框，每一个圆点就是一个LockNumberIndicator 显示圆点跟一串数字
 *
 */
public class AppLockNumberIndicator extends View {

    private static final String TAG = "LockNumberIndicator";

    /**
     * -1 means empty, and any value of 0 or more selects the filled bitmap. The digit itself is
     * never drawn.
     */
    private int value = -1;

    private Bitmap defualtBitmap = null;
    private Bitmap selectBitmap = null;
    private int defaultRadis = 0;

    /**
     * Last value from the input animation. It stays at its end value after the animation, and only
     * the filled dot uses it.
     */
    private float scale = 1;

    private int theme = 0;

    public AppLockNumberIndicator(Context context) {
        super(context);
    }

    public AppLockNumberIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppLockNumberIndicator(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initView(int theme) {
        this.theme = theme;
        defaultRadis = (int) Helper.dp2px(getContext().getResources(), 6);
        defualtBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, theme, "indicator", false);
        selectBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, theme, "indicator", true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawImage(canvas);
    }

    private void drawImage(Canvas canvas) {

        if (defualtBitmap == null
                || selectBitmap == null || defaultRadis == 0) {
            return;
        }

        // Both dots stretch the whole bitmap into a square centered in the view, so a 6 dp radius
        // gives a 12 dp dot. The filled one reaches about 16.8 dp at scale 1.4.
        try {
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;

            canvas.save();

            if (value >= 0) {
                float radius = defaultRadis * scale;
                float l = centerX - radius;
                float t = centerY - radius;
                float r = centerX + radius;
                float b = centerY + radius;
                RectF frame = new RectF(l, t, r, b);
                canvas.drawBitmap(selectBitmap, null, frame, null);
            } else {
                RectF frame = new RectF(centerX - defaultRadis, centerY
                        - defaultRadis, centerX + defaultRadis, centerY
                        + defaultRadis);
                canvas.drawBitmap(defualtBitmap, null, frame, null);
            }

            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("NewApi")
    public void inputValue(final int val) {
        value = val;
        // OvershootInterpolator with tension 5 carries scale past 1.4 before it settles back at
        // 1.4 over 300 ms. Each new input restarts from 1.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.4f);
        animator.addUpdateListener(new MyScaleAnimatorListener());
        animator.setDuration(300);
        animator.setInterpolator(new OvershootInterpolator(5));
        animator.start();
    }

    public void clearValue() {
        value = -1;
        // Invalidates directly because no animation runs here. The stale scale does not matter,
        // since the empty dot ignores it.
        invalidate();
    }

    @SuppressLint("NewApi")
    private class MyScaleAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            scale = (Float) animation.getAnimatedValue();
            AppLockNumberIndicator.this.invalidate();
        }
    }

    /**
     * Recycles both bitmaps and nulls them, which makes drawImage return early from then on.
     */
    public void recyleView() {

        if (selectBitmap != null && !selectBitmap.isRecycled()) {
            selectBitmap.recycle();
            selectBitmap = null;
        }

        if (defualtBitmap != null && !defualtBitmap.isRecycled()) {
            defualtBitmap.recycle();
            defualtBitmap = null;
        }

    }

}
