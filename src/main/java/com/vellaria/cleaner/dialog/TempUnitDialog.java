/*
 * Shows a two-choice picker for the temperature unit, ticking the choice currently stored in
 * SharedData. Tapping the unit that is not selected updates the ticks and stores it. It then calls
 * that unit's optional listener, reports an event through MyApp.sendEvent, and closes the dialog.
 * Tapping the unit already selected only closes it. The caller must call show() on the dialog
 * returned by create.
 */
package com.vellaria.cleaner.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellaria.cleaner.MyApp;
import com.vellaria.cleaner.R;
import com.vellaria.cleaner.data.Constant;
import com.vellaria.cleaner.data.SharedData;
import com.vellaria.cleaner.utils.FontClass;

/**
 * 设置温度单位
 */
@SuppressWarnings({"JavaDoc", "ResultOfMethodCallIgnored", "RedundantSuppression"})
public class TempUnitDialog extends Dialog {

    public TempUnitDialog(Context context) {
        super(context, R.style.Theme_Light_NoTitle_Dialog);
    }

    // The listeners are read when a row is tapped, so they may be set either before or after
    // create(). A null listener is skipped.
    public static class Builder {
        private Context context;

        private DialogInterface.OnClickListener cClickListener, fClickListener;
        private RelativeLayout cLayout, fLayout;
        private ImageView cUnit, fUnit;
        private TextView headerText, celsiusText, fahrenheitText;

        public Builder(Context context) {
            this.context = context;
        }

        public TempUnitDialog.Builder setCClickListener(DialogInterface.OnClickListener listener) {
            this.cClickListener = listener;
            return this;
        }

        public TempUnitDialog.Builder setFClickListener(DialogInterface.OnClickListener listener) {
            this.fClickListener = listener;
            return this;
        }

        public TempUnitDialog create() {
            TempUnitDialog dialog = new TempUnitDialog(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated without a parent, so the root's layout_* attributes are not
            // applied and the dialog theme decides the window size.
            View layout = inflater.inflate(R.layout.dialog_temp_unit, null);

            headerText = (TextView) layout.findViewById(R.id.header_text);
            cLayout = (RelativeLayout) layout.findViewById(R.id.cLayout);
            celsiusText = (TextView) layout.findViewById(R.id.celsius_text);
            cUnit = (ImageView) layout.findViewById(R.id.cUnit);
            fLayout = (RelativeLayout) layout.findViewById(R.id.fLayout);
            fahrenheitText = (TextView) layout.findViewById(R.id.fahrenheit_text);
            fUnit = (ImageView) layout.findViewById(R.id.fUnit);

            FontClass.setTypeface(context,
                    new TextView[]{headerText, celsiusText, fahrenheitText}, FontClass.Font.PRODUCT_SANS
            );

            // Any stored type other than TEMP_TYPE_CELSIUS is shown as Fahrenheit ticked.
            if (SharedData.getTempType() == Constant.TEMP_TYPE_CELSIUS) {
                cUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_tick));
                fUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_tick_uncheck));
            } else {
                cUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_tick_uncheck));
                fUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_tick));
            }

            // Tapping Celsius while it is already stored skips the redraw, the save, the listener
            // and the event, and only dismisses.
            cLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SharedData.getTempType() != Constant.TEMP_TYPE_CELSIUS) {
                        cUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_tick));
                        fUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_tick_uncheck));
                        // The new type is stored before the listener runs, so the listener can
                        // read the updated value from SharedData.
                        SharedData.setTempType(Constant.TEMP_TYPE_CELSIUS);
                        if (cClickListener != null) {
                            cClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        // The event is sent whether or not a listener is set, but only when the
                        // unit actually changes.
                        MyApp.sendEvent(Constant.EVENT_TEMP_UNIT_DIALOG, Constant.TEMP_UNIT_DIALOG_C);
                    }
                    // Runs for both outcomes, so every tap on a row closes the dialog.
                    dialog.dismiss();
                }
            });

            // Mirrors the Celsius row. It acts only when the stored type is not
            // TEMP_TYPE_FAHRENHEIT; otherwise it just dismisses.
            fLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SharedData.getTempType() != Constant.TEMP_TYPE_FAHRENHEIT) {
                        cUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_tick_uncheck));
                        fUnit.setImageDrawable(context.getResources().getDrawable(R.drawable.setting_tick));
                        SharedData.setTempType(Constant.TEMP_TYPE_FAHRENHEIT);
                        if (fClickListener != null) {
                            fClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        MyApp.sendEvent(Constant.EVENT_TEMP_UNIT_DIALOG, Constant.TEMP_UNIT_DIALOG_F);
                    }
                    dialog.dismiss();
                }
            });
            // No window layout is adjusted here, unlike SettingDialog, so the dialog keeps the
            // theme's default placement.
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
