/*
 * Stand-in for PagerBottomTabStrip's PageNavigationView (not served by any registry reachable
 * here), written from what this app calls: a bottom tab bar. custom() starts a builder; its
 * build() lays the added tabs out in one row of equal widths and returns the NavigationController
 * that selects them and ties them to a ViewPager.
 */
package me.majiajie.pagerbottomtabstrip;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class PageNavigationView extends FrameLayout {

    public PageNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts building the bar from tab views made by the caller.
     */
    public CustomBuilder custom() {
        return new CustomBuilder();
    }

    /**
     * Collects the tabs; build() replaces whatever the bar showed before.
     */
    public class CustomBuilder {

        private final List<BaseTabItem> items = new ArrayList<>();

        CustomBuilder() {
        }

        public CustomBuilder addItem(BaseTabItem baseTabItem) {
            items.add(baseTabItem);
            return this;
        }

        public NavigationController build() {
            removeAllViews();
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (BaseTabItem item : items) {
                row.addView(item, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return new NavigationController(items);
        }
    }
}
