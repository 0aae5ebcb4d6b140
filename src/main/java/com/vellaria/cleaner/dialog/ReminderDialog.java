/*
 * Builds a reminder dialog about one app, named by the package name given to the Builder. create()
 * inflates dialog_applock_reminder and sets Product Sans on the text views. It then posts a task
 * to the header icon that looks up the app's icon and label through Helper and fills them into the
 * header and a formatted message. The cancel and OK buttons each record an analytics event and
 * then call their optional listener with BUTTON_POSITIVE; neither button closes the dialog. If the
 * icon or name cannot be found, the views keep whatever the layout supplies.
 */
package com.vellaria.cleaner.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.utils.FontClass;
import com.vellaria.cleaner.utils.Helper;

public class ReminderDialog extends Dialog {

    public ReminderDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);

    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener cancelClickListener;
        private DialogInterface.OnClickListener okClickListener;
        private TextView cancelButton;
        private TextView okButton;
        private ImageView headerIcon;
        private TextView headerText;
        private TextView contentText;
        /**
         * Set only through the constructor and read only by the lookup posted in create().
         */
        private String packagename;

        public Builder setCancelClickListener(DialogInterface.OnClickListener cancelClickListener) {
            this.cancelClickListener = cancelClickListener;
            return this;
        }
        public Builder setOkClickListener(DialogInterface.OnClickListener okClickListener) {
            this.okClickListener = okClickListener;
            return this;
        }

        /**
         * The package name is stored as given, without any check here.
         */
        public Builder(Context context, String packagename) {
            this.context = context;
            this.packagename = packagename;
        }

        @SuppressLint("InflateParams")
        public ReminderDialog create() {

            final ReminderDialog dialog = new ReminderDialog(context);
            // Android requires window features to be requested before content is added, so this
            // call must stay ahead of setContentView below.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_applock_reminder, null);

            headerIcon = layout.findViewById(R.id.header_icon);

            headerText = layout.findViewById(R.id.header_text);
            contentText = layout.findViewById(R.id.content_text);
            cancelButton = layout.findViewById(R.id.cancel_button);
            okButton = layout.findViewById(R.id.ok_button);
            FontClass.setTypeface(context,new TextView[]{headerText,contentText,cancelButton,okButton}, FontClass.Font.PRODUCT_SANS);

            //get app icon & app name
            headerIcon.post(new Runnable() {

                @Override
                public void run() {

                    // View.post queues this task on the UI thread and holds it until the icon view
                    // is attached, so the lookup runs once the dialog is on screen rather than
                    // during create().
                    Drawable appIcon = Helper.getAppIcon(context, packagename);
                    String appName =  Helper.getAppName(context, packagename);

                    // A null icon leaves the layout's own image in place.
                    if (appIcon != null) {
                        headerIcon.setImageDrawable(appIcon);
                    }
                    // Both texts change together, and only when a non-empty name was found;
                    // otherwise the header and the message keep their layout text.
                    if (!Helper.isEmptyStr(appName)) {
                        headerText.setText(appName);
                        // The reminder_dialog_message resource is used as a String.format pattern,
                        // with the app name as its only argument.
                        contentText.setText(String.format(context.getResources().getString(R.string.reminder_dialog_message),appName));
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Analytics comes first, so the cancel event is sent on every tap, with or
                    // without a listener.
                    MyApp.sendEvent(Constant.EVENT_REMINDER_DIALOG,Constant.REMINDER_DIALOG_CANCEL);
                    if (cancelClickListener != null) {
                        cancelClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The OK button does the same with the OK event, which is recorded before its
                    // listener is checked.
                    MyApp.sendEvent(Constant.EVENT_REMINDER_DIALOG,Constant.REMINDER_DIALOG_OK);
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
