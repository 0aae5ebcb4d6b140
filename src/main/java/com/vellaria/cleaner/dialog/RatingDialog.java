/*
 * Builds a two-button dialog from dialog_rating with a header, a message, a cancel button and an
 * OK button. The Builder stores an optional listener for each button. create() inflates the
 * layout, puts all four text views in Product Sans, wires the buttons and returns the dialog
 * without showing it. A tap forwards the dialog and BUTTON_POSITIVE to the matching listener. No
 * event is recorded, and the dialog stays open unless the listener dismisses it.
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

public class RatingDialog extends Dialog {

    public RatingDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener cancelClickListener;
        private DialogInterface.OnClickListener okClickListener;
        /**
         * The view fields are overwritten by each create(), so they refer to the last dialog
         * built.
         */
        private TextView header_text;
        private TextView content_text;
        private TextView cancelButton;
        private TextView okButton;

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
        public RatingDialog create() {

            final RatingDialog dialog = new RatingDialog(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_rating, null);

            header_text = layout.findViewById(R.id.header_text);
            content_text = layout.findViewById(R.id.content_text);
            cancelButton = layout.findViewById(R.id.cancel_button);
            okButton = layout.findViewById(R.id.ok_button);
            // All four views share the regular face; no button is set bold here.
            FontClass.setTypeface(context,new TextView[]{header_text,content_text,cancelButton,okButton}, FontClass.Font.PRODUCT_SANS);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both listeners receive BUTTON_POSITIVE, so the which argument cannot tell
                    // cancel from OK; only the listener that fires does.
                    if (cancelClickListener != null) {
                        cancelClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so one set after create() still takes
                    // effect.
                    if (okClickListener != null) {
                        okClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });

            dialog.setContentView(layout);

            return dialog;
        }
    }
}
