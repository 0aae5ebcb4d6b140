/*
 * Runs the two-step password setup for the app lock: the user enters a pattern or PIN once, then
 * again to confirm, and only a match saves it. The type and theme come from fragment arguments,
 * falling back to SharedData. They decide whether the Lock9View pattern grid or a PIN pad built in
 * initPinView is shown, and how it is themed. Both input callbacks keep the first entry in pswd
 * and report through changeTips; complete() stores the password and theme, broadcasts the theme
 * change and returns through the host activity.
 */
package com.vellaria.cleaner.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.BaseActivity;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.utils.FontClass;
import com.vellaria.cleaner.utils.Helper;
import com.vellaria.cleaner.view.AppLockNumberTotalView;
import com.takwolf.android.lock9.Lock9View;

public class SetPswdFragment extends Fragment {
    private Context mContext;
    private BaseActivity mActivity;
    private View mView;
    private ImageView imgBack, imgBg;
    private TextView txtTip;
    private Lock9View lock9View;
    private ImageView imgReset;
    private FrameLayout fra_pin;
    private AppLockNumberTotalView lockNumberView;

    /**
     * Holds the first entry. When it is empty, the next entry counts as a first entry; otherwise
     * the next entry is checked as a confirmation.
     */
    private String pswd = "";
    private int lockTheme;
    private int pswdType;
    /**
     * True for the 500 ms an error tip is shown; pattern input is ignored meanwhile.
     */
    private boolean isShowingErrorTip = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_applock_set_pswd, container, false);
        imgBg = (ImageView) mView.findViewById(R.id.img_bg);
        imgBack = (ImageView) mView.findViewById(R.id.imgBack);
        txtTip = (TextView) mView.findViewById(R.id.txtTip);
        lock9View = (Lock9View) mView.findViewById(R.id.lock_9_view);
        imgReset = (ImageView) mView.findViewById(R.id.imgReset);
        fra_pin = (FrameLayout) mView.findViewById(R.id.fra_pin);

        Bundle p = getArguments();
        if(null!=p){
            // Argument values override the stored settings; for example, themeId 3 in the
            // arguments uses theme 3 whatever SharedData holds.
            pswdType = p.getInt("type", SharedData.getPswdType());
            lockTheme = p.getInt("themeId", SharedData.getSettingTheme());
        } else {
            pswdType = SharedData.getPswdType();
            lockTheme = SharedData.getSettingTheme();
        }

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext  = getActivity();
        mActivity = (BaseActivity) getActivity();

        FontClass.setTypeface(mContext, new TextView[]{txtTip}, FontClass.Font.PRODUCT_SANS);

        // Theme 0 shows no background image; any other theme loads its bitmap for the current
        // password type.
        if(lockTheme == 0) {
            imgBg.setVisibility(View.GONE);
        } else {
            imgBg.setImageBitmap(Helper.getThemeBgBitmap(pswdType, lockTheme));
            imgBg.setVisibility(View.VISIBLE);
        }

        // 1 = pattern, otherwise PIN
        if (pswdType == Constant.PSWD_TYPE_PATTERN) {
            lock9View.setVisibility(View.VISIBLE);
            initPatternView();
        } else {
            fra_pin.setVisibility(View.VISIBLE);
            initPinView();
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try{
                    mActivity.onBackPressed();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        imgReset.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing pswd restarts the flow at the first entry; lockNumberView is null in
                // pattern mode, hence the null check.
                pswd = "";
                changeTips(getString(R.string.set_pswd_note), false, false);
                imgReset.setVisibility(View.GONE);
                imgReset.setEnabled(false);
                if (lockNumberView != null) {
                    lockNumberView.clear();
                }
            }
        });
    }

    private void initPatternView(){
        if (lockTheme == 0) {
            lock9View.initNodes(null, null);
        } else {
            Drawable drawableOff = new BitmapDrawable(Helper.getThemeBitmap(pswdType, lockTheme, "node", false));
            Drawable drawableOn = new BitmapDrawable(Helper.getThemeBitmap(pswdType, lockTheme, "node", true));
            lock9View.initNodes(drawableOff, drawableOn);
        }
        // lockTheme indexes LINE_COLORS, so it must lie within that array's bounds.
        lock9View.setLineColor(Constant.LINE_COLORS[lockTheme]);
        // transparent line when the path is hidden
        if (SharedData.getSettingHidePath())
            lock9View.setLineColor(0x00ffffff);

        lock9View.setVibrateState(SharedData.getSettingVibrate());

        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String pwd) {
                // Drops empty results and any input made while an error tip is still showing.
                if (Helper.isEmptyStr(pwd)) return;
                if(isShowingErrorTip)return;

                // A pattern needs at least 4 nodes; for example, a 3-node pattern shows the
                // validity error and leaves pswd unchanged.
                if(pwd.length()<4){
                    changeTips(getString(R.string.pswd_valid_note), true, true);
                } else {
                    if (Helper.isEmptyStr(pswd)) {
                        pswd=pwd;
                        changeTips(getString(R.string.confirm_pswd_note), false, false);
                        imgReset.setVisibility(View.VISIBLE);
                        imgReset.setEnabled(true);
                    } else {
                        if(pswd.equals(pwd)){
                            changeTips(getString(R.string.set_success), false, false);
                            // The type is stored only on a confirmed match, just before complete()
                            // stores the password itself.
                            SharedData.setPswdType(Constant.PSWD_TYPE_PATTERN);
                            complete();

                        } else {
                            changeTips(getString(R.string.donot_match_note), true, true);
                        }
                    }
                }
            }
        });
    }

    private void initPinView() {
        // Built in code and added to fra_pin at the end of this method; no minimum length is
        // checked for a PIN here.
        lockNumberView = new AppLockNumberTotalView(mContext);
        lockNumberView.initView(lockTheme, SharedData.getSettingVibrate());
        lockNumberView.setListener(new AppLockNumberTotalView.LockViewListener() {
            @Override
            public void onFinish(String pass) {
                if(Helper.isEmptyStr(pswd)) {
                    pswd = pass;
                    changeTips(getString(R.string.confirm_pswd_note), false, false);
                    imgReset.setVisibility(View.VISIBLE);
                    imgReset.setEnabled(true);
                    // Cleared so the confirmation starts on an empty PIN pad.
                    lockNumberView.clear();
                } else {
                    if(pswd.equals(pass)){
                        changeTips(getString(R.string.set_success), false, false);
                        SharedData.setPswdType(Constant.PSWD_TYPE_PIN);
                        complete();
                    } else {
                        changeTips(getString(R.string.donot_match_note), true, true);
                        lockNumberView.errorShow();
                    }
                }
            }
        });
        fra_pin.addView(lockNumberView);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try{
            if(lockNumberView!=null){
                // Releases the PIN view along with the fragment's views; initPinView builds a new
                // one when the view is created again.
                lockNumberView.recyleView();
                lockNumberView=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * When isRet is true, the tip shows for 500 ms and then the previous text returns in the
     * normal colour, with isShowingErrorTip set in between.
     */
    private void changeTips(String tip, boolean isRed, boolean isRet){
        try{
            final String lastTxt = (String) txtTip.getText();
            setTips(tip, isRed);
            if(isRet){
                isShowingErrorTip=true;
                txtTip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            setTips(lastTxt, false);
                            isShowingErrorTip=false;
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, 500);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setTips(String str, boolean isRed) {
        // An empty string leaves both the text and its colour unchanged.
        if (!Helper.isEmptyStr(str)) {
            txtTip.setText(str);
            if (isRed)
                txtTip.setTextColor(getResources().getColor(R.color.colorRed));
            else
                txtTip.setTextColor(getResources().getColorStateList(R.color.colorWhite));
        }
    }

    private void  complete(){
        // Saved only after a matching confirmation; the broadcast lets receivers of
        // BROADCAST_MSG_CHANGED_THEME pick up the new theme.
        SharedData.setPswd(pswd);
        SharedData.setSettingTheme(lockTheme);

        Intent i = new Intent();
        i.setAction(Constant.BROADCAST_MSG_CHANGED_THEME);
        mActivity.sendBroadcast(i);

        Toast.makeText(mContext, getText(R.string.apply_successfully), Toast.LENGTH_SHORT).show();
        mActivity.goBack();
    }

}
