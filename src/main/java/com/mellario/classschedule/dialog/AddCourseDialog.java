/*
 * Wraps a MaterialDialog with four wheel pickers for weekday, start time, duration and learnTime
 * label, used to add or edit one AddCourseTimeItem. The constructor builds the dialog, binds the
 * pickers, positions each one at the entry matching the given item, and then shows a header with
 * the current choice. Picker scrolls update index fields and the header. On OK, confirmSelection
 * reads the entries at those indexes and hands them to the selection listener. Whether
 * GlobalConfigure reports table type 2 decides which pickers are visible and what the header
 * shows.
 */
package com.mellario.classschedule.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellario.classschedule.GlobalConfigure;
import com.mellario.classschedule.R;
import com.mellario.classschedule.bean.AddCourseTimeItem;
import com.mellario.classschedule.util.ResourceUtil;
import com.mellario.classschedule.util.StringUtil;
import com.mellario.classschedule.view.MyLoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;

/**
 * 说明：添加，编辑课程小窗口（dialog）封装,包含课程星期，上课时间，上课时长的选取
 */

public class AddCourseDialog {

    private MaterialDialog dialog;
    private MyLoopView weekDayLoopView;
    private MyLoopView timeLoopView;
    private MyLoopView durationLoopView;
    private MyLoopView learnTimeLoopView;
    /**
     * Values shown in the header; picker callbacks update them and updateSelection stores them,
     * but confirmSelection does not read them.
     */
    private String selectedWeekDay;
    private int selectedStartTime;
    private int selectedDuration;
    private String selectedLearnTime;
    /**
     * Positions in each picker's list; confirmSelection reads the committed values from these
     * indexes.
     */
    private int weekDayIndex = 0;
    private int timeIndex = 0;
    private int durationIndex = 0;
    /**
     * Item whose weekday, start time, duration and learnTime choose the initial picker positions.
     */
    private AddCourseTimeItem timeItem;
    private TextView weekDayTextView;
    private TextView currentTimeTextView;
    private int learnTimeIndex = 0;

    //选中项变化监听（确认时）
    private OnSelectedItemChangeListener selectedItemChangeListener;

    /**
     * Receives all four values on OK whatever the table type, so callers pick the fields that
     * apply to their table.
     */
    public interface OnSelectedItemChangeListener {
        void onSelectionChanged(String selectedWeekDay, int selectedStartTime, int selectedDuration, String selectedLearnTime);
    }

    //删除按钮监听
    private OnDeleteButtonListener deleteButtonListener;

    public interface OnDeleteButtonListener {
        void onDeleteClick();
    }

    /**
     * @param context 上下文环境
     * @param isAdd   是否为添加课程弹窗 ，true表弹窗为【添加课程】，false表弹窗为【编辑课程】
     */
    public AddCourseDialog(Context context, AddCourseTimeItem timeItem, boolean isAdd) {
        // The dialog is fully built here; listeners may be set afterwards, because the button
        // callbacks read them at click time.
        setupDialog(context, timeItem, isAdd);
    }

