/*
 * Lets the user add or edit a course: its name, its comment (entered in the location field) and a
 * list of time slots shown through ScheduleListAdapter. A non-null constructor course means edit
 * mode, which shows the delete button and pre-fills the fields and time items; a null course seeds
 * one default slot from weekDayIndex and timeIndex. Slots are edited in AddCourseDialog, whose
 * callback writes back through updateItem into the shared adapter. OK saves a new Course with the
 * adapter's items and hands both old and new course to the listener, while delete is only
 * forwarded to the listener.
 */
package com.mellario.classschedule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.mellario.classschedule.GlobalConfigure;
import com.mellario.classschedule.R;
import com.mellario.classschedule.adapter.ScheduleListAdapter;
import com.mellario.classschedule.bean.AddCourseTimeItem;
import com.mellario.classschedule.bean.Course;
import com.mellario.classschedule.util.LogUtil;
import com.mellario.classschedule.util.NumberUtil;

import java.util.ArrayList;

/**
 * 课程编辑添加对话框
 */
public class HomeCourseDialog extends Dialog implements View.OnClickListener {


    private static final String TAG = HomeCourseDialog.class.getSimpleName();

    private TextView titleView;
    private TextView deleteButton;
    private TextView okButton;
    private EditText nameEdit;
    private EditText locationEdit;

    private ListView timeListView;

    /**
     * Null means add mode. It is passed back unchanged as oldCourse in onCourseSaved and as the
     * course in onDeleteCourse.
     */
    private Course course;
    private ScheduleListAdapter adapter;
    private OnclickListener listener;

    /**
     * With table type 2 this is an hourly offset from 6 * 60: timeIndex 3 gives a start value of 3
     * * 60 + 360 = 540 with duration 60. Otherwise it indexes time_array1.
     */
    private int timeIndex = 0;
    /**
     * Index into week_string_array for the weekday of a default slot.
     */
    private int weekDayIndex = 0;

    public void setListener(OnclickListener listener) {
        this.listener = listener;
    }

    public HomeCourseDialog(Context context, int theme, Course course) {
        super(context, theme);
        this.course = course;
    }

    /**
     * Must be set before the dialog is first shown to affect the seeded slot, since onCreate reads
     * it. The add-time button reads it again on each click.
     */
    public void setTimeIndex(int timeIndex) {
        this.timeIndex = timeIndex;
    }

