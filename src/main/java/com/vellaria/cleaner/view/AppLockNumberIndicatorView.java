/*
 * Shows four PIN dots in a 30 dp high, full-width GridLayout that is filled through an adapter.
 * The adapter creates each AppLockNumberIndicator and records it in numberIndicators at its index,
 * and the input, clear and error methods then address dots by that slot. initView must run first;
 * before it, the input and clear methods return without doing anything.
 */
package com.vellaria.cleaner.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.vellaria.cleaner.utils.Helper;

import java.util.ArrayList;

/**
 * indicator视图。用来显示密码输入框
 * 
 * 
 */
public class AppLockNumberIndicatorView extends FrameLayout {

	/**
	 * Indicators by slot index 0 to 3; null until initView.
	 */
	private ArrayList<AppLockNumberIndicator> numberIndicators = null;

	private GridLayout grid;
	
	private int mTheme = 0;

	public AppLockNumberIndicatorView(Context context) {
		super(context);
	}

	public AppLockNumberIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppLockNumberIndicatorView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void initView(int theme) {

		mTheme = theme;
		numberIndicators = new ArrayList<AppLockNumberIndicator>();
		
		grid = new GridLayout(getContext());
		grid.setGridAdapter(new MyGridAdatper());
		grid.colums = 4;
		grid.margin = 2;

		int width = FrameLayout.LayoutParams.MATCH_PARENT;
		int height = (int) Helper.dp2px(getContext().getResources(), 30);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width,
				height);
		params.gravity = Gravity.NO_GRAVITY;
		addView(grid, params);

	}

	class MyGridAdatper implements GridLayout.GridAdatper {

		@Override
		public View getView(int index) {

			AppLockNumberIndicator indicator = new AppLockNumberIndicator(getContext());
			indicator.initView(mTheme);
			// Each call makes a fresh indicator, so contains never finds it and it is always
			// inserted. add(index, ...) requires index to be no larger than the current size, so
			// slots must be requested in order starting at 0.
			if (!numberIndicators.contains(indicator)) {
				numberIndicators.add(index, indicator);
			}
			return indicator;
		}

		@Override
		public int getCount() {
			// Fixes the dot count at four, matching the four-digit limit in
			// AppLockNumberTotalView.
			return 4;
		}
	}
	
	/**
	 * Releases each indicator's bitmaps but keeps the grid and the list, so the dots stop drawing.
	 */
	public void recycleView(){
		
		if(null != grid){
			int childCount = grid.getChildCount();
			for(int i=0;i<childCount;i++){
				View view = grid.getChildAt(i);
				if(view instanceof AppLockNumberIndicator){
					AppLockNumberIndicator indicator = (AppLockNumberIndicator) view;
					indicator.recyleView();
				}
				
			}

		}
		
	}

	@SuppressLint("NewApi")
	public void displayErrorAnimation() {

		// Assumes all four indicators exist. Each shake comes from Helper.nope and is set to play
		// once, and all four start together.
		ObjectAnimator shake = Helper.nope(numberIndicators.get(0));
		shake.setRepeatCount(0);
		shake.start();

		shake = Helper.nope(numberIndicators.get(1));
		shake.setRepeatCount(0);
		shake.start();

		shake = Helper.nope(numberIndicators.get(2));
		shake.setRepeatCount(0);
		shake.start();

		shake = Helper.nope(numberIndicators.get(3));
		shake.setRepeatCount(0);
		shake.start();

	}

	public void inputIndicatorValue(int index, String numberValue) {
		if (null == numberIndicators) {
			return;
		}

		if (numberIndicators.size() > index) {
			// numberValue must be a decimal digit string, as sent by the keypad. An index at or
			// past the list size is ignored.
			numberIndicators.get(index).inputValue(Integer.parseInt(numberValue));
		}

	}

	public void clearIndicatorValue(int index) {

		if (null == numberIndicators) {
			return;
		}

		if (numberIndicators.size() > index) {
			numberIndicators.get(index).clearValue();
		}

	}

	public void clearAllIndicatorValue() {

		if (null == numberIndicators) {
			return;
		}

		for (int i = 0; i < numberIndicators.size(); i++) {
			numberIndicators.get(i).clearValue();
		}

	}

}
