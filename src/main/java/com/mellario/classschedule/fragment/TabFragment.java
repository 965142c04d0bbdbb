/*
 * Lists the exams whose time is still in the future in a swipeable list, and handles opening,
 * adding, updating and deleting them. All exams are loaded from storage into exams.
 * filterCurrentExams refills visibleExams with the future ones and visibleIndexes with their
 * positions in exams, and these two lists tie adapter rows back to stored exams. Taps, new-exam
 * requests and dialog results arrive as EventBus events on the main thread, registered for the
 * life of the view. The touch listener built in onActivityCreated is attached in onResume and
 * removed in onPause.
 */
package com.mellario.classschedule.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mellario.classschedule.R;
import com.mellario.classschedule.adapter.ExamAdapter;
import com.mellario.classschedule.api.RecyclerTouchListener;
import com.mellario.classschedule.bean.Exam;
import com.mellario.classschedule.dialog.DeleteHintDialog;
import com.mellario.classschedule.dialog.HomeExamDialog;
import com.mellario.classschedule.event.ItemClickEvent;
import com.mellario.classschedule.event.StartUpDialogEvent;
import com.mellario.classschedule.event.TransferDataEvent;
import com.mellario.classschedule.util.ResourceUtil;
import com.mellario.classschedule.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabFragment extends Fragment {

    private ExamAdapter adapter;
    private RecyclerTouchListener touchListener;
    private DeleteHintDialog deleteDialog;
    private List<Exam> exams = new ArrayList<>();
    /**
     * Exams confirmed for deletion; the list is checked so one exam is not queued twice.
     */
    private List<Exam> pendingDeletes = new ArrayList<>();
    /**
     * 在这个会从当前时间点开始到最后的所有考试信息
     */
    private List<Exam> visibleExams = new ArrayList<>();
    /**
     * visibleIndexes.get(p) is the index in exams of visible row p. With exams [past A, future B,
     * future C] it holds [1, 2] and visibleExams holds [B, C].
     */
    private List<Integer> visibleIndexes = new ArrayList<>();
    /**
     * An index into exams, not into the visible list, for the exam last opened by a row tap.
     */
    private int currentIndex;

    @BindView(R.id.rv_tab_exam_ing)
    RecyclerView rvTabExamIng;
    Unbinder binding;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadExams();
    }

    /**
     * Replaces the exams list on each call, so indexes from an earlier load no longer apply until
     * filterCurrentExams runs again.
     */
    private void loadExams() {
        // 加载所有的考试信息
        exams = Exam.findAll(Exam.class, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_exam_ing, container, false);
        binding = ButterKnife.bind(this, rootView);
        // Registered with each view and unregistered in onDestroyView, so a rebuilt view hears
        // the events again.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter and touchListener are built here, after the view is bound and before
        // onResume attaches touchListener.
        initRecyclerView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so the listener is attached once per resume instead
        // of piling up.
        rvTabExamIng.addOnItemTouchListener(touchListener);
        // Reloading and refiltering on resume shows exams added or edited on the timetable's exam
        // page and drops exams whose time passed while the tab was in the background.
        loadExams();
        adapter.setExams(filterCurrentExams());
    }

    @Override
    public void onPause() {
        super.onPause();
        rvTabExamIng.removeOnItemTouchListener(touchListener);
    }

    private void initRecyclerView() {
        visibleExams.clear();
        // The adapter receives the same visibleExams list object that filterCurrentExams clears
        // and refills on every call.
        adapter = new ExamAdapter(filterCurrentExams());
        adapter.setOnItemClickListener(new ExamAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Exam item, int position) {
            }
        });
        rvTabExamIng.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTabExamIng.setAdapter(adapter);
        setupSwipeListener();
    }

    /**
     * 除去考试时间已经过去的考试
     */
    private List<Exam> filterCurrentExams() {
        // Both lists are rebuilt together in the order of exams, so row p of visibleExams matches
        // index visibleIndexes.get(p). An exam is kept only when TimeUtil.isFutureTime accepts its
        // time.
        visibleIndexes.clear();
        visibleExams.clear();
        for (int i = 0;i < exams.size(); i++) {
            if (TimeUtil.isFutureTime(exams.get(i).getTime())) {
                visibleIndexes.add(i);
                visibleExams.add(exams.get(i));
            }
        }
        return visibleExams;
    }

    /**
     * 刷新正在进行的考试信息Dialog返回的信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void transferDataEvent(TransferDataEvent event) {
        // needRefresh sends the exam to addExam as a new row instead of treating it as an edit.
        if (event.needRefresh) {
            addExam(event.getExam());
        } else if (exams.contains(event.getExam())) {
            // Only an exam opened from this list is written here; edits made on the exam page
            // carry that page's own instances. alreadyNotice is reset so that the reminder can fire
            // again. The row to redraw is the exam's position in the visible list.
            Exam exam = exams.get(currentIndex);
            exam.update(event.getExam());
            exam.setAlreadyNotice(false);
            exam.save();
            // With visibleIndexes [1, 2] and currentIndex 2, indexOf gives row 1.
            refreshExamAt(visibleIndexes.indexOf(currentIndex));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startUpDialogEvent(StartUpDialogEvent event) {
        //自主添加事件
        showExamDialog(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void itemClickEvent(ItemClickEvent event) {
        // Taps on the exam page's list are not for this list.
        if (event.getItemView().getParent() != rvTabExamIng) {
            return;
        }
        // Reloading and refiltering before the lookup keeps the tapped position in step with
        // storage. Only the index lists change here; the adapter is not given the new list.
        loadExams();
        filterCurrentExams();
        //每次都是得到目前可见的数据的索引位置
        currentIndex = visibleIndexes.get(event.getPosition());
        showExamDialog(exams.get(currentIndex));
    }


    /**
     * place_text_view is set as an independent view that fades during a swipe. The row,
     * independent-view and long-click callbacks are empty, so only the delete option revealed
     * behind card_view acts.
     */
    public void setupSwipeListener() {
        touchListener = new RecyclerTouchListener(getActivity(),
                rvTabExamIng);
        touchListener
                .setIndependentViews(new Integer[]{R.id.place_text_view})
                .setViewsToFade(R.id.place_text_view)
                .setClickable(new RecyclerTouchListener.OnRowClickListener() {

                    @Override
                    public void onRowClicked(int position) {
                    }

                    @Override
                    public void onIndependentViewClicked(int independentViewID, int position) {
                    }
                })
                .setLongClickable(true, new RecyclerTouchListener.OnRowLongClickListener() {
                    @Override
                    public void onRowLongClicked(int position) {
                    }
                })
                .setSwipeOptionViews(R.id.delete)
                .setSwipeable(R.id.card_view, R.id.rowBG, new RecyclerTouchListener.OnSwipeOptionsClickListener() {
                    @Override
                    public void onSwipeOptionClicked(int viewId, final int position) {
                        if (viewId == R.id.delete) {
                            deleteDialog = new DeleteHintDialog(getActivity(), ResourceUtil.getString(R.string.after_deleting));
                            deleteDialog.setConfirmListener(new DeleteHintDialog.onSelectSrueButton() {
                                @Override
                                public void onConfirm() {
                                    // position is a visible row read when the user confirms. A
                                    // second confirm for an exam already queued does nothing, and
                                    // the dialog then stays open.
                                    if (!pendingDeletes.contains(visibleExams.get(position))) {
                                        pendingDeletes.add(visibleExams.get(position));
                                        deleteSelectedExams();
                                        deleteDialog.dismiss();
                                    }
                                }
                            });
                            deleteDialog.show();
                        }
                    }
                });
    }

    /**
     * 展示考试信息
     */
    private void showExamDialog(Exam exam) {
        // startUpDialogEvent passes null, and row taps pass the stored exam.
        HomeExamDialog dialog = new HomeExamDialog(getActivity(), R.style.dialogTransparent, exam);
        dialog.setListener(new HomeExamDialog.OnclickListener() {
            @Override
            public void onButtonClick(HomeExamDialog dialog, int which) {

                // Only the cancel id is handled here; any other id does nothing in this listener.
                switch (which) {
                    case R.id.dialog_course_cancel:
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }


    //添加考试信息到Adapter中显示
    public void addExam(Exam exam) {
        adapter.addExam(exam);
        rvTabExamIng.scrollToPosition(visibleExams.size() - 1);
    }

    public void refreshExamAt(int index) {
        adapter.refreshItem(index);
    }

    private void deleteSelectedExams() {
        if (pendingDeletes.size() != 0) {
            // The whole pending list is passed each time, including exams queued by earlier
            // deletions.
            adapter.removeExams(pendingDeletes);
            Toast.makeText(getActivity(), ResourceUtil.getString(R.string.delete_successfully), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding.unbind();
        // Pairs with the register in onCreateView, so each view lifetime registers exactly once.
        EventBus.getDefault().unregister(this);
    }

}
