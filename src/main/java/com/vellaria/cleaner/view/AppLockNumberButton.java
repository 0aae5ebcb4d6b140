/*
 * Draws a keypad button as a bitmap stretched over the whole view, and animates a press by growing
 * the view around a fixed frame. setLayoutParams(int, int, int, int) stores that base frame and
 * setNumBackground supplies the two bitmaps. scaleNumberButton enlarges the view's FrameLayout
 * parameters with an overshoot, then shrinks them back through disScaleNumberButton. The
 * isAnimating flag, set by both animators, selects the selected bitmap while the view is scaled
 * and the default one at rest.
 */
package com.vellaria.cleaner.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

public class AppLockNumberButton extends View {
	private static final String TAG = "LockNumberButton";

	private Bitmap defualtBitmap = null;
	
	private Bitmap selectBitmap = null;
	
	private String valueText = "";

	private float scale = 1.0f;
	
	private boolean isAnimating;
	
	/**
	 * Base frame in the parent's pixels; resetNumberButtonFrame scales around it, so it must be
	 * set before any press animation.
	 */
	private int left;
	private int top;
	private int width;
	private int height;

	public AppLockNumberButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView();
	}

	public AppLockNumberButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public AppLockNumberButton(Context context) {
		super(context);

		initView();
	}

	private void initView() {
	}

	/**
	 * An overload of View's setter by signature only; it stores the frame and does not change the
	 * real layout parameters.
	 */
	public void setLayoutParams(int left, int top, int width, int height) {
		
		this.left = left;
		this.top  = top;
		this.width = width;
		this.height = height;
		
	}

	public void setNumBackground(Bitmap defaultBitmap, Bitmap selectedBitmap) {
		
		defualtBitmap = defaultBitmap;
		
		selectBitmap = selectedBitmap;
	}

	public String getValue() {
		
		return valueText;
	}
	
	/**
	 * Null or empty values are ignored, so the previous value is kept.
	 */
	public void setValue(String value) {
		if (!TextUtils.isEmpty(value)) {
			valueText = value;
		}
	}

	/**
	 * Recycles and clears both bitmaps; setNumBackground must supply new ones before the view is
	 * drawn again.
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
	
	
	private float scaleValue() {
		
		return 1.11f;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {

		// A drawing exception is caught and printed rather than thrown out of the draw pass.
		try {
			super.onDraw(canvas);

			int width = this.getWidth();
			int height = this.getHeight();
			
			canvas.save();

			// The selected bitmap is shown for the whole press, from the first grow frame until
			// the shrink finishes.
			if (isAnimating) {
				
				RectF rect = new RectF(0, 0, width, height);
				canvas.drawBitmap(selectBitmap, null, rect, null);
				
			} else {
				
				RectF rect = new RectF(0, 0, width, height);
				
				canvas.drawBitmap(defualtBitmap, null, rect, null);
			}
			
			canvas.restore();

		} catch (Exception e) {
			
			e.printStackTrace();
		}
	}

	private void resetNumberButtonFrame() {
		
		// The parent must be a FrameLayout; any other type of layout parameters makes this cast
		// throw.
		FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) this.getLayoutParams();
		
		// Half of the growth is taken off the margins so the button grows around its centre: width
		// 100 at scale 1.11 gives decWidth (int) 5.5 = 5, a new width of 111 and leftMargin of
		// left - 5.
		int decWidth  = (int) (((scale - 1) * width)  / 2.0f);
		int decHeight = (int) (((scale - 1) * height) / 2.0f);
		
		ly.width      = (int) (scale * width);
		ly.height     = (int) (scale * height);
		
		ly.leftMargin = left - decWidth;
		ly.topMargin  = top - decHeight;
		
		setLayoutParams(ly);
	}
	
	

	public void scaleNumberButton() {
		
		// Ignored while a press is already animating, so rapid taps do not start overlapping
		// animators.
		if (!isAnimating) {
			
			float scaleValue = scaleValue();
			
			ValueAnimator animator = ValueAnimator.ofFloat(1.0f, scaleValue);
			
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					
					scale = (float) animation.getAnimatedValue();
					
					isAnimating = true;
					resetNumberButtonFrame();
				}
			});
			
			animator.setDuration(300);
			
			// Overshoot tension 4 carries the scale past 1.11 for a moment before it settles.
			animator.setInterpolator(new OvershootInterpolator(4));
			
			animator.start();
			
			animator.addListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					isAnimating = true;
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// Shrinking starts 10 ms after growth ends and is posted on the current
					// thread's looper.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								disScaleNumberButton();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}, 10);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
		}
	}

	public void disScaleNumberButton() {
		
		ValueAnimator animator = ValueAnimator.ofFloat(scaleValue(), 1f);

		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scale = (float) animation.getAnimatedValue();
				// Exact equality is expected on the final frame, whose value is the end value 1f.
				if (scale == 1.0f) {
					isAnimating = false;
				} else {
					isAnimating = true;
				}
				resetNumberButtonFrame();
			}
		});
		
		animator.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				try {
					
					// Cleared again at the end and followed by a redraw, so the default bitmap
					// returns even if no frame reached exactly 1.0.
					isAnimating = false;
					invalidate();
					
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		
		animator.setDuration(100);
		animator.start();
	}
}
