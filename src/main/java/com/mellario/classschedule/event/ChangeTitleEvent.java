package com.mellario.classschedule.event;

/**
 * Carries the title text, the back-button flag and a tab index. ClassScheduleFragment builds one
 * with index 0 and no back button.
 */
public class ChangeTitleEvent {
    private String title;
    private boolean showBackButton;
    private int tabIndex;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowBackButton() {
        return showBackButton;
    }

    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
