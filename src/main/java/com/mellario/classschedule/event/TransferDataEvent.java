/*
 * Carries an Exam together with a needRefresh flag, both set once in the constructor.
 */
package com.mellario.classschedule.event;

import com.mellario.classschedule.bean.Exam;

public class TransferDataEvent {

    public Exam exam;
    public boolean needRefresh;

    public TransferDataEvent(Exam exam, boolean needRefresh) {
        this.exam = exam;
        this.needRefresh = needRefresh;
    }

    public Exam getExam() {
        return exam;
    }
}
