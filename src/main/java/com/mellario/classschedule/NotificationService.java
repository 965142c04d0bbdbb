/*
 * A self-rescheduling task runs on the main-thread handler. onStartCommand cancels any pending run
 * and then runs the task at once. Each run checks reminders and posts itself again for the next
 * whole minute. Classes come from the current course table plus a stored list of period start
 * times, and are matched for today and tomorrow. Exams come from the database. Repeated class
 * reminders are blocked by an in-memory set, which starts empty whenever the service is recreated.
 * Each exam's reminded flag is saved, so it survives restarts.
 */
package com.mellario.classschedule;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellario.classschedule.bean.AddCourseTimeItem;
import com.mellario.classschedule.bean.Course;
import com.mellario.classschedule.bean.CourseTable;
import com.mellario.classschedule.bean.Exam;
import com.mellario.classschedule.bean.Time;
import com.mellario.classschedule.util.SharePreferenceUtil;
import com.mellario.classschedule.util.SharedPreferencesUtils;
import com.mellario.classschedule.util.StringUtil;
import com.mellario.classschedule.util.TimeUtil;

import org.litepal.crud.DataSupport;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Foreground service that posts a reminder the stored number of minutes before each class of the
 * current course table and before each coming exam. It checks once a minute, on the minute.
 */
public class NotificationService extends Service {

    private static final String CHANNEL_ID = "class_schedule_notice";
    /**
     * Id of the ongoing foreground notification; reminder ids start above it, so a reminder never
     * replaces it.
     */
    private static final int FOREGROUND_ID = 1;
    /**
     * Lead times are stored in minutes and multiplied by this to compare against millisecond
     * timestamps.
     */
    private static final long MINUTE = 60 * 1000L;

    /** Weekday labels indexed by Calendar.DAY_OF_WEEK - 1. */
    private static final int[] WEEKDAY_LABELS = {R.string.Sunday, R.string.Monday, R.string.Tuesday,
            R.string.Wednesday, R.string.Thursday, R.string.Friday, R.string.Saturday};

    /**
     * Services are created on the main thread, so this handler and checkTask run on the main
     * looper.
     */
    private final Handler handler = new Handler();
    /** Class occurrences already reminded, keyed by class date, course and start. */
    private final Set<String> noticedClasses = new HashSet<>();
    /**
     * Each reminder gets a new id, so earlier reminders stay visible instead of being replaced.
     */
    private int nextNotificationId = FOREGROUND_ID + 1;

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            long now = System.currentTimeMillis();
            checkReminders(now);
            // Schedules the next run for the start of the next minute. Example: now at
            // 12:00:42.300 gives now % MINUTE = 42300, so the next run comes 17700 ms later, at
            // 12:01:00.
            handler.postDelayed(this, MINUTE - now % MINUTE);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from Android O, and notifications posted there need
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(FOREGROUND_ID, buildNotification(getString(R.string.app_name), null));
        // onStartCommand can run many times; removing the pending run first keeps a single chain
        // of checks going.
        handler.removeCallbacks(checkTask);
        checkTask.run();
        // Asks the system to recreate the service if it kills it, which restarts the minute
        // checks.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(checkTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Posts every reminder that is due at {@code now}: from the lead time before its start until
     * the start itself. A kind whose switch is off is skipped.
     */
    void checkReminders(long now) {
        // Switches and lead times are read on every check, so a changed setting takes effect
        // within a minute.
        if (SharePreferenceUtil.getBoolean(SharePreferenceUtil.classNoticeSwitchKey)) {
            checkClasses(now, SharePreferenceUtil.getInt(SharePreferenceUtil.classNoticeTimeKey) * MINUTE);
        }
        if (SharePreferenceUtil.getBoolean(SharePreferenceUtil.examNoticeSwitchKey)) {
            checkExams(now, SharePreferenceUtil.getInt(SharePreferenceUtil.examNoticeTimeKey) * MINUTE);
        }
    }

