/*
 * Lets the user pick a start and end time for one course on four scroll pickers and, on confirm,
 * posts the times with the course index over EventBus. Hours run 0–23 and minutes go in steps of
 * five. onCreate binds the views, fills the pickers with selections taken from originalTimes, and
 * only then attaches the listeners. Each listener stores its picked value and marks that field as
 * changed. On confirm, any field never touched is filled from originalTimes and the start is
 * checked to be before the end; only then is the event posted and the dialog closed.
 */
package com.mellario.classschedule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellario.classschedule.R;
import com.mellario.classschedule.bean.Pickers;
import com.mellario.classschedule.event.ReviseClassTimesEvent;
import com.mellario.classschedule.util.ResourceUtil;
import com.mellario.classschedule.view.PickerScrollView;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

import org.greenrobot.eventbus.EventBus;

public class SelectTimeDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private PickerScrollView startHourPicker;
    private PickerScrollView endHourPicker;
    private PickerScrollView startMinutePicker;
    private PickerScrollView endMinutePicker;
    private ImageView backButton;
    private TextView titleView;
    private FancyButton confirmButton;
    private String title;
    /**
     * Read as {startHour, startMinute, endHour, endMinute}. It needs at least four entries, with
     * hours in 0–23, because the values are read by index and used as picker positions.
     */
    private int[] originalTimes;
    /**
     * Not used here except to be sent back in the posted event, so the receiver knows which course
     * the times belong to.
     */
    private int courseIndex;
    /**
     * Each of the four flags stays false until its picker reports a selection. fillUnchangedTimes
     * then takes that field from originalTimes instead of leaving the default 0.
     */
    private boolean startHourChanged;
    private boolean startMinuteChanged;
    private boolean endHourChanged;
    private boolean endMinuteChanged;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    private ArrayList<String> hourLabels = new ArrayList<>();
    private ArrayList<String> minuteLabels = new ArrayList<>();
    private ArrayList<String> hourValues = new ArrayList<>();
    private ArrayList<String> minuteValues = new ArrayList<>();
    private ArrayList<Pickers> startHourItems = new ArrayList<>();
    private ArrayList<Pickers> startMinuteItems = new ArrayList<>();
    private ArrayList<Pickers> endHourItems = new ArrayList<>();
    private ArrayList<Pickers> endMinuteItems = new ArrayList<>();
    PickerScrollView.onSelectListener startHourListener=new PickerScrollView.onSelectListener() {
        @Override
        public void onItemSelected(Pickers pickers) {
            startHourChanged = true;
            // The show id is parsed as a decimal number, so a padded label such as "07" and a
            // plain value such as "7" both give 7.
            startHour = Integer.valueOf(pickers.getShowId());
        }
    };
    PickerScrollView.onSelectListener startMinuteListener=new PickerScrollView.onSelectListener() {
        @Override
        public void onItemSelected(Pickers pickers) {
            startMinuteChanged = true;
            startMinute = Integer.valueOf(pickers.getShowId());
        }
    };
    PickerScrollView.onSelectListener endHourListener=new PickerScrollView.onSelectListener() {
        @Override
        public void onItemSelected(Pickers pickers) {
            endHourChanged = true;
            endHour = Integer.valueOf(pickers.getShowId());
        }
    };
    PickerScrollView.onSelectListener endMinuteListener=new PickerScrollView.onSelectListener() {
        @Override
        public void onItemSelected(Pickers pickers) {
            endMinuteChanged = true;
            endMinute = Integer.valueOf(pickers.getShowId());
        }
    };
    public SelectTimeDialog(Context context, String title, int[] originalTimes, int courseIndex) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.title = title;
        this.originalTimes = originalTimes;
        this.courseIndex=courseIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_time);
        bindViews();
        // Runs after bindViews because it needs the pickers. It runs before bindListeners, so
        // setting the first selections marks no field as changed.
        initPickerData();
        bindListeners();
    }

    private void bindViews() {
        startHourPicker = findViewById(R.id.pickerscrlllview_1);
        startMinutePicker = findViewById(R.id.pickerscrlllview_2);
        endHourPicker = findViewById(R.id.pickerscrlllview_3);
        endMinutePicker = findViewById(R.id.pickerscrlllview_4);
        titleView = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        confirmButton = findViewById(R.id.fb_carry_out);
        confirmButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        titleView.setText(title);
    }

    private void initPickerData() {
        // Both hour lists hold 0–23 in order, so an hour's picker index is the hour itself; labels
        // below 10 get a leading zero.
        for (int i = 0; i < 24; i++) {
            hourValues.add(i+"");
            if (i<10){
                hourLabels.add("0"+i);
            }else {
                hourLabels.add(i+"");
            }
        }
        for (int i = 0; i < 60; i++) {
            // Keeps 0, 5, …, 55, which is twelve entries, so a minute's picker index is minute /
            // 5.
            if (i % 5 == 0||i==0) {
                minuteValues.add(i+"");
                if (i<10){
                    minuteLabels.add("0"+i);
                }else {
                    minuteLabels.add(i+"");
                }
            }
        }
        // The start and end pickers get separate Pickers lists, built from the same label/value
        // pairs.
        for (int j = 0; j < hourValues.size(); j++) {
            startHourItems.add(new Pickers(hourLabels.get(j), hourValues.get(j)));
            endHourItems.add(new Pickers(hourLabels.get(j), hourValues.get(j)));
        }
        for (int i = 0; i < minuteValues.size(); i++) {
            startMinuteItems.add(new Pickers(minuteLabels.get(i), minuteValues.get(i)));
            endMinuteItems.add(new Pickers(minuteLabels.get(i), minuteValues.get(i)));
        }
        startHourPicker.setData(startHourItems);
        startHourPicker.setSelected(originalTimes[0]);
        startMinutePicker.setData(startMinuteItems);
        // Integer division maps 35 to index 7 ("35"). A minute of 37 also shows index 7, but if
        // this picker is left alone the submitted minute stays 37.
        startMinutePicker.setSelected(originalTimes[1]/5);
        endHourPicker.setData(endHourItems);
        endHourPicker.setSelected(originalTimes[2]);
        endMinutePicker.setData(endMinuteItems);
        endMinutePicker.setSelected(originalTimes[3]/5);
    }
    private void bindListeners() {
        startHourPicker.setOnSelectListener(startHourListener);
        startMinutePicker.setOnSelectListener(startMinuteListener);
        endHourPicker.setOnSelectListener(endHourListener);
        endMinutePicker.setOnSelectListener(endMinuteListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back://关闭对话框
                dismiss();
                break;
            case R.id.fb_carry_out://确定提交时间
                // Must run before the checks; otherwise any field whose picker was not moved would
                // still be 0.
                fillUnchangedTimes();
                //判断选择的时间是否符合一定的逻辑:
                //1.开始时间不能等于结束时间
                //2.开始时间不能晚于结束时间
                if (startHour<endHour){
                    // An earlier start hour passes whatever the minutes are, e.g. 8:50–9:10.
                    submitTimes();
                }else if (startHour==endHour){
                    // With equal hours the minutes decide. 8:30–8:30 and 8:40–8:30 get the
                    // end_time toast; 8:30–8:45 is submitted.
                    if (startMinute<endMinute){
                        submitTimes();
                    }else {
                        Toast.makeText(context, ResourceUtil.getString(R.string.end_time), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    // A start hour later than the end hour is always rejected, and the dialog
                    // stays open for another try.
                    Toast.makeText(context, ResourceUtil.getString(R.string.end_time), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    //完成时间的修改
    public void submitTimes() {
        // Built in the same order as originalTimes, so a receiver can read both arrays the same
        // way.
        int[] times={startHour,startMinute,endHour,endMinute};
        EventBus.getDefault().post(new ReviseClassTimesEvent(times,courseIndex));
        // Called only after posting, so the dialog closes only once the times have been sent.
        dismiss();
    }
    //用户在该时间调整时没有做改变的补全
    public void fillUnchangedTimes() {
        // Example: if only the end hour was moved, start hour, start minute and end minute all
        // come from originalTimes.
        if (!startHourChanged){
            startHour=originalTimes[0];
        }
        if (!startMinuteChanged){
            startMinute=originalTimes[1];
        }
        if (!endHourChanged){
            endHour=originalTimes[2];
        }
        if (!endMinuteChanged){
            endMinute=originalTimes[3];
        }
    }
}
