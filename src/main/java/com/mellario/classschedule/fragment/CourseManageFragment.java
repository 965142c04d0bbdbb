/*
 * Shows the saved course tables in a grid and lets the user delete several at once. HomeActivity
 * drives the delete mode through the two listener interfaces registered in init: onDelete toggles
 * the adapter's edit mode and onCancelDelete leaves it. While in edit mode, checkbox changes
 * reported by the adapter keep selectedPositions in step, the delete button opens a
 * DeleteHintDialog, and the dialog's confirmation lands in onConfirm, which removes the tables and
 * rebuilds the grid. Being paused marks the grid stale, so the next onResume rebuilds it from the
 * database.
 */
package com.mellario.classschedule.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mellario.classschedule.GlobalConfigure;
import com.mellario.classschedule.R;
import com.mellario.classschedule.activity.AddNewActivity;
import com.mellario.classschedule.activity.HomeActivity;
import com.mellario.classschedule.activity.MainActivity;
import com.mellario.classschedule.adapter.CourseEditAdapter;
import com.mellario.classschedule.bean.CourseTable;
import com.mellario.classschedule.dialog.DeleteHintDialog;
import com.mellario.classschedule.event.ChangeTitleEvent;
import com.mellario.classschedule.event.DeleteClassEvent;
import com.mellario.classschedule.event.GoneHIntEvent;
import com.mellario.classschedule.util.ResourceUtil;
import com.mellario.classschedule.util.SharePreferenceUtil;
import com.mellario.classschedule.util.SharedPreferencesUtils;
import com.mellario.classschedule.util.ViewSizeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