    private void checkClasses(long now, long lead) {
        CourseTable table = GlobalConfigure.getInstance().getCourseTable();
        if (table == null) return;
        // Each entry holds [hour, minute] for one period, as startMinutes reads it; startMinutes
        // also copes with a null list.
        List<int[]> classTimes = new Gson().fromJson((String) SharedPreferencesUtils.get(this,
                "ten_class_times_list", ""), new TypeToken<List<int[]>>() {
        }.getType());
        int tableType = GlobalConfigure.getInstance().getCurrentTableType();
        String everyday = getString(R.string.Everyday);
        for (Course course : table.getCourseItems()) {
            for (AddCourseTimeItem item : course.getTimeItems()) {
                int start = startMinutes(item, tableType, classTimes);
                // -1 marks an item whose period cannot be resolved; such items never get a
                // reminder.
                if (start < 0) continue;
                // Today's and tomorrow's occurrences: a lead of some hours can reach into tomorrow.
                for (int dayOffset = 0; dayOffset < 2; dayOffset++) {
                    Calendar day = Calendar.getInstance();
                    day.setTimeInMillis(now);
                    day.add(Calendar.DAY_OF_MONTH, dayOffset);
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7, hence the -1 index into
                    // WEEKDAY_LABELS.
                    String weekDay = getString(WEEKDAY_LABELS[day.get(Calendar.DAY_OF_WEEK) - 1]);
                    // An item fires on its own weekday label or on the Everyday label.
                    if (!weekDay.equals(item.getWeekDay()) && !everyday.equals(item.getWeekDay())) continue;
                    day.set(Calendar.HOUR_OF_DAY, start / 60);
                    day.set(Calendar.MINUTE, start % 60);
                    day.set(Calendar.SECOND, 0);
                    day.set(Calendar.MILLISECOND, 0);
                    long startMillis = day.getTimeInMillis();
                    // Year and day-of-year make each day's occurrence distinct, so the course is
                    // reminded again next week. The start time separates two classes of the same
                    // course on one day.
                    String key = day.get(Calendar.YEAR) + "-" + day.get(Calendar.DAY_OF_YEAR) + "-"
                            + course.getId() + "-" + start;
                    // Example: lead 15 minutes and a class at 08:00 give a window from 07:45:00 to
                    // just before 08:00. The key is added last, so it is recorded only inside the
                    // window, and add returning false suppresses repeats.
                    if (now >= startMillis - lead && now < startMillis && noticedClasses.add(key)) {
                        notify(getString(R.string.setting_group_notification_child_class),
                                course.getCourseName() + " " + StringUtil.formatTime(start));
                    }
                }
            }
        }
    }

    /**
     * Start of a time item in minutes from midnight, or -1 when its period is unknown. Table type 2
     * stores the start itself; the other types store the period label, and period N (entry N-1 of
     * the "time_array1" labels) starts at entry N-1 of "ten_class_times_list".
     */
    private int startMinutes(AddCourseTimeItem item, int tableType, List<int[]> classTimes) {
        // Table type 2 stores minutes from midnight directly in the item.
        if (tableType == 2) return item.getStartTime();
        String[] periods = getResources().getStringArray(R.array.time_array1);
        for (int i = 0; i < periods.length; i++) {
            if (periods[i].equals(item.getLearnTime()) && classTimes != null && i < classTimes.size()) {
                // Example: stored entry [8, 30] gives 8 * 60 + 30 = 510, which is 08:30.
                return classTimes.get(i)[0] * 60 + classTimes.get(i)[1];
            }
        }
        return -1;
    }

    private void checkExams(long now, long lead) {
        // The true flag loads associations eagerly, so exam.getTime() is filled from its related
        // row.
        for (Exam exam : DataSupport.findAll(Exam.class, true)) {
            Time time = exam.getTime();
            if (exam.isAlreadyNotice() || time == null) continue;
            Calendar calendar = Calendar.getInstance();
            // Clearing first zeroes seconds and milliseconds, so examMillis falls exactly on the
            // minute.
            calendar.clear();
            // Calendar months are zero-based while Time stores months from 1, hence the -1.
            calendar.set(time.getYear(), time.getMonth() - 1, time.getDay(), time.getHour(), time.getMinute());
            long examMillis = calendar.getTimeInMillis();
            if (now >= examMillis - lead && now < examMillis) {
                notify(getString(R.string.setting_group_notification_child_exam),
                        exam.getName() + " " + exam.getPlace() + " " + TimeUtil.formatDateTime(time));
                // The saved flag keeps the exam from being reminded again, even after a restart.
                exam.setAlreadyNotice(true);
                exam.save();
            }
        }
    }

    private void notify(String title, String text) {
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                .notify(nextNotificationId++, buildNotification(title, text));
    }

    /**
     * Serves both the foreground notification (text null) and the reminders, all on CHANNEL_ID.
     */
    private Notification buildNotification(String title, String text) {
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.second_icon_time)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .build();
    }
}
