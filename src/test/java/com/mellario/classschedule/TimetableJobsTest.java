/*
 * Robolectric tests that drive the timetable screen as a user would, plus small checks of the
 * helpers it uses. Each screen test first calls storeTable to write the class times, the tip flag
 * and a current CourseTable. It then calls open, and taps cells, dialogs, wheels, pickers and menu
 * entries with synthetic touch events, checking the views and the LitePal store afterwards. Two
 * fields carry state between steps: table, which saveCourse needs, and sharedPath, which
 * sharePicture sets for the share test. Much of the app's work is posted to the main looper or
 * done on a worker thread, so every tap is followed by idle or a polling loop before anything is
 * asserted.
 */
package com.mellario.classschedule;

import static com.mellario.classschedule.HomeJobsTest.idle;
import static com.mellario.classschedule.SettingsJobsTest.installMarket;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.mellario.classschedule.activity.ChangeClassTimeActivity;
import com.mellario.classschedule.activity.CourseEditActivity;
import com.mellario.classschedule.activity.MainActivity;
import com.mellario.classschedule.bean.AddCourseTimeItem;
import com.mellario.classschedule.bean.Course;
import com.mellario.classschedule.bean.CourseTable;
import com.mellario.classschedule.util.Constants;
import com.mellario.classschedule.util.SharePreferenceUtil;
import com.mellario.classschedule.util.SharedPreferencesUtils;
import com.mellario.classschedule.util.TimeUtil;
import com.mellario.classschedule.view.GridFrameLayout;
import com.mellario.classschedule.view.MaxHeightView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The timetable (MainActivity), its class times and its menu, used as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public class TimetableJobsTest {

    /**
     * The table the current test stored. saveCourse reads its id, so a test must assign
     * storeTable's result here before saving a course, or saveCourse fails on null.
     */
    private CourseTable table;

    @Test
    public void timetableShowsWeekTimesAndCoursesAndABlankCellAddsACourse() {
        // Type 1 is the table of numbered periods: ten rows, as the time column assertion below
        // confirms.
        table = storeTable(1);
        saveCourse("Maths", R.string.Monday, R.string.hour_1);
        MainActivity activity = open();

        // Week header: seven days, this week's dates, today marked.
        ViewGroup header = activity.findViewById(R.id.horizontal_scorllView_container);
        assertEquals(7, header.getChildCount());
        // Only this week's seven dates are shown, so exactly one column should carry today's MM-dd
        // text and the marked background.
        String today = new SimpleDateFormat("MM-dd", Locale.US).format(new Date());
        int marked = ContextCompat.getColor(activity, R.color.grid_time);
        int todays = 0;
        for (int i = 0; i < 7; i++) {
            ViewGroup day = (ViewGroup) header.getChildAt(i);
            // In each day column, child 2 holds the date and child 1 the day's short name.
            if (((TextView) day.getChildAt(2)).getText().toString().equals(today)) {
                todays++;
                assertEquals(marked, ((ColorDrawable) day.getBackground()).getColor());
            }
        }
        assertEquals(1, todays);
        assertEquals("Mon", ((TextView) ((ViewGroup) header.getChildAt(0)).getChildAt(1)).getText().toString());
        // Time column: ten periods with the stored class times.
        ViewGroup times = activity.findViewById(R.id.vertical_scorllView_container);
        assertEquals(10, times.getChildCount());
        // The check uses contains because a time cell holds more than one text, such as the period
        // label next to its start and end times.
        assertTrue(texts(times.getChildAt(0)).contains("08:00-08:45"));
        assertTrue(texts(times.getChildAt(9)).contains("19:25-20:10"));
        // The stored course in its cell.
        ViewGroup grid = activity.findViewById(R.id.content_view);
        assertEquals(1, courseViews(grid, "Maths").size());

        // A blank cell: Wednesday, period 3.
        tapCell(grid, 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.course_add), text(dialog, R.id.dialog_course_title));
        ListView items = dialog.findViewById(R.id.course_list_view);
        // A blank cell starts the new course with one time, filled in with that cell's day.
        assertEquals(1, items.getAdapter().getCount());
        assertEquals(activity.getString(R.string.Wednesday), ((AddCourseTimeItem) items.getAdapter().getItem(0)).getWeekDay());
        ((EditText) dialog.findViewById(R.id.dialog_course_name)).setText("Physics");
        ((EditText) dialog.findViewById(R.id.dialog_course_location)).setText("Room 1");
        // A second time: add time, turn the period wheel one on, OK.
        dialog.findViewById(R.id.dialog_course_addtime).performClick();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        // On a period table the picker hides the clock-time wheel and shows the period wheel. The
        // hourly test below checks the reverse.
        assertEquals(View.GONE, picker.getCustomView().findViewById(R.id.time_loop_view).getVisibility());
        // One item down from period 3 gives period 4, as the second stored time shows.
        turnWheel(picker.getCustomView().findViewById(R.id.learntime_loop_view), 1);
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(2, items.getAdapter().getCount());
        dialog.findViewById(R.id.dialog_course_ok).performClick();
        // idle is HomeJobsTest's helper. It runs the work that saving posts before the grid is
        // checked.
        idle();

        assertFalse(dialog.isShowing());
        List<View> cells = courseViews(grid, "Physics");
        // The grid gets one view per time item, here Wednesday periods 3 and 4, and every view is
        // tagged with the same Course.
        assertEquals(2, cells.size());
        Course saved = (Course) cells.get(0).getTag();
        assertEquals("Room 1", saved.getComment());
        // The new course is tied to the table whose id storeTable put in the preferences.
        assertEquals(table.getCourseTableId(), saved.getCourseTableId());
        List<AddCourseTimeItem> stored = saved.getTimeItems();
        assertEquals(2, stored.size());
        assertEquals(activity.getString(R.string.hour_3), stored.get(0).getLearnTime());
        assertEquals(activity.getString(R.string.hour_4), stored.get(1).getLearnTime());
        // The table now holds two courses: the stored Maths and the new Physics.
        assertEquals(2, table.getCourseItems().size());
    }

    @Test
    public void tappingACourseEditsItOrDeletesItWithItsTimes() {
        table = storeTable(1);
        saveCourse("Maths", R.string.Monday, R.string.hour_1);
        MainActivity activity = open();
        ViewGroup grid = activity.findViewById(R.id.content_view);

        // Tapping a course view opens the same dialog as a blank cell, but titled for editing and
        // filled from the course's tag.
        courseViews(grid, "Maths").get(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.course_edit), text(dialog, R.id.dialog_course_title));
        assertEquals("Maths", text(dialog, R.id.dialog_course_name));
        ((EditText) dialog.findViewById(R.id.dialog_course_name)).setText("Algebra");
        dialog.findViewById(R.id.dialog_course_ok).performClick();
        idle();
        // Renaming replaces the course's view; it does not add a second one.
        assertTrue(courseViews(grid, "Maths").isEmpty());
        assertEquals(1, courseViews(grid, "Algebra").size());
        List<Course> courses = table.getCourseItems();
        assertEquals(1, courses.size());
        assertEquals("Algebra", courses.get(0).getCourseName());
        // Renaming keeps the course's existing time items.
        assertEquals(activity.getString(R.string.Monday), courses.get(0).getTimeItems().get(0).getWeekDay());

        courseViews(grid, "Algebra").get(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_course_deleat).performClick();
        idle();
        assertTrue(courseViews(grid, "Algebra").isEmpty());
        assertTrue(table.getCourseItems().isEmpty());
        // Deleting a course also removes its time items from the store, not only the course row.
        assertTrue(DataSupport.findAll(AddCourseTimeItem.class, false).isEmpty());
    }

    @Test
    public void hourlyTableShowsHoursAndPlacesCoursesByStartAndDuration() {
        storeTable(2);
        MainActivity activity = open();
        ViewGroup times = activity.findViewById(R.id.vertical_scorllView_container);
        // The hourly table (type 2) has 18 rows. Index 3 reads 9:00, so row 0 is 6:00.
        assertEquals(18, times.getChildCount());
        assertEquals(Arrays.asList("9:00"), texts(times.getChildAt(3)));
        ViewGroup grid = activity.findViewById(R.id.content_view);
        // The grid's height comes from its layout params, so dividing by 18 gives the pixels per
        // hour that the placement checks below use.
        int rowHeight = grid.getLayoutParams().height / 18;

        // Monday 9:00; a second time from 9:30 for 90 minutes.
        tapCell(grid, 18, 3, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_course_name)).setText("Chemistry");
        dialog.findViewById(R.id.dialog_course_addtime).performClick();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, picker.getCustomView().findViewById(R.id.learntime_loop_view).getVisibility());
        // Six items on the time wheel move the start from the tapped 9:00 to 9:30. The six items
        // on the duration wheel end at 90 minutes, as the subtitle assertion shows.
        turnWheel(picker.getCustomView().findViewById(R.id.time_loop_view), 6);
        turnWheel(picker.getCustomView().findViewById(R.id.duration_loop_view), 6);
        picker.getActionButton(DialogAction.POSITIVE).performClick();
        ListView items = dialog.findViewById(R.id.course_list_view);
        assertEquals("09:30 ~ 11:00", ((AddCourseTimeItem) items.getAdapter().getItem(1)).getSubTitle());
        dialog.findViewById(R.id.dialog_course_ok).performClick();
        idle();

        List<View> cells = courseViews(grid, "Chemistry");
        assertEquals(2, cells.size());
        ViewGroup.MarginLayoutParams first = (ViewGroup.MarginLayoutParams) cells.get(0).getLayoutParams();
        ViewGroup.MarginLayoutParams second = (ViewGroup.MarginLayoutParams) cells.get(1).getLayoutParams();
        // A course's top is its hours after 6:00 times the row height plus 1, and its height is
        // its duration in hours times the row height plus 1. With rowHeight 100: the 9:00 hour
        // gives top 301 and height 101, and 9:30 for 90 minutes gives top 351 and height 151.
        assertEquals(3 * rowHeight + 1, first.topMargin);
        assertEquals(rowHeight + 1, first.height);
        assertEquals((int) (3.5 * rowHeight + 1), second.topMargin);
        assertEquals((int) (1.5 * rowHeight + 1), second.height);
    }

    @Test
    public void aCourseNeedsANameAndATime() {
        table = storeTable(1);
        MainActivity activity = open();
        ViewGroup grid = activity.findViewById(R.id.content_view);
        tapCell(grid, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // OK with an empty name shows a message dialog on top and leaves the course dialog open.
        dialog.findViewById(R.id.dialog_course_ok).performClick();
        assertEquals(activity.getString(R.string.course_name_cannot_be_null), content(ShadowDialog.getLatestDialog()));

        ((EditText) dialog.findViewById(R.id.dialog_course_name)).setText("Art");
        // The only time: tap it and delete it.
        ListView items = dialog.findViewById(R.id.course_list_view);
        // Tapping a time item opens its options dialog, whose neutral button deletes that time.
        items.performItemClick(items.getChildAt(0), 0, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL).performClick();
        assertEquals(0, items.getAdapter().getCount());
        dialog.findViewById(R.id.dialog_course_ok).performClick();
        // With a name but no times, a second message is shown. The dialog stays open and neither
        // the grid nor the store gets a course.
        assertEquals(activity.getString(R.string.course_time_cannot_be_null), content(ShadowDialog.getLatestDialog()));

        assertTrue(dialog.isShowing());
        assertTrue(courseViews(grid, "Art").isEmpty());
        assertTrue(table.getCourseItems().isEmpty());
    }

    @Test
    public void classTimesAreChangedAndShownOnTheTimetable() {
        storeTable(1);
        MainActivity activity = open();
        // Tapping the time column starts ChangeClassTimeActivity. Robolectric only records the
        // intent, so the test builds that activity itself from the captured intent.
        activity.findViewById(R.id.vertical_scorllView_container).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChangeClassTimeActivity.class.getName(), started.getComponent().getClassName());
        ChangeClassTimeActivity change = Robolectric.buildActivity(ChangeClassTimeActivity.class, started).setup().get();
        idle();
        RecyclerView rows = change.findViewById(R.id.rl_times);
        assertEquals(10, rows.getAdapter().getItemCount());
        // texts walks a row depth first: the period label, then its times.
        assertEquals(Arrays.asList(activity.getString(R.string.hour_1), "08:00-08:45"), texts(rows.getChildAt(0)));

        rows.getChildAt(0).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // End hour 7: 08:00-07:45 is refused.
        dragPicker(dialog.findViewById(R.id.pickerscrlllview_3), 1);
        dialog.findViewById(R.id.fb_carry_out).performClick();
        assertEquals(activity.getString(R.string.end_time), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // End hour 9: 08:00-09:45.
        dragPicker(dialog.findViewById(R.id.pickerscrlllview_3), -2);
        dialog.findViewById(R.id.fb_carry_out).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("08:00-09:45", texts(rows.getChildAt(0)).get(1));

        // This button saves the times and finishes the activity. The open timetable shows the new
        // first period and leaves period 2 as it was.
        change.findViewById(R.id.fb_album_selection).performClick();
        idle();
        assertTrue(change.isFinishing());
        ViewGroup times = activity.findViewById(R.id.vertical_scorllView_container);
        assertEquals(10, times.getChildCount());
        assertTrue(texts(times.getChildAt(0)).contains("08:00-09:45"));
        assertTrue(texts(times.getChildAt(1)).contains("08:55-09:40"));
        // Stored: a timetable opened afresh shows them too.
        assertTrue(texts(((ViewGroup) open().findViewById(R.id.vertical_scorllView_container)).getChildAt(0))
                .contains("08:00-09:45"));
    }

    @Test
    public void menuOpensCourseManagementExamsSettingsAndRating() {
        storeTable(1);
        MainActivity activity = open();

        // Choosing course management closes the menu and starts CourseEditActivity for a result.
        Dialog menu = openMenu(activity, R.id.dialog_course);
        assertFalse(menu.isShowing());
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CourseEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(1005, edit.requestCode);

        // Exams and settings pages, each back to the grid.
        openMenu(activity, R.id.dialog_exam);
        assertNotNull(activity.findViewById(R.id.exam_back_button));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        activity.findViewById(R.id.exam_back_button).performClick();
        idle();
        assertNull(activity.findViewById(R.id.exam_back_button));
        assertNotNull(activity.findViewById(R.id.content_view));
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
        openMenu(activity, R.id.dialog_set);
        assertNotNull(activity.findViewById(R.id.my_expandableListView));
        activity.findViewById(R.id.set_back_button).performClick();
        idle();
        assertNull(activity.findViewById(R.id.set_back_button));
        assertNotNull(activity.findViewById(R.id.content_view));

        // Rate: the app's page in the market app.
        installMarket();
        openMenu(activity, R.id.prompt_to_rate_button);
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With no table left (all deleted, setup left without one), course management opens too.
        DataSupport.deleteAll(CourseTable.class);
        activity = open();
        openMenu(activity, R.id.dialog_course);
        assertEquals(1005, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void shareMakesAPictureToShareSaveOrCancel() throws Exception {
        storeTable(1);
        // The controller is kept so the test can pause and resume the activity, which is when a
        // shared picture is cleaned up.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        // The permission is granted so that sharing goes straight to writing the picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Share: the chooser gets the picture of the timetable as shown; it is deleted once the
        // user is back.
        View shown = activity.findViewById(R.id.share_view);
        // The picture must have the laid-out size of share_view. Only its bounds are decoded
        // below, to compare the sizes.
        String size = shown.getWidth() + "x" + shown.getHeight();
        MaterialDialog share = sharePicture(activity);
        File picture = new File(sharedPath);
        assertTrue(picture.exists());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sharedPath, bounds);
        assertEquals(size, bounds.outWidth + "x" + bounds.outHeight);
        assertNotNull(((ImageView) share.getCustomView().findViewById(R.id.share_image_view)).getDrawable());
        share.getActionButton(DialogAction.POSITIVE).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Pausing and resuming stands in for the user coming back from the chooser, and that
        // deletes the shared picture.
        controller.pause().resume();
        assertFalse(picture.exists());

        // Save: kept, and its place is shown.
        share = sharePicture(activity);
        // The neutral action saves the picture. Its path is added to the toast, and the file
        // survives the next resume.
        share.getActionButton(DialogAction.NEUTRAL).performClick();
        assertEquals(activity.getString(R.string.save_success) + sharedPath, ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        assertTrue(new File(sharedPath).exists());

        // Cancel: deleted.
        share = sharePicture(activity);
        // Cancelling the dialog deletes the picture as well.
        share.cancel();
        idle();
        assertFalse(new File(sharedPath).exists());

        // A picture that cannot be saved (a file stands where its folder goes): one message.
        File folder = new File(sharedPath).getParentFile();
        // folder.delete only succeeds on an empty folder, so its files are removed first. A plain
        // file is then created at the folder's path so that no picture can be written there.
        for (File f : folder.listFiles()) {
            f.delete();
        }
        assertTrue(folder.delete() && folder.createNewFile());
        final int toasts = ShadowToast.shownToastCount();
        // The wait ends at the first new toast. The ten further rounds give a second toast time to
        // appear, so the count checks for exactly one failure message.
        tapShare(activity, () -> ShadowToast.shownToastCount() > toasts);
        for (int i = 0; i < 10; i++) {
            pause();
            idle();
        }
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.create_image_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previousWeekdayIsTheDayBefore() {
        int[] days = {R.string.Monday, R.string.Tuesday, R.string.Wednesday, R.string.Thursday,
                R.string.Friday, R.string.Saturday, R.string.Sunday};
        Context app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 7; i++) {
            // (i + 6) % 7 is the index of the day before. For i = 0, Monday, it gives 6, Sunday.
            assertEquals(app.getString(days[(i + 6) % 7]), TimeUtil.getPreviousWeekday(app.getString(days[i])));
        }
    }

    @Test
    public void gridDrawsItsLinesWithoutABackground() {
        // A one-element array lets the anonymous subclass count calls to onDraw.
        final int[] draws = new int[1];
        Context app = RuntimeEnvironment.getApplication();
        // The subclass only counts draws, so it leaves GridFrameLayout's own drawing unchanged.
        GridFrameLayout grid = new GridFrameLayout(app) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                draws[0]++;
            }
        };
        grid.setGridSize(50, 50, 2, 2);
        FrameLayout parent = new FrameLayout(app);
        parent.addView(grid, 100, 100);
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 100);
        parent.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        // ViewGroups skip onDraw by default when they have no background. One call shows the grid
        // still draws its lines without a background.
        assertEquals(1, draws[0]);
    }

    @Test
    public void courseTimeListStaysWithinItsMaxHeightInAScrollingParent() {
        // As in the course dialog, the list's box is limited, here to the default 0.6 of the screen.
        Context app = RuntimeEnvironment.getApplication();
        MaxHeightView box = new MaxHeightView(app);
        // The child asks for 10000 px, far more than the cap, so the measured height can only come
        // from the limit.
        box.addView(new View(app), ViewGroup.LayoutParams.MATCH_PARENT, 10000);
        // A scrolling parent measures with an unspecified height of 0.
        box.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The height is capped at 0.6 of the screen height even with an unspecified spec of 0. For
        // example, an 800 px screen gives 480.
        assertEquals((int) (0.6f * app.getResources().getDisplayMetrics().heightPixels), box.getMeasuredHeight());
    }

    @Test
    public void firstUseTipTakesTwoTapsAndIsRemembered() {
        storeTable(1);
        // This undoes storeTable's setting so that the tip shows on this open.
        SharePreferenceUtil.putBoolean(Constants.firstTipKey, false);
        MainActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_tip).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.home_tip_ok_container).getVisibility());

        activity.findViewById(R.id.home_tip_one).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.home_tip_one_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_tip_ok_container).getVisibility());
        activity.findViewById(R.id.home_tip_ok).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.home_tip).getVisibility());

        // The second tap stores the flag, so a new activity starts with the tip hidden.
        assertEquals(View.GONE, open().findViewById(R.id.home_tip).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    /**
     * Stores the ten default class times (as HomeActivity does at start), the first-use tip as
     * seen, and a current table of the given type (as AddNewActivity does).
     */
    static CourseTable storeTable(int tableType) {
        // The times are stored as a Gson JSON list of int arrays under the key that the timetable
        // and the class-time page read.
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "ten_class_times_list",
                new Gson().toJson(defaultClassTimes()));
        // Marking the tip as seen keeps the tip overlay off the grid in every other test.
        SharePreferenceUtil.putBoolean(Constants.firstTipKey, true);
        CourseTable table = new CourseTable("Table", tableType, true);
        table.save();
        // Both the id and the type are stored, so open picks this table and its layout: periods or
        // hours.
        SharePreferenceUtil.putInt("COURSE_TABLE_ID", table.getCourseTableId());
        SharePreferenceUtil.putInt("COURSE_TABLE_CURRENT", tableType);
        return table;
    }

    /** The ten default class times, {start hour, minute, end hour, minute} each. */
    static List<int[]> defaultClassTimes() {
        // The fixed-size Arrays.asList list is copied into an ArrayList, so callers get a list
        // they can change.
        return new ArrayList<>(Arrays.asList(Constants.firstClassTime, Constants.secondClassTime,
                Constants.thirdClassTime, Constants.fourthClassTime, Constants.fifthClassTime,
                Constants.sixthClassTime, Constants.seventhClassTime, Constants.eighthClassTime,
                Constants.ninthClassTime, Constants.tenthClassTime));
    }

    static MainActivity open() {
        // setup takes the activity through create, start, resume and visible. idle then runs what
        // those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private Course saveCourse(String name, int weekDay, int period) {
        // The course starts with an empty time list. Its time item is saved as its own row, linked
        // by the course's id, and that id exists only once course.save() has run.
        Course course = new Course(name, "", 0, new ArrayList<AddCourseTimeItem>());
        course.setCourseTableId(table.getCourseTableId());
        course.save();
        AddCourseTimeItem item = new AddCourseTimeItem(RuntimeEnvironment.getApplication().getString(weekDay),
                RuntimeEnvironment.getApplication().getString(period));
        item.setCourseId(course.getId());
        item.save();
        return course;
    }

    private static void tapCell(View grid, int row, int column) {
        tapCell(grid, 10, row, column);
    }

    /** Taps the grid (of the given number of rows) in the middle of the cell at row and column. */
    private static void tapCell(View grid, int rows, int row, int column) {
        // The grid has seven day columns. For a 700x1000 grid with 10 rows, row 2, column 2 gives
        // x = 250 and y = 250, the cell's centre.
        float x = (column + 0.5f) * grid.getLayoutParams().width / 7;
        float y = (row + 0.5f) * grid.getLayoutParams().height / rows;
        // Down and up share one down time and are 50 ms apart, well short of a long press, so the
        // grid sees a plain tap.
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Taps a wheel (a LoopView of 18 sp text) the given number of items below its centre and lets
     * it settle there, as the user turns it.
     */
    static void turnWheel(View wheel, int items) {
        // Each item is taken to be twice the 18 sp text size. At density 1 that is 36 px, so items
        // = 1 taps 36 px below the centre.
        float itemHeight = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                wheel.getResources().getDisplayMetrics());
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f + items * itemHeight;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper for a second of Robolectric time lets the wheel's scroll
        // animation finish and report its item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the add button and then the given menu entry; returns the menu. */
    private static Dialog openMenu(MainActivity activity, int entry) {
        // The add button opens the menu dialog that holds every entry the tests choose.
        activity.findViewById(R.id.add_course).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(entry).performClick();
        idle();
        return menu;
    }

    /** Path of the picture the last ShareDialog shows. */
    private String sharedPath;

    /**
     * Taps share in the menu and waits for the picture, made on a worker thread; returns the
     * ShareDialog.
     */
    private MaterialDialog sharePicture(MainActivity activity) {
        // The share dialog is the first MaterialDialog with a custom view, and it appears only
        // after the worker has made the picture.
        tapShare(activity, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView() != null);
        MaterialDialog share = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(share.getCustomView().findViewById(R.id.share_image_view));
        // The newest picture (they are named by the time they were made).
        File[] files = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name)).listFiles();
        Arrays.sort(files);
        sharedPath = files[files.length - 1].getAbsolutePath();
        return share;
    }

    /** Taps share in the menu of the laid-out timetable and waits for the worker until done. */
    private static void tapShare(MainActivity activity, BooleanSupplier done) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Idling for 100 ms first runs layout work that is still posted, so the picture is made
        // from the laid-out timetable.
        main.idleFor(Duration.ofMillis(100));
        openMenu(activity, R.id.dialog_share);
        // The main looper runs only once the worker has posted its result, as Robolectric's
        // drawing is not safe on two threads at once.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            if (main.isIdle()) {
                pause();
            } else {
                main.idle();
            }
        }
    }

    /**
     * Drags the picker by the given number of rows (negative: upwards, to later values) and waits
     * until it has settled and reported its item.
     */
    private static void dragPicker(View picker, int rows) {
        // One row's drag distance is taken as 2.8/16 of the picker's height; a 160 px picker gives
        // 28 px.
        float step = 2.8f * picker.getHeight() / 16f;
        float x = picker.getWidth() / 2f;
        float y = picker.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < Math.abs(rows); i++) {
            // The sign of rows sets the direction: positive moves the finger down. The last move
            // goes one pixel beyond a whole step.
            y += Math.signum(rows) * (i == Math.abs(rows) - 1 ? step + 1 : step);
            picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        // Thirty rounds of real sleep plus idle give the picker's settling, which is timed by the
        // real clock, time to end and report.
        for (int i = 0; i < 30; i++) {
            pause();
            idle();
        }
    }

    /** Waits 10 ms of real time (SystemClock.sleep only moves Robolectric's clock). */
    private static void pause() {
        try {
            // An interrupt is rethrown unchecked, which fails the calling test.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The course views in the grid showing the given name. */
    private static List<View> courseViews(ViewGroup grid, String name) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View child = grid.getChildAt(i);
            // A child counts only when its tag is a Course with exactly this name. Views with
            // other tags or none are skipped.
            if (child.getTag() instanceof Course && name.equals(((Course) child.getTag()).getCourseName())) {
                views.add(child);
            }
        }
        return views;
    }

    private static String content(Dialog dialog) {
        // This fails with a cast error if the latest dialog is not a MaterialDialog, for example
        // when no message was shown.
        return ((MaterialDialog) dialog).getContentView().getText().toString();
    }

    /** All texts shown in the view and its children. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // The texts are collected depth first in child order. A ChangeClassTimeActivity row gives
        // its period label, then its times.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
