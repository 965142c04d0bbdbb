package com.mellario.classschedule.event;

/**
 * Posted by CourseManageFragment to have HomeActivity show its hint overlay.
 */
public class GoneHIntEvent {
}
