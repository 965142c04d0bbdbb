/*
 * Stand-in for PagerBottomTabStrip's NavigationController (not served by any registry reachable
 * here): keeps which tab of a PageNavigationView is selected (the first at the start). Once set
 * up with a ViewPager, tapping a tab shows that page and a page change selects its tab.
 */
package me.majiajie.pagerbottomtabstrip;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class NavigationController {

    private final List<BaseTabItem> items;
    private ViewPager viewPager;
    private int selected;

    NavigationController(List<BaseTabItem> tabItems) {
        items = tabItems;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index, false);
                }
            });
        }
        select(0);
    }

    /**
     * Follows the pager's page with the selected tab, and shows the tapped tab's page in it.
     */
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    /**
     * @return the index of the selected tab
     */
    public int getSelected() {
        return selected;
    }

    public String getItemTitle(int index) {
        return items.get(index).getTitle();
    }

    private void select(int index) {
        selected = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == index);
        }
    }
}
