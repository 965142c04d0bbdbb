/*
 * Carries four time values in the order {start hour, start minute, end hour, end minute}, plus the
 * index of the course they belong to.
 */
package com.mellario.classschedule.event;

public class ReviseClassTimesEvent {
    public int[] times;
    public int courseIndex;

    public int[] getTimes() {
        return times;
    }

    public int getCourseIndex() {
        return courseIndex;
    }
    public ReviseClassTimesEvent(int[] times,int courseIndex) {
        this.times=times;
        this.courseIndex=courseIndex;
    }
}
