/*
 * Feeds an ExpandableListView from a list of maps, one per group, taking each group's title and
 * its SettingItem rows out by string key. Group and child views are inflated once and then reused,
 * with their text set again on every bind. Callers change a SettingItem in place and then call
 * refresh so the visible rows are bound again.
 */
package com.mellario.classschedule.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mellario.classschedule.R;
import com.mellario.classschedule.bean.SettingItem;

import java.util.HashMap;
import java.util.List;

/**
 * The settings list, built from SettingDataUtility.getSettingData: each group is a map with its
 * title under "GROUP_TITLE" and its rows (SettingItem) under "GROUP_DATA".
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Kept as passed, not copied, so the owner's changes show after refresh. Each map must hold a
     * String under "GROUP_TITLE" and a List of SettingItem under "GROUP_DATA"; if a group has no
     * list, getChildrenCount throws.
     */
    private final List<HashMap<String, Object>> groups;

    public MyExpandableListAdapter(List<HashMap<String, Object>> groups) {
        this.groups = groups;
    }

    public String getGroupTitle(int groupPosition) {
        return (String) groups.get(groupPosition).get("GROUP_TITLE");
    }

    public SettingItem getChildItem(int groupPosition, int childPosition) {
        return getChildren(groupPosition).get(childPosition);
    }

    /**
     * Redraws the rows after an item's subtitle changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private List<SettingItem> getChildren(int groupPosition) {
        // A value that is not a List throws ClassCastException here, while a List of other objects
        // fails only when one of its elements is used as a SettingItem.
        return (List<SettingItem>) groups.get(groupPosition).get("GROUP_DATA");
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildren(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // BaseExpandableListAdapter combines this with the group id, so groups can repeat child
        // ids without clashing.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions, which shift when rows are added or removed, so they cannot be
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The parent supplies the layout params, but attachToRoot is false because the list
            // attaches the view itself.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_group, parent, false);
        }
        ((TextView) view.findViewById(R.id.setting_group_title)).setText(getGroupTitle(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_child, parent, false);
        }
        SettingItem item = getChildItem(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.setting_child_title)).setText(item.getTitle());
        TextView subTitle = view.findViewById(R.id.setting_child_subtitle);
        // Only the notification rows (type 1) carry a subtitle: the reminder time.
        if (item.getType() == 1 && !TextUtils.isEmpty(item.getSubTitle())) {
            subTitle.setText(item.getSubTitle());
            subTitle.setVisibility(View.VISIBLE);
        } else {
            // A recycled row may still show another item's subtitle, so it is hidden here every
            // time; GONE also gives up its space. A type 0 row, or a type 1 row with a null or
            // empty subtitle, ends up here.
            subTitle.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows must be selectable for the list's OnChildClickListener to be called.
        return true;
    }
}
