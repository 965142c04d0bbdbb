/*
 * Builds the home screen: one container that swaps between a grid of courses, an exam list and a
 * settings page. The active page is chosen by currentTab. Dialogs opened from the grid and the
 * floating button create and edit courses and exams, or switch tabs. Sharing runs a chain:
 * permission check, progress dialog, picture result, preview dialog, then share, save or cancel.
 * The picture file is deleted on cancel, or on the next resume after sharing. Going back to the
 * grid always builds a new grid fragment from the current course table.
 */
package com.mellario.classschedule.fragment;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellario.classschedule.GlobalConfigure;
import com.mellario.classschedule.R;
import com.mellario.classschedule.activity.AddNewActivity;
import com.mellario.classschedule.activity.CourseEditActivity;
import com.mellario.classschedule.activity.MainActivity;
import com.mellario.classschedule.bean.Course;
import com.mellario.classschedule.bean.CourseTable;
import com.mellario.classschedule.bean.Exam;
import com.mellario.classschedule.dialog.HomeCourseDialog;
import com.mellario.classschedule.dialog.HomeDialog;
import com.mellario.classschedule.dialog.HomeExamDialog;
import com.mellario.classschedule.dialog.ShareDialog;
import com.mellario.classschedule.event.ChangeTitleEvent;
import com.mellario.classschedule.util.LogUtil;
import com.mellario.classschedule.util.ResourceUtil;
import com.mellario.classschedule.util.SharePreferenceUtil;
import com.mellario.classschedule.util.ShareUtil;
import com.mellario.classschedule.util.ViewSizeUtil;
import com.mellario.classschedule.view.GridFrameLayout;
import com.mellario.classschedule.view.ShareView;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

/**
 * 首页的整个视图都是在这儿完成的,将视图拆分为fragment
 */

