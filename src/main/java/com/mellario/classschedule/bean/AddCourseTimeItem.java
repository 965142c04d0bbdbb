/*
 * Holds one weekly meeting slot of a course: a weekday, plus either a start time and length in
 * minutes or a learnTime label, along with a notice flag and the owning course id. As a LitePal
 * DataSupport row it can be saved and then found by courseId, which is how Course.getTimeItems
 * loads a course's slots. As a SimpleListItem it supplies a list row with the weekday as title and
 * the formatted time range as subtitle. It also moves between components as a Parcelable, so
 * writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.mellario.classschedule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mellario.classschedule.util.StringUtil;

import org.litepal.crud.DataSupport;

/**
 * 课程上课时间项目，星期--时间段
 */

public class AddCourseTimeItem extends DataSupport implements Parcelable, SimpleListItem {
    private String weekDay;//课程上课的星期几，如星期一
    private int startTime; //课程上课时间段开始时间，以分钟为单位，如360表示为早上的6:00
    private int duration; //课程上课时间段时长，以分钟为单位，如60分钟为1小时
    private int imageId;
    private boolean isAlreadyNotice; //本节课是否已设置了通知提醒

    /**
     * Only courseId is written to the parcel, so an item rebuilt from a parcel has this reference
     * left null.
     */
    private Course course;//属于哪一门课程项目
    private int courseId; //属于哪一门课程id

    private String learnTime; //开课节数

    /**
     * Used when the slot is given as a learnTime label; startTime and duration stay 0, so
     * getSubTitle then formats a zero start with a zero length.
     */
    public AddCourseTimeItem(String weekDay, String learnTime) {
        this.weekDay = weekDay;
        this.learnTime = learnTime;
    }

    public boolean isAlreadyNotice() {
        return isAlreadyNotice;
    }

    public void setAlreadyNotice(boolean alreadyNotice) {
        isAlreadyNotice = alreadyNotice;
    }

    public AddCourseTimeItem(String weekDay, int startTime, int duration, int imageId) {
        this.weekDay = weekDay;
        this.imageId = imageId;
        this.startTime = startTime;
        this.duration = duration;
    }

    @Override
    public int getImageId() {
        return imageId;
    }

    @Override
    public String getTitle() {
        return weekDay;
    }

    @Override
    public String getSubTitle() {
        // By the minute convention of the fields, startTime 480 with duration 90 stands for 8:00
        // to 9:30.
        return StringUtil.formatTimeRange(startTime, duration);
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public String getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(String learnTime) {
        this.learnTime = learnTime;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor read for read, and the boolean
        // travels as the int 1 or 0.
        dest.writeString(weekDay);
        dest.writeInt(startTime);
        dest.writeInt(duration);
        dest.writeInt(imageId);
        dest.writeInt(isAlreadyNotice ? 1 : 0);
        dest.writeString(learnTime);
        dest.writeInt(courseId);
    }

    public static final Creator<AddCourseTimeItem> CREATOR = new Creator<AddCourseTimeItem>() {
        @Override
        public AddCourseTimeItem createFromParcel(Parcel in) {
            return new AddCourseTimeItem(in);
        }

        @Override
        public AddCourseTimeItem[] newArray(int size) {
            return new AddCourseTimeItem[size];
        }
    };


    private AddCourseTimeItem(Parcel in) {
        weekDay = in.readString();
        startTime = in.readInt();
        duration =in.readInt();
        imageId = in.readInt();
        isAlreadyNotice = in.readInt()==1;
        learnTime = in.readString();
        courseId = in.readInt();
    }
}