    /**
     * 设置dialog
     */
    private void setupDialog(Context context, AddCourseTimeItem timeItem, boolean isAdd) {
        // Stored before setupLoopViews, which reads it to find the initial positions.
        this.timeItem = timeItem;

        // The two branches build the same dialog except that only the edit branch gives the
        // neutral button a red delete label; in both, cancelable(false) keeps back presses and
        // outside taps from closing it.
        if (isAdd) {
            dialog = new MaterialDialog.Builder(context)
                    .customView(R.layout.week_time_duration_picker_layout, false)
                    .positiveText(android.R.string.ok).negativeText(android.R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            confirmSelection();
                        }
                    })
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The neutral click is ignored when no delete listener is set.
                            if (deleteButtonListener != null) {
                                deleteButtonListener.onDeleteClick();
                            }
                        }
                    })
                    .cancelable(false)
                    .backgroundColor(ContextCompat.getColor(context, android.R.color.white))
                    .build();
        } else {
            dialog = new MaterialDialog.Builder(context)
                    .customView(R.layout.week_time_duration_picker_layout, false)
                    .positiveText(android.R.string.ok).negativeText(android.R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            confirmSelection();
                        }
                    })
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            if (deleteButtonListener != null) {
                                deleteButtonListener.onDeleteClick();
                            }
                        }
                    })
                    .cancelable(false)
                    .neutralColor(ContextCompat.getColor(context, android.R.color.holo_red_light))
                    .backgroundColor(ContextCompat.getColor(context, android.R.color.white))
                    .neutralText(ResourceUtil.getString(R.string.delete))
                    .build();
        }
        // The pickers must be bound and their indexes found before showInitialSelection reads the
        // entries at those indexes.
        setupLoopViews(context);
        showInitialSelection(context);
        // Type 2 tables use clock times, so the start and duration wheels show; any other type
        // shows the learnTime wheel instead, and updateSelection applies the same test to the
        // header text.
        if (GlobalConfigure.getInstance().getCurrentTableType() == 2) { //展示上课时间
            learnTimeLoopView.setVisibility(View.GONE);
            timeLoopView.setVisibility(View.VISIBLE);
            durationLoopView.setVisibility(View.VISIBLE);
        } else { //展示开课节数
            learnTimeLoopView.setVisibility(View.VISIBLE);
            timeLoopView.setVisibility(View.GONE);
            durationLoopView.setVisibility(View.GONE);
        }
    }

    /**
     * 展示上课星期，时间，时长
     */
    private void showInitialSelection(Context context) {
        // The header text views are looked up here, so updateSelection can only run after this
        // point.
        weekDayTextView = (TextView) dialog.findViewById(R.id.dialog_weekday_text_view);
        // Each value falls back to a default when its picker list is empty or holds another type:
        // Monday, 360 minutes (6:00), a duration of 0, and the hour_1 string.
        Object weekDay = getItemAt(weekDayLoopView, weekDayIndex);
        String defaultWeekDay = context.getString(R.string.Monday);
        if (weekDay instanceof String) {
            defaultWeekDay = (String) weekDay;
        }
        currentTimeTextView = (TextView) dialog.findViewById(R.id.dialog_current_time_text_view);
        Object timeObj = getItemAt(timeLoopView, timeIndex);
        int defaultTime = 6 * 60;
        if (timeObj instanceof Integer) {
            defaultTime = (Integer) timeObj;
        }
        Object durationObj = getItemAt(durationLoopView, durationIndex);
        int defaultDuration = 0;
        if (durationObj instanceof Integer) {
            defaultDuration = (Integer) durationObj;
        }
        String defaultLearnTime = context.getString(R.string.hour_1);
        Object learnTimeObj = getItemAt(learnTimeLoopView, learnTimeIndex);
        if (learnTimeObj instanceof String) {
            defaultLearnTime = (String) learnTimeObj;
        }

        updateSelection(defaultWeekDay, defaultTime, defaultDuration, defaultLearnTime);
    }

    /**
     * Linear scan for the first String equal to the item's weekday. With the list [Monday,
     * Tuesday, Wednesday] and weekday Wednesday it returns 2; with no match it returns 0, so the
     * wheel starts at the first entry.
     */
    private int findWeekDayIndex(ArrayList weekDays, AddCourseTimeItem timeItem) {
        if (weekDays == null || weekDays.size() == 0) {
            return 0;
        }
        int index = 0;
        for (int i = 0; i < weekDays.size(); i++) {
            Object obj = weekDays.get(i);
            if (obj instanceof String) {
                if (timeItem.getWeekDay().equals(obj)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Compares Integer entries with the item's start time in minutes; an item at 480 finds the
     * entry 480, and a time not in the list falls back to index 0.
     */
    private int findStartTimeIndex(ArrayList startTimes, AddCourseTimeItem timeItem) {
        if (startTimes == null || startTimes.size() == 0) {
            return 0;
        }
        int index = 0;
        for (int i = 0; i < startTimes.size(); i++) {
            Object obj = startTimes.get(i);
            if (obj instanceof Integer) {
                if (((Integer) obj).intValue() == timeItem.getStartTime()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Same scan for the duration in minutes; a duration absent from the list gives index 0.
     */
    private int findDurationIndex(ArrayList durations, AddCourseTimeItem timeItem) {
        if (durations == null || durations.size() == 0) {
            return 0;
        }
        int index = 0;
        for (int i = 0; i < durations.size(); i++) {
            Object obj = durations.get(i);
            if (obj instanceof Integer) {
                if (((Integer) obj).intValue() == timeItem.getDuration()) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Skips matching when the item has no learnTime, which then yields index 0.
     */
    private int findLearnTimeIndex(ArrayList learnTimes, AddCourseTimeItem timeItem) {
        if (learnTimes == null || learnTimes.size() == 0) {
            return 0;
        }
        int index = 0;
        for (int i = 0; i < learnTimes.size(); i++) {
            Object obj = learnTimes.get(i);
            if (obj instanceof String) {
                if (timeItem.getLearnTime() != null && (timeItem.getLearnTime().equals(obj))) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Stores all four values and refreshes the header: the weekday always, then either the
     * formatted start and duration range for table type 2 or the learnTime label.
     */
    private void updateSelection(String selectedWeekDay, int selectedStartTime, int selectedDuration, String selectedLearnTime) {
        this.selectedWeekDay = selectedWeekDay;
        this.selectedStartTime = selectedStartTime;
        this.selectedDuration = selectedDuration;
        this.selectedLearnTime = selectedLearnTime;
        weekDayTextView.setText(selectedWeekDay);
        if (GlobalConfigure.getInstance().getCurrentTableType() == 2) { //展示上课时间
            currentTimeTextView.setText(StringUtil.formatTimeRange(selectedStartTime, selectedDuration));
        } else {  //展示开课节数
            currentTimeTextView.setText(this.selectedLearnTime);
        }
    }

    /**
     * Returns null for a missing or empty list so callers fall back to defaults through their
     * instanceof checks.
     */
    private Object getItemAt(MyLoopView picker, int index) {
        ArrayList list = picker.getArrayList();
        if (list != null && list.size() > 0) {
            return list.get(index);
        }
        return null;
    }

    /**
     * 初始化滚轮组件
     */
    private void setupLoopViews(Context context) {
        // The custom view root is the LinearLayout holding the pickers; without it no picker is
        // bound.
        LinearLayout pickersLayout = (LinearLayout) dialog.getCustomView();
        if (pickersLayout == null) {
            return;
        }

        weekDayLoopView = pickersLayout.findViewById(R.id.weekday_loop_view);
        // For each wheel the index is found first and then used as the starting position, so the
        // stored index and the shown entry begin in step.
        weekDayIndex = findWeekDayIndex(weekDayLoopView.getArrayList(), timeItem);
        weekDayLoopView.setInitPosition(weekDayIndex);
        weekDayLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index moves even for an entry of the wrong type, but then the values and
                // header stay unchanged.
                weekDayIndex = index;
                Object weekDay = getItemAt(weekDayLoopView, index);
                if (weekDay instanceof String) {
                    selectedWeekDay = (String) weekDay;
                    updateSelection(selectedWeekDay, selectedStartTime, selectedDuration, selectedLearnTime);
                }
            }
        });

        timeLoopView = pickersLayout.findViewById(R.id.time_loop_view);
        timeIndex = findStartTimeIndex(timeLoopView.getArrayList(), timeItem);
        timeLoopView.setInitPosition(timeIndex);
        timeLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                timeIndex = index;
                Object time = getItemAt(timeLoopView, index);
                if (time instanceof Integer) {
                    selectedStartTime = (Integer) time;
                    updateSelection(selectedWeekDay, selectedStartTime, selectedDuration, selectedLearnTime);
                }
            }
        });

        durationLoopView = pickersLayout.findViewById(R.id.duration_loop_view);
        durationIndex = findDurationIndex(durationLoopView.getArrayList(), timeItem);
        durationLoopView.setInitPosition(durationIndex);
        durationLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                durationIndex = index;
                Object duration = getItemAt(durationLoopView, index);
                if (duration instanceof Integer) {
                    selectedDuration = (Integer) duration;
                    updateSelection(selectedWeekDay, selectedStartTime, selectedDuration, selectedLearnTime);
                }
            }
        });

        //开课节数选择
        learnTimeLoopView = pickersLayout.findViewById(R.id.learntime_loop_view);
        learnTimeIndex = findLearnTimeIndex(learnTimeLoopView.getArrayList(), timeItem);
        learnTimeLoopView.setInitPosition(learnTimeIndex);
        learnTimeLoopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                learnTimeIndex = index;
                Object learnTime = getItemAt(learnTimeLoopView, index);
                if (learnTime instanceof String) {
                    selectedLearnTime = (String) learnTime;
                    updateSelection(selectedWeekDay, selectedStartTime, selectedDuration, selectedLearnTime);
                }
            }
        });
    }

    /**
     * 确认按钮事件监听回调
     */
    private void confirmSelection() {
        // Without a selection listener, OK does nothing here.
        if (selectedItemChangeListener != null) {
            // Values come from the lists at the tracked indexes, with defaults of an empty
            // weekday, 360 minutes, 60 minutes and an empty learnTime when an entry is not of the
            // expected type.
            Object weekday = weekDayLoopView.getArrayList().get(weekDayIndex);
            String sWeekday = "";
            if (weekday instanceof String) {
                sWeekday = (String) weekday;
            }

            // Start time and duration are read even when their wheels are hidden, so tables of
            // other types still report the positions found from the item.
            Object time = timeLoopView.getArrayList().get(timeIndex);
            int sTime = 6 * 60;
            if (time instanceof Integer) {
                sTime = (Integer) time;
            }

            Object duration = durationLoopView.getArrayList().get(durationIndex);
            int sDuration = 60;
            if (duration instanceof Integer) {
                sDuration = (Integer) duration;
            }

            Object learnTime = learnTimeLoopView.getArrayList().get(learnTimeIndex);
            String sLearnTime = "";
            if (learnTime instanceof String) {
                sLearnTime = (String) learnTime;
            }

            selectedItemChangeListener.onSelectionChanged(sWeekday, sTime, sDuration, sLearnTime);
        }
    }

    /**
     * Returns this so calls can chain, as in new
     * AddCourseDialog(...).setSelectedItemChangeListener(l).show().
     */
    public AddCourseDialog setSelectedItemChangeListener(OnSelectedItemChangeListener selectedItemChangeListener) {
        this.selectedItemChangeListener = selectedItemChangeListener;
        return this;
    }

    public AddCourseDialog setDeleteButtonListener(OnDeleteButtonListener deleteButtonListener) {
        this.deleteButtonListener = deleteButtonListener;
        return this;
    }

    /**
     * Only displays the prepared dialog; it may be called before or after the listeners are set.
     */
    public AddCourseDialog show() {
        dialog.show();
        return this;
    }
}
