/*
 * Shows a dialog built from dialog_new_func that sits at the bottom of the screen, with a close
 * image and an open area. The Builder keeps an optional listener for each of them. create() wires
 * both, sets the content and then calls the outer class's setBottomLayout to size, place and
 * animate the window. A tap calls the matching listener with BUTTON_POSITIVE and then dismisses
 * the dialog. With no listener set, the tap does nothing and the dialog stays open.
 */
package com.vellaria.cleaner.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.vellaria.cleaner.R;

public class NewFuncDialog extends Dialog {

    public NewFuncDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener closeClickListener;
        private DialogInterface.OnClickListener openClickListener;
        private ImageView btnClose;
        private LinearLayout btnOpen;

        public Builder setCloseClickListener(DialogInterface.OnClickListener closeClickListener) {
            this.closeClickListener = closeClickListener;
            return this;
        }

        public Builder setOpenClickListener(DialogInterface.OnClickListener openClickListener) {
            this.openClickListener = openClickListener;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        @SuppressLint("InflateParams")
        public NewFuncDialog create() {

            final NewFuncDialog dialog = new NewFuncDialog(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.dialog_new_func, null);

            btnClose = layout.findViewById(R.id.btnClose);
            btnOpen = layout.findViewById(R.id.btnOpen);

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dismiss sits inside this check, and the listener runs before it, so the
                    // listener still sees the dialog showing.
                    if (closeClickListener != null) {
                        closeClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    }
                }
            });

            btnOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The open path follows the same rule: no listener means no dismiss.
                    if (openClickListener != null) {
                        openClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        dialog.dismiss();
                    }
                }
            });

            dialog.setContentView(layout);
            // The Builder can call this private method because it is nested inside NewFuncDialog.
            dialog.setBottomLayout();
            return dialog;
        }

    }

    /**
     * Stretches the window to fill the screen in both directions, anchors it to the bottom edge
     * and uses the Animation_Bottom style for showing and hiding. It does nothing when the dialog
     * has no window.
     */
    private void setBottomLayout() {
        Window win = getWindow();

        if (win != null) {
            // Clearing the decor view's padding removes any inset the window background adds, so
            // the layout can reach the screen edges.
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            // The attributes are written back explicitly, because getAttributes changes do not
            // take effect until setAttributes is called.
            win.setAttributes(lp);
            win.setGravity(Gravity.BOTTOM);
            win.setWindowAnimations(R.style.Animation_Bottom);
        }
    }
}
