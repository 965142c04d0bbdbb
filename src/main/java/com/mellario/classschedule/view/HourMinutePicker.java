/*
 * Wraps a non-cancelable material dialog that holds two loop-wheel views, one for hours and one
 * for minutes. The wheels' selection callbacks record the chosen positions. Pressing OK reads the
 * items at those positions and passes them as ints to the selection listener, while the neutral
 * button calls its own listener instead. Both OK and neutral then call the final listener, but
 * Cancel has no callback, so none of the listeners fire for it. The setters return this so
 * listeners can be chained before show().
 */
package com.mellario.classschedule.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellario.classschedule.R;
import com.mellario.classschedule.util.ResourceUtil;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * 弹出选择小时与分钟的对话框，确定后同时返回小时与分钟
 */
public class HourMinutePicker {

    /**
     * Both wheel positions start at the first item; notifySelection reads the wheels' lists at
     * these indices.
     */
    private int hourPosition = 0;
    private int minutePosition = 0;

    private int selectedHour = 0;
    private int selectedMinute = 0;

    private OnSelectedItemChangeListener selectedItemChangeListener;
    private OnDonotNoticeButtonListener donotNoticeButtonListener;
    private MyLoopView hourLoopView;
    private MyLoopView minuteLoopView;
    //对话框
    private MaterialDialog dialog;
    private OnFinalListener finalListener;

    public HourMinutePicker(Context context) {
        initDialog(context);
    }

    private void initDialog(Context context) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // cancelable(false) stops the back key and outside taps from closing the dialog, so it
        // ends only through one of its three buttons.
        dialog = builder
                .customView(R.layout.hour_minute_picker_layout, false)//设置自定义布局
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        notifySelection();
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (donotNoticeButtonListener != null) {
                            donotNoticeButtonListener.onClick();
                        }
                        if (finalListener != null) {
                            finalListener.onFinished();
                        }
                    }
                })
                .cancelable(false)
                .neutralColor(ContextCompat.getColor(context, android.R.color.holo_red_light))
                .neutralText(ResourceUtil.getString(R.string.donot_notice))
                .build();
        // The wheels are looked up in the built dialog's custom view, so this call has to follow
        // build().
        bindLoopViews();
    }

    /**
     * Returns the item at the wheel's own current selection, or null when its list is null or
     * empty.
     */
    private Object getSelectedValue(MyLoopView myLoopView, int position) {
        Object obj = null;
        int selectedItem = myLoopView.getSelectedItem();
        ArrayList arrayList = myLoopView.getArrayList();
        if (arrayList != null && arrayList.size() > 0) {
            obj = arrayList.get(selectedItem);
        }
        return obj;
    }

    private void bindLoopViews() {

        // The wheels are bound only when the custom view exists, and notifySelection reads both of
        // them.
        LinearLayout rootView = (LinearLayout) dialog.getCustomView();
        if (rootView != null) {
            hourLoopView = rootView.findViewById(R.id.hour_loop_view);
            hourLoopView.setInitPosition(hourPosition);
            hourLoopView.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    hourPosition = index;
                    Object obj = getSelectedValue(hourLoopView, index);
                    // An item that is not an Integer leaves selectedHour unchanged.
                    if (obj instanceof Integer) {
                        selectedHour = (int) obj;
                    }
                }
            });
            minuteLoopView = rootView.findViewById(R.id.minute_loop_view);
            minuteLoopView.setInitPosition(minutePosition);
            minuteLoopView.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    minutePosition = index;
                    Object obj = getSelectedValue(minuteLoopView, index);
                    if (obj instanceof Integer) {
                        selectedMinute = (int) obj;
                    }
                }
            });
        }
    }

    private void notifySelection() {
        if (selectedItemChangeListener != null) {

            // An item that is not an Integer is passed as 0, and the list must hold an item at the
            // stored position.
            Object hour = hourLoopView.getArrayList().get(hourPosition);
            int h = 0;
            if (hour instanceof Integer) {
                h = (int) hour;
            }

            Object minute = minuteLoopView.getArrayList().get(minutePosition);
            int m = 0;
            if (minute instanceof Integer) {
                m = (int) minute;
            }
            selectedItemChangeListener.onItemSelected(h, m);
        }
        // This runs after the selection listener, and also when no selection listener is set.
        if (finalListener != null) {
            finalListener.onFinished();
        }
    }

    public HourMinutePicker setOnSelectedItemChangeListener(OnSelectedItemChangeListener selectedItemChangeListener) {
        this.selectedItemChangeListener = selectedItemChangeListener;
        return this;
    }

    public HourMinutePicker setOnDonotNoticeButtonListener(OnDonotNoticeButtonListener donotNoticeButtonListener) {
        this.donotNoticeButtonListener = donotNoticeButtonListener;
        return this;
    }

    public HourMinutePicker setOnFinalListener(OnFinalListener finalListener) {
        this.finalListener = finalListener;
        return this;
    }

    public HourMinutePicker show() {
        dialog.show();
        return this;
    }

    public interface OnSelectedItemChangeListener {
        void onItemSelected(int hour, int minute);
    }

    public interface OnDonotNoticeButtonListener {
        void onClick();
    }

    public interface OnFinalListener {
        void onFinished();
    }
}
