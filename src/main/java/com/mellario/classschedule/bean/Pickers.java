package com.mellario.classschedule.bean;

/**
 * One entry of a PickerScrollView: the text shown and the value it stands for.
 */
public class Pickers {

    private String showContent; //显示的内容
    private String showId; //对应的值

    public Pickers(String showContent, String showId) {
        this.showContent = showContent;
        this.showId = showId;
    }

    public String getShowContent() {
        return showContent;
    }

    public String getShowId() {
        return showId;
    }
}
