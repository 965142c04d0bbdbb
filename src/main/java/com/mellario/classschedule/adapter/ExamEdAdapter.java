/*
 * Lists exams for display only, with name, place and formatted time, and lets callers remove a
 * batch of them from both the shared list and the database. Rows have no click handling; each is
 * bound straight from the exams list.
 */
package com.mellario.classschedule.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellario.classschedule.R;
import com.mellario.classschedule.bean.Exam;
import com.mellario.classschedule.util.TimeUtil;

import java.util.List;

public class ExamEdAdapter extends RecyclerView.Adapter<ExamEdAdapter.ViewHolder> {

    private List<Exam> exams;

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView timeView;
        private final TextView placeView;

        public ViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.tv_title);
            timeView = view.findViewById(R.id.tv_time);
            placeView = view.findViewById(R.id.tv_place);

        }
    }

    public ExamEdAdapter(List<Exam> exams) {
        this.exams = exams;
    }

    @Override
    public ExamEdAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_exam_ed_list_item, parent, false);
        return new ExamEdAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExamEdAdapter.ViewHolder holder, int position) {
        Exam exam = exams.get(position);
        if (exam != null) {
            holder.nameView.setText(exam.getName());
            holder.placeView.setText(exam.getPlace());
            // A null time clears the text so a recycled row doesn't keep an earlier exam's time.
            if (exam.getTime() != null) {
                holder.timeView.setText(TimeUtil.formatDateTime(exam.getTime()));
            } else {
                holder.timeView.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return exams != null ? exams.size() : 0;
    }

    /**
     * 删除项
     *
     * @param list
     */
    public void removeExams(List<Exam> list) {
        // An exam is deleted from the database only if it was found and removed from this list;
        // others in the argument are skipped.
        for (Exam exam : list) {
            if (exams.contains(exam)) {
                if (exams.remove(exam)) {
                    exam.delete();
                }
            }
        }
        // Removals may be scattered, so every row is rebound.
        notifyDataSetChanged();
    }
}
