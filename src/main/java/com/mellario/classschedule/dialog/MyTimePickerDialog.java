/*
 * Wraps a 24-hour TimePicker in a MaterialDialog. The hour and minute fields follow every picker
 * change, and they start from the given time or the current clock. Only OK reports them to
 * timeListener, while cancel reports nothing.
 */
package com.mellario.classschedule.dialog;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellario.classschedule.R;
import com.mellario.classschedule.bean.Time;
import com.mellario.classschedule.util.TimeUtil;

public class MyTimePickerDialog {
    /**
     * Together with minute, mirrors the picker. OK reports these fields rather than reading the
     * picker again.
     */
    private int hour;
    private int minute;
    private MaterialDialog dialog;
    private TimePicker.OnTimeChangedListener timeListener;
    /**
     * Kept so the OK callback can pass the view. It is null if the layout has no custom view.
     */
    private TimePicker timePicker;

    public MyTimePickerDialog setTimeListener(TimePicker.OnTimeChangedListener timeListener) {
        this.timeListener = timeListener;
        return this;
    }

    public MyTimePickerDialog(Context context, Time time) {
        dialog = new MaterialDialog.Builder(context)
                .title(R.string.time_picker)
                .titleColor(ContextCompat.getColor(context, android.R.color.black))
                .customView(R.layout.dialog_time_picker, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (timeListener != null) {
                            timeListener.onTimeChanged(timePicker, hour, minute);
                        }
                    }
                })
                .backgroundColor(ContextCompat.getColor(context, android.R.color.white))
                .build();
        View view = dialog.getCustomView();
        if (view != null) {
            final TimePicker timePicker = view.findViewById(R.id.timePicker);
            this.timePicker = timePicker;
            // The 24-hour view keeps reported hours in the range 0 to 23.
            timePicker.setIs24HourView(true);
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker timePicker, int i, int i1) {
                    MyTimePickerDialog.this.hour = i;
                    MyTimePickerDialog.this.minute = i1;
                }
            });
            // Starts from the current clock, and a given time replaces it below.
            hour = TimeUtil.getCurrentHour();
            minute = TimeUtil.getCurrentMinute();
            if (time != null) {
                hour = time.getHour();
                minute = time.getMinute();
            }
            // TimePicker.setHour/setMinute need API 23. Below that the picker shows its own
            // default, while the reported values still start from time. setHour reports to the
            // listener above with the picker's old minute, so the wanted minute is kept first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final int wantedMinute = minute;
                timePicker.setHour(hour);
                timePicker.setMinute(wantedMinute);
            }
        }
    }

    /**
     * Not null-guarded, since the constructor always assigns dialog.
     */
    public void show() {
        dialog.show();
    }
}
