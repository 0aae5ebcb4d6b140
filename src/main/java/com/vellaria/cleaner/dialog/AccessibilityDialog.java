/*
 * Builds a no-title dialog from the dialog_applock_accessibility layout with a header, body text
 * and one OK button. The Builder keeps the context and an optional click listener, and create()
 * inflates the layout, applies the Product Sans faces, wires the button and returns the dialog
 * without showing it. A tap on OK first records an analytics event and then hands the dialog to
 * the listener with BUTTON_POSITIVE. The dialog does not close itself, so dismissing it is up to
 * the listener.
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

public class AccessibilityDialog extends Dialog {

    public AccessibilityDialog(Context context) {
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
        public AccessibilityDialog create() {

            // Declared final so the click handler below can pass this same instance to the
            // listener.
            final AccessibilityDialog dialog = new AccessibilityDialog(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_applock_accessibility, null);

            headerText = layout.findViewById(R.id.header_text);
            contentText = layout.findViewById(R.id.content_text);
            okButton = layout.findViewById(R.id.ok_button);
            // Header and body get the regular face, while the button gets the bold one on the next
            // line.
            FontClass.setTypeface(context,new TextView[]{headerText,contentText}, FontClass.Font.PRODUCT_SANS);
            FontClass.setBoldTypeface(context,new TextView[]{okButton}, FontClass.Font.PRODUCT_SANS);

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event is sent on every tap, even when no listener was set.
                    MyApp.sendEvent(Constant.EVENT_ACCESS_DIALOG,Constant.ACCESS_DIALOG_OK);
                    // The field is read when the tap happens, so a listener set on the builder
                    // after create() is still used.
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