    public void setWeekDayIndex(int weekDayIndex) {
        this.weekDayIndex = weekDayIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_course_dialog_layout);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.dialog_course_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_course_deleat).setOnClickListener(this);
        findViewById(R.id.dialog_course_ok).setOnClickListener(this);
        findViewById(R.id.dialog_course_addtime).setOnClickListener(this);
        titleView = findViewById(R.id.dialog_course_title);
        deleteButton = findViewById(R.id.dialog_course_deleat);
        okButton = findViewById(R.id.dialog_course_ok);
        // In add mode there is nothing to delete, so the button is removed from the layout.
        deleteButton.setVisibility(course == null ? View.GONE : View.VISIBLE);
        okButton.setText(course == null ? getContext().getResources().getString(R.string.done) : getContext().getResources().getString(R.string.OK));
        titleView.setText(course == null ? getContext().getResources().getString(R.string.course_add) : getContext().getResources().getString(R.string.course_edit));

        nameEdit = findViewById(R.id.dialog_course_name);
        locationEdit = findViewById(R.id.dialog_course_location);
        // Both fields share the same editor-action handling.
        initEditText(nameEdit);
        initEditText(locationEdit);
        if (course != null) {
            // Empty values are skipped so the field keeps its layout hint.
            if (!TextUtils.isEmpty(course.getCourseName())) {
                nameEdit.setText(course.getCourseName());
            }
            if (!TextUtils.isEmpty(course.getComment())) {
                locationEdit.setText(course.getComment());
            }
        }

        initListView();
    }

    private void initEditText(EditText editText) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // A hardware Enter key-down, or the IME done or send action, hides the cursor.
                // Returning false leaves the action unconsumed, so the framework's default
                // handling still runs.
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

    @Override
    public void onClick(View v) {
        // The listener sees every click before the dialog's own handling, including cancel, which
        // the dialog does not handle itself.
        if (listener != null) {
            listener.onButtonClick(HomeCourseDialog.this, v.getId());
        }
        if (v.getId() == R.id.dialog_course_addtime) {
            final String[] weekDayNames = getContext().getResources().getStringArray(R.array.week_string_array);
            final AddCourseTimeItem timeItem;
            // Builds the same default slot as initListView, so a slot added here starts at the
            // cell the dialog was opened for.
            if (GlobalConfigure.getInstance().getCurrentTableType() == 2) {
                timeItem = new AddCourseTimeItem(weekDayNames[weekDayIndex], timeIndex * 60 + 6 * 60, 60, R.drawable.second_icon_time);
            } else {
                String[] timeArray = getContext().getResources().getStringArray(R.array.time_array1);
                timeItem = new AddCourseTimeItem(weekDayNames[weekDayIndex], timeArray[timeIndex]);
            }
            // The item is opened with isNew true, so it reaches the adapter only when updateItem
            // runs from the selection callback.
            AddCourseDialog timeDialog = new AddCourseDialog(getContext(), timeItem, true);
            timeDialog.setSelectedItemChangeListener(new AddCourseDialog.OnSelectedItemChangeListener() {
                @Override
                public void onSelectionChanged(String weekDay, int currTime, int duration, String learnTime) {
                    updateItem(weekDay, currTime, duration, learnTime, timeItem, true);
                }
            });
            timeDialog.show();
        }
        if (v.getId() == R.id.dialog_course_ok) {
            // Saving needs a current course table because saveCourse walks its course items for
            // colours.
            if (GlobalConfigure.getInstance().getCourseTable() != null) {
                // The constructor course is not modified here. A fresh Course is saved, and the
                // original is reported as oldCourse.
                saveCourse(new Course());
            }
        }
        // The dialog does not dismiss itself here, leaving removal and closing to the listener.
        if (v.getId() == R.id.dialog_course_deleat) {
            if (listener != null) {
                listener.onDeleteCourse(HomeCourseDialog.this, course);
            }
        }
    }

    private void initListView() {
        timeListView = findViewById(R.id.course_list_view);
        ArrayList<AddCourseTimeItem> items = new ArrayList<>();
        // The edited course's item objects themselves go into the list, so in-place edits in
        // updateItem change them directly.
        if (course != null && course.getTimeItems() != null && course.getTimeItems().size() > 0) {
            for (AddCourseTimeItem t : course.getTimeItems()) {
                items.add(t);
            }
        } else {
            final String[] weekDayNames = getContext().getResources().getStringArray(R.array.week_string_array);
            AddCourseTimeItem timeItem;
            if (GlobalConfigure.getInstance().getCurrentTableType() == 2) {
                timeItem = new AddCourseTimeItem(weekDayNames[weekDayIndex], timeIndex * 60 + 6 * 60, 60, R.drawable.second_icon_time);
            } else {
                String[] timeArray = getContext().getResources().getStringArray(R.array.time_array1);
                timeItem = new AddCourseTimeItem(weekDayNames[weekDayIndex], timeArray[timeIndex]);
            }
            items.add(timeItem);
        }

        // The adapter owns the list from here on. Later changes go through addItem, removeItem or
        // notifyDataSetChanged.
        adapter = new ScheduleListAdapter(items);
        timeListView.setAdapter(adapter);

        timeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                editTimeItem(i, false);
            }
        });
    }

    /**
     * Called for list taps with isNew false. If the entry at position is not an AddCourseTimeItem,
     * timeItem is null, and updateItem then ignores the result.
     */
    public void editTimeItem(final int position, final boolean isNew) {
        final AddCourseTimeItem timeItem = adapter.getItemAt(position) instanceof AddCourseTimeItem ? adapter.getItemAt(position) : null;
        AddCourseDialog timeDialog = new AddCourseDialog(getContext(), timeItem, isNew);
        timeDialog.setSelectedItemChangeListener(new AddCourseDialog.OnSelectedItemChangeListener() {
            @Override
            public void onSelectionChanged(String weekDay, int currTime, int duration, String learnTime) {
                updateItem(weekDay, currTime, duration, learnTime, timeItem, isNew);
            }
        }).setDeleteButtonListener(new AddCourseDialog.OnDeleteButtonListener() {
            @Override
            public void onDeleteClick() {
                LogUtil.debugLog(TAG, "onClick: ");
                // Removes by the position captured when this dialog opened.
                adapter.removeItem(position);
            }
        }).show();
    }

    /**
     * A null item is ignored. A new item is appended, while an existing one is changed in place
     * and only needs the list refreshed.
     */
    private void updateItem(String weekDay, int currTime, int duration, String learnTime, AddCourseTimeItem timeItem, boolean isNew) {
        if (timeItem != null) {
            Log.d(TAG, "updateItem: weekDay: " + weekDay + " currTime: " + currTime + " duration" + duration);
            timeItem.setStartTime(currTime);
            timeItem.setDuration(duration);
            timeItem.setWeekDay(weekDay);
            timeItem.setLearnTime(learnTime);
            if (isNew) {
                adapter.addItem(timeItem);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Checks run in order: an empty name shows a prompt, then an empty time list shows a prompt.
     * Only when both pass are the course, its items, name, comment and colour written.
     */
    private void saveCourse(Course newCourse) {
        if (newCourse != null) {
            if (TextUtils.isEmpty(nameEdit.getText())) {
                new MaterialDialog.Builder(getContext()).content(getContext().getResources().getString(R.string.course_name_cannot_be_null))
                        .positiveText(getContext().getResources().getString(R.string.i_know)).show();
            } else {
                if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                    new MaterialDialog.Builder(getContext()).content(getContext().getResources().getString(R.string.course_time_cannot_be_null))
                            .positiveText(getContext().getResources().getString(R.string.i_know)).show();
                } else {
                    // Saved here, once both checks have passed, so the items below get its id.
                    newCourse.save();
                    // Empties the new course's list before it is refilled with the saved items.
                    newCourse.getTimeItems().clear();
                    newCourse.setCourseTableId(GlobalConfigure.getInstance().getCourseTableId());
                    // Every adapter item, including items taken from the edited course, is pointed
                    // at the new course id and saved again.
                    for (AddCourseTimeItem item : adapter.getItems()) {
                        if (item instanceof AddCourseTimeItem) {
                            item.setCourseId(newCourse.getId());
                            item.save();
                            newCourse.getTimeItems().add(item);
                        }
                    }
                    String newname = nameEdit.getText().toString();
                    String newComment = locationEdit.getText().toString();
                    newCourse.setCourseName(newname);
                    newCourse.setComment(newComment);
                    // Colour rule: a course already named the same passes on its index, and any
                    // other-named course already using the first draw forces a redraw. Later
                    // courses in the loop override earlier ones. With "Math" at index 5 in the
                    // table and the name "Math", the result is 5, unless a later course of another
                    // name holds the first draw.
                    int randomColor = NumberUtil.randomInt(0, 19);
                    int markColorIndex = randomColor;
                    for (Course c : GlobalConfigure.getInstance().getCourseTable().getCourseItems()) {
                        if (c.getCourseName().equals(nameEdit.getText().toString())) {
                            markColorIndex = c.getMarkColorIndex();
                        }
                        if (c.getMarkColorIndex() == randomColor && !c.getCourseName().equals(newname)) {
                            markColorIndex = NumberUtil.randomInt(0, 19);
                        }
                    }
                    newCourse.setMarkColorIndex(markColorIndex);
                    // This second save writes the name, comment, table id and colour set after the
                    // first save.
                    newCourse.save();
                    if (listener != null) {
                        listener.onCourseSaved(HomeCourseDialog.this, course, newCourse);
                    }
                }
            }
        }
    }

    /**
     * Callbacks the hosting screen uses to react to clicks, deletion and saving.
     */
    public interface OnclickListener {

        void onButtonClick(HomeCourseDialog dialog, int id);

        void onDeleteCourse(HomeCourseDialog homeCourseDialog, Course course);

        /**
         * oldCourse is the constructor course and is null when a course was added.
         */
        void onCourseSaved(HomeCourseDialog homeCourseDialog, Course oldCourse, Course course);
    }
}
