package com.mellario.classschedule.event;

/**
 * Carries the title text, whether the title icon shows, and that icon's drawable resource id.
 * ClassScheduleFragment builds one with id 0 and no icon.
 */
public class ChangeTitleEvent {
    private String title;
    private boolean showIcon;
    private int iconResId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
