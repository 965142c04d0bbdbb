/*
 * Adds or edits an exam by reusing the course dialog layout, hiding the course time list and
 * showing an exam time row. A null exam becomes a new Exam set to the current time and marked
 * isNew. Tapping the time text chains the date picker and then the time picker, both writing into
 * the shared time object, and the result is shown in timeView. OK validates, saves the time and
 * the exam, dismisses, and posts a TransferDataEvent carrying isNew for subscribers.
 */
package com.mellario.classschedule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellario.classschedule.R;
import com.mellario.classschedule.bean.Exam;
import com.mellario.classschedule.bean.Time;
import com.mellario.classschedule.event.TransferDataEvent;
import com.mellario.classschedule.util.NumberUtil;
import com.mellario.classschedule.util.TimeUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加或者编辑考试的对话框窗口
 */
public class HomeExamDialog extends Dialog implements View.OnClickListener {


    private static final String TAG = HomeExamDialog.class.getSimpleName();


    private Exam exam;
    /**
     * Shared with the pickers, which mutate it. It is the same object as exam.getTime(), and it
     * stays null for an existing exam without a time, in which case the pickers change nothing.
     */
    private Time time;
    private OnclickListener listener;
    private TextView titleView;
    private TextView okButton;
    private TextView timeView;
    private EditText nameEdit;
    private EditText placeEdit;
    /**
     * Decides the title, whether the colour is drawn at random, and the flag sent with the event.
     */
    private boolean isNew = false;

    public HomeExamDialog(Context context, int theme, Exam exam) {
        super(context, theme);
        this.exam = exam;
    }

    public void setListener(OnclickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_course_dialog_layout);
        // initExam must run first: initViews reads exam.getTime() and isNew.
        initExam();
        initViews();
    }

    private void initExam() {
        if (exam != null) {
            if (exam.getTime() != null) {
                time = exam.getTime();
            }
            isNew = false;
        } else {
            exam = new Exam();
            time = Time.getCurrentTime();
            exam.setTime(time);
            isNew = true;
        }
    }

    private void initViews() {
        findViewById(R.id.dialog_course_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_course_ok).setOnClickListener(this);
        // Container clicks reach only the listener. onClick opens the pickers just for the
        // dialog_exam_time id.
        findViewById(R.id.dialog_exam_time_container).setOnClickListener(this);
        findViewById(R.id.dialog_course_time_container).setVisibility(View.GONE);
        findViewById(R.id.dialog_exam_time_container).setVisibility(View.VISIBLE);
        timeView = findViewById(R.id.dialog_exam_time);
        timeView.setOnClickListener(this);
        // For an exam with no time this shows an empty string, which saveExam treats as a missing
        // time.
        timeView.setText(formatTime(exam.getTime()));
        titleView = findViewById(R.id.dialog_course_title);
        okButton = findViewById(R.id.dialog_course_ok);
        okButton.setText(getContext().getResources().getString(R.string.done));
        titleView.setText(isNew ? getContext().getResources().getString(R.string.exam_add) : getContext().getResources().getString(R.string.exam_edit));
        nameEdit = findViewById(R.id.dialog_course_name);
        nameEdit.setHint(getContext().getResources().getString(R.string.exam_name));
        placeEdit = findViewById(R.id.dialog_course_location);
        initEditText(nameEdit);
        initEditText(placeEdit);
        if (exam != null) {
            if (!TextUtils.isEmpty(exam.getName())) {
                nameEdit.setText(exam.getName());
            }
            if (!TextUtils.isEmpty(exam.getPlace())) {
                placeEdit.setText(exam.getPlace());
            }
        }
    }

    private void initEditText(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Enter key-down, done or send hides the cursor, and returning false keeps the
                // default action.
                if ((event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                        && KeyEvent.ACTION_DOWN == event.getAction())
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        ) {
                    if (view instanceof EditText) {
                        view.setCursorVisible(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * The listener hears every click first. OK closes the dialog only once the fields pass the
     * checks and are saved; otherwise it stays open with the input.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onButtonClick(HomeExamDialog.this, v.getId());
        }

        // Cancel is not handled here and is left to the listener.
        if (v.getId() == R.id.dialog_course_ok) {
            saveExam();
        }
        if (v.getId() == R.id.dialog_exam_time) {
            showDatePicker(); // 日期选择
        }
    }

    private void showDatePicker() {
        final MyDatePickerDialog dialog = new MyDatePickerDialog(getContext(), time);
        dialog.setDateChangedListener(new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The month arrives 1-based from MyDatePickerDialog. Confirming the date goes
                // straight on to the time picker, while the neutral button opens it without
                // changing the date.
                if (time != null) {
                    time.setYear(year);
                    time.setMonth(monthOfYear);
                    time.setDay(dayOfMonth);
                    showTimePicker(); // 时间选择
                }
            }
        }).setNeutralCallback(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                showTimePicker(); // 时间选择
            }
        }).show();

    }

    private void showTimePicker() {
        final MyTimePickerDialog dialog = new MyTimePickerDialog(getContext(), time);
        dialog.setTimeListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if (time != null) {
                    time.setHour(hourOfDay);
                    time.setMinute(minute);
                }
                // Runs even when time is null, in which case formatTime gives an empty string.
                timeView.setText(formatTime(time));
            }
        }).show();
    }

    /**
     * Produces year-month-day without zero padding, two spaces, the weekday name from TimeUtil,
     * two spaces, then a zero-padded time, so hour 9 and minute 5 end in "09:05". A null time
     * gives "".
     */
    public String formatTime(Time time) {
        String timeString = "";
        if (time == null) {
            return timeString;
        }
        timeString += time.getYear() + "-" + time.getMonth() + "-" + time.getDay() + "  ";
        // The weekday is looked up from the date part, including its two trailing spaces.
        String weekday = TimeUtil.getWeekdayName(timeString);
        timeString += weekday + "  ";
        timeString += String.format(Locale.getDefault(), "%02d:%02d", time.getHour(), time.getMinute());
        return timeString;
    }

    private void saveExam() {
        String name = nameEdit.getText().toString();
        String place = placeEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            new MaterialDialog.Builder(getContext()).content(getContext().getString(R.string.exam_name_cannot_be_null)).positiveText(getContext().getResources().getString(android.R.string.ok)).show();
        } else if (TextUtils.isEmpty(timeView.getText())) {
            new MaterialDialog.Builder(getContext()).content(getContext().getString(R.string.exam_time_cannot_be_null)).positiveText(getContext().getResources().getString(android.R.string.ok)).show();
        } else {
            // New exams get a random colour from randomInt(0, 8), and edited exams keep their
            // stored colour.
            int randomColor = NumberUtil.randomInt(0, 8);
            int color = isNew ? randomColor : exam.getColorId();
            exam.setName(name);
            exam.setPlace(place);
            exam.setColorId(color);
            exam.setTime(time);
            exam.setSelected(false);
            // The time row is saved before the exam row that refers to it.
            exam.getTime().save();
            exam.save();
            // The dialog closes before subscribers receive the event.
            this.dismiss();
            EventBus.getDefault().post(new TransferDataEvent(exam, isNew));
        }
    }

    /**
     * Lets the host react to any button id in this dialog.
     */
    public interface OnclickListener {
        void onButtonClick(HomeExamDialog homeExamDialog, int id);
    }

}
