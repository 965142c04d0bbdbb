package com.mellario.classschedule.bean;

/**
 * One row of the settings list: a title, its group type (0 other, 1 notification) and an optional
 * subtitle such as the reminder time.
 */
public class SettingItem {

    private String title;
    private int type;
    private String subTitle;

    public SettingItem(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
