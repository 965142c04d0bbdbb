/*
 * Lets the user create or edit one exam, then returns it to the caller. An incoming Exam, or a new
 * one stamped with the current time, fills the name, place, time button and a row of color
 * swatches. Tapping done checks the fields and returns the updated Exam as the activity result.
 * The time is edited in two chained dialogs, date first and then clock time, and both write into
 * the shared time field that formatTime shows on the button. A touch outside a focused text field
 * drops its focus and hides the soft keyboard, and the ad containers are looked up the first time
 * they are needed.
 */
package com.mellario.classschedule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysano.adadapter.AdListener;
import com.cysano.common.AdManager;
import com.cysano.common.BaseActivity;
import com.cysano.common.CommonConfig;
import com.mellario.classschedule.R;
import com.mellario.classschedule.bean.Exam;
import com.mellario.classschedule.bean.Time;
import com.mellario.classschedule.dialog.MyDatePickerDialog;
import com.mellario.classschedule.dialog.MyTimePickerDialog;
import com.mellario.classschedule.util.ResourceUtil;
import com.mellario.classschedule.util.TimeUtil;
import com.mellario.classschedule.util.ViewSizeUtil;
import com.tendcloud.tenddata.TCAgent;

import java.util.Locale;

public class AddExamActivity extends BaseActivity implements View.OnClickListener{
    private Exam exam; // 临时存储传过来的 Exam 对象，包括其 Time 以及 ColorId
    private EditText nameEdit, placeEdit;
    private Button timeButton;
    private ImageButton selectedColorButton;
    /**
     * Time being edited; for a new exam it is the same object set on that exam. It stays null if
     * an incoming exam carries no time, and the picker listeners then skip their updates.
     */
    private Time time;
    private LinearLayout floatContainer;
    private LinearLayout bannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_exam);
        // Must run before initViews, because the time button text, both text fields and the
        // preselected color swatch are all read from exam.
        loadExamData();
        initViews();
        loadExtraAd();
        // banner
        if (CommonConfig.sharedCommonConfig.channel.equalsIgnoreCase("googlePlay")) {
            // Reached only for the channel matched by the string above, and this listener only
            // logs each banner callback; every other channel goes to the base class's loadBanner
            // instead.
            AdManager.getInstance().loadBanner(CommonConfig.sharedCommonConfig.bannerAdUnitId, this, getBannerViewContainer(), 1, new AdListener() {
                @Override
                public void onLoaded(int i) {
                    Log.d("AddExamActivity", "onLoaded: banner");
                }

                @Override
                public void onLoadFailed(int i) {
                    Log.d("AddExamActivity", "onLoadFailed: banner");
                }

                @Override
                public void onCloseClick(int i) {
                    Log.d("AddExamActivity", "onCloseClick: banner");
                }

                @Override
                public void onDismiss(int i) {
                    Log.d("AddExamActivity", "onDismiss: banner");
                }

                @Override
                public void onAdClick(int i) {
                    Log.d("AddExamActivity", "onAdClick: banner");
                }

                @Override
                public void onAdExposure(int i) {
                    Log.d("AddExamActivity", "onAdExposure: banner");
                }
            });
        }else {
            loadBannerAd();
        }
    }

    @Override
    public ViewGroup getExtraAdViewContainer() {
        // The container is looked up once and cached, so later calls return the same view.
        if(this .floatContainer == null) {
            this .floatContainer = this.findViewById(R.id.kaoshiFloatView);
        }

        return this .floatContainer;
    }

    @Override
    public void onExtraAdLoaded(int type) {
        // The analytics event is sent after the base handling in super.onExtraAdLoaded(type).
        super.onExtraAdLoaded(type);
        TCAgent.onEvent(this ,  "考试界面-推啊信息流广告" );
    }

    @Override
    public ViewGroup getBannerViewContainer() {
        // Same lazy lookup as the extra-ad container.
        if( this .bannerContainer == null) {
            this .bannerContainer = this.findViewById(R.id.add_course_top_banner_view_container);
        }

        return this .bannerContainer;
    }

    private void loadExamData() {
        // A caller editing an existing exam passes it under EXAM_DATA; without it a blank Exam
        // gets the current time, which also fills the time button when the screen first shows.
        exam = getIntent().getParcelableExtra("EXAM_DATA");
        if (exam == null) {
            exam = new Exam();
            time = Time.getCurrentTime();
            exam.setTime(time);
        } else if (exam.getTime() != null) {
            time = exam.getTime();
        }
    }

    private void initViews() {
        initColorPicker();
        TextView title = findViewById(R.id.add_exam_title);
        title.setText(getResources().getString(R.string.add_exam));
        ImageButton back = findViewById(R.id.classes_back_image_button);
        back.setOnClickListener(this);
        TextView done = findViewById(R.id.toolbar_done_text_view);
        done.setOnClickListener(this);
        timeButton = findViewById(R.id.add_exam_chosse_time_button);
        timeButton.setOnClickListener(this);
        // formatTime returns an empty string for a null time, and saveExam treats empty button
        // text as no time chosen.
        timeButton.setText(formatTime(exam.getTime()));
        nameEdit = findViewById(R.id.add_exam_name_eidt_view);
        // Only non-empty values are copied, so an empty name or place leaves its field untouched.
        if (!TextUtils.isEmpty(exam.getName())) {
            nameEdit.setText(exam.getName());
        }
        placeEdit = findViewById(R.id.add_exam_comment_edit_view);
        if (!TextUtils.isEmpty(exam.getPlace())) {
            placeEdit.setText(exam.getPlace());
        }
    }

    @Override
    public void onClick(View view) {
        // Done checks the fields and returns the exam, back closes with RESULT_CANCELED, and the
        // time button starts the date-then-time dialog chain.
        switch (view.getId()) {
            case R.id.toolbar_done_text_view:
                saveExam();
                break;
            case R.id.classes_back_image_button:
                finish();
                setResult(RESULT_CANCELED);
                break;
            case R.id.add_exam_chosse_time_button:
                showDatePicker();
                break;
            default:
                break;
        }
    }

    private void showDatePicker() {
        // Picking a date writes year, month and day into time and opens the time picker at once,
        // while the neutral button skips straight to the time picker with the date unchanged.
        new MyDatePickerDialog(AddExamActivity.this, time)
                .setDateChangedListener(new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if (time != null) {
                            time.setYear(year);
                            // MyDatePickerDialog reports the month 1-based, as Time keeps it.
                            time.setMonth(monthOfYear);
                            time.setDay(dayOfMonth);
                            showTimePicker();
                        }
                    }
                }).setNeutralCallback(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        showTimePicker();
                    }
                }).show();
    }

    private void showTimePicker() {
        MyTimePickerDialog timePickerDialog = new MyTimePickerDialog(AddExamActivity.this, time);
        // Each change writes hour and minute into time and redraws the button at once, so the
        // button follows the picker without a confirm step. If time is null the button text
        // becomes empty, and saveExam then refuses to save.
        timePickerDialog.setTimeListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                if (time != null) {
                    time.setHour(hourOfDay);
                    time.setMinute(minute);
                }
                Log.d("AddExamActivity", "onTimeChanged: " + hourOfDay + " minute:" + minute);

                timeButton.setText(formatTime(time));
            }
        }).show();
    }

    /**
     * Builds year-month-day, then the weekday name, then the hour and minute padded to two digits
     * each; month and day are not padded. The weekday is looked up from the text built so far,
     * trailing space included. For hour 9 and minute 5 the clock part is 09:05.
     */
    public String formatTime(Time time) {
        StringBuilder sb = new StringBuilder();
        if (time == null) {
            return "";
        }
        sb.append(time.getYear());
        sb.append("-");
        sb.append(time.getMonth());
        sb.append("-");
        sb.append(time.getDay());
        sb.append(" ");
        String ymd = sb.toString();
        String week = TimeUtil.getWeekdayName(ymd);
        sb.append(week);
        sb.append(" ");
        sb.append(String.format(Locale.getDefault(),"%02d:%02d", time.getHour(), time.getMinute()));

        return sb.toString();
    }

    private void saveExam() {
        // The checks run in order, so a missing name is reported before a missing time. A failed
        // check only shows a dialog and leaves the activity open, and place may be empty.
        String name = nameEdit.getText().toString();
        String place = placeEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            new MaterialDialog.Builder(this)
                    .content(getString(R.string.exam_name_cannot_be_null))
                    .positiveText(getResources().getString(android.R.string.ok))
                    .show();
        } else if (TextUtils.isEmpty(timeButton.getText())) {
            new MaterialDialog.Builder(this)
                    .content(getString(R.string.exam_time_cannot_be_null))
                    .positiveText(getResources().getString(android.R.string.ok))
                    .show();
        } else {
            exam.setName(name);
            exam.setPlace(place);
            // A swatch's tag is its index in colorPickerArray, so the stored color id is that
            // index, not a color value.
            exam.setColorId((Integer) selectedColorButton.getTag());
            exam.setTime(time);
            exam.setSelected(false);
            Intent intent = new Intent();
            // The caller reads the result from NEW_EXAM_DATA together with RESULT_OK.
            intent.putExtra("NEW_EXAM_DATA", exam);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Adds one swatch button per entry of colorPickerArray, each tagged with its index. A click
     * clears the check icon from the previous selection and puts it on the clicked one, so only
     * one swatch carries the icon.
     */
    private void initColorPicker() {
        LinearLayout colorPickerContainer = findViewById(R.id.color_pick_container);
        int[] colors = ResourceUtil.getResourceIds(this, R.array.colorPickerArray);
        for (int i = 0; i < colors.length; i++) {
            int color = ContextCompat.getColor(this, colors[i]);
            ImageButton imageButton = new ImageButton(this);
            imageButton.setBackgroundColor(color);
            imageButton.setScaleType(ImageView.ScaleType.CENTER);
            imageButton.setTag(i);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedColorButton != null) {
                        selectedColorButton.setSelected(false);
                        selectedColorButton.setImageDrawable(null);
                    }

                    if (v instanceof ImageButton) {
                        selectedColorButton = (ImageButton) v;
                        selectedColorButton.setSelected(true);
                        selectedColorButton.setImageDrawable(ContextCompat.getDrawable(AddExamActivity.this, R.drawable.four_icon_del_sel));
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly, and each swatch is 18dp tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewSizeUtil.dpToPx(this, 18));
            params.weight = 1F;
            int defaultId = 0;
            if (exam != null) {
                // The exam's color id picks the starting swatch; an id outside the array's range
                // preselects none.
                defaultId = exam.getColorId();
            }
            // selectedColorButton is set to this button before performClick, so the listener
            // clears and then reselects the same button and leaves it showing the check icon.
            if (i == defaultId) {
                imageButton.setSelected(true);
                selectedColorButton = imageButton;
                imageButton.performClick();
            }
            // Every swatch except the last gets an 11dp right margin.
            if (i != colors.length - 1) {
                params.setMargins(0, 0, ViewSizeUtil.dpToPx(this, 11), 0);
            }
            colorPickerContainer.addView(imageButton, params);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, and the event always goes on to super, so the tap
        // still reaches the view that was touched.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isTouchOutsideEditText(view, ev)) {
                view.clearFocus();
                hideKeyboard(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * True only when the focused view is an EditText and the touch lies outside its on-window
     * rectangle; null or non-text focus gives false. The comparisons are strict, so a touch
     * exactly on an edge counts as outside.
     */
    private boolean isTouchOutsideEditText(View view, MotionEvent ev) {
        boolean outside = false;
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0], top = location[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            if ((ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom)) {
                outside = false;
            } else {
                outside = true;
            }
        }
        return outside;
    }

    // hide keyboard
    private void hideKeyboard(IBinder windowToken) {
        // A null token, as from a view not attached to a window, skips the call. HIDE_NOT_ALWAYS
        // keeps the keyboard up if the user explicitly forced it open.
        if (windowToken != null) {
            InputMethodManager imm =
                    (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
