/*
 * Tests NotificationService by calling its checkReminders with chosen clock values around a start
 * time three days ahead at 9:30, instead of waiting. A course or exam is first stored through
 * LitePal, and the reminder switch and lead time are set through SharePreferenceUtil.
 * Notifications are counted from the shadow NotificationManager by title and text prefix. Each
 * test checks that a reminder is posted once when the lead time is reached and not before. It also
 * checks that nothing is posted while a switch is off.
 */
package com.mellario.classschedule;

import static com.mellario.classschedule.ExamJobsTest.saveExam;
import static com.mellario.classschedule.TimetableJobsTest.defaultClassTimes;
import static com.mellario.classschedule.TimetableJobsTest.storeTable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.Gson;
import com.mellario.classschedule.bean.AddCourseTimeItem;
import com.mellario.classschedule.bean.Course;
import com.mellario.classschedule.bean.CourseTable;
import com.mellario.classschedule.bean.Exam;
import com.mellario.classschedule.util.SharePreferenceUtil;
import com.mellario.classschedule.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    /**
     * The long literal keeps products such as 61 * MINUTE in long arithmetic.
     */
    private static final long MINUTE = 60 * 1000L;
    /**
     * Ordered as Calendar.DAY_OF_WEEK counts, 1 for Sunday to 7 for Saturday, so index DAY_OF_WEEK
     * - 1 gives the name of that day.
     */
    private static final int[] WEEKDAYS = {R.string.Sunday, R.string.Monday, R.string.Tuesday,
            R.string.Wednesday, R.string.Thursday, R.string.Friday, R.string.Saturday};

    private Context context;
    /**
     * 9:30 three days from now (as ExamJobsTest.saveExam(name, 3) sets an exam): the class and the
     * exam start then, away from the service's own first check.
     */
    private Calendar start;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // For example, on Monday at 14:07:22 start becomes Thursday 9:30:00.000. Zeroing the
        // seconds and millis makes startMillis minus whole minutes land exactly on minute marks.
        start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 3);
        start.set(Calendar.HOUR_OF_DAY, 9);
        start.set(Calendar.MINUTE, 30);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
    }

    @Test
    public void classReminderIsPostedAtTheLeadTimeAndNotBefore() {
        // A given learnTime stores the course by period on a type-1 table.
        saveCourse("Maths", context.getString(R.string.hour_3));
        // Period 3 is moved to 9:30 in the stored class times, as ChangeClassTimeActivity saves them.
        List<int[]> times = defaultClassTimes();
        // Index 2 is the third period, the one hour_3 names.
        times.set(2, new int[]{9, 30, 10, 15});
        SharedPreferencesUtils.put(context, "ten_class_times_list", new Gson().toJson(times));
        SharePreferenceUtil.putBoolean(SharePreferenceUtil.classNoticeSwitchKey, true);
        // A 15-minute lead puts the reminder at 9:15 on the start day.
        SharePreferenceUtil.putInt(SharePreferenceUtil.classNoticeTimeKey, 15);
        NotificationService service = startService();
        long startMillis = start.getTimeInMillis();

        // 16 minutes before is one minute outside the lead window, so nothing is posted yet.
        service.checkReminders(startMillis - 16 * MINUTE);
        assertEquals(0, count(R.string.setting_group_notification_child_class, "Maths"));

        service.checkReminders(startMillis - 15 * MINUTE);
        // The text must begin with the course name and the period's start time.
        assertEquals(1, count(R.string.setting_group_notification_child_class, "Maths 09:30"));

        service.checkReminders(startMillis - 5 * MINUTE);
        // Checks inside the window and at the start itself must not post a second reminder.
        service.checkReminders(startMillis);
        assertEquals(1, count(R.string.setting_group_notification_child_class, "Maths"));
    }

    @Test
    public void examIsRemindedOnce() {
        saveExam("Physics", 3);
        SharePreferenceUtil.putBoolean(SharePreferenceUtil.examNoticeSwitchKey, true);
        // With a 60-minute lead, the reminder falls at 8:30 on the exam day.
        SharePreferenceUtil.putInt(SharePreferenceUtil.examNoticeTimeKey, 60);
        NotificationService service = startService();
        long examMillis = start.getTimeInMillis();

        // 61 minutes before is outside the lead, so nothing is posted yet.
        service.checkReminders(examMillis - 61 * MINUTE);
        assertEquals(0, count(R.string.setting_group_notification_child_exam, "Physics"));

        service.checkReminders(examMillis - 60 * MINUTE);
        service.checkReminders(examMillis - 30 * MINUTE);
        // A restarted service knows from the stored flag that the exam was reminded.
        startService().checkReminders(examMillis - 10 * MINUTE);
        assertEquals(1, count(R.string.setting_group_notification_child_exam, "Physics"));
        // The stored exam row now carries the reminded flag that the restarted service read.
        assertTrue(DataSupport.findAll(Exam.class, true).get(0).isAlreadyNotice());
    }

    @Test
    public void nothingIsPostedWhileTheSwitchesAreOff() {
        // A null learnTime stores the course by start time, 9:30 for 45 minutes, on a type-2
        // table.
        saveCourse("History", null);
        saveExam("Biology", 3);
        SharePreferenceUtil.putBoolean(SharePreferenceUtil.classNoticeSwitchKey, true);
        SharePreferenceUtil.putInt(SharePreferenceUtil.classNoticeTimeKey, 30);
        // The exam switch is never turned on here; only its lead time is stored.
        SharePreferenceUtil.putInt(SharePreferenceUtil.examNoticeTimeKey, 30);
        NotificationService service = startService();
        // "Don't notice" clears the switch and leaves the lead time stored.
        SharePreferenceUtil.putBoolean(SharePreferenceUtil.classNoticeSwitchKey, false);

        // 10 minutes before start lies inside both 30-minute leads, so only the switches keep both
        // counts at 0.
        service.checkReminders(start.getTimeInMillis() - 10 * MINUTE);
        assertEquals(0, count(R.string.setting_group_notification_child_class, "History"));
        assertEquals(0, count(R.string.setting_group_notification_child_exam, "Biology"));
    }

    private NotificationService startService() {
        // create then startCommand (flags 0, start id 1) runs the service's start path; get
        // returns the instance the test drives.
        return Robolectric.buildService(NotificationService.class).create().startCommand(0, 1).get();
    }

    /**
     * Saves a course on a new current table at the start day's weekday, as AddNewActivity and
     * HomeCourseDialog store them: by period (table type 1) when learnTime is given, else by
     * start time (table type 2).
     */
    private void saveCourse(String name, String learnTime) {
        // Table type 1 when stored by period, type 2 when stored by start time, as storeTable
        // takes it.
        CourseTable table = storeTable(learnTime != null ? 1 : 2);
        Course course = new Course(name, "", 0, new ArrayList<AddCourseTimeItem>());
        course.setCourseTableId(table.getCourseTableId());
        course.save();
        // For example, a Thursday start gives DAY_OF_WEEK 5, index 4, and so R.string.Thursday.
        String weekDay = context.getString(WEEKDAYS[start.get(Calendar.DAY_OF_WEEK) - 1]);
        AddCourseTimeItem item = learnTime != null ? new AddCourseTimeItem(weekDay, learnTime)
                : new AddCourseTimeItem(weekDay, 9 * 60 + 30, 45, R.drawable.second_icon_time);
        // course.save() has run first, so getId holds the stored id that links the item to the
        // course.
        item.setCourseId(course.getId());
        item.save();
    }

    /** Posted notifications with the given title whose text starts with the given text. */
    private int count(int titleId, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int count = 0;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            // String.valueOf turns a missing extra into "null", which fails the match instead of
            // throwing.
            if (context.getString(titleId).equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    && String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).startsWith(text)) {
                count++;
            }
        }
        return count;
    }
}
