/*
 * Wraps a MaterialDialog that shows a DatePicker. OK reads the picker and hands the date, with a
 * 1-based month, to dateListener, and the neutral button forwards to neutralCallback. The dialog
 * is not cancelable, so it closes only through its buttons.
 */
package com.mellario.classschedule.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.DatePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellario.classschedule.R;
import com.mellario.classschedule.bean.Time;
import com.mellario.classschedule.util.ResourceUtil;

/**
 * Wraps a MaterialDialog holding a DatePicker. The callbacks read dateListener and
 * neutralCallback when clicked, so setting them after construction still works.
 */
public class MyDatePickerDialog {
    private DatePicker.OnDateChangedListener dateListener;
    private MaterialDialog.SingleButtonCallback neutralCallback;
    private MaterialDialog dialog;

    public MyDatePickerDialog setDateChangedListener(DatePicker.OnDateChangedListener dateListener) {
        this.dateListener = dateListener;
        return this;
    }

    public MyDatePickerDialog setNeutralCallback(MaterialDialog.SingleButtonCallback neutralCallback) {
        this.neutralCallback = neutralCallback;
        return this;
    }

    /**
     * time may be null. The month it holds is read as 1-based.
     */
    public MyDatePickerDialog(Context context, final Time time) {
        dialog = new MaterialDialog.Builder(context)
                .title(R.string.date_picker)
                .titleColor(ContextCompat.getColor(context, android.R.color.black))
                .customView(R.layout.dialog_datepicker, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .neutralText(ResourceUtil.getString(R.string.time_picker))
                .onPositive(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        View view = dialog.getCustomView();
                        if (view != null) {
                            DatePicker datePicker = view.findViewById(R.id.datePicker);
                            final int year = datePicker.getYear();
                            // DatePicker months run 0 to 11, so the listener gets 1 to 12: picker
                            // month 0 is reported as 1.
                            final int month = datePicker.getMonth() + 1;
                            final int day = datePicker.getDayOfMonth();
                            if (dateListener != null) {
                                // The listener also gets the picker view, alongside the converted
                                // values.
                                dateListener.onDateChanged(datePicker, year, month, day);
                            }
                        }
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // With no callback set, the neutral button only does the dialog's default
                        // button handling.
                        if (neutralCallback != null) {
                            neutralCallback.onClick(dialog, which);
                        }
                    }
                })
                .cancelable(false)
                .backgroundColor(ContextCompat.getColor(context, android.R.color.white))
                .build();
        // Dates before the current moment can't be chosen, and the 2000 ms margin keeps today
        // selectable. A given time's month is 1-based; without a time the picker stays on today.
        View view = dialog.getCustomView();
        if (view != null) {
            DatePicker datePicker = view.findViewById(R.id.datePicker);
            final long current = System.currentTimeMillis();
            datePicker.setMinDate(current - 2000);
            if (time != null) {
                datePicker.updateDate(time.getYear(), time.getMonth() - 1, time.getDay());
            }
        }
    }

    /**
     * Shows the dialog when it was built.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

}
