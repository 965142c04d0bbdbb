package com.mellario.classschedule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mellario.classschedule.fragment.ClassScheduleFragment;

/**
 * Shows the timetable of the current course table: ClassScheduleFragment, which inflates
 * activity_main itself, fills the window's content area.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code ClassScheduleFragment uses when it opens CourseEditActivity.
     */
    public static final int REQUEST_COURSE_EDIT = 1005;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restart the fragment manager brings the fragment back by itself.
        if (savedInstanceState == null) {
            showSchedule();
        }
    }

    /**
     * CourseEditActivity may have renamed, deleted or switched the current table, so the timetable
     * is built afresh when it returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COURSE_EDIT && resultCode == RESULT_OK) {
            showSchedule();
        }
    }

    private void showSchedule() {
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new ClassScheduleFragment())
                .commit();
    }
}
