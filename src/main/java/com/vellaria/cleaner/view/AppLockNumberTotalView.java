/*
 * Combines the dot row and the keypad from an inflated layout into a four-digit PIN entry. A digit
 * click fills the next dot and appends to password. Once four digits are held, the listener's
 * onFinish receives them, and it is called again with the same string on every further digit click
 * until the state is reset. The delete key removes the last digit, while clear and errorShow reset
 * the state, errorShow shaking the dots first.
 */
package com.vellaria.cleaner.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.vellaria.cleaner.R;

public class AppLockNumberTotalView extends FrameLayout {

	/**
	 * The digits typed so far. Its length always equals digitCount.
	 */
	private String password = "";
	private AppLockNumberButtonView buttonView = null;
	private AppLockNumberIndicatorView indicatorView = null;
	private LockViewListener listener;
	/**
	 * Digits entered, from 0 to 4; also the index of the next dot to fill.
	 */
	private int digitCount = 0;

	public void setListener(LockViewListener listener) {
		this.listener = listener;
	}

	public AppLockNumberTotalView(Context context) {
		super(context);
	}

	public AppLockNumberTotalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppLockNumberTotalView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The inflated layout must contain both ids. The keypad listener is attached only after the
	 * keypad is built.
	 */
	public void initView(int theme, boolean isVibrated) {

		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_app_lock_number, this, true);

		indicatorView = (AppLockNumberIndicatorView) findViewById(R.id.forIndicator);
		indicatorView.initView(theme);

		buttonView = (AppLockNumberButtonView) findViewById(R.id.lock_number_view);
		buttonView.initView(theme, isVibrated);
		buttonView.setItemClickListener(new MyLockNumberOnItemClickLis());
	}

	public void clear() {
		password = "";
		digitCount = 0;
		indicatorView.clearAllIndicatorValue();
	}

	public void errorShow() {
		password = "";
		digitCount = 0;
		AppLockNumberTotalView.this.indicatorView.displayErrorAnimation();
		// Counters reset at once, and the dots clear 300 ms later on the calling thread's looper
		// so the shake can be seen. If recyleView runs in between, indicatorView is null and the
		// exception is caught and printed.
		Handler handler = new Handler();
		
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				try {
					AppLockNumberTotalView.this.indicatorView.clearAllIndicatorValue();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}, 300);
	}

	public class MyLockNumberOnItemClickLis implements
			AppLockNumberButtonView.LockNumOnItemClickListener {

		@Override
		public void onItemPasswordButtonClick(String numberValue) {
			// With digitCount 2 and key 7, dot 2 fills, password gains "7" and digitCount becomes
			// 3.
			if (digitCount < 4) {
				indicatorView.inputIndicatorValue(digitCount, numberValue);
				password = password + numberValue;
				digitCount++;
			}
			if (digitCount == 4 && listener != null) {
				listener.onFinish(password);
			}
		}

		@Override
		public void onItemBackDeleteButtonClick() {
			// After the decrement, digitCount is the index of the last filled slot. For example, 4
			// becomes 3 and slot 3 is cleared. With digitCount at 0 it stays 0 and clears the already
			// empty slot 0.
			digitCount--;
			digitCount = digitCount <= 3 ? digitCount : 3;
			digitCount = digitCount < 0 ? 0 : digitCount;
			// Skipping an empty password avoids substring(0, -1), which would throw.
			if (!password.equals("")) {
				password = password.substring(0, password.length() - 1);
			}
			indicatorView.clearIndicatorValue(digitCount);
		}

	}

	public interface LockViewListener {

		void onFinish(String password);

	}

	/**
	 * Releases the keypad and then the dots, nulling both references. clear, errorShow and key
	 * events use them without null checks, so none of these may follow this call.
	 */
	public void recyleView() {
		
		if(null != buttonView){
			buttonView.recycleView();
			buttonView = null;
		}
		
		if(null != indicatorView){
			indicatorView.recycleView();
			indicatorView = null;
		}
	}
}
