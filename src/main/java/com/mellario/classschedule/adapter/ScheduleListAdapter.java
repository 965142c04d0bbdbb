/*
 * Backs a ListView with a mutable list of AddCourseTimeItem. addItem and removeItem change that
 * list and then notify the view, and getItems returns the same list. Each bind reads the current
 * table type from GlobalConfigure.
 */
package com.mellario.classschedule.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellario.classschedule.GlobalConfigure;
import com.mellario.classschedule.R;
import com.mellario.classschedule.bean.AddCourseTimeItem;

import java.util.List;

/**
 * The class times of one course in HomeCourseDialog. Each row shows the weekday and, for table
 * type 2, the time range, otherwise the period.
 */
public class ScheduleListAdapter extends BaseAdapter {

    /**
     * Shared with whoever calls getItems, so changes made through that reference skip
     * notifyDataSetChanged, and the caller has to notify the adapter itself.
     */
    private final List<AddCourseTimeItem> items;

    public ScheduleListAdapter(List<AddCourseTimeItem> items) {
        this.items = items;
    }

    public AddCourseTimeItem getItemAt(int position) {
        return items.get(position);
    }

    /**
     * The adapter's own list, not a copy.
     */
    public List<AddCourseTimeItem> getItems() {
        return items;
    }

    public void addItem(AddCourseTimeItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    /**
     * Removes the row at position; a position no longer in the list is ignored.
     */
    public void removeItem(int position) {
        // With three rows, positions 0 to 2 remove a row; 3 or -1 leave both the list and the view
        // unchanged.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A position, so after removeItem the rows that follow take new ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schedule_time, parent, false);
        }
        AddCourseTimeItem item = items.get(position);
        ImageView icon = view.findViewById(R.id.schedule_item_icon);
        // Android resource ids are never 0, so 0 means there is no icon. The icon is hidden
        // because a recycled row could otherwise keep an earlier row's icon.
        if (item.getImageId() != 0) {
            icon.setImageResource(item.getImageId());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.schedule_item_week_day)).setText(item.getTitle());
        // Read on every bind rather than stored, so a change of table type shows on the next
        // redraw.
        boolean clockTimes = GlobalConfigure.getInstance().getCurrentTableType() == 2;
        ((TextView) view.findViewById(R.id.schedule_item_time)).setText(clockTimes ? item.getSubTitle() : item.getLearnTime());
        return view;
    }
}
