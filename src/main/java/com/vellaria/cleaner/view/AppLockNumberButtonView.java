/*
 * Builds a PIN keypad of ten digit buttons and a delete button, all placed inside one centered
 * child container. initView stores the theme and haptic flag. initNumberBtnsFrames then lays out
 * all eleven keys in a fixed 360 by 400 design space, and generateNumbersView scales those frames
 * to a pad sized from the screen width and creates the buttons. A digit click animates the button,
 * may vibrate, and passes the digit text to the listener; the delete button only notifies the
 * listener. recycleView tells each digit button to release itself and then drops the container.
 */
package com.vellaria.cleaner.view;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.model.NumberButtonInfo;
import com.vellaria.cleaner.utils.Helper;

import java.util.ArrayList;
import java.util.List;

/**
 * 放置密码键盘的控件，也就是放置0-9
 *
 */
public class AppLockNumberButtonView extends FrameLayout {

    private RectF frameCancel;// 取消按钮的位置
    /**
     * Ten entries in key order 1 to 9, then 0 at index 9; generateNumbersView relies on this order
     * to give each button its digit. The frames are in 360-wide design units, not pixels.
     */
    private List<NumberButtonInfo> numberInfos;

    /**
     * Holds every key and is sized to the scaled pad, centered horizontally. It is null until
     * initView and again after recycleView.
     */
    private FrameLayout lyContainer;

    /**
     * Read at click time, so it may be set before or after initView. With none set, clicks still
     * animate and vibrate but report nothing.
     */
    private LockNumOnItemClickListener numOnItemClickListener;// 点击数字的监听

    /**
     * When false, digit clicks skip the haptic pulse; the delete button never vibrates either way.
     */
    private boolean mEnableHapticFeedback = true;

    /**
     * Theme passed to every Helper.getThemeBitmap lookup, so it must be set before the frames and
     * bitmaps are built.
     */
    private int mTheme = 0;

    public AppLockNumberButtonView(Context context) {
        super(context);
    }

    public AppLockNumberButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppLockNumberButtonView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItemClickListener(LockNumOnItemClickListener lis) {
        this.numOnItemClickListener = lis;
    }

    /**
     * Must run before the view is usable. It sets mTheme first because initNumberBtnsFrames reads
     * it for every bitmap, and it builds the frames before generateNumbersView, which reads
     * numberInfos and frameCancel.
     */
    public void initView(int theme, boolean isVibrate) {
        this.mTheme = theme;
        this.mEnableHapticFeedback = isVibrate;

        lyContainer = new FrameLayout(getContext());
        addView(lyContainer);

        //初始化0～9以及取消按钮的位置信息
        initNumberBtnsFrames();
        //布置0～9以及取消按钮
        generateNumbersView();
    }

