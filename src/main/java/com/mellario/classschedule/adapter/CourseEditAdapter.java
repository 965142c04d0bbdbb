/*
 * Shows saved course tables as a grid of covers with their names, followed by one trailing "add
 * new" cell, and handles renaming, selection in edit mode and deleting a table with its data. The
 * position equal to courseTables.size() is the add cell, and every lower position indexes
 * courseTables. Container taps go through one shared itemClickListener, which sends table cells to
 * OnItemSelectedListener.onItemClick and the add cell to onAddClick. In edit mode, checkbox
 * changes go to OnItemSelectedDeleteListener and are kept in checkedItems by position, so
 * rebinding restores them. deleteTable removes a table's rows from the LitePal database, its cover
 * cache file and its list entry, then updates the stored current-table preferences.
 */
package com.mellario.classschedule.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mellario.classschedule.GlobalConfigure;
import com.mellario.classschedule.MyApplication;
import com.mellario.classschedule.R;
import com.mellario.classschedule.bean.AddCourseTimeItem;
import com.mellario.classschedule.bean.Course;
import com.mellario.classschedule.bean.CourseTable;
import com.mellario.classschedule.dialog.NameDialog;
import com.mellario.classschedule.util.ImageUtil;
import com.mellario.classschedule.util.SharePreferenceUtil;
import com.mellario.classschedule.util.ViewSizeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CourseEditAdapter extends RecyclerView.Adapter<CourseEditAdapter.ViewHolder> {
    private static final String TAG = CourseEditAdapter.class.getSimpleName();
    private Activity activity;
    private OnItemSelectedListener itemSelectedListener;
    private OnItemSelectedDeleteListener itemSelectedDeleteListener;
    /**
     * Decides whether checkboxes show, whether names can be tapped to rename, and whether the add
     * cell responds.
     */
    private boolean editMode = false;
    /**
     * Shared with the caller; adapter positions index it directly, and deleteTable removes from
     * it.
     */
    private List<CourseTable> courseTables = new ArrayList<>();
    /**
     * Holds only checked positions (true); unchecking deletes the key rather than storing false.
     */
    private SparseBooleanArray checkedItems = new SparseBooleanArray();

    public CourseEditAdapter(List<CourseTable> courseTables, Activity activity) {
        this.courseTables = courseTables;
        this.activity = activity;
    }

    public interface OnItemSelectedListener {
        void onItemClick(int position, CourseTable item, CheckBox checkBox);

        void onAddClick();
    }

    public interface OnItemSelectedDeleteListener {
        void onSelectionChanged(int position, CheckBox checkBox, boolean isChecked, List<CourseTable> courseTables);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private ImageView coverView;
        private EditText nameView;
        private CheckBox checkBox;
        private ImageView editIcon;
        private ImageView lineView;

        ViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.course_itme);
            nameView = view.findViewById(R.id.course_name);
            coverView = view.findViewById(R.id.modle_iv);
            checkBox = view.findViewById(R.id.course_deleat);
            editIcon = view.findViewById(R.id.iv_edit_icon);
            lineView = view.findViewById(R.id.iv_line);

            //hide the template label container
            view.findViewById(R.id.modle_tv_contaner).setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);

            // The cover is a third of the screen wide with a 0.6 height ratio, e.g. a 1080 px wide
            // screen gives 360 x 216.
            int size = ViewSizeUtil.getScreenWidth(activity) / 3;
            coverView.setLayoutParams(new RelativeLayout.LayoutParams(size, (int) (size * 0.6)));
            coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_new_itme, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseEditAdapter.ViewHolder holder, int position) {
        // Read back by the checkbox listener to record the selection under this position.
        holder.checkBox.setTag(position);

        if (position == courseTables.size()) { //new course box
            holder.coverView.setImageResource(R.drawable.add_new_kechengbiao);
            holder.nameView.setText(R.string.course_add_new);

            // The add cell's label can't be tapped, and it never shows a checkbox, in or out of
            // edit mode.
            holder.nameView.setEnabled(false);
            holder.editIcon.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
        } else {  //course item box
            final CourseTable table = courseTables.get(position);
            holder.nameView.setText(table.getCourseTableName());
            // Shown again, as a holder last used for the add cell has it hidden.
            holder.editIcon.setVisibility(View.VISIBLE);

            // Types 0 and any value outside 0–2 get guanli_two; 1 gets guanli_three and 2 gets
            // guanli_one.
            int course_cover = R.drawable.guanli_two;
            if (table.getTableType() == 0) course_cover = R.drawable.guanli_two;
            else if (table.getTableType() == 1) course_cover = R.drawable.guanli_three;
            else if (table.getTableType() == 2) course_cover = R.drawable.guanli_one;

            if (TextUtils.isEmpty(table.getCacheFilePath())) {
                holder.coverView.setImageResource(course_cover);
            } else {
                // With memory and disk caching both off, the file is read again on every bind, and
                // the type cover shows while it loads.
                Glide.with(MyApplication.getAppContext())
                        .load(table.getCacheFilePath())
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(course_cover)
                        .into(holder.coverView);
            }

            //highlight the current table
            float textSize = 12;
            int textColor = Color.parseColor("#333333");
            // The table whose id matches the current table id in GlobalConfigure is drawn at 13 sp
            // in blue; all others at 12 sp in grey.
            if (table.getCourseTableId() == GlobalConfigure.getInstance().getCourseTableId()) {
                textSize = 13;
                textColor = Color.parseColor("#72c5ec");
            }
            holder.nameView.setTextSize(textSize);
            holder.nameView.setTextColor(textColor);
            // The EditText is made non-focusable so it acts as a label: a tap opens the rename
            // dialog instead of the keyboard.
            holder.nameView.setCursorVisible(false);
            holder.nameView.setFocusable(false);
            holder.nameView.setFocusableInTouchMode(false);

            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NameDialog dialog = new NameDialog(activity, 0, 2, table.getCourseTableName());
                    dialog.setCourseTable(table);
                    dialog.show();
                    dialog.setListener(new NameDialog.OnItemClickListener() {
                        @Override
                        public void onConfirm(CourseTable table, String courseTableName) {
                            renameTable(table, courseTableName);
                            // Rebinds only this cell, so the saved name shows at once.
                            notifyItemChanged(position);
                            dialog.dismiss();
                        }
                    });
                }
            });

            // In edit mode the name is disabled, so a tap on it doesn't open the rename dialog.
            holder.nameView.setEnabled(!editMode);

            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // The listener is replaced on every bind, so a recycled checkbox reports through
                // this cell's adapter state.
                holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        // Checking and unchecking are both reported and recorded, while a delete
                        // listener is set.
                        if (itemSelectedDeleteListener != null) {
                            itemSelectedDeleteListener.onSelectionChanged(holder.getAdapterPosition(), (CheckBox) compoundButton, isChecked, courseTables);
                            int position = (int) compoundButton.getTag();
                            if (isChecked) checkedItems.put(position, true);
                            else checkedItems.delete(position);
                        }
                    }
                });

                // Restores the remembered state for this position; positions absent from
                // checkedItems show unchecked.
                holder.checkBox.setChecked(checkedItems.get(position, false));
            } else {
                // Outside edit mode only the box is hidden; checkedItems is cleared separately by
                // setEditMode.
                holder.checkBox.setVisibility(View.GONE);
            }
        }

        // Read by itemClickListener to tell the add cell from a table cell.
        holder.container.setTag(holder.getAdapterPosition());
        holder.container.setOnClickListener(itemClickListener);
    }

    /**
     * One instance serves every cell; it works only from the view's tag and the current list.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.course_itme:
                    int position = (int) view.getTag();
                    // With 3 tables, position 3 is the add cell; with an empty list the only
                    // position, 0, is the add cell.
                    if (position != courseTables.size() && courseTables.size() != 0) {
                        if (itemSelectedListener != null && courseTables.size() > 0 && position < courseTables.size()) {
                            // The tapped cell's own checkbox is passed so the listener can toggle
                            // it.
                            CheckBox checkBox = view.findViewById(R.id.course_deleat);
                            itemSelectedListener.onItemClick(position, courseTables.get(position), checkBox);
                        }
                    } else {

                        // In edit mode the add cell does nothing.
                        if (!editMode) {
                            if (itemSelectedListener != null) itemSelectedListener.onAddClick();
                        }

                    }
                    break;
            }
        }
    };

    /**
     * An empty list still gives 1, so the add cell always shows.
     */
    @Override
    public int getItemCount() {
        //+1 是添加课程表项
        return courseTables.size() + 1;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.itemSelectedListener = onItemSelectedListener;
    }

    public void setOnItemSelectedDeleteListener(OnItemSelectedDeleteListener onItemSelectedDeleteListener) {
        this.itemSelectedDeleteListener = onItemSelectedDeleteListener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Every cell's checkbox and name state depends on the mode, so the whole grid is rebound.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode drops the checks, so the next edit mode starts with none.
        if (!editMode) checkedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * position must index a real table, not the add cell; the table is read before anything is
     * removed.
     */
    public void deleteTable(int position) {
        CourseTable courseTable = courseTables.get(position);

        if (courseTables.size() > 0) {

            // Time items are removed per course by courseId, using course ids from the loaded
            // table, before the courses themselves are deleted by courseTableId.
            for (int j = 0; j < courseTable.getCourseItems().size(); j++) {
                Course course = courseTable.getCourseItems().get(j);
                for (int k = 0; k < course.getTimeItems().size(); k++) {
                    DataSupport.deleteAll(AddCourseTimeItem.class, "courseId = ?", String.valueOf(course.getId()));
                }
            }

            DataSupport.deleteAll(Course.class, "courseTableId = ?", String.valueOf(courseTable.getCourseTableId()));
            // The cover cache path is read from the object while it is still held, before its row
            // is deleted.
            deleteCacheFile(courseTable.getCacheFilePath());
            courseTable.delete();
            courseTables.remove(position);
            // Its check goes too, or the cell moving into this position would come back checked.
            checkedItems.delete(position);
            // Animates the removal; the following range change rebinds cells down to the add cell.
            notifyItemRemoved(position);
            // The cells after it are bound again, so their position tags follow the move.
            notifyItemRangeChanged(position, getItemCount() - position);

            // If the deleted table was the current one and others remain, the first remaining
            // table becomes current, with both its id and its type stored.
            if (courseTable.getCourseTableId() == GlobalConfigure.getInstance().getCourseTableId() && courseTables.size() > 0) {
                //store the latest id
                SharePreferenceUtil.putInt("COURSE_TABLE_ID", courseTables.get(0).getCourseTableId());
                //store the current course table type
                SharePreferenceUtil.putInt("COURSE_TABLE_CURRENT", courseTables.get(0).getTableType());
            }

            //表中没有数据，删除所有数据
            if (courseTables.size() <= 0) {
                // After the last table goes, edit mode is turned off, the current id is stored as
                // -1, and all three LitePal tables are emptied.
                editMode = false;
                SharePreferenceUtil.putInt("COURSE_TABLE_ID", -1);
                DataSupport.deleteAll(CourseTable.class);
                DataSupport.deleteAll(Course.class);
                DataSupport.deleteAll(AddCourseTimeItem.class);
            }
        }
    }

    /**
     * 删除缓存文件
     *
     * @param cacheFilePath
     */
    private void deleteCacheFile(String cacheFilePath) {
        // A null path, from a table whose cover has no cache file, is skipped.
        if (cacheFilePath != null) {
            File file = new File(cacheFilePath);
            if (ImageUtil.deleteFile(file)) {

            }
        }
    }

    /**
     * 修改课程表的名字
     *
     * @param table
     * @param name
     */
    private void renameTable(CourseTable table, String name) {
        // The change goes into the shared table object, then save() writes it to the database.
        table.setCourseTableName(name);
        table.save();
    }

}
