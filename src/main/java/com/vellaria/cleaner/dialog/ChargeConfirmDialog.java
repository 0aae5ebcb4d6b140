/*
 * Presents a confirmation dialog built from the dialog_charge_confirm layout, with a title, a
 * message and two buttons: disable and not now. The Builder stores a separate optional listener
 * for each button. create() inflates the layout, sets it as content, applies Product Sans to all
 * four text views and wires the buttons. Each button closes the dialog before its listener runs.
 * Both listeners receive BUTTON_POSITIVE, so callers tell the choices apart by which listener
 * fires.
 */
package com.vellaria.cleaner.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vellaria.cleaner.R;
import com.vellaria.cleaner.utils.FontClass;

public class ChargeConfirmDialog extends Dialog {

    public ChargeConfirmDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    public static class Builder {

        private Context context;
        private DialogInterface.OnClickListener disableClickListener;
        private DialogInterface.OnClickListener notNowClickListener;

        public Builder setDisableClickListener(DialogInterface.OnClickListener clickListener) {
            this.disableClickListener = clickListener;
            return this;
        }
        public Builder setNotNowClickListener(DialogInterface.OnClickListener clickListener) {
            this.notNowClickListener = clickListener;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * These view fields are filled again on each create() call, so they point at the views of
         * the most recently built dialog.
         */
        private TextView dialogTitle;
        private TextView dialogContent;
        private TextView disableButton;
        private TextView notNowButton;

        @SuppressLint("InflateParams")
        public ChargeConfirmDialog create() {

            final ChargeConfirmDialog dialog = new ChargeConfirmDialog(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_charge_confirm, null);

            // Setting the content before the lookups does not matter here, because the views are
            // found on the inflated layout itself and not through the dialog.
            dialog.setContentView(layout);

            dialogTitle = layout.findViewById(R.id.dialogTitle);
            dialogContent = layout.findViewById(R.id.dialogContent);
            disableButton = layout.findViewById(R.id.disableButton);
            notNowButton = layout.findViewById(R.id.notNowButton);
            FontClass.setTypeface(context,new TextView[]{dialogTitle,dialogContent,disableButton,notNowButton}, FontClass.Font.PRODUCT_SANS);

            disableButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Dismissing first closes the dialog even when no listener was set.
                    dialog.dismiss();
                    // The listener is read at click time, so one set after create() still applies.
                    if (disableClickListener != null) {
                        disableClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });

            notNowButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The not-now path follows the same order: close first, then call the optional
                    // listener.
                    dialog.dismiss();
                    if (notNowClickListener != null) {
                        notNowClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });

            return dialog;
        }
    }
}
