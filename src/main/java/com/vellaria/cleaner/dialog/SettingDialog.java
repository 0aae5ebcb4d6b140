/*
 * Builds a bottom-anchored settings sheet that shows four on/off switches and two action rows.
 * Builder.create inflates the layout, sets fonts, and paints each switch from its SharedData
 * value. It then wires the click handlers and hands the content to the dialog. Switch taps flip
 * the stored value and swap the image together. The two action rows forward to listeners supplied
 * before or after create. The returned dialog is not shown; the caller must call show().
 */
package com.vellaria.cleaner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.utils.FontClass;

@SuppressWarnings({"JavaDoc", "ResultOfMethodCallIgnored", "RedundantSuppression"})
public class SettingDialog extends Dialog {

    // Builder.create supplies the content view and the bottom window layout, so a dialog built
    // directly with this constructor has neither.
    public SettingDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    // Makes the window span the full screen width, with wrapped height, pinned to the bottom edge
    // and using the bottom animation style. It must run after getWindow() exists; if the window is
    // null, nothing is changed.
    @SuppressWarnings("deprecation")
    private void setBottomLayout() {
        Window window = getWindow();
        if (window != null) {
            // Clears the decor view's padding so MATCH_PARENT really reaches both screen edges
            // instead of leaving the theme's inset margins.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.Animation_Bottom);
        }
    }

    public static class Builder {
        private Context context;
        /**
         * The click handlers read these fields at tap time, not at create time, so a listener set
         * after create() still takes effect. A listener left null makes its row do nothing.
         */
        private DialogInterface.OnClickListener changePswdClickListener, changeThemeClickListener;

        /**
         * These fields are reassigned on every create(), so they always refer to the views of the
         * most recently built dialog.
         */
        private TextView txtChangeTheme, txtChangePswd, txtVibrateTitle, txtVibrateDesc, txtScreenOffTitle,
                txtScreenOffDesc, txt3minutesTitle, txt3minutesDesc, txtHidePathTitle, txtHidePathDesc;
        private ImageView switchVibrate, switchScreenOff, switch3minutes, switchHidePath;
        private RelativeLayout switchVibrateLayout, switchScreenOffLayout, switch3minutesLayout, switchHidePathLayout;

        public SettingDialog.Builder setChangeThemeClickListener(DialogInterface.OnClickListener listener) {
            this.changeThemeClickListener = listener;
            return this;
        }

