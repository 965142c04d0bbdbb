/*
 * Builds a weekly timetable screen: a header row of weekday names with dates, a left column of
 * period names (with start and end times unless the table type is 2), and a GridFrameLayout of
 * courses between them. onCreate picks the label arrays by table type. onCreateView computes this
 * week's dates, loads stored class times and wires the views. Sizing and label building wait for a
 * post on the add button, so its measured size is known first. The header and content horizontal
 * scroll views follow each other through onScrolled, an EventBus event rebuilds the time column
 * after class times change, and a first-run tip stays until it is confirmed.
 */
package com.mellario.classschedule.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellario.classschedule.GlobalConfigure;
import com.mellario.classschedule.R;
import com.mellario.classschedule.activity.ChangeClassTimeActivity;
import com.mellario.classschedule.bean.Course;
import com.mellario.classschedule.event.UpDataHomeTimeEvent;
import com.mellario.classschedule.util.Constants;
import com.mellario.classschedule.util.DateUtils;
import com.mellario.classschedule.util.SharePreferenceUtil;
import com.mellario.classschedule.util.SharedPreferencesUtils;
import com.mellario.classschedule.util.ViewSizeUtil;
import com.mellario.classschedule.view.GridFrameLayout;
import com.mellario.classschedule.view.ObservableHorizontalScrollView;
import com.mellario.classschedule.view.ShareView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class GridFragment extends Fragment implements ObservableHorizontalScrollView.ScrollViewListener {
    private static final String CLASS_NAME = GridFragment.class.getName();
    /**
     * Last orientation seen by isLandscape; starts false and keeps its value when the
     * configuration reports neither landscape nor portrait.
     */
    private boolean landscape;
    /**
     * Pixel size of one grid cell, set only inside the post in initViews; rowHeight stays 0 until
     * then, which upDataHomeTimeEvent uses to tell whether the time column has been built.
     */
    private int columnWidth;
    private int rowHeight;
    private ObservableHorizontalScrollView weekListScrollView, contentScrollView;
    private ViewGroup weekHeader;
    private LinearLayout timeColumn;
    private GridFrameLayout courseGrid;
    /**
     * Measured size of the add button; it fixes the header row height and the time column width,
     * so both line up with that corner button.
     */
    private float addButtonWidth, addButtonHeight;
    private ImageButton addButton;
    private RelativeLayout tipLayout;
    private LinearLayout tipOkContainer;
    private RelativeLayout tipOneContainer;
    private onAddButtonClickListener addButtonClickListener;
    private GridFrameLayout.OnItemClickListener itemClickListener;
    private View.OnClickListener clickListener;
    private String[] weekNames, timeNames;
    /**
     * Courses given before the view exists are kept here and handed to the grid once its size is
     * set.
     */
    private List<Course> courses;
    /**
     * One month-day string per weekday header, indexed like weekNames; filled by initDates before
     * the header labels are built.
     */
    private List<String> weekDates = new ArrayList<>();
    /**
     * today is the zero-padded month-day string compared with weekDates to highlight the current
     * day.
     */
    private String month, day, today;
    private ShareView shareView;
    /**
     * Per-period times, each an int array of start hour, start minute, end hour and end minute,
     * indexed by row; read from preferences by loadClassTimes.
     */
    private List<int[]> classTimes;
    /**
     * Two-step tip: tapping the first step swaps to the confirm step. Tapping confirm hides the
     * whole tip, stores the flag that keeps it hidden in later initViews calls, and switches the
     * activity to sensor orientation if it was set to another mode.
     */
    private View.OnClickListener tipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_tip_one:
                    tipOneContainer.setVisibility(View.GONE);
                    tipOkContainer.setVisibility(View.VISIBLE);
                    break;
                case R.id.home_tip_ok:
                    tipLayout.setVisibility(View.GONE);
                    SharePreferenceUtil.putBoolean(Constants.firstTipKey, true);
                    if (getActivity() != null) {
                        if (getActivity().getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
                            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    }
                    break;

            }
        }
    };

    public void setItemClickListener(GridFrameLayout.OnItemClickListener l) {
        itemClickListener = l;
    }

    public void setAddButtonClickListener(onAddButtonClickListener listener) {
        addButtonClickListener = listener;
    }

    public void setClickListener(View.OnClickListener l) {
        clickListener = l;
    }

    /**
     * Both calls go straight to courseGrid, so addCourse and removeCourse work only after
     * onCreateView has run; refreshCourses below checks for this instead.
     */
    public void addCourse(Course course) {
        courseGrid.addCourse(course);
    }

    public void removeCourse(Course course) {
        courseGrid.removeCourse(course);
    }

    /**
     * Only stores the list; the grid receives it when the posted layout step in initViews runs.
     */
    public void setCourses(List<Course> data) {
        courses = data;
    }

    public void refreshCourses(List<Course> data) {
        setCourses(data);
        if (courseGrid != null)
            courseGrid.setData(data);
    }

    /**
     * The chosen arrays decide the grid size: weekNames gives the column count and timeNames the
     * row count. Registration here is paired with the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (GlobalConfigure.getInstance().getCurrentTableType() == 0) {
            timeNames = getResources().getStringArray(R.array.time_array2);
            weekNames = getResources().getStringArray(R.array.week_array3);
        } else if (GlobalConfigure.getInstance().getCurrentTableType() == 1) {
            timeNames = getResources().getStringArray(R.array.time_array1);
            weekNames = getResources().getStringArray(R.array.week_array);
        } else if (GlobalConfigure.getInstance().getCurrentTableType() == 2) {
            timeNames = getResources().getStringArray(R.array.time_array);
            weekNames = getResources().getStringArray(R.array.week_array);
        }
    }

    /**
     * initDates and loadClassTimes must fill weekDates and classTimes before the posted layout
     * step in initViews builds the labels that read them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid, container, false);
        initDates();
        loadClassTimes();
        initViews(view);
        return view;
    }

    /**
     * Both share methods use shareView, which is assigned only in initViews, so they need
     * onCreateView to have run.
     */
    public void setShareResultListener(ShareView.OnResult result) {
        shareView.saveImage(result);
    }

    public String buildShareContent(String key) {
        return shareView.saveCapture(key, getActivity());
    }

    /**
     * 初始化提示和课表视图
     */
    private void initViews(View view) {
        tipLayout = view.findViewById(R.id.home_tip);
        tipLayout.setOnClickListener(tipClickListener);
        // The stored flag is written when the tip is confirmed, so the tip shows on each new view
        // until then.
        tipLayout.setVisibility(SharePreferenceUtil.getBoolean(Constants.firstTipKey) ? View.GONE : View.VISIBLE);
        tipOneContainer = view.findViewById(R.id.home_tip_one_container);
        tipOkContainer = view.findViewById(R.id.home_tip_ok_container);

        view.findViewById(R.id.home_tip_one).setOnClickListener(tipClickListener);
        view.findViewById(R.id.home_tip_ok).setOnClickListener(tipClickListener);

        contentScrollView = view.findViewById(R.id.content_horizontal_scroll_view);
        weekListScrollView = view.findViewById(R.id.week_list_horizontal_scroll_view);
        // Both scroll views report to onScrolled, which keeps the header and the grid at the same
        // horizontal offset.
        contentScrollView.setOnScrollViewListener(this);
        weekListScrollView.setOnScrollViewListener(this);

        courseGrid = view.findViewById(R.id.content_view);
        // Forwards grid taps to the outside listener, read at tap time, so setItemClickListener
        // may be called after the view exists.
        courseGrid.setOnItemClickListener(new GridFrameLayout.OnItemClickListener() {
            @Override
            public void onCourseClick(Course course) {
                if (itemClickListener != null)
                    itemClickListener.onCourseClick(course);
            }

            @Override
            public void onGridClick(int row, int col) {
                if (itemClickListener != null)
                    itemClickListener.onGridClick(row, col);
            }
        });
        //截图view
        shareView = view.findViewById(R.id.share_view);
        weekHeader = view.findViewById(R.id.horizontal_scorllView_container);
        timeColumn = view.findViewById(R.id.vertical_scorllView_container);
        timeColumn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing class times is offered only for table types other than 2, the same types
                // whose time labels show start and end times.
                if (GlobalConfigure.getInstance().getCurrentTableType() != 2)
                    startActivity(new Intent(getActivity(), ChangeClassTimeActivity.class));
            }
        });
        addButton = view.findViewById(R.id.add_course);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addButtonClickListener != null)
                    addButtonClickListener.onAddClick();
            }
        });
        //整个课表的格子
        addButton.post(new Runnable() {
            @Override
            public void run() {
                // Runs after the first layout pass, when the add button has a measured size; the
                // context check skips the work if the fragment was detached before the post ran.
                if (getContext() != null) {
                    addButtonWidth = addButton.getWidth();
                    addButtonHeight = addButton.getHeight();
                    // Columns share the screen width beside the corner button: 1080 px wide with a
                    // 120 px button and 7 weekdays gives round(960 / 7) = 137. On a narrow screen
                    // the divisor is 3 instead, so three columns fill the screen and the rest
                    // scroll sideways.
                    columnWidth = Math.round((ViewSizeUtil.getScreenWidth(getContext()) - addButtonWidth) / (ViewSizeUtil.isNarrowScreen() ? 3 : weekNames.length));
                    //超过10节课时一屏只显示一半
                    int rowCount = timeNames.length > 10 ? timeNames.length / 2 : timeNames.length;

                    //确定行高
                    rowHeight = Math.round((ViewSizeUtil.getScreenHeight(getContext()) - addButtonHeight) / rowCount);

                    //课程表的布局
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) courseGrid.getLayoutParams();
                    // With 12 period names rowCount above is 6, and 11 gives 5 by integer
                    // division; a 1920 px screen with a 120 px button then gives rows of 1800 / 6
                    // = 300 px. The grid spans every row and column, so 12 such rows make it 3600
                    // px tall, taller than the screen.
                    params.width = weekNames.length * columnWidth;
                    params.height = timeNames.length * rowHeight;
                    courseGrid.setLayoutParams(params);

                    //星期列表
                    for (int i = 0; i < weekNames.length; i++) {
                        // Header labels are added in weekNames order, each reading weekDates at
                        // the same index.
                        String weekName = weekNames[i];
                        addWeekLabel(weekName, i);
                    }
                    //时间列表
                    for (int i = 0; i < timeNames.length; i++) {
                        String timeName = timeNames[i];
                        addTimeLabel(timeName, i);
                    }

                    // Courses are handed over last, after the grid has its cell size and row and
                    // column counts.
                    courseGrid.setGridSize(columnWidth, rowHeight, timeNames.length, weekNames.length);
                    courseGrid.setData(courses);
                }
            }
        });
    }


    /**
     * 初始化时间数据
     */
    private void loadClassTimes() {
        //加载10节课时间段
        String strTimes = (String) SharedPreferencesUtils.get(getActivity(), "ten_class_times_list", "");
        // Gson needs a TypeToken to keep the generic List<int[]> type; Gson returns null rather
        // than an empty list for an empty stored string.
        Type type = new TypeToken<List<int[]>>() {
        }.getType();
        classTimes = new Gson().fromJson(strTimes, type);
    }

    /**
     * 设置星期标签的日期
     */
    private void initDates() {
        // Cleared first so a later onCreateView does not append a second week of dates.
        weekDates.clear();
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        List<DateUtils.WeekDay> weekDays = DateUtils.getWeekDays();
        // weekDates takes the weekDays dates from index 1 on, then adds the day after the last
        // one, so it has as many entries as weekDays but starts one day later.
        for (int i = 0; i < weekDays.size(); i++) {
            if (i != 0) {
                weekDates.add(weekDays.get(i).date);
            }
        }
        // getNextDay is given the current year, a dash and that last date; substring(5) cuts the
        // first five characters, the length of a four-digit year and a dash, from the returned
        // value.
        String date = DateUtils.getNextDay(currentYear + "-" + weekDays.get(weekDays.size() - 1).date);
        String newDate = date.substring(5);
        weekDates.add(newDate);
        //格式化日期
        if (currentMonth < 10) {
            month = "0" + currentMonth;
        } else {
            month = currentMonth + "";
        }
        if (currentDay < 10) {
            day = "0" + currentDay;
        } else {
            day = currentDay + "";
        }
        today = month + "-" + day;
    }


    /**
     * 添加一个时间列
     */
    private void addTimeLabel(String timeText, int num) {
        // Each cell is as wide as the add button and one row high, so the column lines up with the
        // grid rows; a 1 dp line across the top separates periods.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Math.round(addButtonWidth), rowHeight);
        RelativeLayout parent = new RelativeLayout(getContext());
        RelativeLayout childLayout = new RelativeLayout(getContext());

        parent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.week_text_bg_color));
        View verLine = new View(getContext());
        verLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.separate_line));
        RelativeLayout.LayoutParams verParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewSizeUtil.dpToPx(getContext(), 1));
        RelativeLayout.LayoutParams chlidLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chlidLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        verParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        parent.addView(verLine, verParams);
        TextView textView = new TextView(getContext());
        textView.setText(timeText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.week_text_color));
        RelativeLayout.LayoutParams textParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (GlobalConfigure.getInstance().getCurrentTableType() == 2) textParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        else
            textParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        childLayout.addView(textView, textParam);
        // Times are shown only for table types other than 2, and then classTimes must hold an
        // entry for every row index; an entry {8, 0, 9, 45} shows "08:00-09:45".
        if (GlobalConfigure.getInstance().getCurrentTableType() != 2) {
            //显示时间
            TextView minuteText = new TextView(getContext());
            int[] classTime = classTimes.get(num);
            String sH = classTime[0] < 10 ? ("0" + classTime[0]) : ("" + classTime[0]);
            String sM = classTime[1] < 10 ? ("0" + classTime[1]) : ("" + classTime[1]);
            String eH = classTime[2] < 10 ? ("0" + classTime[2]) : ("" + classTime[2]);
            String eM = classTime[3] < 10 ? ("0" + classTime[3]) : ("" + classTime[3]);
            String mText = sH + ":" + sM + "-" + eH + ":" + eM;
            minuteText.setText(mText);
            minuteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            minuteText.setTextColor(ContextCompat.getColor(getContext(), R.color.home_text_mid));
            RelativeLayout.LayoutParams minuteTextParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            minuteTextParam.addRule(RelativeLayout.CENTER_HORIZONTAL);

            // The time text sits below the period name by a fixed pixel margin, 40 in landscape
            // and 60 otherwise.
            if (isLandscape()) {
                minuteTextParam.topMargin = 40;
            } else {
                minuteTextParam.topMargin = 60;
            }
            childLayout.addView(minuteText, minuteTextParam);
        }
        parent.addView(childLayout, chlidLayoutParams);
        // Cells are appended, so rebuilding the column needs removeAllViews first, as
        // upDataHomeTimeEvent does.
        timeColumn.addView(parent, params);
    }

    /**
     * Reads the current configuration on each call and caches the answer in landscape; any other
     * orientation value returns the cached answer, false if none was cached yet.
     */
    public boolean isLandscape() {
        int ori = getResources().getConfiguration().orientation;     //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
        }
        return landscape;
    }


    /**
     * 添加一个星期列
     */
    private void addWeekLabel(String weekText, int num) {
        // Width matches a grid column and height matches the add button, so the header row lines
        // up with both the grid and the corner.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, Math.round(addButtonHeight));
        RelativeLayout parent = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams textParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams textParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        parent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.week_text_bg_color));
        View verLine = new View(getContext());
        verLine.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.separate_line));
        // A 1 dp line on the left edge separates neighbouring weekdays.
        RelativeLayout.LayoutParams verParams = new RelativeLayout.LayoutParams(ViewSizeUtil.dpToPx(getContext(), 1), ViewGroup.LayoutParams.WRAP_CONTENT);
        verParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        parent.addView(verLine, verParams);
        TextView textView = new TextView(getContext());
        textView.setText(weekText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.week_text_color));
        //显示日期
        TextView dateText = new TextView(getContext());
        // weekDates needs at least as many entries as weekNames, since num runs over weekNames.
        dateText.setText(weekDates.get(num));
        dateText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        dateText.setTextColor(ContextCompat.getColor(getContext(), R.color.home_text_mid));
        textParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams1.topMargin = 5;
        textParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        textParams2.bottomMargin = 5;
        parent.addView(textView, textParams1);
        parent.addView(dateText, textParams2);
        // Replaces the plain background when this column's date equals today.
        if (weekDates.get(num).equals(today)) {
            parent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.grid_time));
        }
        weekHeader.addView(parent, params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Whichever scroll view moved, the other is scrolled to the same offset, so dragging the
     * header scrolls the grid and the reverse.
     */
    @Override
    public void onScrolled(ObservableHorizontalScrollView scrollView, int x, int y, int oldX, int oldY) {
        switch (scrollView.getId()) {
            case R.id.week_list_horizontal_scroll_view:
                contentScrollView.scrollTo(x, y);
                break;
            case R.id.content_horizontal_scroll_view:
                weekListScrollView.scrollTo(x, y);
                break;
        }
    }

    /**
     * Delivered on the main thread because it rebuilds views; the activity check skips the work
     * once the fragment is detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataHomeTimeEvent(final UpDataHomeTimeEvent event) {
        if (getActivity() == null) {
            return;
        }
        // ChangeClassTimeActivity has stored new class times: read them again and relabel the
        // time column, once it has been laid out (before that, the first layout uses them).
        loadClassTimes();
        // A rowHeight above 0 means the posted layout step has built the column; removing the old
        // cells first keeps labels from being appended twice.
        if (timeColumn != null && rowHeight > 0) {
            timeColumn.removeAllViews();
            for (int i = 0; i < timeNames.length; i++) {
                addTimeLabel(timeNames[i], i);
            }
        }
    }

    /**
     * Matches the register call in onCreate, so the bus no longer delivers events to this
     * fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Callback for taps on the add button, set through setAddButtonClickListener.
     */
    public interface onAddButtonClickListener {
        void onAddClick();
    }
}
