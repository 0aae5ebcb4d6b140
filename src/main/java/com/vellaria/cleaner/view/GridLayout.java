/*
 * Arranges the adapter's views as children in a grid of equal cells. onMeasure derives one exact
 * cell size from the width and gives it to every child, and onLayout places the children row by
 * row from their measured sizes. The colums and margin fields have no setters, so changing them
 * does not trigger a new layout by itself.
 */
package com.vellaria.cleaner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the adapter's views out in rows of equal cells, colums to a row, with margin pixels
 * around each cell.
 */
public class GridLayout extends ViewGroup {

    public interface GridAdatper {
        View getView(int index);

        int getCount();
    }

    public int colums = 1;
    public int margin = 0;

    public GridLayout(Context context) {
        super(context);
    }

    public GridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Asks the adapter for its views at once, in index order.
     */
    public void setGridAdapter(GridAdatper adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i));
        }
    }

    private int rows() {
        // Ceiling division with a floor of one: 7 children in 3 columns give (7 + 2) / 3 = 3 rows,
        // and no children still count as one row, so the divisions below never divide by zero.
        return Math.max(1, (getChildCount() + colums - 1) / colums);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = Math.max(0, (width - margin * (colums + 1)) / colums);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Without an exact height the cells are square: width 340, margin 10 and 3 columns
            // give cells of (340 - 40) / 3 = 100, and 2 rows give a height of 100 * 2 + 10 * 3 =
            // 230.
            height = cellWidth * rows() + margin * (rows() + 1);
        }
        // With an exact height the rows share what the margins leave, so cells need not be square.
        int cellHeight = Math.max(0, (height - margin * (rows() + 1)) / rows());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = margin + (i % colums) * (child.getMeasuredWidth() + margin);
            int top = margin + (i / colums) * (child.getMeasuredHeight() + margin);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
