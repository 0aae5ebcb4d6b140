// Stand-in for com.takwolf.android.lock9.Lock9View (the "lock9" pattern view), which no Maven
// repository serves. Own code written from the app's callers: a 3x3 grid of nodes joined by touch.
package com.takwolf.android.lock9;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Nodes are numbered 1 to 9, row by row from the top left. When the finger lifts, the joined
 * nodes go to CallBack.onFinish as one string of digits, e.g. "1235", and the view clears itself.
 */
public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    private Drawable nodeNormal;
    private Drawable nodeSelected;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean vibrate;
    private CallBack callBack;

    private final List<Integer> chosen = new ArrayList<>();
    private float touchX, touchY;

    public Lock9View(Context context) {
        this(context, null);
    }

    /**
     * The attribute set is passed only to View, so the custom XML attributes that the lock9
     * library reads for node drawables, line color and vibration have no effect in this stub; here
     * these come only from initNodes, setLineColor and setVibrateState.
     */
    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(Color.WHITE);
        initNodes(null, null);
    }

    /**
     * A null drawable is replaced by the view's own: a white ring, and a filled white dot when
     * selected.
     */
    public void initNodes(Drawable normal, Drawable selected) {
        if (normal == null) {
            GradientDrawable ring = new GradientDrawable();
            ring.setShape(GradientDrawable.OVAL);
            ring.setStroke(4, Color.WHITE);
            normal = ring;
        }
        if (selected == null) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.WHITE);
            selected = dot;
        }
        nodeNormal = normal;
        nodeSelected = selected;
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setVibrateState(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float centerX(int node) {
        return (node % 3 + 0.5f) * cell();
    }

    private float centerY(int node) {
        return (node / 3 + 0.5f) * cell();
    }

    /** Returns the node (0..8) whose circle holds the point, or -1. */
    private int nodeAt(float x, float y) {
        float radius = cell() / 3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i), dy = y - centerY(i);
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                chosen.clear();
                // fall through
            case MotionEvent.ACTION_MOVE:
                int node = nodeAt(touchX, touchY);
                if (node >= 0 && !chosen.contains(node)) {
                    chosen.add(node);
                    if (vibrate) {
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                                        | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                StringBuilder password = new StringBuilder();
                for (int n : chosen) {
                    password.append(n + 1);
                }
                chosen.clear();
                invalidate();
                if (password.length() > 0 && callBack != null) {
                    callBack.onFinish(password.toString());
                }
                return true;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = cell();
        linePaint.setStrokeWidth(cell / 12f);
        for (int i = 1; i < chosen.size(); i++) {
            int a = chosen.get(i - 1), b = chosen.get(i);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), linePaint);
        }
        if (!chosen.isEmpty()) {
            int last = chosen.get(chosen.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
        }
        int half = (int) (cell / 4f);
        for (int i = 0; i < 9; i++) {
            Drawable d = chosen.contains(i) ? nodeSelected : nodeNormal;
            int cx = (int) centerX(i), cy = (int) centerY(i);
            d.setBounds(cx - half, cy - half, cx + half, cy + half);
            d.draw(canvas);
        }
    }
}
