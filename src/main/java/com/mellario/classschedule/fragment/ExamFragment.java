/*
 * Shows every stored exam in a list with its own title bar, a banner ad and a delete mode. Exams
 * are loaded in onCreate, before onCreateView hands that list to the ExamAdapter. The EventBus
 * subscription, held from onCreate to onDestroy, brings row taps and new or edited exams. The host
 * learns of taps, edit mode changes and the back button through the three setters. In edit mode
 * each row toggles a selected flag that selectedExams mirrors, and the delete button asks for
 * confirmation in a dialog before removing the selected exams.
 */
package com.mellario.classschedule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysano.adadapter.AdListener;
import com.cysano.common.AdManager;
import com.cysano.common.CommonConfig;
import com.mellario.classschedule.R;
import com.mellario.classschedule.adapter.ExamAdapter;
import com.mellario.classschedule.bean.Exam;
import com.mellario.classschedule.event.ItemClickEvent;
import com.mellario.classschedule.event.TransferDataEvent;
import com.mellario.classschedule.util.ResourceUtil;
import com.mellario.classschedule.util.ViewSizeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExamFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = ExamFragment.class.getName();

    private List<Exam> exams = new ArrayList<>();
    private List<Exam> selectedExams = new ArrayList<>();
    private ExamAdapter adapter;
    private RecyclerView recyclerView;
    private TextView titleView;
    private ImageView deleteImageButton;
    private TextView deleteButton;
    private ImageView backButton;
    private OnItemClickListener itemClickListener;
    private View.OnClickListener backClickListener;
    private OnEditModeChange editModeChangeListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnEditModeChangeListener(OnEditModeChange listener) {
        editModeChangeListener = listener;
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        backClickListener = listener;
    }

    /**
     * Scrolls to the adapter's last index, its size minus one, so the end of the list comes into
     * view; with a single exam that is index 0.
     */
    public void addExam(Exam e) {
        adapter.addExam(e);
        recyclerView.scrollToPosition(adapter.getExams().size() - 1);
    }

    /**
     * Only passes position on to adapter.refreshItem.
     */
    public void refreshExamAt(int position) {
        adapter.refreshItem(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        loadExams();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The adapter posts taps outside edit mode; only those on this list's rows are handed on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void itemClickEvent(ItemClickEvent event) {
        if (event.getItemView().getParent() == recyclerView) {
            // The position indexes exams. itemClickListener must already be set, since it is
            // called without a null check.
            itemClickListener.onItemClick(exams.get(event.getPosition()));
        }
    }

    /**
     * A saved new exam joins this list; an edited exam of this list is redrawn in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void transferDataEvent(TransferDataEvent event) {
        if (event.needRefresh) {
            // needRefresh marks a newly saved exam, which is appended even if it is already
            // listed. Otherwise the exam is redrawn only if this list holds it, located through
            // equals by indexOf.
            addExam(event.getExam());
        } else if (exams.contains(event.getExam())) {
            refreshExamAt(exams.indexOf(event.getExam()));
        }
    }

    private void loadExams() {
        exams = Exam.findAll(Exam.class, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exam, container, false);
        initRecyclerView(rootView);
        initBanner(rootView);
        return rootView;
    }

    private void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built on the same list object that exams holds and that getExams returns.
        adapter = new ExamAdapter(exams);
        adapter.setOnItemClickListener(new ExamAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Exam exam, int position) {
                // selectedExams follows exam.isSelected() as it stands when the callback fires;
                // the contains checks keep each exam in the list at most once.
                if (exam.isSelected()) {
                    if (!selectedExams.contains(exam)) {
                        selectedExams.add(exam);
                    }
                } else {
                    if (selectedExams.contains(exam)) {
                        selectedExams.remove(exam);
                    }
                }
                Log.d(TAG, "onItemSelected: 选中的个数为: " + selectedExams.size());
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void initBanner(View rootView) {
        backButton = rootView.findViewById(R.id.exam_back_button);
        backButton.setOnClickListener(this);

        titleView = rootView.findViewById(R.id.exam_title);
        deleteImageButton = rootView.findViewById(R.id.exam_delete_image_button);
        deleteImageButton.setOnClickListener(this);
        deleteButton = rootView.findViewById(R.id.exam_delete);
        deleteButton.setOnClickListener(this);
        // Only the googlePlay channel gets position 1, the others 9.
        int position = CommonConfig.sharedCommonConfig.channel.equalsIgnoreCase("googlePlay") ? 1 : 9;
        // Small screens put the banner in exam_banner_view_container, others in
        // exam_top_banner_view_container.
        LinearLayout banner_view_container = rootView.findViewById(ViewSizeUtil.isSmallScreen() ? R.id.exam_banner_view_container : R.id.exam_top_banner_view_container);
        // Every ad callback only logs, so nothing else here reacts to the banner's state.
        AdManager.getInstance().loadBanner(CommonConfig.sharedCommonConfig.bannerAdUnitId, getActivity(), banner_view_container, position, new AdListener() {
            @Override
            public void onLoaded(int i) {
                Log.d(TAG, "onLoaded: "+"banner");
            }

            @Override
            public void onLoadFailed(int i) {
                Log.d(TAG, "onLoadFailed: "+"banner");
            }

            @Override
            public void onCloseClick(int i) {
                Log.d(TAG, "onCloseClick: "+"banner");
            }

            @Override
            public void onDismiss(int i) {
                Log.d(TAG, "onDismiss: "+"banner");
            }

            @Override
            public void onAdClick(int i) {
                Log.d(TAG, "onAdClick: "+"banner");
            }

            @Override
            public void onAdExposure(int i) {
                Log.d(TAG, "onAdExposure: "+"banner");
            }
        });
    }

    public List<Exam> getExams() {
        return exams;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exam_back_button:
                Log.d(TAG, "onClick: 返回");
                // Going back always leaves edit mode first, which clears any selection, and only
                // then tells the host.
                setEditMode(false);
                if (backClickListener != null) {
                    backClickListener.onClick(v);
                }
                break;
            case R.id.exam_delete_image_button:
                Log.d(TAG, "onClick: 删除");
                setEditMode(true);
                break;
            case R.id.exam_delete:
                Log.d(TAG, "onClick: 删除按钮");
                // The dialog opens only when there are exams and at least one is selected;
                // otherwise the tap just leaves edit mode.
                if (adapter.getExams().size() > 0 && selectedExams.size() > 0) {
                    showDeleteConfirm();
                } else {
                    setEditMode(false);
                }
                break;
        }
    }

    private void showDeleteConfirm() {
        new MaterialDialog.Builder(getContext())
                .content(ResourceUtil.getString(R.string.sure_to_delete))
                .positiveText(ResourceUtil.getString(R.string.delete))
                .positiveColor(ResourceUtil.getColor(R.color.delete_color))
                .negativeText(ResourceUtil.getString(android.R.string.cancel))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Deleting has to come before setEditMode(false), because leaving edit
                        // mode clears selectedExams; in the other order deleteSelected would find
                        // an empty list and remove nothing.
                        deleteSelected();
                        setEditMode(false);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        setEditMode(false);
                    }
                })
                .show();
    }

    /**
     * Resets each exam's selected flag as well as emptying the list, so rows start unchecked the
     * next time edit mode is entered.
     */
    private void clearSelection() {
        for (Exam e : selectedExams) {
            e.setSelected(false);
        }
        selectedExams.clear();
    }

    private void deleteSelected() {
        if (selectedExams.size() != 0) {
            adapter.removeExams(selectedExams);
        }
    }

    /**
     * The listener hears every call, including ones that leave the mode unchanged, such as the
     * back button while edit mode is already off.
     */
    private void setEditMode(boolean editMode) {
        if (editModeChangeListener != null) {
            editModeChangeListener.onEditModeChanged(editMode);
        }
        if (!editMode) {
            clearSelection();
        }
        adapter.setEditMode(editMode);
        // Edit mode swaps the delete icon for the delete text button, and leaving edit mode swaps
        // them back.
        deleteImageButton.setVisibility(editMode ? View.GONE : View.VISIBLE);
        deleteButton.setVisibility(!editMode ? View.GONE : View.VISIBLE);
    }

    /**
     * Hears a tap on an exam of this list outside edit mode.
     */
    public interface OnItemClickListener {
        void onItemClick(Exam exam);
    }

    /**
     * Told the new mode on every setEditMode call, before the adapter and buttons change.
     */
    public interface OnEditModeChange {
        void onEditModeChanged(boolean editMode);
    }

}
