/*
 * Hosts two exam tabs, TabFragment first and ExamEdFragment second, in a view pager joined to a
 * tab strip. The page list is rebuilt each time the view is created and handed to a
 * SimpleFragmentPagerAdapter on the child fragment manager, because the pages live inside this
 * fragment. When this page becomes visible it posts its title together with an add icon.
 */
package com.mellario.classschedule.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mellario.classschedule.R;
import com.mellario.classschedule.adapter.SimpleFragmentPagerAdapter;
import com.mellario.classschedule.event.ChangeTitleEvent;
import com.mellario.classschedule.util.ResourceUtil;
import com.mellario.classschedule.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 考试提醒
 */
public class ExamReminderFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.tab_top)
    TabLayout tabTop;
    @BindView(R.id.vp_mid)
    CustomViewPager vpMid;
    private SimpleFragmentPagerAdapter pagerAdapter;
    private List<Fragment>             fragments;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ChangeTitleEvent event = new ChangeTitleEvent();
            event.setTitle(ResourceUtil.getString(R.string.exam_reminder));
            event.setShowIcon(true);
            event.setIconResId(R.drawable.nav_icon_add);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_reminder, container, false);
        unbinder = ButterKnife.bind(this, view);
         fragments = new ArrayList<>();
        fragments.add(new TabFragment());
        fragments.add(new ExamEdFragment());
        setupViewPager();
        return view;
    }

    private void setupViewPager() {
        pagerAdapter = new SimpleFragmentPagerAdapter(getChildFragmentManager(), fragments);
        // With two pages the limit is 1, so the page not shown is kept alive rather than having
        // its view destroyed when the user switches tabs.
        vpMid.setOffscreenPageLimit(fragments.size()-1);
        vpMid.setAdapter(pagerAdapter);
        vpMid.setPagingEnabled(false);
        // The tab strip is attached last, after the pager has its adapter, so it can build one tab
        // per page.
        tabTop.setupWithViewPager(vpMid);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings; tabTop and vpMid are null afterwards.
        unbinder.unbind();
    }
}
