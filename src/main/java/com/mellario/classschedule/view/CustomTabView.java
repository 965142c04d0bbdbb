/*
 * Shows a horizontal, centred row of tab views. Each tab view is paired by index with a Tab that
 * holds its selected and normal icon resource and text colour. A click on a tab view, or
 * setCurrentItem, reads the view's Integer tag as its position and tells the OnTabCheckListener.
 * It then restyles every tab so that only that position shows its selected look. On attach each
 * tab view gets an equal share of the screen width, and on detach both lists are emptied.
 */
package com.mellario.classschedule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellario.classschedule.R;

import java.util.ArrayList;
import java.util.List;

public class CustomTabView extends LinearLayout implements View.OnClickListener {

    /**
     * The tab views and their Tab styles are parallel lists: index i of one belongs with index i
     * of the other, and each view's tag must be that same index as an Integer.
     */
    private List<View> tabViews;
    private List<Tab> tabs;
    private OnTabCheckListener tabCheckListener;

    public void setOnTabCheckListener(OnTabCheckListener tabCheckListener) {
        this.tabCheckListener = tabCheckListener;
    }

    public CustomTabView(Context context) {
        super(context);
        initView();
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public CustomTabView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        tabViews = new ArrayList<>();
        tabs = new ArrayList<>();
    }

    /**
     * 设置选中哪个内容项
     */
    public void setCurrentItem(int position) {
        // An out-of-range position falls back to the first tab, so at least one tab view must
        // exist or get(0) throws.
        if (position >= tabs.size() || position < 0) {
            position = 0;
        }
        View view = tabViews.get(position);
        // performClick runs whatever click listener the tab view carries; the highlight is then
        // refreshed here directly as well.
        view.performClick();
        updateTabState(position);
    }

    private void updateTabState(int position) {

        for (int i = 0; i < tabViews.size(); i++) {
            View view = tabViews.get(i);
            // Each tab view must contain both of these ids, or the style calls below are made on
            // null.
            TextView textView = view.findViewById(R.id.custom_tab_text);
            ImageView imageView = view.findViewById(R.id.custom_tab_icon);
            if (position == i) {
                imageView.setImageResource(tabs.get(i).selectedIcon);
                textView.setTextColor(tabs.get(i).selectedColor);
            } else {
                imageView.setImageResource(tabs.get(i).normalIcon);
                textView.setTextColor(tabs.get(i).normalColor);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The listener hears of the new position before the tabs are restyled.
        int position = (int) v.getTag();
        if (tabCheckListener != null) {
            tabCheckListener.onTabChecked(v, position);
        }
        updateTabState(position);
    }

    public static class Tab {
        /**
         * Icons are drawable resource ids given to setImageResource, while the colours are used as
         * resolved colour values by setTextColor.
         */
        private int selectedIcon;
        private int normalIcon;
        private int selectedColor;
        private int normalColor;
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tabViews != null) {
            // The tab data does not outlive a detach, so a later attach finds no views to size.
            tabViews.clear();
        }
        if (tabs != null) {
            tabs.clear();
        }
    }

    /**
     * 按屏幕宽度平分每个标签的宽度
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (int i = 0; i < tabViews.size(); i++) {
            View view = tabViews.get(i);
            // The width comes from the full screen, not this layout, and integer division drops
            // the remainder: 1080 px over 4 tabs gives 270 px each, while over 7 tabs it gives 154
            // px and leaves 2 px unused.
            int width = getResources().getDisplayMetrics().widthPixels / tabs.size();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
        }
    }

    public interface OnTabCheckListener {
        void onTabChecked(View v, int position);
    }
}
