package com.mellario.classschedule.event;

/**
 * Posted by ChangeClassTimeActivity after it stored new class times; GridFragment then relabels
 * its time column.
 */
public class UpDataHomeTimeEvent {
}
