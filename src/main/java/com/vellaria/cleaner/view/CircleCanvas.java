/*
 * Draws one filled circle of 30 dp radius centered at (50 dp, 50 dp), and cycles its fill color
 * through a fixed five-color list each time setPaintColors is called.
 */
package com.vellaria.cleaner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vellaria.cleaner.utils.Helper;

public class CircleCanvas extends View {


    private String[] colors = {"#009688","#4caf50","#8bc34a","#ffc107","#ff7043"};
    /**
     * Computed once in initView from a 50 dp offset and never updated, so the circle does not
     * follow the view's actual size.
     */
    private int centerX = 0,centerY = 0;
    private Paint paint;
    private int colorIndex=0;

    public CircleCanvas(Context context) {
        super(context);
        initView();
    }

    public CircleCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor(colors[0]));
        centerX = (int) Helper.dp2px(getContext().getResources(),50);
        centerY = (int) Helper.dp2px(getContext().getResources(),50);
    }

    /**
     * Advances to the next color and wraps after the last one: for example, index 4 becomes 5,
     * which exceeds 4, so it resets to 0 and the first color is used again. Any error is
     * swallowed.
     */
    public void setPaintColors() {
        try{
            colorIndex+=1;
            if(colorIndex>4){
                colorIndex = 0;
            }
            paint.setColor(Color.parseColor(colors[colorIndex]));
            invalidate();
        }catch (Throwable t){}
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, Helper.dp2px(getContext().getResources(),30), paint);
    }
}
