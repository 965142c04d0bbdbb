/*
 * Stand-in for PagerBottomTabStrip's NavigationController (not served by any registry reachable
 * here): keeps which tab of a PageNavigationView is selected (the first at the start). Tapping a
 * tab selects it; once set up with a ViewPager, tapping a tab shows that page and a page change
 * selects its tab.
 */
package me.majiajie.pagerbottomtabstrip;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

public class NavigationController {

    private final List<BaseTabItem> items;
    private ViewPager viewPager;
    private int selected = -1;

    NavigationController(List<BaseTabItem> tabItems) {
        items = new ArrayList<>(tabItems);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index, false);
                    }
                    select(index);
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
        select(viewPager.getCurrentItem());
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
        if (index < 0 || index >= items.size()) {
            return;
        }
        selected = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == index);
        }
    }
}
