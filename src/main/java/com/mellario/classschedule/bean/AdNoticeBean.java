package com.mellario.classschedule.bean;

/**
 * EventBus message to FindFragment carrying a sign.
 */
public class AdNoticeBean {

    private int sign;

    public AdNoticeBean(int sign) {
        this.sign = sign;
    }

    public int getSign() {
        return sign;
    }
}
