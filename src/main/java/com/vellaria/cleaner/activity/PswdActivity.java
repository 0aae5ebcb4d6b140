/*
 * Shows the app-lock unlock screen: it uses a pattern grid when the stored password type is
 * pattern and a PIN pad for any other type. Both are themed from the saved lock theme. Each entry
 * is compared with the stored password; a match sets MyApp.isApplockActive and finishes with the
 * lock animation. A mismatch shows an error and leaves the screen up. Back clears the flag and
 * opens MainActivity in a new task, and onDestroy calls recycle to release the PIN view.
 */
package com.vellaria.cleaner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.utils.FontClass;
import com.vellaria.cleaner.utils.Helper;
import com.vellaria.cleaner.view.AppLockNumberTotalView;
import com.takwolf.android.lock9.Lock9View;

public class PswdActivity extends BaseActivity {
    private TextView txtTitle, txtTip;
    private ImageView imgBg;
    private Lock9View lock9View;
    private FrameLayout fra_pin;
    private AppLockNumberTotalView lockNumberView;
    /**
     * lockTheme 0 means no theme: no background image and null node drawables; the value also
     * indexes Constant.LINE_COLORS.
     */
    private int lockTheme, pswdType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_pswd);

        txtTitle = findViewById(R.id.txtTitle);
        imgBg = findViewById(R.id.img_bg);
        lock9View = findViewById(R.id.lock_9_view);
        fra_pin = findViewById(R.id.fra_pin);
        txtTip = findViewById(R.id.txtTip);
        FontClass.setTypeface(this, new TextView[]{txtTitle, txtTip}, FontClass.Font.PRODUCT_SANS);

        lockTheme = SharedData.getSettingTheme();
        pswdType = SharedData.getPswdType();
        if (lockTheme == 0) {
            imgBg.setVisibility(View.GONE);
        } else {
            Bitmap bgBitmap = Helper.getThemeBgBitmap(pswdType, lockTheme);
            imgBg.setImageBitmap(bgBitmap);
            imgBg.setVisibility(View.VISIBLE);
        }

        // Only the pattern type gets the grid; every other stored type falls through to the PIN
        // pad.
        if (pswdType == Constant.PSWD_TYPE_PATTERN) {
            initPatternView();
        } else {
            initPinView();
        }
    }

    private void initPatternView() {
        lock9View.setVisibility(View.VISIBLE);
        txtTip.setVisibility(View.VISIBLE);

        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.5f);
        alphaAnim.setDuration(800);
        // With reverse mode and Integer.MAX_VALUE repeats, the tip pulses between full and half
        // opacity, 800 ms each way, for as long as the screen is open.
        alphaAnim.setRepeatCount(Integer.MAX_VALUE);
        alphaAnim.setRepeatMode(Animation.REVERSE);
        txtTip.startAnimation(alphaAnim);

        if (lockTheme == 0) {
            lock9View.initNodes(null, null);
        } else {
            Drawable bgDrawable = new BitmapDrawable(Helper.getThemeBitmap(pswdType, lockTheme, "node", false));
            Drawable bgSelectDrawable = new BitmapDrawable(Helper.getThemeBitmap(pswdType, lockTheme, "node", true));
            lock9View.initNodes(bgDrawable, bgSelectDrawable);
        }
        // lockTheme must be a valid index into LINE_COLORS, or this line throws.
        lock9View.setLineColor(Constant.LINE_COLORS[lockTheme]);
        if (SharedData.getSettingHidePath()) {
            // 0xFFFFFF has no alpha byte, so it is a fully transparent color and the drawn path is
            // not visible.
            lock9View.setLineColor(0xFFFFFF);
        }
        lock9View.setVibrateState(SharedData.getSettingVibrate());//set disable/enable
        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                String pass = SharedData.getPswd();
                // The entry must equal the stored password exactly; on a match the flag is set
                // before finish.
                if (password.equals(pass)) {
                    MyApp.isApplockActive = true;
                    finish();
                    overridePendingTransition(R.anim.lockview_in, R.anim.lockview_out);
                } else {
                    // A wrong pattern only changes the tip text; the grid stays up for another
                    // try.
                    txtTip.setText(R.string.draw_password_unsuccess);
                }
            }
        });
    }


    private void initPinView() {
        // The PIN pad is built in code and added to fra_pin, so recycle has a view to release.
        lockNumberView = new AppLockNumberTotalView(this);
        lockNumberView.initView(lockTheme, SharedData.getSettingVibrate());
        lockNumberView.setListener(new AppLockNumberTotalView.LockViewListener() {
            @Override
            public void onFinish(String password) {
                String pass = SharedData.getPswd();
                if (password.equals(pass)) {
                    MyApp.isApplockActive = true;
                    finish();
                    overridePendingTransition(R.anim.lockview_in, R.anim.lockview_out);
                } else {
                    lockNumberView.errorShow();
                }
            }
        });
        fra_pin.addView(lockNumberView);
        fra_pin.setVisibility(View.VISIBLE);


    }

    @Override
    public void onBackPressed() {
        try {
            // Back does not return to the locked app: it clears the active flag and starts
            // MainActivity in a new task.
            MyApp.isApplockActive = false;
            Intent startMain = new Intent(this, MainActivity.class);
            startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
            finish();
            overridePendingTransition(R.anim.lockview_in, R.anim.lockview_out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the PIN view and drops both view references; the null checks make a second call do
     * nothing.
     */
    public void recycle() {
        try {
            if (lockNumberView != null) {
                lockNumberView.recyleView();
                lockNumberView = null;
            }

            if (lock9View != null) {
                lock9View = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
