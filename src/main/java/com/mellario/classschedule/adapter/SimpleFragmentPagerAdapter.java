package com.mellario.classschedule.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mellario.classschedule.R;
import com.mellario.classschedule.util.ResourceUtil;

import java.util.List;

/**
 * Pages over the exam tabs (upcoming, past) and gives their titles to the linked TabLayout.
 */
public class SimpleFragmentPagerAdapter extends MyViewPagerAdapter {

    private static final int[] TITLES = {R.string.exam_tab_upcoming, R.string.exam_tab_past};

    public SimpleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return ResourceUtil.getString(TITLES[position]);
    }
}
