/*
 * Stand-in for MZBannerView (not served by any registry reachable here), written from what this
 * app calls: a horizontally paging banner - a ViewPager whose pages are made by the holders that
 * the MZHolderCreator given to setPages makes, one per item - with a listener told of taps on a
 * page. Its one caller hides the page indicator, so this stand-in draws none.
 */
package com.zhouwei.mzbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.List;

public class MZBannerView<T> extends RelativeLayout {

    private final ViewPager viewPager;
    private BannerPageClickListener pageClickListener;

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows one page per item: each page's view comes from a new holder of the creator, which
     * also binds the item to it.
     */
    @SuppressWarnings("unchecked")
    public void setPages(final List<T> datas, final MZHolderCreator mzHolderCreator) {
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                MZViewHolder<T> holder = mzHolderCreator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, datas.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pageClickListener != null) {
                            pageClickListener.onPageClick(v, position);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * This stand-in shows no page indicator, so there is nothing to show or hide.
     */
    public void setIndicatorVisible(boolean visible) {
    }

    public void setBannerPageClickListener(BannerPageClickListener bannerPageClickListener) {
        pageClickListener = bannerPageClickListener;
    }

    /**
     * Told when a page is tapped.
     */
    public interface BannerPageClickListener {

        void onPageClick(View view, int position);
    }
}