        public SettingDialog.Builder setChangePswdClickListener(DialogInterface.OnClickListener listener) {
            this.changePswdClickListener = listener;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        public SettingDialog create() {
            SettingDialog dialog = new SettingDialog(context);
            // Inflating with a null parent means the root's layout_* attributes are not applied;
            // setBottomLayout sizes the window instead.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_applock_setting, null);

            txtChangeTheme = layout.findViewById(R.id.txtChangeTheme);
            txtChangePswd = layout.findViewById(R.id.txtChangePswd);

            txtVibrateTitle = layout.findViewById(R.id.txtVibrateTitle);
            txtVibrateDesc = layout.findViewById(R.id.txtVibrateDesc);
            switchVibrateLayout = layout.findViewById(R.id.switchVibrateLayout);
            switchVibrate = layout.findViewById(R.id.switchVibrate);

            txtScreenOffTitle = layout.findViewById(R.id.txtScreenOffTitle);
            txtScreenOffDesc = layout.findViewById(R.id.txtScreenOffDesc);
            switchScreenOffLayout = layout.findViewById(R.id.switchScreenOffLayout);
            switchScreenOff = layout.findViewById(R.id.switchScreenOff);

            txt3minutesTitle = layout.findViewById(R.id.txt3minutesTitle);
            txt3minutesDesc = layout.findViewById(R.id.txt3minutesDesc);
            switch3minutesLayout = layout.findViewById(R.id.switch3minutesLayout);
            switch3minutes = layout.findViewById(R.id.switch3minutes);

            txtHidePathTitle = layout.findViewById(R.id.txtHidePathTitle);
            txtHidePathDesc = layout.findViewById(R.id.txtHidePathDesc);
            switchHidePathLayout = layout.findViewById(R.id.switchHidePathLayout);
            switchHidePath = layout.findViewById(R.id.switchHidePath);

            // All ten labels get the same font; the switch images are not text and are left out.
            FontClass.setTypeface(context,
                    new TextView[]{txtChangeTheme, txtChangePswd,
                            txtVibrateTitle, txtVibrateDesc,
                            txtScreenOffTitle, txtScreenOffDesc,
                            txt3minutesTitle, txt3minutesDesc,
                            txtHidePathTitle, txtHidePathDesc}, FontClass.Font.PRODUCT_SANS
            );

            // Each switch image starts out matching the value stored in SharedData, so reopening
            // the sheet reflects earlier taps.
            if (SharedData.getSettingVibrate()) {
                switchVibrate.setImageResource(R.drawable.setting_on);
            } else {
                switchVibrate.setImageResource(R.drawable.setting_off);
            }

            if (SharedData.getSettingScreenOff()) {
                switchScreenOff.setImageResource(R.drawable.setting_on);
            } else {
                switchScreenOff.setImageResource(R.drawable.setting_off);
            }

            if (SharedData.getSetting3minutes()) {
                switch3minutes.setImageResource(R.drawable.setting_on);
            } else {
                switch3minutes.setImageResource(R.drawable.setting_off);
            }

            if (SharedData.getSettingHidePath()) {
                switchHidePath.setImageResource(R.drawable.setting_on);
            } else {
                switchHidePath.setImageResource(R.drawable.setting_off);
            }

            // Calls the listener with BUTTON_POSITIVE and then dismisses. With no listener set,
            // the tap neither calls anything nor closes the sheet.
            txtChangeTheme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changeThemeClickListener != null) {
                        changeThemeClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    }
                }
            });

            // Same behaviour as the theme row: it forwards to its listener before dismissing, and
            // does nothing when the listener is null.
            txtChangePswd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (changePswdClickListener != null) {
                        changePswdClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    }
                }
            });

            // The toggle decides from the stored value, not from the shown image, and writes the
            // opposite value back. For example, stored true shows setting_off and then stores
            // false.
            switchVibrateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A disabled view receives no clicks, so rapid repeated taps within the lock
                    // window cannot flip the value twice.
                    switchVibrateLayout.setEnabled(false);
                    if (SharedData.getSettingVibrate()) {
                        switchVibrate.setImageResource(R.drawable.setting_off);
                        SharedData.setSettingVibrate(false);
                    } else {
                        switchVibrate.setImageResource(R.drawable.setting_on);
                        SharedData.setSettingVibrate(true);
                    }
                    // Re-enables the row 500 ms later on the UI thread, which ends the tap lock
                    // started above.
                    switchVibrateLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switchVibrateLayout.setEnabled(true);
                        }
                    }, 500);
                }
            });

            // Same toggle-and-lock pattern as the vibrate row, applied to the screen-off value.
            switchScreenOffLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchScreenOffLayout.setEnabled(false);
                    if (SharedData.getSettingScreenOff()) {
                        switchScreenOff.setImageResource(R.drawable.setting_off);
                        SharedData.setSettingScreenOff(false);
                    } else {
                        switchScreenOff.setImageResource(R.drawable.setting_on);
                        SharedData.setSettingScreenOff(true);
                    }
                    switchScreenOffLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switchScreenOffLayout.setEnabled(true);
                        }
                    }, 500);
                }
            });

            // Same toggle-and-lock pattern, applied to the 3minutes value.
            switch3minutesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch3minutesLayout.setEnabled(false);
                    if (SharedData.getSetting3minutes()) {
                        switch3minutes.setImageResource(R.drawable.setting_off);
                        SharedData.setSetting3minutes(false);
                    } else {
                        switch3minutes.setImageResource(R.drawable.setting_on);
                        SharedData.setSetting3minutes(true);
                    }
                    switch3minutesLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switch3minutesLayout.setEnabled(true);
                        }
                    }, 500);
                }
            });

            // Same toggle-and-lock pattern, applied to the hide-path value.
            switchHidePathLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switchHidePathLayout.setEnabled(false);
                    if (SharedData.getSettingHidePath()) {
                        switchHidePath.setImageResource(R.drawable.setting_off);
                        SharedData.setSettingHidePath(false);
                    } else {
                        switchHidePath.setImageResource(R.drawable.setting_on);
                        SharedData.setSettingHidePath(true);
                    }
                    switchHidePathLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switchHidePathLayout.setEnabled(true);
                        }
                    }, 500);

                }
            });

            // The content must be set before the window attributes are adjusted, so that the
            // sizing applies to the inflated sheet.
            dialog.setContentView(layout);
            dialog.setBottomLayout();
            return dialog;
        }
    }
}