public class ClassScheduleFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated from activity_main; ButterKnife binds the annotated views into it, and
     * onDestroyView releases that binding.
     */
    private View rootView;
    private GridFragment gridFragment;
    @BindView(R.id.center)
    FrameLayout center;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    /**
     * Index into tabFragments: 0 is the grid, 1 the exam list, 2 settings. The floating button is
     * shown only for 1.
     */
    private int currentTab;
    /**
     * The last fragment committed by replaceFragment. switchTab compares against it to skip a swap
     * to the same page.
     */
    private Fragment currentFragment;
    private ExamFragment examFragment;
    /**
     * Built once in setupFragments. refreshGridFragment assigns a new grid to gridFragment without
     * updating this array, so switchTab(0) shows the grid stored here.
     */
    private Fragment[] tabFragments;
    private MaterialDialog progressDialog;
    /**
     * Path of the picture last shown in the share preview, kept so onResume can delete it after a
     * share.
     */
    private String pendingSharePath;
    /**
     * Set to true when the user shares and false when the user saves. onResume deletes the file
     * only if it is true.
     */
    private boolean reloadOnResume;
    @BindView(R.id.separate)
    View separate;
    @BindView(R.id.banner_view_container)
    LinearLayout bannerViewContainer;
    private FragmentManager fragmentManager;
    Unbinder unbinder;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When this page becomes visible, it posts a title event with the course table title and
        // no icon.
        if (isVisibleToUser) {
            ChangeTitleEvent event = new ChangeTitleEvent();
            event.setTitle(ResourceUtil.getString(R.string.course_table));
            event.setShowIcon(false);
            event.setIconResId(0);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_main, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because setupFragments needs the activity's
        // fragment manager.
        initData();
    }

    private void initData() {
        setupFragments();


    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            // Cleared before the delete, so each share leads to at most one cleanup on resume.
            reloadOnResume = false;
            if (!TextUtils.isEmpty(pendingSharePath)) {
                deleteCachedFile(pendingSharePath);
            }
        }
    }

    @OnClick({
            R.id.fab
    })
    public void onViewClicked() {
        // A null exam opens the dialog for a new exam.
        showExamDialog(null);
    }

    private void setupFragments() {
        // Transactions go through the activity's manager, and each one replaces the content of the
        // center container.
        fragmentManager = getActivity().getSupportFragmentManager();
        gridFragment = createGridFragment();
        examFragment = createExamFragment();
        SettingFragment settingFragment = new SettingFragment();
        settingFragment.setBackClickListener(this);
        tabFragments = new Fragment[]{gridFragment, examFragment, settingFragment};

        // currentTab starts at 0, so the grid is shown first with the floating button hidden.
        switchTab(currentTab);
    }

    private ExamFragment createExamFragment() {
        ExamFragment examFragment = new ExamFragment();
        examFragment.setOnItemClickListener(new ExamFragment.OnItemClickListener() {
            @Override
            public void onItemClick(Exam exam) {
                showExamDialog(exam);
            }
        });
        examFragment.setOnEditModeChangeListener(new ExamFragment.OnEditModeChange() {
            @Override
            public void onEditModeChanged(boolean isEdit) {
                // INVISIBLE hides the button but keeps its place in the layout.
                fab.setVisibility(isEdit ? View.INVISIBLE : View.VISIBLE);
            }
        });
        examFragment.setOnBackClickListener(this);
        return examFragment;
    }

    private GridFragment createGridFragment() {
        if (GlobalConfigure.getInstance().getCourseTable() == null) {
            // With no current table it starts the add-table screen, but still goes on to build a
            // grid with an empty list.
            AddNewActivity.start(getActivity());
        }
        ArrayList<Course> courses = new ArrayList<>();
        GridFragment gridFragment = new GridFragment();
        gridFragment.refreshCourses(GlobalConfigure.getInstance().getCourseTable() != null ? GlobalConfigure.getInstance().getCourseTable().getCourseItems() : courses);
        gridFragment.setAddButtonClickListener(new GridFragment.onAddButtonClickListener() {
            @Override
            public void onAddClick() {
                showHomeDialog();
            }
        });
        gridFragment.setItemClickListener(new GridFrameLayout.OnItemClickListener() {
            @Override
            public void onCourseClick(Course course) {
                LogUtil.debugLog("OverScrollDecor", "onItemClick: " + course.getCourseName());
                // A tapped course is passed itself, so both indices are given as 0.
                showCourseDialog(course, 0, 0);

            }

            @Override
            public void onGridClick(int xIndex, int yIndex) {
                // A blank cell passes its coordinates: xIndex becomes the dialog's time index and
                // yIndex its weekday index.
                showCourseDialog(null, xIndex, yIndex);
                LogUtil.debugLog("OverScrollDecor", "onBlankClick: X" + xIndex + "\nweekDayIndex: " + yIndex);
            }
        });

        // Clicks sent here reach onClick, which reacts only to the exam and settings back buttons.
        gridFragment.setClickListener(this);
        return gridFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exam_back_button://考试安排的返回按钮响应
                if (currentTab != 0) {
                    currentTab = 0;
                    // currentTab has just been set to 0, so this always gives GONE.
                    fab.setVisibility(currentTab == 1 ? View.VISIBLE : View.GONE);
                    if (ViewSizeUtil.shouldOffsetFab()) {
                        // Lifts the button by 200 pixels when ViewSizeUtil asks for an offset.
                        fab.setTranslationY(-200);
                    }
                    // Shows a new grid built from the current table, not the one stored in
                    // tabFragments.
                    refreshGridFragment();
                }
                break;
            case R.id.set_back_button://设置页的返回按钮响应
                if (currentTab != 0) {
                    currentTab = 0;
                    fab.setVisibility(currentTab == 1 ? View.VISIBLE : View.GONE);
                    refreshGridFragment();
                }
                break;
        }
    }


    private void refreshGridFragment() {
        // A new grid is created on every call and reads the current table's courses at that
        // moment.
        gridFragment = createGridFragment();
        replaceFragment(gridFragment);
    }

    private void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.center, fragment);
        // Lets the swap go through even if the activity's state was already saved, e.g. when a
        // dialog callback fires late. The change may then be lost when the state is restored.
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * 显示添加课程/设置等的弹出框;
     */
    private void showHomeDialog() {
        HomeDialog dialog = new HomeDialog(getActivity(), R.style.dialogTransparent);
        dialog.setListener(new HomeDialog.OnclickListener() {
            @Override
            public void onButtonClick(HomeDialog dialog, int resId) {
                switch (resId) {
                    case R.id.dialog_course:
                        CourseTable courseTable = GlobalConfigure.getInstance().getCourseTable();
                        if (gridFragment != null && courseTable != null) {
                            // The string returned for the current grid is stored as the table's
                            // cache file path and saved before leaving the home dialog. With no
                            // table there is nothing to store it in.
                            courseTable.setCacheFilePath(gridFragment.buildShareContent(""+courseTable.getCourseTableId()));
                            courseTable.save();
                        }
                        // Tapping the course button off the grid only switches to the grid.
                        // Tapping it on the grid opens CourseEditActivity with the request code
                        // that MainActivity defines.
                        if (currentTab != 0) {
                            currentTab = 0;
                            switchTab(currentTab);
                        } else {
                            CourseEditActivity.start(getActivity(), MainActivity.REQUEST_COURSE_EDIT);
                        }
                        break;
                    case R.id.dialog_exam:
                        if (currentTab != 1) {
                            currentTab = 1;
                            switchTab(currentTab);
                        }

                        break;
                    case R.id.dialog_set:
                        if (currentTab != 2) {
                            currentTab = 2;
                            switchTab(currentTab);
                        }
                        break;
                    case R.id.dialog_share:
                        // The picture is made only once the storage permission is held.
                        checkPermissionAndShare();
                        break;
                }
            }
        });
        dialog.show();
    }

    private void checkPermissionAndShare() {
        // Request code 1004. The permission is requested through this fragment, so the result
        // comes back to onRequestPermissionsResult below, which makes the picture once granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1004);
        } else {
            generateSharePicture();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, as when the request is interrupted, does nothing.
        if (requestCode == 1004 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            generateSharePicture();
        }
    }

    private void generateSharePicture() {
        // With no grid, nothing happens and no progress dialog is shown.
        if (gridFragment != null) {
            progressDialog = new MaterialDialog.Builder(getActivity())
                    .content(ResourceUtil.getString(R.string.generating_picture))
                    .progress(true, 0)
                    .show();
            gridFragment.setShareResultListener(new ShareView.OnResult() {
                @Override
                public void onSuccess(final String data) {
                    // The progress dialog is dismissed first in both outcomes, so it does not stay
                    // open even when the activity is gone.
                    progressDialog.dismiss();
                    // Results may arrive off the main thread, so the preview and the toast are
                    // posted with runOnUiThread. A fragment detached meanwhile (e.g. by rotation)
                    // has no activity left to show them in.
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showSharePreview(data);
                        }
                    });
                }

                @Override
                public void onFailure(String e) {
                    progressDialog.dismiss();
                    if (getActivity() == null) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), ResourceUtil.getString(R.string.create_image_failed), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }
    }


    private void showSharePreview(final String path) {
        pendingSharePath = path;
        // decodeFile returns null for a file it cannot read, and the preview then shows no image.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        new ShareDialog(getActivity())
                .setShareBitmap(bitmap)
                .setPositiveCallback(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Share rebuilds the grid, hands the path to ShareUtil and sets
                        // reloadOnResume, so the file is deleted once this page resumes.
                        refreshGridFragment();
                        Log.d("OverScrollDecor", "onPositive: 分享");
                        ShareUtil.shareImage(getActivity(), path);
                        reloadOnResume = true;
                    }
                })
                .setNeutralCallback(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        refreshGridFragment();
                        LogUtil.debugLog("OverScrollDecor", "onSelection: 保存图片到本地相册中");
                        Toast.makeText(getActivity(), ResourceUtil.getString(R.string.save_success) + path, Toast.LENGTH_SHORT).show();
                        // Save keeps the file; the toast appends its path to the success text.
                        reloadOnResume = false;
                    }
                })
                .setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.d("OverScrollDecor", "onCancel: 取消了");
                        // Cancel deletes the file straight away, then rebuilds the grid.
                        deleteCachedFile(path);
                        refreshGridFragment();
                    }
                })
                .show();
    }

    /**
     * Returns true only when the path is non-empty, the file existed and delete succeeded. Null or
     * empty paths and missing files give false.
     */
    private boolean deleteCachedFile(String path) {
        boolean result = false;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                result = file.delete();
            }
        }
        return result;
    }

    /**
     * 显示添加课程弹出框;
     */
    private void showCourseDialog(final Course course, int timeIndex, int weekDayIndex) {
        HomeCourseDialog dialog = new HomeCourseDialog(getActivity(), R.style.dialogTransparent, course);
        dialog.setTimeIndex(timeIndex);
        dialog.setWeekDayIndex(weekDayIndex);
        dialog.setListener(new HomeCourseDialog.OnclickListener() {
            @Override
            public void onButtonClick(HomeCourseDialog dialog, int resId) {
                switch (resId) {
                    case R.id.dialog_course_cancel://关闭课程对话框;
                        dialog.dismiss();
                        break;
                }
            }


            @Override
            public void onCourseSaved(HomeCourseDialog dialog, Course oldCourse, Course newCourse) {
                dialog.dismiss();
                // When editing, the old course is removed before the new one is added, so the grid
                // does not show both.
                if (oldCourse != null) {
                    gridFragment.removeCourse(oldCourse);
                }
                if (newCourse != null) {
                    // With no table stored at all, a default table is created. It is saved once
                    // before its id is stored under COURSE_TABLE_ID, and saved again after the
                    // course is added.
                    if (DataSupport.findAll(CourseTable.class,false).size()==0) {
                        CourseTable courseTable = new CourseTable(ResourceUtil.getString(R.string.default_curriculum), GlobalConfigure.getInstance().getCurrentTableType(),false);
                        courseTable.save();
                        SharePreferenceUtil.putInt("COURSE_TABLE_ID", courseTable.getCourseTableId());
                        courseTable.getCourseItems().add(newCourse);
                        courseTable.save();
                        gridFragment.addCourse(newCourse);
                    } else {
                        // Otherwise the course is added to the table GlobalConfigure reports as
                        // current, and that table is saved.
                        GlobalConfigure.getInstance().getCourseTable().getCourseItems().add(newCourse); // 添加一门课;
                        GlobalConfigure.getInstance().getCourseTable().save();
                        gridFragment.addCourse(newCourse);
                    }

                }

            }

            @Override
            public void onDeleteCourse(HomeCourseDialog dialog, Course course) {
                dialog.dismiss();
                if (course != null) {
                    // Removes the course from the grid view after the dialog has closed.
                    gridFragment.removeCourse(course);
                }
            }
        });
        dialog.show();
    }

    /**
     * 新增考试或修改考试
     *
     * @param exam
     */
    private void showExamDialog(Exam exam) {
        // A null exam opens the dialog to add one; a given exam opens it for editing.
        HomeExamDialog dialog = new HomeExamDialog(getActivity(), R.style.dialogTransparent, exam);
        dialog.setListener(new HomeExamDialog.OnclickListener() {

            @Override
            public void onButtonClick(HomeExamDialog dialog, int resId) {
                switch (resId) {
                    case R.id.dialog_course_cancel://关闭考试对话框;
                        dialog.dismiss();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * 选择fragment
     *
     * @param position
     */
    private void switchTab(int position) {
        // tabFragments is null until setupFragments has run; until then the call does nothing.
        if (tabFragments != null) {
            Fragment fragment = tabFragments[position];
            // Set before the same-fragment check, so the button's visibility follows the tab even
            // when no swap happens.
            fab.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            if (currentFragment == fragment) {
                Log.d("OverScrollDecor", "onTabItemSelected: 选择的是同一个fragment,不需要进行额外的切换操作");
                return;
            }
            if (fragment != null) {
                replaceFragment(fragment);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife views, because the fragment can outlive its view.
        unbinder.unbind();
    }
}
