/*
 * Builds a no-title dialog from dialog_applock_overlay with a header, body text and a single OK
 * button. create() inflates the layout, gives the header and body the regular Product Sans face
 * and the button the bold one, and wires the button. Each tap records an overlay-dialog analytics
 * event and then, if a listener was set, passes it the dialog with BUTTON_POSITIVE. The dialog
 * never closes itself on a tap; dismissing is up to the listener.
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

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.utils.FontClass;

public class OverlayDialog extends Dialog {

    public OverlayDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener clickListener;
        private TextView headerText;
        private TextView contentText;
        private TextView okButton;

        public Builder setOnClickListener(DialogInterface.OnClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        @SuppressLint("InflateParams")
        public OverlayDialog create() {

            // Declared final so the click handler can hand this exact instance to the listener.
            final OverlayDialog dialog = new OverlayDialog(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_applock_overlay, null);

            headerText = layout.findViewById(R.id.header_text);
            contentText = layout.findViewById(R.id.content_text);
            okButton = layout.findViewById(R.id.ok_button);
            FontClass.setTypeface(context,new TextView[]{headerText,contentText}, FontClass.Font.PRODUCT_SANS);
            FontClass.setBoldTypeface(context,new TextView[]{okButton}, FontClass.Font.PRODUCT_SANS);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event goes out before the listener check, so it is sent even without a
                    // listener.
                    MyApp.sendEvent(Constant.EVENT_OVERLAY_DIALOG,Constant.OVERLAY_DIALOG_OK);
                    // The field is read when the tap happens, so a listener set after create() is
                    // still used.
                    if (clickListener != null) {
                        clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
            dialog.setContentView(layout);

            return dialog;
        }
    }
}
