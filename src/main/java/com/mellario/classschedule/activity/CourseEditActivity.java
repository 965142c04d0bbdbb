/*
 * Shows the user's saved course tables in a grid, and lets them open one, add one, or delete
 * tables after confirming. loadCourseTables reads every CourseTable row, builds a fresh adapter
 * and wires its tap and delete callbacks. onPause sets needsReload, so the next onResume calls
 * loadCourseTables again and picks up changes made on other screens. The top delete button toggles
 * the adapter's edit mode, which changes what an item tap does. Both the top back button and the
 * system back key set RESULT_OK before closing, so a caller that used start() gets the same result
 * either way.
 */
package com.mellario.classschedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.cysano.adadapter.AdListener;
import com.cysano.common.AdManager;
import com.cysano.common.CommonConfig;
import com.mellario.classschedule.R;
import com.mellario.classschedule.adapter.CourseEditAdapter;
import com.mellario.classschedule.bean.CourseTable;
import com.mellario.classschedule.dialog.EditTipeDialog;
import com.mellario.classschedule.util.SharePreferenceUtil;
import com.mellario.classschedule.util.ViewSizeUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class CourseEditActivity extends AppCompatActivity {
    /**
     * Tag for the log lines written by the banner callbacks.
     */
    private static final String TAG = CourseEditActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private CourseEditAdapter adapter;
    /**
     * False at creation, so the first onResume after onCreate doesn't load the tables a second
     * time. onPause sets it.
     */
    private boolean needsReload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        setContentView(R.layout.activity_course_editer);
        initViews();

        // Small screens get the banner in the non-top container. Only the googlePlay channel gets
        // type 1, the others 9.
        AdManager.getInstance().loadBanner(CommonConfig.sharedCommonConfig.bannerAdUnitId, this, findViewById
                (ViewSizeUtil.isSmallScreen() ? R.id.cousese_edit_banner_view_container : R.id.cousese_edit_top_banner_view_container), CommonConfig.sharedCommonConfig.channel.equalsIgnoreCase("googlePlay") ? 1 : 9, new AdListener() {
            // Every callback only logs, so no banner outcome changes how this screen behaves.
            @Override
            public void onLoaded(int i) {
                Log.d(TAG, "onLoaded: banner");
            }

            @Override
            public void onLoadFailed(int i) {
                Log.d(TAG, "onLoadFailed: banner");

            }

            @Override
            public void onCloseClick(int i) {
                Log.d(TAG, "onCloseClick: banner");

            }

            @Override
            public void onDismiss(int i) {
                Log.d(TAG, "onDismiss: banner");

            }

            @Override
            public void onAdClick(int i) {
                Log.d(TAG, "onAdClick: banner");

            }

            @Override
            public void onAdExposure(int i) {
                Log.d(TAG, "onAdExposure: banner");

            }
        });
    }

    /**
     * Opens this screen with startActivityForResult, so the calling activity gets RESULT_OK back
     * in onActivityResult under the given requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CourseEditActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从其它的Activity返回到这时需要重新加载
        if (needsReload) {
            loadCourseTables();
            // Cleared after the rebuild, and onPause sets it again before the next resume.
            needsReload = false;
        }
    }

    private void initViews() {
        // Tables load before the header buttons are wired, so the adapter exists before a
        // delete-button tap can toggle edit mode.
        loadCourseTables();
        findViewById(R.id.edit_course_top_back).setOnClickListener(onClickListener);
        findViewById(R.id.edit_course_top_deleat).setOnClickListener(onClickListener);

    }

    public void loadCourseTables() {
        // The second argument is LitePal's eager flag, so all rows are read without their
        // associated models.
        List<CourseTable> tables = DataSupport.findAll(CourseTable.class, false);
        // Two columns on small screens, three otherwise.
        GridLayoutManager layoutManager = new GridLayoutManager(this, ViewSizeUtil.isSmallScreen() ? 2 : 3);
        // Each call replaces the layout manager and the adapter, so the grid is rebuilt from the
        // current database rows rather than patched.
        recyclerView = findViewById(R.id.edit_course_recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CourseEditAdapter(tables, this);
        recyclerView.setAdapter(adapter);
        // Listeners have to be attached to each new adapter, because the previous adapter's
        // listeners are dropped along with it.
        adapter.setOnItemSelectedListener(new CourseEditAdapter.OnItemSelectedListener() {
            @Override
            public void onItemClick(int position, CourseTable table, CheckBox checkBox) {
                // In edit mode a tap only ticks the item's check box instead of opening the table.
                if (adapter.isEditMode()) {
                    checkBox.setChecked(true);
                } else {
                    // The chosen table's id and type are stored under these keys before
                    // MainActivity starts, so they are in place when it launches.
                    SharePreferenceUtil.putInt("COURSE_TABLE_ID", table.getCourseTableId());
                    SharePreferenceUtil.putInt("COURSE_TABLE_CURRENT", table.getTableType());
                    // With a negative requestCode, no result is delivered back to
                    // onActivityResult.
                    startActivityForResult(new Intent(CourseEditActivity.this, MainActivity.class), -1);
                }
            }

            @Override
            public void onAddClick() {
                AddNewActivity.start(CourseEditActivity.this);
            }
        });
        adapter.setOnItemSelectedDeleteListener(new CourseEditAdapter.OnItemSelectedDeleteListener() {
            @Override
            public void onSelectionChanged(final int position, final CheckBox checkBox, boolean isChecked, List<CourseTable> list) {
                // Only a newly checked box opens the confirmation dialog; an unchecked report does
                // nothing.
                if (isChecked) {
                    EditTipeDialog editTipeDialog = new EditTipeDialog(CourseEditActivity.this, R.style.dialogTransparent);
                    editTipeDialog.setListener(new EditTipeDialog.OnclickListener() {
                        @Override
                        public void onButtonClick(EditTipeDialog dialog, int viewId) {
                            switch (viewId) {
                                case R.id.edit_tipe_dialog_cancel:
                                    // Cancelling unticks the box, so the item doesn't stay marked
                                    // after the dialog closes.
                                    checkBox.setChecked(false);
                                    dialog.dismiss();
                                    break;
                                case R.id.edit_tipe_dialog_ok:
                                    // The adapter field is read when OK is pressed, so the call
                                    // goes to the adapter current at that moment, which deletes
                                    // the table at the given position.
                                    CourseEditActivity.this.adapter.deleteTable(position);
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
                    editTipeDialog.show();
                }
            }
        });
    }

    /**
     * Handles the two header buttons wired in initViews.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.edit_course_top_back:
                    setResult(Activity.RESULT_OK);
                    CourseEditActivity.this.finish();
                    break;
                case R.id.edit_course_top_deleat:
                    // Toggles edit mode; falling into the default case only breaks, so no other
                    // action follows.
                    adapter.setEditMode(!adapter.isEditMode());
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK before the default back handling finishes the activity, matching the
        // header back button.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause, such as leaving for MainActivity or AddNewActivity, marks the grid for a
        // rebuild on return.
        needsReload = true;
    }
}
