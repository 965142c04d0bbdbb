/*
 * Draws a timetable grid: onDraw strokes the lines of rowCount by columnCount cells. Each Course
 * time item becomes an inflated card placed by margins inside the FrameLayout, with its row taken
 * from the start time or a lesson-slot string and its column from a weekday string. setGridSize
 * has to come before setData or addCourse, because card positions use the cell size at the moment
 * they are added. Each card is tagged with its Course, so onClick can report course taps and
 * removeCourse can find every card of a course before deleting the course and its time items from
 * the LitePal database. Taps on the grid itself go through a gesture detector that turns the point
 * into a row and column.
 */
package com.mellario.classschedule.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellario.classschedule.GlobalConfigure;
import com.mellario.classschedule.R;
import com.mellario.classschedule.bean.AddCourseTimeItem;
import com.mellario.classschedule.bean.Course;
import com.mellario.classschedule.util.LogUtil;
import com.mellario.classschedule.util.ResourceUtil;
import com.mellario.classschedule.util.ViewSizeUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class GridFrameLayout extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    private static final String TAG = GridFrameLayout.class.getName();
    /**
     * The list given to setData is kept as is, and addCourse appends to it, so the caller's list
     * grows as well.
     */
    private List<Course> courses;
    private Paint paint;
    /**
     * Cell size in pixels; both stay 0 until setGridSize, so cards added before then collapse near
     * the top-left corner.
     */
    private float columnWidth;
    private float rowHeight;
    private int rowCount;
    private int columnCount;
    private boolean showGrid = true;
    private int gridLineColor;
    private int lineWidth;
    private OnItemClickListener itemClickListener;

    private GestureDetectorCompat gestureDetector;

    public GridFrameLayout(Context context) {
        super(context);
        paint = new Paint();
        initView();
    }

    /**
     * @param attrs 属性集合
     */
    public GridFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint();
        initView();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void removeCourse(Course course) {
        Course currentCourse = null;
        //1、移除界面的视图
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // Children are visited from last to first, so removing one does not shift the indices
            // still to be visited; every card of the course goes, which is seven for an every-day
            // item.
            View view = getChildAt(i);
            if (view instanceof RelativeLayout && view.getTag() != null && view.getTag() instanceof Course) {
                Course c = (Course) view.getTag();
                // Matching is by id, so a different Course object with the same id also matches;
                // the tag object, not the argument, is what is then removed from the list.
                if (c.getId() == course.getId()) {
                    currentCourse = c;
                    removeView(view);
                }
            }
        }
        //2、移除保存的课程数据
        if (currentCourse != null && courses.contains(currentCourse)) {
            courses.remove(currentCourse);
            //3、如果课程已保存，则需要删除数据库中的课程数据
            if (currentCourse.isSaved()) {
                Log.d(TAG, "removeCourse: 文件从数据库中删除了" + currentCourse.getCourseName());
                currentCourse.delete();
                // Its time items go with it (after an edit, only those dropped from the course).
                DataSupport.deleteAll(AddCourseTimeItem.class, "courseId = ?", String.valueOf(currentCourse.getId()));
                // This reload only feeds the log line with the remaining count.
                List<Course> courseList = Course.findAll(Course.class, true);
                Log.d(TAG, "removeCourse: 数据库中还剩余" + courseList.size() + "个数据");
            }
        }

    }

    public void setData(List<Course> courses) {
        // Each course is already in the list, so addCourse only places its cards here and its
        // contains check keeps the list from growing.
        this.courses = courses;
        if (this.courses != null && this.courses.size() > 0) {
            for (Course c : this.courses) {
                Log.d(TAG, "onCreateView: " + c.getCourseName());
                addCourse(c);
            }
        }
    }

    private void initView() {
        // A FrameLayout skips onDraw, where the grid lines are drawn, unless told otherwise.
        setWillNotDraw(false);
        setOnTouchListener(this);
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Coordinates are divided by the cell size and truncated: with 120 px columns and
                // 80 px rows, a tap at (250, 170) reports row 2, column 2.
                int xIndex = (int) (e.getX() / columnWidth);
                int yIndex = (int) (e.getY() / rowHeight);
                if (itemClickListener != null) {
                    itemClickListener.onGridClick(yIndex, xIndex);
                }
                return super.onSingleTapUp(e);
            }
        });
        gridLineColor = ContextCompat.getColor(getContext(),R.color.separate_line);
        lineWidth = ViewSizeUtil.dpToPx(getContext(), 1);
    }

    /**
     * 给网格添加课程
     *
     * @param course
     */
    public void addCourse(Course course) {

        // The list must have been set by setData first; contains keeps a course from being listed
        // twice, while its cards are placed on every call.
        if (!courses.contains(course)) {
            courses.add(course);
        }
        for (AddCourseTimeItem courseTimeItem : course.getTimeItems()) {
            int xIndex = 0;
            double yIndex = 0;
            //处理课程上课的具体时间与显示区域位置
            LogUtil.debugLog(TAG,"updateScheduleList: " + courseTimeItem.getWeekDay());
            // Start times are shifted by 360 before dividing by 60, so in the time-scaled table
            // (type 2) a start time of 360 sits at row 0 and 510 at row 2.5, letting cards begin
            // mid-cell.
            int startTime = courseTimeItem.getStartTime() - 360;
            if (GlobalConfigure.getInstance().getCurrentTableType() == 2) {
                yIndex = startTime * 1.0 / 60;
            } else {
                // Other table types map the lesson-slot string to one of ten rows, 0 to 9; a
                // string that matches none keeps row 0.
                String lt = courseTimeItem.getLearnTime();
                if (lt.equals(getResources().getString(R.string.hour_1))) {
                    yIndex = 0;
                } else if (lt.equals(getResources().getString(R.string.hour_2))) {
                    yIndex = 1;
                } else if (lt.equals(getResources().getString(R.string.hour_3))) {
                    yIndex = 2;
                } else if (lt.equals(getResources().getString(R.string.hour_4))) {
                    yIndex = 3;
                } else if (lt.equals(getResources().getString(R.string.hour_5))) {
                    yIndex = 4;
                } else if (lt.equals(getResources().getString(R.string.hour_6))) {
                    yIndex = 5;
                } else if (lt.equals(getResources().getString(R.string.hour_7))) {
                    yIndex = 6;
                } else if (lt.equals(getResources().getString(R.string.hour_8))) {
                    yIndex = 7;
                } else if (lt.equals(getResources().getString(R.string.hour_9))) {
                    yIndex = 8;
                } else if (lt.equals(getResources().getString(R.string.hour_10))) {
                    yIndex = 9;
                }
            }
            // The +1 keeps the card just below the grid line, which onDraw also draws 1 px inside
            // each cell edge.
            double y = yIndex * rowHeight + 1;//行起始坐标
            LogUtil.debugLog(TAG,"yIndex: " + yIndex + " y: " + y);
            //列起始坐标
            String weekDay = courseTimeItem.getWeekDay();
            // An unmatched weekday keeps column 0; the every-day string yields 7, which is handled
            // below as all seven columns.
            if (weekDay.equals(getResources().getString(R.string.Monday))) {
                xIndex = 0;
            } else if (weekDay.equals(getResources().getString(R.string.Tuesday))) {
                xIndex = 1;
            } else if (weekDay.equals(getResources().getString(R.string.Wednesday))) {
                xIndex = 2;
            } else if (weekDay.equals(getResources().getString(R.string.Thursday))) {
                xIndex = 3;
            } else if (weekDay.equals(getResources().getString(R.string.Friday))) {
                xIndex = 4;
            } else if (weekDay.equals(getResources().getString(R.string.Saturday))) {
                xIndex = 5;
            } else if (weekDay.equals(getResources().getString(R.string.Sunday))) {
                xIndex = 6;
            } else if (weekDay.equals(getResources().getString(R.string.Everyday))) {
                xIndex = 7;
            }
            double x = xIndex * columnWidth + 1;

            double width = columnWidth;
            //将显示一个课程的一个时间
            int duration = courseTimeItem.getDuration();
            //每格为1小时，按时长缩放高度，最小为半格
            double scaleHeight = duration * 1.0 / 60;
            // Example in the time-scaled table: 90 minutes gives 1.5 cells and a height of 1.5 *
            // rowHeight + 1, while 20 minutes gives 0.33, which is raised to the half-cell
            // minimum.
            if (scaleHeight <= 0.5) {
                scaleHeight = 0.5;
            }
            //如果不是按时间显示的模式，则不进行时间缩放
            if (GlobalConfigure.getInstance().getCurrentTableType() != 2) {
                scaleHeight = 1;
            }
            double height = scaleHeight * rowHeight + 1;
            LogUtil.debugLog(TAG,"size:  heightRatio: " + scaleHeight + " height:" + height);
            switch (xIndex) {
                // Every-day items get one card in each of the seven weekday columns, and their x
                // has no 1 px offset, unlike the single-day case.
                case 7://每天
                    for (int i = 0; i < 7; i++) {
                        double columnX = i * columnWidth;
                        addCourseView(course, (int) columnX, (int) y, (int) width, (int) height);
                    }
                    break;
                default:
                    // Values are truncated to int, so with 80 px rows a y of 2.5 * 80 + 1 = 201.0
                    // stays 201, but fractional cell sizes lose their fraction.
                    addCourseView(course, (int) x, (int) y, (int) width, (int) height);
                    break;
            }
            // Here the time items are linked to the course id and the course to the current table,
            // but nothing is written to the database.
            courseTimeItem.setCourseId(course.getId());
        }
        course.setCourseTableId(GlobalConfigure.getInstance().getCourseTableId());
    }

    private void addCourseView(Course course, int x, int y, int width, int height) {
        //获取颜色
        int markColorIndex = course.getMarkColorIndex();
        // markColorIndex must be a valid index into the colorCourseArray resources, which are
        // turned into a colour value here.
        int[] colorArr = ResourceUtil.getResourceIds(getContext(), R.array.colorCourseArray);
        int realColor = ContextCompat.getColor(getContext(), colorArr[markColorIndex]);

        // The card is inflated with this as parent only to get FrameLayout layout params; it is
        // then added with an explicit size and margins that pin it at (x, y).
        RelativeLayout rlCourseItem = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.course_main_item, this, false);
        rlCourseItem.setOnClickListener(this);
        // removeCourse and onClick both rely on this Course tag to know which course a card shows.
        rlCourseItem.setTag(course);
        //BG
        ImageView bgIv = rlCourseItem.findViewById(R.id.course_bg);
        bgIv.setBackgroundColor(realColor);
        //设置显示文本
        TextView tv = rlCourseItem.findViewById(R.id.course_name_text_view);
        tv.setText(course.getCourseName());
        //设置备注文本
        TextView commentTv = rlCourseItem.findViewById(R.id.course_comment_tv);
        if (!TextUtils.isEmpty(course.getComment())) {
            commentTv.setText("(" + course.getComment() + ")");
            commentTv.setVisibility(VISIBLE);
        } else {
            commentTv.setVisibility(GONE);
        }
        tv.setText(course.getCourseName());
        //添加视图
        LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        addView(rlCourseItem, params);
    }

    @Override
    public void onClick(View v) {
        // A course tap is recognised by the view id main_course_item plus a Course tag; other
        // views only log where they sit.
        switch (v.getId()) {
            case R.id.main_course_item:
                if (v.getTag() != null && itemClickListener != null) {
                    itemClickListener.onCourseClick((Course) v.getTag());
                }
                break;
            default:
                Log.d(TAG, "onClick: 点击的空白位置为x: " + v.getX() + " \n点击的空白位置的Y: " + v.getY());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is fed to the detector and consumed, so the detector sees the whole gesture
        // through to the tap-up; touches taken by a clickable card never reach this listener.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public void setGridSize(float columnWidth, float rowHeight, int rowCount, int columnCount) {
        this.columnWidth = columnWidth;
        this.rowHeight = rowHeight;
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        // This only redraws, so cards already placed keep the positions they got from the old
        // size.
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绘制网格
        Log.d(TAG, "real: " + getWidth() + " height: " + getHeight());
        Log.d(TAG, "Measured: " + getMeasuredWidth() + " height: " + getMeasuredHeight());
        paint.setColor(gridLineColor);
        if (showGrid) {
            //绘制行
            for (int i = 0; i <= rowCount; i++) {
                // The rowCount + 1 horizontal lines have the first moved 1 px down and the last 1
                // px up, so neither lies on the view's edge; with rowCount 10 and 80 px rows they
                // fall at 1, 81, ..., 721 and 799.
                float startY;
                if (i == rowCount) {
                    startY = i * rowHeight - 1;//将最后的分割线往上移1个身位再画，不能与View的尺寸有重叠
                } else {
                    startY = i * rowHeight + 1;//第一个分割线下拉1个身位再画
                }
                float startX = 0;
                float stopX = getWidth();
                paint.setStrokeWidth(lineWidth);
                canvas.drawLine(startX, startY, stopX, startY, paint);
                Log.d(TAG, "onDraw:  startY" + startY);
            }
            //绘制列
            for (int i = 0; i <= columnCount; i++) {
                // Vertical lines follow the same inset rule across columnCount + 1 positions.
                float startX;
                if (i == columnCount) {//最后一个分割线往左移1个身位再画
                    startX = i * columnWidth - 1;
                } else {
                    startX = i * columnWidth + 1;
                }
                float startY = 0;
                float stopY = getHeight();
                paint.setStrokeWidth(lineWidth);
                canvas.drawLine(startX, startY, startX, stopY, paint);
                Log.d(TAG, "onDraw: ");
            }
        }
    }

    /**
     * onGridClick receives the tapped row first, then the column.
     */
    public interface OnItemClickListener {
        void onGridClick(int row, int column);

        void onCourseClick(Course course);
    }
}
