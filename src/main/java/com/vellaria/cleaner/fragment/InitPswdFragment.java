/*
 * Runs the two-step lock setup: the user enters a secret and then repeats it, using either a dot
 * pattern (Lock9View) or a PIN pad (AppLockNumberTotalView) held in fra_pin. Both callbacks share
 * the pswd field: an empty value means the first entry is awaited, and otherwise the next entry is
 * compared with it. On a match, the secret and its type go to SharedData, and complete() slides
 * the view out before telling LockMainActivity that setup is done. imgReset returns to the first
 * step, and imgType switches the input mode; imgType is hidden once a first entry exists.
 */
package com.vellaria.cleaner.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.activity.LockMainActivity;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.utils.FontClass;
import com.vellaria.cleaner.utils.Helper;
import com.vellaria.cleaner.view.AppLockNumberTotalView;
import com.takwolf.android.lock9.Lock9View;

public class InitPswdFragment extends Fragment {

    private View mView;
    private Context mContext;
    private TextView txtTip;
    private Lock9View lock9View;
    private ImageView imgReset, imgType;

    private AppLockNumberTotalView lockNumberView;
    private FrameLayout fra_pin;

    /**
     * Holds the first entry until it is confirmed; the empty string marks that no first entry has
     * been made yet.
     */
    private String pswd = "";
    /**
     * True while an error tip is on screen, for about 500 ms; the pattern callback drops input
     * during that time.
     */
    private boolean isShowingErrorTip = false;
    private boolean hasShown = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_applock_init_pswd, container, false);

        txtTip = (TextView) mView.findViewById(R.id.txtTip);
        lock9View = (Lock9View) mView.findViewById(R.id.lock_9_view);
        imgReset = (ImageView) mView.findViewById(R.id.imgReset);
        imgType = (ImageView) mView.findViewById(R.id.imgType);
        fra_pin = (FrameLayout) mView.findViewById(R.id.fra_pin);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mContext = getActivity();

        FontClass.setTypeface(mContext, new TextView[] {txtTip}, FontClass.Font.PRODUCT_SANS);

        lock9View.initNodes(null, null);
        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {

                // Empty results are ignored, and patterns finished while an error tip is still
                // showing are dropped so that the error is not overwritten.
                if (Helper.isEmptyStr(password)) return;

                if (isShowingErrorTip) return;

                // Patterns shorter than four characters are rejected at either step, so pswd never
                // holds one. For example, a three-dot pattern shows the validity note in red and
                // then restores the previous tip.
                if (password.length() < 4) {

                    changeTips(getString(R.string.pswd_valid_note), true, true);
                }
                else {

                    if (Helper.isEmptyStr(pswd)) {
                        pswd = password;

                        changeTips(getString(R.string.confirm_pswd_note), false, false);

                        imgReset.setVisibility(View.VISIBLE);
                        imgReset.setEnabled(true);

                        // Hiding the type switch after the first entry keeps the confirmation in
                        // the same mode as the stored value.
                        imgType.setVisibility(View.GONE);
                        imgType.setEnabled(false);
                    }
                    else {
                        // A mismatch keeps pswd, so the user retries only the confirmation;
                        // imgReset is the way back to the first step.
                        if (pswd.equals(password)) {

                            changeTips(getString(R.string.set_success), false, false);

                            SharedData.setPswd(pswd);
                            SharedData.setPswdType(Constant.PSWD_TYPE_PATTERN);
                            complete();
                        }
                        else {

                            changeTips(getString(R.string.donot_match_note), true, true);
                        }
                    }
                }
            }
        });

        lockNumberView = new AppLockNumberTotalView(mContext);
        lockNumberView.initView(0, true);
        lockNumberView.setListener(new AppLockNumberTotalView.LockViewListener() {
            @Override
            public void onFinish(String password) {

                // The PIN path has no length check and no error-tip guard, unlike the pattern path;
                // the minimum length is left to the number view.
                if (Helper.isEmptyStr(pswd)) {
                    pswd = password;

                    changeTips(getString(R.string.confirm_pswd_note), false, false);

                    imgReset.setVisibility(View.VISIBLE);
                    imgReset.setEnabled(true);

                    imgType.setVisibility(View.GONE);
                    imgType.setEnabled(false);

                    // Clears the typed digits so the pad starts empty for the confirmation entry.
                    lockNumberView.clear();
                }
                else {
                    if (pswd.equals(password)) {

                        changeTips(getString(R.string.set_success), false, false);

                        SharedData.setPswd(pswd);
                        SharedData.setPswdType(Constant.PSWD_TYPE_PIN);
                        complete();
                    }
                    else {

                        changeTips(getString(R.string.donot_match_note), true, true);
                        lockNumberView.errorShow();
                    }
                }
            }
        });

        // The PIN pad is created in code and added to its container here, so the layout only
        // supplies the empty frame.
        fra_pin.addView(lockNumberView);

        // The starting mode follows the stored password type, and any type other than pattern
        // shows the PIN pad. imgType's tag holds the mode that the next tap switches to, not the
        // current mode.
        if (SharedData.getPswdType() == Constant.PSWD_TYPE_PATTERN) {
            lock9View.setVisibility(View.VISIBLE);
            fra_pin.setVisibility(View.GONE);

            lockNumberView.clear();

            imgType.setTag(Constant.PSWD_TYPE_PIN);
            imgType.setImageResource(R.drawable.change_number_type);
            imgType.setVisibility(View.VISIBLE);
        }
        else {
            lock9View.setVisibility(View.GONE);
            fra_pin.setVisibility(View.VISIBLE);

            imgType.setTag(Constant.PSWD_TYPE_PATTERN);
            imgType.setImageResource(R.drawable.change_pattern_type);
            imgType.setVisibility(View.VISIBLE);
        }

        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dropping pswd sends the next entry of either kind back to the first step, and
                // the type switch is shown again because no entry is pending.
                pswd = "";

                changeTips(getString(R.string.set_pswd_note), false, false);

                imgReset.setVisibility(View.GONE);
                imgReset.setEnabled(false);

                imgType.setVisibility(View.VISIBLE);
                imgType.setEnabled(true);

                lockNumberView.clear();
            }
        });

        imgType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag names the target mode: PATTERN shows the dot grid and sets the tag to
                // PIN, and any other value shows the PIN pad and sets the tag to PATTERN.
                int type = (int) imgType.getTag();

                if (type == Constant.PSWD_TYPE_PATTERN) {
                    lock9View.setVisibility(View.VISIBLE);
                    fra_pin.setVisibility(View.GONE);

                    lockNumberView.clear();

                    imgType.setTag(Constant.PSWD_TYPE_PIN);
                    imgType.setImageResource(R.drawable.change_number_type);
                }
                else {
                    lock9View.setVisibility(View.GONE);
                    fra_pin.setVisibility(View.VISIBLE);

                    imgType.setTag(Constant.PSWD_TYPE_PATTERN);
                    imgType.setImageResource(R.drawable.change_pattern_type);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Same one-time entrance animation as on first display, guarded by hasShown for each
        // fragment instance.
        if (hasShown) return;
        hasShown = true;

        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_bottom_in);
        anim.setDuration(500);
        mView.startAnimation(anim);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // Recycles the PIN pad and nulls the field; any exception during recycling is printed
            // and does not stop teardown.
            if (lockNumberView != null) {
                lockNumberView.recyleView();
                lockNumberView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows text; when isRet is true it puts back the previous tip after 500 ms and clears
     * isShowingErrorTip. The cast needs the current tip text to be a plain String.
     */
    private void changeTips(final String text, boolean isRed, boolean isRet) {
        try {
            final String lastText = (String) txtTip.getText();

            setTips(text, isRed);

            if (isRet) {
                // The flag is set before the delayed restore, so the pattern callback ignores
                // input until the restore runs. For example, a mismatch at t=0 blocks patterns
                // until about t=500 ms.
                isShowingErrorTip = true;
                txtTip.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setTips(lastText, false);
                        isShowingErrorTip = false;
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTips(String text, boolean isRed) {
        try {
            // Empty text leaves the current tip and color unchanged, so restoring an empty
            // previous tip does nothing.
            if (!Helper.isEmptyStr(text)) {
                txtTip.setText(text);

                if (isRed) {
                    txtTip.setTextColor(getResources().getColor(R.color.colorRed));
                }
                else {
                    txtTip.setTextColor(getResources().getColorStateList(R.color.colorWhite));
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the slide-out and calls initPswdFinish only when the animation ends. setFillAfter
     * keeps the view at its end position so it does not jump back before the activity reacts. A
     * null activity makes the call throw, and that exception is printed.
     */
    private void complete() {
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.slide_bottom_out);
        anim.setDuration(500);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    LockMainActivity activity = (LockMainActivity) getActivity();
                    activity.initPswdFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mView.startAnimation(anim);
    }
}
