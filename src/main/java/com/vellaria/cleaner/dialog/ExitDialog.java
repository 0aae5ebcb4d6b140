/*
 * Builds an exit dialog with cancel and OK buttons, plus an image that acts as an on/off switch.
 * create() inflates dialog_exit, marks the switch as on through its tag and wires the two buttons
 * to the builder's optional listeners. Each tap on the switch flips the image, the tag and the
 * builder's featureEnable flag together. Callers read the choice back through getFeatureEnable on
 * the same builder, because the dialog itself keeps no copy. Neither button closes the dialog;
 * that is left to the listeners, and both of them receive BUTTON_POSITIVE.
 */
package com.vellaria.cleaner.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellaria.cleaner.R;

public class ExitDialog extends Dialog {

    public ExitDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    public static class Builder {
        /**
         * Tracks the switch: it is true while the tag is 1 and false while the tag is 0.
         */
        private Boolean featureEnable = true;
        private Context context;
        private DialogInterface.OnClickListener cancelClickListener;
        private DialogInterface.OnClickListener okClickListener;
        private ImageView enableSwitch;
        private TextView cancelButton;
        private TextView okButton;

        /**
         * This returns the builder's own flag, which starts as true and follows the switch.
         */
        public Boolean getFeatureEnable() {
            return featureEnable;
        }

        public Builder setCancelClickListener(DialogInterface.OnClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }
        public Builder setOkClickListener(DialogInterface.OnClickListener okClickListener) {
            this.okClickListener = okClickListener;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        @SuppressLint("InflateParams")
        public ExitDialog create() {

            final ExitDialog dialog = new ExitDialog(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_exit, null);

            enableSwitch = layout.findViewById(R.id.enableSwitch);
            cancelButton = layout.findViewById(R.id.cancel_button);
            okButton = layout.findViewById(R.id.ok_button);

            // The switch listener casts the tag straight to int, so the tag must hold an Integer
            // before the first tap.
            enableSwitch.setTag(1); //set enable

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is looked up when the tap happens, so one set after create()
                    // still applies.
                    if (cancelClickListener != null) {
                        cancelClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (okClickListener != null) {
                        okClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });

            enableSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disabling the switch while its state changes turns away further taps until
                    // the delayed task below enables it again.
                    enableSwitch.setEnabled(false);
                    int tag = (int)enableSwitch.getTag();
                    // Tag 1 means on. A tap from 1 shows enable_off and stores 0 and false; a tap
                    // from 0 shows enable_on and stores 1 and true.
                    if (tag == 1) {
                        enableSwitch.setImageResource(R.drawable.enable_off);
                        enableSwitch.setTag(0);
                        featureEnable = false;
                    } else {
                        enableSwitch.setImageResource(R.drawable.enable_on);
                        enableSwitch.setTag(1);
                        featureEnable = true;
                    }
                    // After 500 ms the switch accepts taps again, so two taps closer together than
                    // that count as one toggle.
                    enableSwitch.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            enableSwitch.setEnabled(true);
                        }
                    }, 500);

                }
            });

            dialog.setContentView(layout);

            return dialog;
        }
    }
}
