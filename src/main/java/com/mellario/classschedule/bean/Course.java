/*
 * Stores a course such as a subject: its name, note, color index into a mark color list, notice
 * flag and the id of the course table it belongs to. As a LitePal DataSupport row it is found by
 * courseTableId from CourseTable.getCourseItems. Its own slots are loaded from the database by
 * matching AddCourseTimeItem.courseId against this id. The in-memory timeItems list is a separate
 * copy that only the constructor and setter fill and that the Parcelable code carries.
 */
package com.mellario.classschedule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 课程项目，如数学，英语等
 */

public class Course extends DataSupport implements Parcelable {
    private int id;
    private String courseName;//课程名
    private String comment; // 备注
    private int markColorIndex;//标记颜色对应列表中的索引
    /**
     * Kept apart from the database: getTimeItems ignores it, while getOldTimeItems and parceling
     * use it.
     */
    private List<AddCourseTimeItem> timeItems = new ArrayList<>();
    private boolean isAlreadyNotice; //本堂课是否已设置了通知提醒
    private int courseTableId; //关联的课表项目

    public Course() {
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; the time item list is read with
     * this class's loader so the AddCourseTimeItem entries can be rebuilt.
     */
    private Course(Parcel in) {
        id =in.readInt();
        courseName = in.readString();
        comment = in.readString();
        markColorIndex = in.readInt();
        isAlreadyNotice = in.readInt() == 1;
        timeItems = new ArrayList<AddCourseTimeItem>();
        in.readList(timeItems, getClass().getClassLoader());
        courseTableId = in.readInt();
    }

    public Course(String courseName, String comment, int markColorIndex, ArrayList<AddCourseTimeItem> timeItems) {
        this.courseName = courseName;
        this.comment = comment;
        this.markColorIndex = markColorIndex;
        this.timeItems = timeItems;
    }

    public void setAlreadyNotice(boolean alreadyNotice) {
        isAlreadyNotice = alreadyNotice;
    }

    public boolean isAlreadyNotice() {
        return isAlreadyNotice;
    }

    public int getId() {
        return id;
    }

    public List<AddCourseTimeItem> getTimeItems() {
        // Runs a database query on each call, so the result reflects saved rows whose courseId
        // equals this id; a course that was never saved has id 0 and matches only rows whose
        // courseId is 0.
        return DataSupport.where("courseId=?", String.valueOf(id)).find(AddCourseTimeItem.class);
    }

    public List<AddCourseTimeItem> getOldTimeItems(){
        return timeItems;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setMarkColorIndex(int markColorIndex) {
        this.markColorIndex = markColorIndex;
    }

    public int getMarkColorIndex() {
        return markColorIndex;
    }

    public void setTimeItems(ArrayList<AddCourseTimeItem> timeItems) {
        this.timeItems = timeItems;
    }

    public int getCourseTableId() {
        return courseTableId;
    }

    public void setCourseTableId(int courseTableId) {
        this.courseTableId = courseTableId;
    }

    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(courseName);
        dest.writeString(comment);
        dest.writeInt(markColorIndex);
        dest.writeInt(isAlreadyNotice ? 1 : 0);
        dest.writeList(timeItems);
        dest.writeInt(courseTableId);
    }
}
