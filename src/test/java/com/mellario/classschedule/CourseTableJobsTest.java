/*
 * Tests course tables against the LitePal store under Robolectric: the template banner of
 * AddNewActivity and the tables grid of HomeActivity and of CourseEditActivity. The helpers act as
 * a user would, tapping views and then calling HomeJobsTest.idle so that posted work and layout
 * run before anything is read. Results are checked in three places: in the store through
 * DataSupport.findAll, in GlobalConfigure's current table id and type, and in the intents each
 * screen starts. The grid tests save their tables before building the activity, so the grid loads
 * them when it is created. Each grid lists the tables in saved order, followed by one extra "add
 * new" cell, so two tables give three items.
 */
package com.mellario.classschedule;

import static com.mellario.classschedule.HomeJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mellario.classschedule.activity.AddNewActivity;
import com.mellario.classschedule.activity.CourseEditActivity;
import com.mellario.classschedule.activity.HomeActivity;
import com.mellario.classschedule.activity.MainActivity;
import com.mellario.classschedule.bean.AddCourseTimeItem;
import com.mellario.classschedule.bean.Course;
import com.mellario.classschedule.bean.CourseTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Issue 10, course tables: creating one from a template, and the tables grid of HomeActivity's
 * course tab and of CourseEditActivity (open, add, rename, delete).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTableJobsTest {

    /** Shows banner page index of AddNewActivity, checks its template title and taps it. */
    private static Dialog tapTemplate(AddNewActivity activity, int index, int titleId) {
        // The banner's first child is its ViewPager, and the assertion fixes the number of
        // templates at three.
        ViewPager pager = (ViewPager) ((ViewGroup) activity.findViewById(R.id.mzbanner_view)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // The page is changed without smooth scrolling so that it is current at once; the idle
        // lays it out.
        pager.setCurrentItem(index, false);
        idle();
        View page = null;
        // The pager also keeps the pages next to the current one, so the page is picked by its
        // title text rather than by child index. If no page matches, page stays null and
        // performClick fails the test with a NullPointerException.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (activity.getString(titleId).equals(((TextView) child.findViewById(R.id.modle_tv)).getText().toString())) {
                page = child;
            }
        }
        page.performClick();
        idle();
        // Tapping a template shows the name dialog, which is then the latest dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** Types name into the showing NameDialog and taps its confirm button. */
    private static void confirmName(Dialog nameDialog, String name) {
        ((EditText) nameDialog.findViewById(R.id.et_name)).setText(name);
        nameDialog.findViewById(R.id.fb_carry_out).performClick();
        idle();
    }

    /**
     * The table is saved so that the next activity built reads it from the store. The returned
     * object is used by callers for its id.
     */
    private static CourseTable saveTable(String name, int type) {
        CourseTable table = new CourseTable(name, type, false);
        table.save();
        return table;
    }

    /** The cell view at position of a tables grid, after layout. */
    private static View cell(RecyclerView grid, int position) {
        // The idle applies pending adapter changes and layout first.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        idle();
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Started intents form a queue. This loop takes and discards intents for other activities
     * until it reaches one for the target, so the skipped intents are gone for later calls, and it
     * returns null if none matches.
     */
    private static Intent nextStarted(Activity activity, Class<?> target) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(target.getName()));
        return intent;
    }

    @Test
    public void templateTapNamesSavesAndOpensHomeFirstThenMain() {
        ActivityController<AddNewActivity> controller = Robolectric.buildActivity(AddNewActivity.class).setup();
        AddNewActivity activity = controller.get();
        Dialog nameDialog = tapTemplate(activity, 2, R.string.course_modle3);
        // The name field opens already filled with the default table name.
        assertEquals(activity.getString(R.string.course_defl_name),
                ((EditText) nameDialog.findViewById(R.id.et_name)).getText().toString());
        confirmName(nameDialog, "Class 5");

        // The false passed to findAll loads the rows without their associations.
        List<CourseTable> tables = DataSupport.findAll(CourseTable.class, false);
        assertEquals(1, tables.size());
        assertEquals("Class 5", tables.get(0).getCourseTableName());
        // The third template (primary school) is stored as type 0, the index reversed.
        assertEquals(0, tables.get(0).getTableType());
        assertEquals(tables.get(0).getCourseTableId(), GlobalConfigure.getInstance().getCourseTableId());
        assertFalse(nameDialog.isShowing());
        // Naming the first table finishes AddNewActivity and starts HomeActivity.
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The first activity is destroyed before the second is built, so only one AddNewActivity
        // is alive at a time.
        controller.destroy();

        // The next table, with the name left empty, gets the default name and opens MainActivity.
        activity = Robolectric.buildActivity(AddNewActivity.class).setup().get();
        confirmName(tapTemplate(activity, 0, R.string.course_modle1), "");
        // Rows come back in saved order, so index 1 is the table just made.
        CourseTable second = DataSupport.findAll(CourseTable.class, false).get(1);
        assertEquals(activity.getString(R.string.course_defl_name), second.getCourseTableName());
        // Template index 0 is stored as type 2. Together with index 2 stored as type 0, this is
        // the store value 2 minus the index.
        assertEquals(2, second.getTableType());
        assertEquals(second.getCourseTableId(), GlobalConfigure.getInstance().getCourseTableId());
        // Any table after the first opens MainActivity directly instead of HomeActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeCourseTabOpensAddsAndRenamesTables() {
        saveTable("Term 1", 0);
        CourseTable term2 = saveTable("Term 2", 2);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_edit_course);
        idle();
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals("Term 1", ((TextView) cell(grid, 0).findViewById(R.id.course_name)).getText().toString());
        assertEquals(home.getString(R.string.course_add_new),
                ((TextView) cell(grid, 2).findViewById(R.id.course_name)).getText().toString());

        // Tapping a table cell makes that table current, along with its type, and starts
        // MainActivity. nextStarted skips any intents queued earlier.
        cell(grid, 1).performClick();
        assertEquals(term2.getCourseTableId(), GlobalConfigure.getInstance().getCourseTableId());
        assertEquals(2, GlobalConfigure.getInstance().getCurrentTableType());
        assertTrue(nextStarted(home, MainActivity.class) != null);

        // The trailing cell starts AddNewActivity rather than selecting a table.
        cell(grid, 2).performClick();
        assertTrue(nextStarted(home, AddNewActivity.class) != null);

        // Tapping the name text, not the whole cell, opens the rename dialog filled with the
        // current name.
        cell(grid, 0).findViewById(R.id.course_name).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        assertEquals("Term 1", ((EditText) nameDialog.findViewById(R.id.et_name)).getText().toString());
        confirmName(nameDialog, "Autumn");
        assertFalse(nameDialog.isShowing());
        // The rename is written to the store, and the cell is redrawn with the new name.
        assertEquals("Autumn", DataSupport.findAll(CourseTable.class, false).get(0).getCourseTableName());
        assertEquals("Autumn", ((TextView) cell(grid, 0).findViewById(R.id.course_name)).getText().toString());
    }

    @Test
    public void homeDeleteModeDeletesCheckedTablesWithTheirCourses() {
        // Table 1 gets a course and a time item, linked by ids, so the test can check that
        // deleting the table also removes both.
        CourseTable term1 = saveTable("Term 1", 0);
        saveTable("Term 2", 1);
        Course course = new Course("Maths", "", 0, null);
        course.setCourseTableId(term1.getCourseTableId());
        course.save();
        AddCourseTimeItem timeItem = new AddCourseTimeItem("Monday", "1-2");
        timeItem.setCourseId(course.getId());
        timeItem.save();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        RecyclerView grid = (RecyclerView) home.findViewById(R.id.rv_edit_course);
        View deleteButton = home.findViewById(R.id.fb_delete);

        // A check left by cancel is gone once the grid is built again (on coming back).
        home.findViewById(R.id.iv_icon).performClick();
        // In delete mode, tapping a cell checks it, and cancel then leaves delete mode with that
        // check still set.
        cell(grid, 1).performClick();
        home.findViewById(R.id.tv_cancel).performClick();
        // Pausing and resuming the activity rebuilds the grid, which is the way back to this
        // screen.
        controller.pause().resume();
        idle();
        // ... and at once too.
        home.findViewById(R.id.iv_icon).performClick();
        cell(grid, 1).performClick();
        home.findViewById(R.id.tv_cancel).performClick();
        idle();

        // The icon enters delete mode: the cancel text and each cell's checkbox become visible.
        home.findViewById(R.id.iv_icon).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_cancel).getVisibility());
        CheckBox box = (CheckBox) cell(grid, 0).findViewById(R.id.course_deleat);
        assertEquals(View.VISIBLE, box.getVisibility());

        // Checked and unchecked again: nothing is checked, so deleting only asks to choose.
        box.performClick();
        // The second tap clears the box again, so nothing is checked when delete is pressed.
        box.performClick();
        deleteButton.performClick();
        idle();
        assertEquals(home.getString(R.string.choice_to_delete), ShadowToast.getTextOfLatestToast());
        // With nothing checked, the toast is shown and no table is removed.
        assertEquals(2, DataSupport.findAll(CourseTable.class, false).size());

        // Tapping the cell itself, not only the box, toggles the check; the cell is looked up
        // again after the idle.
        cell(grid, 0).performClick();
        assertTrue(((CheckBox) cell(grid, 0).findViewById(R.id.course_deleat)).isChecked());
        deleteButton.performClick();
        idle();
        // With a table checked, delete asks first, and the dialog's hint text is checked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.after_the_deletion),
                ((TextView) confirm.findViewById(R.id.tv_title_hint)).getText().toString());
        confirm.findViewById(R.id.tv_srue).performClick();
        idle();

        List<CourseTable> tables = DataSupport.findAll(CourseTable.class, false);
        assertEquals(1, tables.size());
        assertEquals("Term 2", tables.get(0).getCourseTableName());
        // The course of Term 1 and its time item are gone too, while Term 2 is left.
        assertEquals(0, DataSupport.findAll(Course.class, false).size());
        assertEquals(0, DataSupport.findAll(AddCourseTimeItem.class, false).size());
        assertFalse(confirm.isShowing());
        // The grid now holds one table plus the add cell. Delete mode has ended, so the delete
        // button and cancel are hidden and the icon is shown again.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, deleteButton.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_icon).getVisibility());
    }

    @Test
    public void courseEditActivityOpensAndDeletesTables() {
        saveTable("Term 1", 0);
        CourseTable term2 = saveTable("Term 2", 1);
        CourseEditActivity activity = Robolectric.buildActivity(CourseEditActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.edit_course_recyclerView);
        idle();
        // Two tables plus the add cell, as on the home grid.
        assertEquals(3, grid.getAdapter().getItemCount());

        // Outside delete mode, a tap opens the table as it does on HomeActivity.
        cell(grid, 1).performClick();
        assertEquals(term2.getCourseTableId(), GlobalConfigure.getInstance().getCourseTableId());
        assertTrue(nextStarted(activity, MainActivity.class) != null);

        // On this screen the top button toggles delete mode. A tap on a table then asks at once
        // instead of collecting checks.
        activity.findViewById(R.id.edit_course_top_deleat).performClick();
        cell(grid, 0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming deletes Term 1. The grid shrinks to 2 items, and Term 2 moves to position 0.
        confirm.findViewById(R.id.edit_tipe_dialog_ok).performClick();
        idle();
        List<CourseTable> tables = DataSupport.findAll(CourseTable.class, false);
        assertEquals(1, tables.size());
        assertEquals("Term 2", tables.get(0).getCourseTableName());
        assertFalse(confirm.isShowing());
        assertEquals(2, grid.getAdapter().getItemCount());
        // The table that moved into its place asks too; cancel unchecks it.
        cell(grid, 0).performClick();
        // A new dialog was created, which shows that the second tap asked again instead of reusing
        // the old one.
        assertTrue(ShadowDialog.getLatestDialog() != confirm);
        confirm = ShadowDialog.getLatestDialog();
        // Cancel leaves Term 2 in the store.
        confirm.findViewById(R.id.edit_tipe_dialog_cancel).performClick();

        // Leaving and entering delete mode again asks about nothing.
        activity.findViewById(R.id.edit_course_top_deleat).performClick();
        // The second press of the toggle enters delete mode again. No dialog appears, so the
        // cancelled check did not carry over.
        activity.findViewById(R.id.edit_course_top_deleat).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog() == confirm);
    }
}