public class CourseManageFragment extends Fragment implements HomeActivity.OnCancelDeleteClassListener,
        HomeActivity.OnDeleteClassListener, DeleteHintDialog.onSelectSrueButton {

    Unbinder unbinder;
    @BindView(R.id.rv_edit_course)
    RecyclerView rvEditCourse;
    @BindView(R.id.fb_delete)
    FancyButton fbDelete;
    /**
     * Holds adapter positions checked for deletion. reversedPositions is only a scratch list for
     * onConfirm and is emptied again there.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private List<Integer> reversedPositions = new ArrayList<>();

    private View                rootView;
    private CourseEditAdapter   editAdapter;
    private boolean             needsRefresh;
    private DeleteHintDialog deleteDialog;

    /**
     * Each time this page becomes the visible one it posts its title together with the delete
     * icon; how they are shown is up to whoever subscribes to ChangeTitleEvent.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            ChangeTitleEvent event = new ChangeTitleEvent();
            event.setTitle(ResourceUtil.getString(R.string.course_table));
            event.setShowIcon(true);
            event.setIconResId(R.drawable.nav_icon_delete);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_course_manage, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init runs after onCreateView, so rvEditCourse and fbDelete, bound there, are already set
        // when setupRecyclerView uses them.
        init();
    }

    private void init() {
        setupRecyclerView();
        // Registers this fragment with the HomeActivity singleton so its toolbar actions reach
        // onDelete and onCancelDelete; getInstance must return a live activity here, since its
        // result is used directly.
        HomeActivity.getInstance().setOnDeleteClassListener(this);
        HomeActivity.getInstance().setOnCancelDeleteClassListener(this);
        checkFirstUse();

    }

    private void checkFirstUse() {
        GlobalConfigure instance = GlobalConfigure.getInstance();
        List<CourseTable> all = DataSupport.findAll(CourseTable.class, false);
        // "isOne" works as a one-shot flag: when it is true a GoneHIntEvent is posted and the flag
        // is written back as false, so later calls post nothing.
        boolean hasGotoManageDelete = (boolean) SharedPreferencesUtils.get(getActivity(), "isOne", false);
        if (hasGotoManageDelete) {
            EventBus.getDefault().post(new GoneHIntEvent());
            SharedPreferencesUtils.put(getActivity(), "isOne", false);
        }
        // HomeActivity is started when "first_use" is set or at least one CourseTable exists;
        // AddNewActivity is started only when both fail, for example with "first_use" unset and
        // zero stored tables.
        if (SharePreferenceUtil.getBoolean("first_use") || all.size() != 0) {
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), AddNewActivity.class);
            startActivity(intent);
        }
    }

    @OnClick
    public void onViewClicked() {
        // An empty selection shows a hint instead of the dialog. Confirming the dialog calls back
        // onConfirm.
        if (selectedPositions.size() == 0) {
            Toast.makeText(getActivity(), ResourceUtil.getString(R.string.choice_to_delete), Toast.LENGTH_SHORT).show();
        } else {
            deleteDialog = new DeleteHintDialog(getActivity(), ResourceUtil.getString(R.string.after_the_deletion));
            deleteDialog.setConfirmListener(this);
            deleteDialog.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            setupRecyclerView();
            needsRefresh = false;
        }
    }

    /**
     * Reads every course table from the database on each call and builds a fresh grid. It runs
     * from init, from onResume after a pause, and from onConfirm after a delete. Small screens get
     * two columns, others three.
     */
    private void setupRecyclerView() {
        List<CourseTable> courseTables = DataSupport.findAll(CourseTable.class, false);
        int spanCount = ViewSizeUtil.isSmallScreen() ? 2 : 3;
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), spanCount);
        rvEditCourse.setLayoutManager(layoutManager);
        // A new adapter is built on every call, so its boxes start empty and so does the selection.
        selectedPositions.clear();
        editAdapter = new CourseEditAdapter(courseTables, getActivity());
        rvEditCourse.setAdapter(editAdapter);
        editAdapter.setOnItemSelectedListener(new CourseEditAdapter.OnItemSelectedListener() {
            @Override
            public void onItemClick(int position, CourseTable courseTable, CheckBox cb) {
                // In edit mode a tap only ever checks the box and never unchecks it; outside edit
                // mode the tapped table is opened instead.
                if (editAdapter.isEditMode()) {
                    cb.setChecked(true);
                } else {
                    // The table's id and type go into preferences under these keys before
                    // MainActivity starts; the Intent itself carries no extras.
                    SharePreferenceUtil.putInt("COURSE_TABLE_ID", courseTable.getCourseTableId());
                    SharePreferenceUtil.putInt("COURSE_TABLE_CURRENT", courseTable.getTableType());
                    startActivityForResult(new Intent(getActivity(), MainActivity.class), getActivity().RESULT_OK);
                }
            }

            @Override
            public void onAddClick() {
                AddNewActivity.start(getActivity());
            }
        });
        editAdapter.setOnItemSelectedDeleteListener(new CourseEditAdapter.OnItemSelectedDeleteListener() {
            @Override
            public void onSelectionChanged(int position, CheckBox cb, boolean isSelected, List<CourseTable> courseTableList) {
                // Any check or uncheck shows the delete button. The list follows the box: a
                // checked position is added, an unchecked one removed.
                fbDelete.setVisibility(View.VISIBLE);
                // Acts only when the box state and the list disagree. Example: checking position 2
                // with [0] gives [0, 2]; unchecking it scans for the value 2 and removes it by
                // index, giving [0]; a repeated report of the same state changes nothing.
                if (isSelected != selectedPositions.contains(position)) {
                    if (selectedPositions.contains(position)) {
                        for (int i = 0; i < selectedPositions.size(); i++) {
                            if (selectedPositions.get(i) == position) {
                                selectedPositions.remove(i);
                            }
                        }
                    } else {
                        selectedPositions.add(position);
                    }
                }
            }
        });
    }

    @Override
    public void onDelete() {
        // Each call flips edit mode, so the same toolbar action both enters and leaves it.
        editAdapter.setEditMode(!editAdapter.isEditMode());
        if (editAdapter.isEditMode() == false) {//退出编辑模式后不再显示删除按钮
            fbDelete.setVisibility(View.GONE);
            selectedPositions.clear();
        }
    }

    @Override
    public void onConfirm() {
        // This empty check repeats the one in onViewClicked and shows the same hint.
        if (selectedPositions.size() == 0) {
            Toast.makeText(getActivity(), ResourceUtil.getString(R.string.choice_to_delete), Toast.LENGTH_SHORT).show();

        } else {


            // Sorting ascending and then copying in reverse makes the deletions run from the
            // highest position down: selections 4, 1 and 3 are deleted in the order 4, 3, 1. In a
            // list that shifts later items up on each removal, deleting 1 first would make 3 and 4
            // point at different tables.
            Collections.sort(selectedPositions);

            for (int i = selectedPositions.size() - 1;
                 i >= 0;
                 i--) {
                reversedPositions.add(selectedPositions.get(i));
            }

            for (int i = 0; i < reversedPositions.size(); i++) {
                editAdapter.deleteTable(reversedPositions.get(i));
            }
            // After the deletes the grid leaves edit mode, both position lists are emptied, and
            // the grid is rebuilt from the database so its positions match the remaining tables.
            // DeleteClassEvent then tells subscribers that the delete round has ended.
            fbDelete.setVisibility(View.GONE);
            editAdapter.setEditMode(!editAdapter.isEditMode());
            selectedPositions.clear();
            reversedPositions.clear();
            setupRecyclerView();
            EventBus.getDefault().post(new DeleteClassEvent());
            deleteDialog.dismiss();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        // Marks the grid stale so the next onResume rebuilds it and picks up tables added or
        // changed while this fragment was paused. The first onResume after creation skips the
        // rebuild because needsRefresh starts false and init has just built the grid.
        needsRefresh = true;
    }

    @Override
    public void onCancelDelete() {
        // Acts only while in edit mode, so a cancel outside it sends no event. The checks made
        // go with it.
        if (editAdapter.isEditMode()) {
            editAdapter.setEditMode(false);
            fbDelete.setVisibility(View.GONE);
            selectedPositions.clear();
            EventBus.getDefault().post(new DeleteClassEvent());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife bindings; rvEditCourse and fbDelete stay null until the view is
        // created again.
        unbinder.unbind();
    }
}
