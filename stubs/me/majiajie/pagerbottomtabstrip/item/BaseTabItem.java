/*
 * Stand-in for PagerBottomTabStrip's BaseTabItem (not served by any registry reachable here): one
 * tab of a me.majiajie.pagerbottomtabstrip.PageNavigationView, shown checked or not.
 */
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public abstract class BaseTabItem extends FrameLayout {

    public BaseTabItem(Context context) {
        super(context);
    }

    /**
     * Shows the tab as the selected one or not.
     */
    public abstract void setChecked(boolean checked);

    /**
     * Replaces the icon shown while the tab is not checked.
     */
    public abstract void setDefaultDrawable(Drawable drawable);

    public abstract String getTitle();
}