    /**
     * 初始化0~9以及取消按钮的位置信息
     */
    private void initNumberBtnsFrames() {

        numberInfos = new ArrayList<NumberButtonInfo>();

        // Design-space constants: a 360-wide pad with 70-unit keys and a 15-unit edge gap. The
        // height is 360 / 9 * 10 = 400, the same 9:10 ratio used for the real pad.
        int canvasWidth = 360, keySize = 70, spaced = 15;
        int canvasHeight = (int) (canvasWidth / 9f * 10);

        // Column centers work out to 15 + 35 = 50, 360 / 2 = 180 and 360 - 35 - 15 = 310.
        int centerX = (int) (spaced + keySize / 2f);
        int centerX2 = canvasWidth / 2;
        int centerX3 = canvasWidth - keySize / 2 - spaced;

        // The top row is centered at 20 + 35 = 55 and the bottom row at 400 - 35 - 15 = 350.
        int centerY1 = (int) (20 + (float) keySize / 2);
        int centerY4 = canvasHeight - (int) (keySize / 2f) - spaced;
        // Gap between the upper rows is (400 - 180 - 140) / 3 = 26 after integer division. This
        // gives centerY2 = 55 + 26 + 70 = 151 and centerY3 = 151 + 96 = 247, while the bottom row
        // is placed on its own at 350.
        int space = (canvasHeight - 180 - keySize * 2) / 3;
        int centerY2 = centerY1 + space + keySize;
        int centerY3 = centerY2 + space + keySize;

        // Each key gets a frame from its center and keySize, plus two bitmaps looked up by name in
        // the PIN theme: false goes with defaultBitmap and true with selectedBitmap.
        NumberButtonInfo numberButtonInfo1 = new NumberButtonInfo();
        numberButtonInfo1.frame = Helper.CGRectMakeByCenter(centerX, centerY1,
                keySize, keySize);
        numberButtonInfo1.defaultBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num1",
                false);
        numberButtonInfo1.selectedBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num1",
                true);
        numberInfos.add(numberButtonInfo1);

        NumberButtonInfo numberButtonInfo2 = new NumberButtonInfo();
        numberButtonInfo2.frame = Helper.CGRectMakeByCenter(centerX2, centerY1,
                keySize, keySize);
        numberButtonInfo2.defaultBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num2",
                false);
        numberButtonInfo2.selectedBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num2",
                true);
        numberInfos.add(numberButtonInfo2);

        NumberButtonInfo numberButtonInfo3 = new NumberButtonInfo();
        numberButtonInfo3.frame = Helper.CGRectMakeByCenter(centerX3, centerY1,
                keySize, keySize);
        numberButtonInfo3.defaultBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num3",
                false);
        numberButtonInfo3.selectedBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num3",
                true);
        numberInfos.add(numberButtonInfo3);

        NumberButtonInfo numberButtonInfo4 = new NumberButtonInfo();
        numberButtonInfo4.frame = Helper.CGRectMakeByCenter(centerX, centerY2,
                keySize, keySize);
        numberButtonInfo4.defaultBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num4",
                false);
        numberButtonInfo4.selectedBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num4",
                true);
        numberInfos.add(numberButtonInfo4);

        NumberButtonInfo numberButtonInfo5 = new NumberButtonInfo();
        numberButtonInfo5.frame = Helper.CGRectMakeByCenter(centerX2, centerY2,
                keySize, keySize);
        numberButtonInfo5.defaultBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num5",
                false);
        numberButtonInfo5.selectedBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num5",
                true);
        numberInfos.add(numberButtonInfo5);

        NumberButtonInfo numberButtonInfo6 = new NumberButtonInfo();
        numberButtonInfo6.frame = Helper.CGRectMakeByCenter(centerX3, centerY2,
                keySize, keySize);
        numberButtonInfo6.defaultBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num6",
                false);
        numberButtonInfo6.selectedBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num6",
                true);
        numberInfos.add(numberButtonInfo6);

        NumberButtonInfo numberButtonInfo7 = new NumberButtonInfo();
        numberButtonInfo7.frame = Helper.CGRectMakeByCenter(centerX, centerY3,
                keySize, keySize);
        numberButtonInfo7.defaultBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num7",
                false);
        numberButtonInfo7.selectedBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num7",
                true);
        numberInfos.add(numberButtonInfo7);

        NumberButtonInfo numberButtonInfo8 = new NumberButtonInfo();
        numberButtonInfo8.frame = Helper.CGRectMakeByCenter(centerX2, centerY3,
                keySize, keySize);
        numberButtonInfo8.defaultBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num8",
                false);
        numberButtonInfo8.selectedBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num8",
                true);
        numberInfos.add(numberButtonInfo8);

        NumberButtonInfo numberButtonInfo9 = new NumberButtonInfo();
        numberButtonInfo9.frame = Helper.CGRectMakeByCenter(centerX3, centerY3,
                keySize, keySize);
        numberButtonInfo9.defaultBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num9",
                false);
        numberButtonInfo9.selectedBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num9",
                true);
        numberInfos.add(numberButtonInfo9);

        // 放置数字0的按钮
        NumberButtonInfo numberButtonInfo0 = new NumberButtonInfo();
        // 0 takes the middle column of the bottom row, and the left cell of that row stays empty.
        numberButtonInfo0.frame = Helper.CGRectMakeByCenter(centerX2, centerY4,
                keySize, keySize);
        numberButtonInfo0.defaultBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num0",
                false);
        numberButtonInfo0.selectedBitmap = Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "num0",
                true);
        numberInfos.add(numberButtonInfo0);

        // 取消按钮的位置
        frameCancel = Helper
                .CGRectMakeByCenter(centerX3, centerY4, keySize, keySize);
    }

    private void generateNumbersView() {

        // Pad width starts at 240 dp and becomes 260 dp when the screen is wider than 720 px. It
        // becomes three fifths of the screen when the screen is more than twice the pad. For a
        // 1440 px screen, a 780 px pad stays because 1440 is not above 1560, while a 600 px pad
        // becomes 1440 * 3 / 5 = 864.
        int padWidth = (int) Helper.dp2px(getContext().getResources(), 240);

        int screenWidth = Helper.screenWidth(getContext());
        if (screenWidth > 720) {
            padWidth = (int) Helper.dp2px(getContext().getResources(), 260);
        }

        if (screenWidth > padWidth * 2) {
            padWidth = screenWidth * 3 / 5;
        }

        // Height follows the 9:10 design ratio, so a 720 px wide pad is 800 px tall.
        int padHeight = (int) (padWidth / 9f * 10);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                padWidth, padHeight);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        lyContainer.setLayoutParams(params);

        // One factor serves both axes, which keeps keys square. With a 720 px pad the factor is 2,
        // so a 70-unit key becomes 140 px.
        float scaleX = padWidth / 360f;
        float scaleY = scaleX;

        // Index i maps to numberInfos[i]. Indexes 0 to 8 get digit i + 1 and index 9 gets 0,
        // matching the list order.
        for (int i = 0; i < 10; i++) {

            final AppLockNumberButton numberBtn = new AppLockNumberButton(getContext());
            int x = (int) (numberInfos.get(i).frame.left * scaleX);
            int y = (int) (numberInfos.get(i).frame.top * scaleY);
            int width = (int) (numberInfos.get(i).frame.width() * scaleX);
            int height = (int) (numberInfos.get(i).frame.height() * scaleY);

            FrameLayout.LayoutParams lyParams = new FrameLayout.LayoutParams(
                    width, height);
            // Margins inside the container place each key at its scaled top-left corner.
            lyParams.leftMargin = x;
            lyParams.topMargin = y;

            lyContainer.addView(numberBtn, lyParams);

            numberBtn.setLayoutParams(x, y, width, height);

            if (i >= 0 && i <= 8) {
                numberBtn.setValue(String.valueOf(i + 1));
            } else if (i == 9) {
                numberBtn.setValue("0");
            }

            numberBtn.setNumBackground(numberInfos.get(i).defaultBitmap,
                    numberInfos.get(i).selectedBitmap);

            // Each listener captures its own final numberBtn, so the digit reported is that
            // button's value.
            numberBtn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    numberBtn.scaleNumberButton();

                    // Both ignore flags make the pulse play even when the user's system haptic
                    // setting or the view's own haptic flag is off. Only mEnableHapticFeedback can
                    // turn it off.
                    if (mEnableHapticFeedback) {
                        numberBtn.performHapticFeedback(
                                HapticFeedbackConstants.VIRTUAL_KEY,
                                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING |
                                        HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
                    }

                    if (null != numOnItemClickListener) {
                        numOnItemClickListener
                                .onItemPasswordButtonClick(numberBtn.getValue());
                    }
                }

            });

        }

        // The delete key is scaled the same way from frameCancel, in the right column of the
        // bottom row.
        int x = (int) (frameCancel.left * scaleX);
        int y = (int) (frameCancel.top * scaleY);
        int width = (int) (frameCancel.width() * scaleX);
        int height = (int) (frameCancel.height() * scaleY);

        FrameLayout.LayoutParams lyParams = new FrameLayout.LayoutParams(width,
                height);
        lyParams.leftMargin = x;
        lyParams.topMargin = y;

        // A plain Button, not an AppLockNumberButton, so recycleView skips it and it gets no scale
        // animation or haptic pulse.
        Button btnCancel = new Button(getContext());
        lyContainer.addView(btnCancel, lyParams);

        Drawable normal = new BitmapDrawable(Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "del",
                false));
        Drawable selected = new BitmapDrawable(Helper.getThemeBitmap(Constant.PSWD_TYPE_PIN, mTheme, "del",
                true));
        // Pressed reuses the selected bitmap, so the delete key shows one image for pressed,
        // focused and selected states.
        Drawable pressed = selected;

        btnCancel.setBackgroundDrawable(getStateDrawable(
                normal, selected, pressed));

        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (numOnItemClickListener != null) {
                    numOnItemClickListener.onItemBackDeleteButtonClick();
                }

            }
        });

    }

    /**
     * StateListDrawable uses the first entry whose state set matches the view's state, so order
     * matters: pressed comes before focused, which comes before selected. ENABLED_STATE_SET
     * matches every enabled view, which leaves the FOCUSED and EMPTY entries only for disabled
     * views, with EMPTY_STATE_SET as the final catch-all.
     */
    @SuppressWarnings("deprecation")
	public Drawable getStateDrawable(Drawable normalDrawable,
                                     Drawable selectedDrawable, Drawable pressedDrawable) {
        StateListDrawable stateDrawable = new StateListDrawable();
        stateDrawable.addState(View.PRESSED_ENABLED_STATE_SET, pressedDrawable);
        stateDrawable.addState(ENABLED_FOCUSED_STATE_SET, pressedDrawable);
        stateDrawable.addState(ENABLED_SELECTED_STATE_SET, selectedDrawable);
        stateDrawable.addState(ENABLED_STATE_SET, normalDrawable);
        stateDrawable.addState(FOCUSED_STATE_SET, selectedDrawable);
        stateDrawable.addState(EMPTY_STATE_SET, normalDrawable);
        return stateDrawable;
    }

    /**
     * Releases the digit buttons only, then detaches and forgets the container. A second call does
     * nothing because lyContainer is then null.
     */
    public void recycleView() {

        if (null != lyContainer) {
            int childCount = lyContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = lyContainer.getChildAt(i);
                if (view instanceof AppLockNumberButton) {
                    AppLockNumberButton numberBtn = (AppLockNumberButton) view;
                    numberBtn.recyleView();
                }

            }

            removeView(lyContainer);
            lyContainer = null;
        }

    }

    /**
     * 监听屏幕点击事件
     */
    public interface LockNumOnItemClickListener {
        /**
         * 数字按钮点击事件监听，点击0～9调用此方法
         *
         * @param clickNum 点击的数字
         */
        void onItemPasswordButtonClick(String clickNum);

        /**
         * 退格按钮点击事件监听，点击前退格调用此方法
         */
        void onItemBackDeleteButtonClick();
    }

}
