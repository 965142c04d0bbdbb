package com.mellario.classschedule.event;

/**
 * Posted by CourseManageFragment when its delete mode ends; HomeActivity then hides the cancel
 * button and restores the title icon.
 */
public class DeleteClassEvent {
}
