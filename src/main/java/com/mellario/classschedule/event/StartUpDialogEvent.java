/*
 * Holds one Exam given at construction; there is no getter for it.
 */
package com.mellario.classschedule.event;

import com.mellario.classschedule.bean.Exam;

public class StartUpDialogEvent {
    private Exam exam;

    public StartUpDialogEvent(Exam exam) {
        this.exam = exam;
    }
}
