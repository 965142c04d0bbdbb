/*
 * Binds a list of titled time ranges into rows that show a title and a zero-padded "HH:MM-HH:MM"
 * range, and reports row taps back by position. The adapter is itself the click listener:
 * onCreateViewHolder attaches it to every row, onBindViewHolder stores the position as the row's
 * tag, and onClick reads that tag back for the registered OnItemClickListener. The row count
 * follows titles, so times must hold at least as many entries as titles. refreshItem rebinds one
 * row after the caller changes its times entry.
 */
package com.mellario.classschedule.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellario.classschedule.R;

import java.util.List;

public class ChangeClassTimeAdapter extends RecyclerView.Adapter<ChangeClassTimeAdapter.ChangeClassTimeViewHolder> implements View.OnClickListener {
    public Context context;
    public String[] titles;
    /**
     * Each entry is {startHour, startMinute, endHour, endMinute}, matched to titles by index.
     */
    public List<int[]> times;
    private OnItemClickListener listener;

    class ChangeClassTimeViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleView;
        private final TextView timeView;

        public ChangeClassTimeViewHolder(View view) {
            super(view);

            titleView = view.findViewById(R.id.tv_title);
            timeView = view.findViewById(R.id.tv_time);
        }
    }

    public ChangeClassTimeAdapter(Context context, String[] titles, List<int[]> times) {
        this.context = context;
        this.titles = titles;
        this.times = times;
    }

    @Override
    public ChangeClassTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_change_class_time, parent, false);
        view.setOnClickListener(this);
        return new ChangeClassTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChangeClassTimeViewHolder holder, int position) {
        holder.titleView.setText(titles[position]);
        // Each part under 10 gets a leading zero, e.g. {8, 5, 9, 40} becomes "08:05-09:40".
        int[] time = times.get(position);
        String startHour, startMinute, endHour, endMinute;
        if (time[0] < 10) startHour = "0" + time[0];
        else startHour = time[0] + "";
        if (time[1] < 10) startMinute = "0" + time[1];
        else startMinute = time[1] + "";
        if (time[2] < 10) endHour = "0" + time[2];
        else endHour = time[2] + "";
        if (time[3] < 10) endMinute = "0" + time[3];
        else endMinute = time[3] + "";

        String timeString = startHour + ":" + startMinute + "-" + endHour + ":" + endMinute;

        holder.timeView.setText(timeString);
        // Rebinding rewrites the tag, so onClick always gets the position this row currently
        // shows.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public void onClick(View view) {
        // The listener is called without a null check, so setOnItemClickListener must run before
        // any row can be tapped.
        listener.onItemClick((int) view.getTag());
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }
}
