package com.mellario.classschedule.bean;

/**
 * EventBus message to FindFragment carrying a sign. Nothing in this build posts it.
 */
public class AdNoticeBean {

    private int sign;

    public int getSign() {
        return sign;
    }
}
