/*
 * Holds a date and a minute as separate int fields. It is a LitePal DataSupport record and also a
 * Parcelable, so it can be passed between screens inside an Exam. getCurrentTime fills a new
 * instance from Calendar and moves Calendar's 0-based month to the 1-based month kept here.
 */
package com.mellario.classschedule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

import org.litepal.crud.DataSupport;

/**
 * An exam's date and time. The month is 1-based (January is 1), as TimeUtil and the date picker
 * dialogs read it.
 */
public class Time extends DataSupport implements Parcelable {

    /**
     * There is no setter: a new instance has id 0, and within this class only the Parcel
     * constructor sets it.
     */
    private int id;
    private int year;
    private int month; //月份，从1开始
    private int day;
    private int hour;
    private int minute;

    public Time() {
    }

    /**
     * Must read id, year, month, day, hour and minute in the order writeToParcel writes them;
     * because every field is an int, a mismatch would silently swap values.
     */
    private Time(Parcel in) {
        id = in.readInt();
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
    }

    /**
     * A new, unsaved Time holding the current minute.
     */
    public static Time getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        Time time = new Time();
        time.year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH starts at 0, so March gives 2 and is stored as 3.
        time.month = calendar.get(Calendar.MONTH) + 1;
        time.day = calendar.get(Calendar.DAY_OF_MONTH);
        // HOUR_OF_DAY runs from 0 to 23, so 3 pm is stored as 15. Seconds are not kept.
        time.hour = calendar.get(Calendar.HOUR_OF_DAY);
        time.minute = calendar.get(Calendar.MINUTE);
        return time;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    /**
     * Not checked; the rest of the class expects a value from 1 to 12.
     */
    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public static final Creator<Time> CREATOR = new Creator<Time>() {
        @Override
        public Time createFromParcel(Parcel in) {
            return new Time(in);
        }

        @Override
        public Time[] newArray(int size) {
            return new Time[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id travels too, so a stored Time that comes back is saved onto its own row.
        dest.writeInt(id);
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeInt(hour);
        dest.writeInt(minute);
    }
}
