/*
 * Lists the exams whose time has passed and lets each one be removed by swiping its row and
 * tapping the delete option. Exams are read from the database in onCreate and again on every
 * onResume, then filtered into pastExams, the list that feeds the adapter built in setupList.
 * setupList runs from onActivityCreated and creates the swipe listener that onResume attaches and
 * onPause detaches, so it has to run before the first onResume.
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
import com.mellario.classschedule.adapter.ExamEdAdapter;
import com.mellario.classschedule.api.RecyclerTouchListener;
import com.mellario.classschedule.bean.Exam;
import com.mellario.classschedule.util.ResourceUtil;
import com.mellario.classschedule.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ExamEdFragment extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.rv_tab_exam_ed)
    RecyclerView rvTabExamEd;
    private View                rootView;
    /**
     * Holds all stored exams, future ones included; pastExams holds only the subset shown, and
     * swipe positions refer to that subset.
     */
    private List<Exam>         exams;
    private List<Exam> pastExams         = new ArrayList<>();
    private List<Integer>      pastPositions = new ArrayList<>();
    private RecyclerTouchListener touchListener;
    /**
     * Grows with every swiped delete and is never emptied here, so each deleteSelected call hands
     * the adapter every exam deleted so far.
     */
    private List<Exam> deletedExams = new ArrayList<>();
    private ExamEdAdapter adapter;

    public ExamEdFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadExams();
    }

    /**
     * Loaded in onCreate, and again on each onResume.
     */
    private void loadExams() { exams = Exam.findAll(Exam.class, true); }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_exam_ed, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // touchListener was created in setupList, which runs from onActivityCreated before this.
        rvTabExamEd.addOnItemTouchListener(touchListener);
        // Reloading and refiltering on resume lists exams whose time passed while the tab was in
        // the background.
        loadExams();
        // Cleared first because filterPastExams only appends; without the clear each resume would
        // list the past exams once more.
        pastExams.clear();
        filterPastExams();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detached on pause so the add in onResume does not attach the same listener a second
        // time.
        rvTabExamEd.removeOnItemTouchListener(touchListener);
    }

    private void setupList() {
        pastExams.clear();
        adapter = new ExamEdAdapter(filterPastExams());
        rvTabExamEd.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTabExamEd.setAdapter(adapter);
        setupSwipeActions();
    }

    /**
     * Appends to pastExams and returns that same list object, so setupList gives the adapter the
     * object that onResume later refills in place. Example: if of exams 0 to 3 only 1 and 3 are
     * past, pastExams gets those two and pastPositions gets 1 and 3.
     */
    private List<Exam> filterPastExams() {
        for (int i = 0; i < exams.size(); i++) {
            // Keeps the exams for which isFutureTime is false. pastPositions records each
            // one's index in exams.
            if (TimeUtil.isFutureTime(exams.get(i).getTime()) == false) {
                pastExams.add(exams.get(i));
                pastPositions.add(i);
            }
        }
        return pastExams;
    }

    public void setupSwipeActions() {
        touchListener = new RecyclerTouchListener(getActivity(), rvTabExamEd);
        // Row clicks and long clicks are accepted but do nothing; the only action taken is the
        // R.id.delete swipe option.
        touchListener.setIndependentViews(new Integer[]{R.id.tv_place})
                .setViewsToFade(R.id.tv_place)
                .setClickable(new RecyclerTouchListener.OnRowClickListener() {
                    @Override
                    public void onIndependentViewClicked(int independentViewID, int position) {
                    }
                    @Override
                    public void onRowClicked(int position) {
                    }
                })
                .setLongClickable(true, new RecyclerTouchListener.OnRowLongClickListener() {
                    @Override
                    public void onRowLongClicked(int row) {
                    }
                })
                .setSwipeOptionViews(R.id.delete)
                .setSwipeable(R.id.card_view_ed, R.id.rowBG, new RecyclerTouchListener.OnSwipeOptionsClickListener() {
                    @Override
                    public void onSwipeOptionClicked(int viewId, int position) {
                        if (viewId == R.id.delete) {
                            // position indexes pastExams, the list the adapter was built from.
                            // The contains check keeps an exam from being added to deletedExams
                            // twice.
                            if (!deletedExams.contains(pastExams.get(position))) {
                                deletedExams.add(pastExams.get(position));
                                deleteSelected();
                            }
                        }
                    }
                });
    }

    private void deleteSelected() {
        // The swipe path always adds an exam before calling this, so the list is never empty
        // there.
        if (deletedExams.size() != 0) {
            adapter.removeExams(deletedExams);
            Toast.makeText(getActivity(),
                    ResourceUtil.getString(R.string.delete_successfully),
                    Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife binding; rvTabExamEd is null afterwards.
        unbinder.unbind();
    }
}
