package com.mellario.classschedule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * 考试项目。The Time is stored in its own table; save it before the exam that refers to it, and
 * load exams eagerly (findAll(Exam.class, true)) to get it back.
 */
public class Exam extends DataSupport implements Parcelable {

    private int id;
    private String name; //考试名称
    private String place; //考试地点
    private int colorId; //标记颜色在colorPickerArray中的索引
    private Time time; //考试时间
    private boolean selected; //编辑模式下是否被选中
    private boolean alreadyNotice; //是否已发出考试提醒

    public Exam() {
    }

    private Exam(Parcel in) {
        id = in.readInt();
        name = in.readString();
        place = in.readString();
        colorId = in.readInt();
        time = in.readParcelable(Time.class.getClassLoader());
        selected = in.readInt() == 1;
        alreadyNotice = in.readInt() == 1;
    }

    /**
     * Copies the edited fields (name, place, colour, time, selection) of the given exam into this
     * one; the id and the reminder flag stay.
     */
    public void update(Exam exam) {
        name = exam.getName();
        place = exam.getPlace();
        colorId = exam.getColorId();
        time = exam.getTime();
        selected = exam.isSelected();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public int getColorId() {
        return colorId;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAlreadyNotice() {
        return alreadyNotice;
    }

    public void setAlreadyNotice(boolean alreadyNotice) {
        this.alreadyNotice = alreadyNotice;
    }

    public static final Creator<Exam> CREATOR = new Creator<Exam>() {
        @Override
        public Exam createFromParcel(Parcel in) {
            return new Exam(in);
        }

        @Override
        public Exam[] newArray(int size) {
            return new Exam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in Exam(Parcel) must match. The id travels too, so an edited exam that
        // comes back is saved onto its own row.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(place);
        dest.writeInt(colorId);
        dest.writeParcelable(time, flags);
        dest.writeInt(selected ? 1 : 0);
        dest.writeInt(alreadyNotice ? 1 : 0);
    }
}
