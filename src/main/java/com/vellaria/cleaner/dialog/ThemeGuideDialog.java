/*
 * Shows a one-button guide dialog with a header, body text and an OK button. Builder.create
 * inflates it and sets fonts, regular for the text and bold for the button. Tapping OK reports an
 * event and then calls the optional listener. The dialog is not dismissed here, so it stays open
 * unless the listener closes it, using the dialog it receives.
 */
package com.vellaria.cleaner.dialog;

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

@SuppressWarnings({"JavaDoc", "ResultOfMethodCallIgnored", "RedundantSuppression"})
public class ThemeGuideDialog extends Dialog {

    public ThemeGuideDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener clickListener;

        private TextView headerText, contentText, okButton;

        public Builder(Context context) {
            this.context = context;
        }

        public ThemeGuideDialog.Builder setOnClickListener(DialogInterface.OnClickListener listener) {
            this.clickListener = listener;
            return this;
        }

        public ThemeGuideDialog create() {
            ThemeGuideDialog dialog = new ThemeGuideDialog(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_applock_theme_guide, null);

            // The views are kept in fields that each create() overwrites.
            headerText = layout.findViewById(R.id.header_text);
            contentText = layout.findViewById(R.id.content_text);
            okButton = layout.findViewById(R.id.ok_button);

            FontClass.setTypeface(context,
                    new TextView[]{headerText, contentText}, FontClass.Font.PRODUCT_SANS
            );
            FontClass.setBoldTypeface(context,
                    new TextView[]{okButton}, FontClass.Font.PRODUCT_SANS
            );

            // The event is sent before the listener runs and even when no listener is set. No
            // dismiss is called, so closing is up to the listener or the dialog's default back
            // handling.
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApp.sendEvent(Constant.EVENT_THEME_GUIDE_DIALOG, Constant.THEME_GUIDE_DIALOG_OK);
                    if (clickListener != null) {
                        clickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });

            // Only the content is set; the caller must call show() on the returned dialog.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
