package com.mellario.classschedule.bean;

/**
 * One entry of a PickerScrollView: the text shown and the value it stands for.
 */
public class Pickers {

    private String showConetnt; //显示的内容
    private String showId; //对应的值

    public Pickers(String showConetnt, String showId) {
        this.showConetnt = showConetnt;
        this.showId = showId;
    }

    public String getShowConetnt() {
        return showConetnt;
    }

    public String getShowId() {
        return showId;
    }
}
