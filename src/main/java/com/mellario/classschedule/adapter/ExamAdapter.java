/*
 * Shows exams as coloured cards with name, place, formatted time and a countdown in days, with an
 * edit mode for choosing exams to remove. The adapter is the click listener for every card:
 * binding tags the card with its position and onClick reads it back. In edit mode a tap toggles
 * the exam's selected flag and calls OnItemClickListener; otherwise it posts an ItemClickEvent on
 * the default EventBus, and either path runs only while a listener is set. Selection lives on the
 * Exam objects, and binding draws a selected card red with a check icon. removeExams deletes the
 * given exams from the list and from the database.
 */
package com.mellario.classschedule.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellario.classschedule.MyApplication;
import com.mellario.classschedule.R;
import com.mellario.classschedule.bean.Exam;
import com.mellario.classschedule.event.ItemClickEvent;
import com.mellario.classschedule.util.ResourceUtil;
import com.mellario.classschedule.util.TimeUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExamAdapter extends RecyclerView.Adapter<ExamAdapter.ViewHolder> implements View.OnClickListener {
    private List<Exam> exams;
    private OnItemClickListener listener = null;
    /**
     * Swaps each card's countdown for a check icon, and makes taps toggle selection instead of
     * posting an event.
     */
    private boolean editMode = false;

    public ExamAdapter(List<Exam> exams) {
        this.exams = exams;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        LinearLayout countdownContainer;
        TextView titleView;
        TextView placeView;
        TextView timeView;
        TextView countDownView;
        ImageView checkImage;
        CardView cardView;

        ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            countdownContainer = rootView.findViewById(R.id.countdown_container);
            cardView = rootView.findViewById(R.id.card_view);
            titleView = rootView.findViewById(R.id.title_text_view);
            placeView = rootView.findViewById(R.id.place_text_view);
            timeView = rootView.findViewById(R.id.time_text_view);
            countDownView = rootView.findViewById(R.id.count_down_text_view);
            checkImage = rootView.findViewById(R.id.check_image_view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Exam exam, int position);
    }

    @Override
    public ExamAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_exam_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Every card is clickable and routes taps to this adapter's onClick.
        view.setClickable(true);
        view.setOnClickListener(this);
        return holder;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void addExam(Exam exam) {
        exams.add(exam);
        // Only the new last position is notified, as an insertion.
        notifyItemInserted(exams.size() - 1);
    }

    /**
     * Keeps the caller's list itself and rebinds every card.
     */
    public void setExams(List<Exam> exams) {
        this.exams = exams;
        notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * 删除项
     *
     * @param list
     */
    public void removeExams(List<Exam> list) {
        // Matching uses Exam equality; an exam is deleted from the database only when it was
        // actually removed from the list, and ones not in the list are skipped.
        for (Exam exam : list) {
            if (exams.contains(exam)) {
                if (exams.remove(exam)) {
                    exam.delete();
                }
            }
        }
        notifyDataSetChanged();
    }

    public List<Exam> getExams() {
        return exams;
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set at bind time.
        int position = (int) v.getTag();
        Exam exam = exams.get(position);

        if (listener != null) {
            // The flag is flipped before the listener is called, so the listener sees the new
            // state.
            if (editMode && exam != null) exam.setSelected(!exam.isSelected());
            if (editMode) {
                listener.onItemClick(v, exam, position);
            } else {
                EventBus.getDefault().post(new ItemClickEvent(v, position));
            }
            // Rebinds the tapped card so its colours and check icon follow the new selection.
            notifyItemChanged(position);
        }
    }

    @Override
    public void onBindViewHolder(ExamAdapter.ViewHolder holder, int position) {
        Exam exam = exams.get(position);
        if (exam != null) {
            holder.rootView.setTag(position);

            // Colour resource ids, indexed by each exam's colour id when the card isn't drawn as
            // selected.
            int[] colorIds = ResourceUtil.getResourceIds(MyApplication.getAppContext(), R.array.colorPickerArray);
            Log.d("ExamAdapter", "onBindViewHolder: " + exam.getColorId());
            holder.titleView.setText(exam.getName());
            holder.placeView.setText(exam.getPlace());

            // The day count is computed even when the exam time is null, while a null time empties
            // the time text, so a reused card drops the previous exam's time.
            String day = TimeUtil.daysBetween(exam.getTime()) + "";
            holder.countDownView.setText(day);

            if (exam.getTime() != null) {
                holder.timeView.setText(TimeUtil.formatDateTime(exam.getTime()));
            } else {
                holder.timeView.setText("");
            }

            // INVISIBLE keeps the views' space, so swapping the check icon and countdown doesn't
            // shift the card's layout.
            holder.checkImage.setVisibility(editMode ? View.VISIBLE : View.INVISIBLE);
            holder.countdownContainer.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);

            // Outside edit mode a selected flag has no visible effect.
            if (editMode && exam.isSelected()) {
                holder.checkImage.setImageDrawable(ResourceUtil.getDrawable(R.drawable.four_icon_del_sel));
                holder.titleView.setTextColor(ResourceUtil.getColor(R.color.selected_item_color));
                holder.placeView.setTextColor(ResourceUtil.getColor(R.color.selected_item_color));

                holder.timeView.setTextColor(ResourceUtil.getColor(R.color.selected_item_color));
                holder.cardView.setCardBackgroundColor(ResourceUtil.getColor(android.R.color.holo_red_dark));
            } else {
                holder.checkImage.setImageDrawable(null);
                holder.titleView.setTextColor(ResourceUtil.getColor(R.color.list_view_item_text_color));
                holder.placeView.setTextColor(ResourceUtil.getColor(R.color.list_view_item_text_color));
                holder.timeView.setTextColor(ResourceUtil.getColor(R.color.list_view_item_text_color));
                // The exam's colour id must be a valid index into colorPickerArray.
                int color = ContextCompat.getColor(MyApplication.getAppContext(), colorIds[exam.getColorId()]);
                holder.cardView.setCardBackgroundColor(color);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return exams != null ? exams.size() : 0;
    }
}
