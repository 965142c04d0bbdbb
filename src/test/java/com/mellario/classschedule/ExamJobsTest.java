/*
 * Tests exams under Robolectric: adding, editing and deleting them on the home exam tab and on the
 * exam page opened from the timetable, the result AddExamActivity returns, the days-left count
 * across a clock change, and the range of colours NumberUtil gives. saveExam writes exams straight
 * to LitePal at 9:30 on a day counted from today, so which list an exam lands on and its countdown
 * follow the real clock. Dialogs are found through ShadowDialog, and the private helpers work them
 * by clicks, picker updates and raw touch events, each running the main looper afterwards.
 * clickTab and idle come from HomeJobsTest, and storeTable from TimetableJobsTest.
 */
package com.mellario.classschedule;

import static com.mellario.classschedule.HomeJobsTest.clickTab;
import static com.mellario.classschedule.HomeJobsTest.idle;
import static com.mellario.classschedule.TimetableJobsTest.storeTable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mellario.classschedule.activity.AddExamActivity;
import com.mellario.classschedule.activity.HomeActivity;
import com.mellario.classschedule.activity.MainActivity;
import com.mellario.classschedule.bean.Exam;
import com.mellario.classschedule.bean.Time;
import com.mellario.classschedule.dialog.DeleteHintDialog;
import com.mellario.classschedule.dialog.HomeExamDialog;
import com.mellario.classschedule.fragment.ExamReminderFragment;
import com.mellario.classschedule.util.NumberUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class ExamJobsTest {

    @Test
    public void examTabAddsEditsAndDeletesExams() {
        // Two days back, so this exam belongs on the ended list from the start.
        saveExam("Old exam", -2);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Switches the home screen to the tab at index 1; both exam lists are then looked up in
        // it.
        clickTab(home, 1);
        RecyclerView upcoming = home.findViewById(R.id.rv_tab_exam_ing);
        RecyclerView ended = home.findViewById(R.id.rv_tab_exam_ed);

        // An empty name is refused.
        home.findViewById(R.id.iv_icon).performClick();
        // OK with an empty name shows the message dialog, which assertMessage checks and then
        // dismisses.
        clickOk(latestExamDialog());
        assertMessage(R.string.exam_name_cannot_be_null);

        // Name, place, then date (three days ahead) and time through the two pickers.
        home.findViewById(R.id.iv_icon).performClick();
        HomeExamDialog dialog = latestExamDialog();
        ((EditText) dialog.findViewById(R.id.dialog_course_name)).setText("Maths");
        ((EditText) dialog.findViewById(R.id.dialog_course_location)).setText("Hall 1");
        pickDateAndTime(dialog.findViewById(R.id.dialog_exam_time), 3);
        clickOk(dialog);
        assertEquals(1, upcoming.getAdapter().getItemCount());
        assertEquals("Maths", rowText(upcoming, 0, R.id.title_text_view));
        assertEquals("Hall 1", rowText(upcoming, 0, R.id.place_text_view));
        assertEquals("3", rowText(upcoming, 0, R.id.count_down_text_view));

        // Tapping it opens it for editing; saving changes it in place.
        upcoming.getChildAt(0).performClick();
        dialog = latestExamDialog();
        ((EditText) dialog.findViewById(R.id.dialog_course_name)).setText("Physics");
        clickOk(dialog);
        assertEquals("Physics", rowText(upcoming, 0, R.id.title_text_view));
        // Two stored rows, "Old exam" and the edited exam, show that editing changed the row in
        // place instead of adding one.
        assertEquals(2, DataSupport.findAll(Exam.class, true).size());

        // Swiping uncovers the delete button, which asks before deleting.
        swipeAndTapDelete(upcoming, 0);
        DeleteHintDialog hint = (DeleteHintDialog) ShadowDialog.getLatestDialog();
        // The row stays until the hint dialog is confirmed.
        assertEquals(1, upcoming.getAdapter().getItemCount());
        hint.findViewById(R.id.tv_srue).performClick();
        idle();
        assertEquals(0, upcoming.getAdapter().getItemCount());

        // The past tab lists the exam whose time has passed; swiping deletes it.
        ViewGroup tabs = home.findViewById(R.id.tab_top);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        // The second tab lists the exam saved two days back.
        assertEquals(1, ended.getAdapter().getItemCount());
        assertEquals("Old exam", rowText(ended, 0, R.id.tv_title));
        swipeAndTapDelete(ended, 0);
        // On the ended list the swipe deletes at once, with no hint dialog, which leaves the store
        // empty.
        assertEquals(0, ended.getAdapter().getItemCount());
        assertEquals(0, DataSupport.findAll(Exam.class, true).size());

        // An exam that is past when the app comes back, as when its time passes meanwhile, is
        // listed here.
        controller.pause();
        // The exam is saved while the screen is paused, so it is shown only if resuming reloads
        // the lists.
        saveExam("Chemistry", -1);
        controller.resume();
        assertEquals("Chemistry", rowText(ended, 0, R.id.tv_title));

        // A tab view the pager rebuilds still takes the add icon and lists the new exam, which is
        // reported to the list as inserted.
        recreateTabView(home, 0);
        // The rebuilt tab view has a new RecyclerView, so the list is looked up again.
        upcoming = home.findViewById(R.id.rv_tab_exam_ing);
        // A one-element array lets the anonymous observer add to a count. A full refresh would
        // call onChanged instead of onItemRangeInserted and leave the count at 0.
        final int[] inserted = new int[1];
        upcoming.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }
        });
        home.findViewById(R.id.iv_icon).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof HomeExamDialog);
        dialog = latestExamDialog();
        ((EditText) dialog.findViewById(R.id.dialog_course_name)).setText("Art");
        pickDateAndTime(dialog.findViewById(R.id.dialog_exam_time), 2);
        clickOk(dialog);
        assertEquals("Art", rowText(upcoming, 0, R.id.title_text_view));
        // Exactly one row was reported as inserted.
        assertEquals(1, inserted[0]);
    }

    @Test
    public void timetableExamPageAddsEditsAndDeletesExams() {
        // One future and one past exam; the exam page lists both, while the home tab splits them.
        saveExam("Future exam", 5);
        saveExam("Past exam", -2);
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        clickTab(homeController.get(), 1);
        // The home screen is stopped, not destroyed, so its exam tab still exists behind
        // MainActivity.
        ActivityController<MainActivity> mainController = openExamPage(homeController);
        MainActivity main = mainController.get();
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The exam page lists both exams, whatever their dates.
        assertEquals(2, list.getAdapter().getItemCount());

        // The home exam tab lives on behind this page: a tap in its list opens its exam there only.
        ((RecyclerView) homeController.get().findViewById(R.id.rv_tab_exam_ing)).getChildAt(0).performClick();
        // The dialog must open on the home screen and nowhere else, and it is closed so it does
        // not count in later checks.
        onlyExamDialogOn(homeController.get(), "Future exam").dismiss();

        // The fab adds an exam to this list.
        main.findViewById(R.id.fab).performClick();
        HomeExamDialog dialog = latestExamDialog();
        ((EditText) dialog.findViewById(R.id.dialog_course_name)).setText("New exam");
        pickDateAndTime(dialog.findViewById(R.id.dialog_exam_time), 1);
        clickOk(dialog);
        // The new exam is appended after the two stored ones, at row 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("New exam", rowText(list, 2, R.id.title_text_view));

        // Tapping an exam edits it here, and only it.
        list.getChildAt(1).performClick();
        dialog = onlyExamDialogOn(main, "Past exam");
        ((EditText) dialog.findViewById(R.id.dialog_course_name)).setText("Past exam 2");
        clickOk(dialog);
        assertEquals("Past exam 2", rowText(list, 1, R.id.title_text_view));
        // Rows come back in insertion order. The edited exam kept its place and its row.
        assertEquals("[Future exam, Past exam 2, New exam]", storedNames().toString());

        // Edit mode: the tapped exam is marked; delete asks, then removes it.
        main.findViewById(R.id.exam_delete_image_button).performClick();
        // In edit mode, tapping a row marks it instead of opening the dialog.
        list.getChildAt(0).performClick();
        idle();
        // Only the marked row's check image has a drawable.
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.check_image_view)).getDrawable());
        assertNull(((ImageView) list.getChildAt(1).findViewById(R.id.check_image_view)).getDrawable());
        main.findViewById(R.id.exam_delete).performClick();
        idle();
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.sure_to_delete), confirm.getContentView().getText().toString());
        // Confirming removes "Future exam", the marked row, from both the list and the store.
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("[Past exam 2, New exam]", storedNames().toString());

        // Back on the home screen, the upcoming list holds the exam added on the exam page.
        main.onBackPressed();
        // MainActivity is torn down and the home screen restarted so that its lists reload.
        // Upcoming then holds only "New exam": "Future exam" was deleted and "Past exam 2" is
        // past.
        mainController.pause().stop().destroy();
        homeController.restart().resume();
        RecyclerView upcoming = homeController.get().findViewById(R.id.rv_tab_exam_ing);
        assertEquals(1, upcoming.getAdapter().getItemCount());
        assertEquals("New exam", rowText(upcoming, 0, R.id.title_text_view));
    }

    @Test
    public void addExamActivityReturnsTheNewOrEditedExam() {
        // Without EXAM_DATA: a new exam with the picked date and time.
        AddExamActivity add = Robolectric.buildActivity(AddExamActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.add_exam_name_eidt_view)).setText("Chemistry");
        // Two days ahead; the time picker is confirmed as it stands.
        pickDateAndTime(add.findViewById(R.id.add_exam_chosse_time_button), 2);
        add.findViewById(R.id.toolbar_done_text_view).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The activity returns the exam as a parcelable extra under NEW_EXAM_DATA.
        Exam created = shadowOf(add).getResultIntent().getParcelableExtra("NEW_EXAM_DATA");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 2);
        assertEquals("Chemistry", created.getName());
        // Calendar months start at 0 and Time months at 1, so the expected month is the Calendar
        // month plus 1.
        assertEquals(c.get(Calendar.MONTH) + 1, created.getTime().getMonth());
        assertEquals(c.get(Calendar.DAY_OF_MONTH), created.getTime().getDay());

        // With EXAM_DATA: one colour button per colorPickerArray entry, the exam's own marked; the
        // time picker starts from the exam's own hour and minute.
        Exam exam = saveExam("Biology", 4);
        // Colour 2 must show as the selected button when the activity opens.
        exam.setColorId(2);
        int hour = (c.get(Calendar.HOUR_OF_DAY) + 1) % 24;
        int minute = (c.get(Calendar.MINUTE) + 30) % 60;
        exam.getTime().setHour(hour);
        exam.getTime().setMinute(minute);
        // Passing the exam under EXAM_DATA opens the activity in edit mode.
        add = Robolectric.buildActivity(AddExamActivity.class,
                new Intent().putExtra("EXAM_DATA", exam)).setup().get();
        ViewGroup colours = add.findViewById(R.id.color_pick_container);
        // There is one colour button per entry of the colorPickerArray resource.
        assertEquals(add.getResources().obtainTypedArray(R.array.colorPickerArray).length(), colours.getChildCount());
        assertTrue(colours.getChildAt(2).isSelected());
        // Tapping another colour moves the selection, so only one button is selected at a time.
        colours.getChildAt(5).performClick();
        assertFalse(colours.getChildAt(2).isSelected());
        ((EditText) add.findViewById(R.id.add_exam_comment_edit_view)).setText("Lab 3");
        // Only the date changes, to four days ahead, and the time picker keeps its starting hour
        // and minute.
        pickDateAndTime(add.findViewById(R.id.add_exam_chosse_time_button), 4);
        add.findViewById(R.id.toolbar_done_text_view).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        Exam edited = shadowOf(add).getResultIntent().getParcelableExtra("NEW_EXAM_DATA");
        // The same id means the result is the edited exam, not a new one.
        assertEquals(exam.getId(), edited.getId());
        assertEquals("Biology", edited.getName());
        // The comment field is stored in the exam's place.
        assertEquals("Lab 3", edited.getPlace());
        assertEquals(5, edited.getColorId());
        assertEquals(hour, edited.getTime().getHour());
        assertEquals(minute, edited.getTime().getMinute());
        assertTrue(add.isFinishing());
    }

    @Test
    public void addExamActivityRefusesAnEmptyNameOrNoTimeAndBackCancels() {
        AddExamActivity add = Robolectric.buildActivity(AddExamActivity.class).setup().get();
        // With no name, Done shows a message and the activity stays open.
        add.findViewById(R.id.toolbar_done_text_view).performClick();
        assertMessage(R.string.exam_name_cannot_be_null);
        assertFalse(add.isFinishing());

        // The exam has a name but no Time, so only the time check can fail.
        Exam noTime = new Exam();
        noTime.setName("History");
        add = Robolectric.buildActivity(AddExamActivity.class,
                new Intent().putExtra("EXAM_DATA", noTime)).setup().get();
        // Its time button still opens the date picker.
        add.findViewById(R.id.add_exam_chosse_time_button).performClick();
        // The time button opens the date picker even when the exam has no time.
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The picker is dismissed without choosing, so the exam is still without a time at Done.
        ShadowDialog.getLatestDialog().dismiss();
        add.findViewById(R.id.toolbar_done_text_view).performClick();
        assertMessage(R.string.exam_time_cannot_be_null);
        assertFalse(add.isFinishing());

        // Back finishes the activity with RESULT_CANCELED and no result intent.
        add.findViewById(R.id.classes_back_image_button).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
    }

    @Test
    public void daysLeftCountWholeDaysAcrossAClockChange() {
        // The default zone is saved so the finally block can restore it.
        TimeZone zone = TimeZone.getDefault();
        Calendar forward = Calendar.getInstance();
        forward.add(Calendar.DAY_OF_MONTH, 2);
        Calendar back = Calendar.getInstance();
        back.add(Calendar.DAY_OF_MONTH, -10);
        try {
            // Clocks go an hour forward at 2:00 the day after tomorrow (and went back ten days ago).
            TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(System.currentTimeMillis()), "DST",
                    forward.get(Calendar.MONTH), forward.get(Calendar.DAY_OF_MONTH), 0, 7200000,
                    back.get(Calendar.MONTH), back.get(Calendar.DAY_OF_MONTH), 0, 7200000));
            saveExam("Maths", 5);
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            clickTab(home, 1);
            assertEquals("5", rowText((RecyclerView) home.findViewById(R.id.rv_tab_exam_ing), 0, R.id.count_down_text_view));
        } finally {
            // The zone is put back even when the assertion fails, so later tests run in the usual
            // zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void newExamsGetEachOfTheNinePickerColours() {
        // HomeExamDialog gives a new exam the colour NumberUtil.randomInt(0, 8).
        TreeSet<Integer> colours = new TreeSet<>();
        // A thousand draws make it very likely that each of the nine values appears if the range
        // includes 8.
        for (int i = 0; i < 1000; i++) {
            colours.add(NumberUtil.randomInt(0, 8));
        }
        // A TreeSet keeps the values sorted, so the whole set can be compared as one string.
        assertEquals("[0, 1, 2, 3, 4, 5, 6, 7, 8]", colours.toString());
    }

    // ---- helpers ----

    /**
     * Leaves the home screen for the timetable with a current course table, and opens its exam
     * page from the timetable menu.
     */
    private static ActivityController<MainActivity> openExamPage(ActivityController<HomeActivity> homeController) {
        // Gives MainActivity a current course table before it is built.
        storeTable(0);
        // The home screen is paused, the timetable set up and only then the home screen stopped,
        // the order in which one activity starts another.
        homeController.pause();
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        homeController.stop();
        MainActivity main = mainController.get();
        // This button opens the timetable menu dialog, whose exam entry switches MainActivity to
        // the exam page; the visible fab confirms the switch.
        main.findViewById(R.id.add_course).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exam).performClick();
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab).getVisibility());
        return mainController;
    }

    /** Detaches and attaches the exam screen's tab at index, as a pager does: its view is rebuilt. */
    private static void recreateTabView(HomeActivity home, int index) {
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof ExamReminderFragment) {
                // The tabs are child fragments of ExamReminderFragment. Detaching and attaching
                // with commitNow destroys the view and builds it again before the next line runs.
                Fragment tab = page.getChildFragmentManager().getFragments().get(index);
                page.getChildFragmentManager().beginTransaction().detach(tab).commitNow();
                page.getChildFragmentManager().beginTransaction().attach(tab).commitNow();
            }
        }
        idle();
    }

    private static List<String> storedNames() {
        List<String> names = new ArrayList<>();
        // Exams are loaded with their associations and come back in insertion order.
        for (Exam exam : DataSupport.findAll(Exam.class, true)) {
            names.add(exam.getName());
        }
        return names;
    }

    /** The one exam dialog showing (there must be exactly one): on the given screen, with that exam. */
    private static HomeExamDialog onlyExamDialogOn(Activity activity, String name) {
        idle();
        List<HomeExamDialog> open = new ArrayList<>();
        // getShownDialogs includes dialogs that have been dismissed, so only those still showing
        // are kept.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof HomeExamDialog && dialog.isShowing()) {
                open.add((HomeExamDialog) dialog);
            }
        }
        assertEquals(1, open.size());
        // The dialog's context is a wrapper whose base context is the activity. This checks which
        // screen opened it.
        assertSame(activity, ((ContextWrapper) open.get(0).getContext()).getBaseContext());
        assertEquals(name, ((EditText) open.get(0).findViewById(R.id.dialog_course_name)).getText().toString());
        return open.get(0);
    }

    /** Saves an exam daysAhead days from today at 9:30, its Time first, as HomeExamDialog does. */
    static Exam saveExam(String name, int daysAhead) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        // The Time row is saved before the exam, so the exam can refer to a stored row. Its month
        // is the Calendar month plus 1.
        Time time = new Time();
        time.setYear(c.get(Calendar.YEAR));
        time.setMonth(c.get(Calendar.MONTH) + 1);
        time.setDay(c.get(Calendar.DAY_OF_MONTH));
        time.setHour(9);
        time.setMinute(30);
        time.save();
        Exam exam = new Exam();
        exam.setName(name);
        exam.setPlace("Room");
        exam.setTime(time);
        exam.save();
        return exam;
    }

    private static HomeExamDialog latestExamDialog() {
        idle();
        // Assumes the latest dialog is an exam dialog; otherwise the cast throws and the test
        // fails.
        return (HomeExamDialog) ShadowDialog.getLatestDialog();
    }

    private static void clickOk(HomeExamDialog dialog) {
        dialog.findViewById(R.id.dialog_course_ok).performClick();
        idle();
    }

    private static void assertMessage(int resId) {
        idle();
        MaterialDialog message = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Compares the content text with the string the dialog's own context resolves for resId.
        assertEquals(message.getContext().getString(resId), message.getContentView().getText().toString());
        message.dismiss();
    }

    /** Taps the time, picks the date daysAhead days from today, then confirms the time picker. */
    private static void pickDateAndTime(View timeView, int daysAhead) {
        timeView.performClick();
        idle();
        MaterialDialog datePicker = (MaterialDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysAhead);
        ((DatePicker) datePicker.getCustomView().findViewById(R.id.datePicker))
                .updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Confirming the date opens the time picker. It becomes the latest dialog and is confirmed
        // with its starting time.
        datePicker.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    private static String rowText(RecyclerView list, int row, int id) {
        idle();
        // getChildAt counts laid-out rows, so row works as a position only while every row is on
        // screen.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Drags the row leftwards across its width, then taps the uncovered delete option. */
    private static void swipeAndTapDelete(RecyclerView list, int row) {
        idle();
        View item = list.getChildAt(row);
        int[] at = new int[2];
        item.getLocationOnScreen(at);
        float y = at[1] + item.getHeight() / 2f;
        // The drag starts 10 px inside the row's right edge. Ten moves of one twelfth of the width
        // each end it 10/12 of the width further left; for a 1080 px row, from x+1070 to x+170.
        float right = at[0] + item.getWidth() - 10;
        touch(list, MotionEvent.ACTION_DOWN, right, y);
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, right - i * item.getWidth() / 12f, y);
        }
        touch(list, MotionEvent.ACTION_UP, right - item.getWidth() * 10 / 12f, y);
        // Lets the swipe settle for a second before the delete view's position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View delete = item.findViewById(R.id.delete);
        delete.getLocationOnScreen(at);
        // Taps the centre of the uncovered delete view, in screen coordinates.
        float dx = at[0] + delete.getWidth() / 2f;
        float dy = at[1] + delete.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, dx, dy);
        touch(list, MotionEvent.ACTION_UP, dx, dy);
        idle();
    }

    /** Sends one touch at screen point (x, y) to the list, in the list's own coordinates. */
    private static void touch(View list, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        // The list expects coordinates relative to itself, so the list's screen position is
        // subtracted from the event.
        event.offsetLocation(-at[0], -at[1]);
        list.dispatchTouchEvent(event);
        // The obtained event is returned to the pool once it has been dispatched.
        event.recycle();
    }
}
