/*
 * Describes one course table, with its name, type, selected flag and cache file path, persisted as
 * a LitePal row whose id Course rows point to through courseTableId. getCourseItems queries those
 * rows on each call. The courseItems field is only the in-memory list set through setCourseItems
 * and carried by the Parcelable code, which writes and reads fields in matching order.
 */
package com.mellario.classschedule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 课表项目
 */
public class CourseTable extends DataSupport implements Parcelable {

    private int id;
    private String courseTableName; //课程表名字
    private int tableType; //课程表类型
    /**
     * A Boolean rather than boolean so it can be unset, and the parcel keeps that third state.
     */
    private Boolean isSelected; //是否为当前选中的课表
    private String cacheFilePath; //课程表缓存文件路径
    private List<Course> courseItems = new ArrayList<>();

    public CourseTable() {
    }

    protected CourseTable(Parcel in) {
        id = in.readInt();
        courseTableName = in.readString();
        tableType = in.readInt();
        byte tmpIsSelected = in.readByte();
        // Byte 0 restores null, 1 restores true and any other value gives false, mirroring the
        // 0/1/2 encoding in writeToParcel.
        isSelected = tmpIsSelected == 0 ? null : tmpIsSelected == 1;
        cacheFilePath = in.readString();
        // Each Course is rebuilt through its own CREATOR, matching the writeTypedList call below.
        courseItems = in.createTypedArrayList(Course.CREATOR);
    }

    public CourseTable(String courseTableName, int tableType, Boolean isSelected) {
        this.courseTableName = courseTableName;
        this.tableType = tableType;
        this.isSelected = isSelected;
    }

    public int getCourseTableId() {
        return id;
    }

    public String getCourseTableName() {
        return courseTableName;
    }

    public void setCourseTableName(String courseTableName) {
        this.courseTableName = courseTableName;
    }

    public int getTableType() {
        return tableType;
    }

    public void setTableType(int tableType) {
        this.tableType = tableType;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getCacheFilePath() {
        return cacheFilePath;
    }

    public void setCacheFilePath(String cacheFilePath) {
        this.cacheFilePath = cacheFilePath;
    }

    public List<Course> getCourseItems() {
        // Queries saved Course rows whose courseTableId equals this id, not the courseItems field.
        return DataSupport.where("courseTableId=?", String.valueOf(id)).find(Course.class);
    }

    public void setCourseItems(List<Course> courseItems) {
        this.courseItems = courseItems;
    }

    public static final Creator<CourseTable> CREATOR = new Creator<CourseTable>() {
        @Override
        public CourseTable createFromParcel(Parcel in) {
            return new CourseTable(in);
        }

        @Override
        public CourseTable[] newArray(int size) {
            return new CourseTable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(courseTableName);
        dest.writeInt(tableType);
        dest.writeByte((byte) (isSelected == null ? 0 : isSelected ? 1 : 2));
        dest.writeString(cacheFilePath);
        dest.writeTypedList(courseItems);
    }
}
