/*
 * Robolectric tests for the reminder and other rows of the settings, both on the home screen's tab
 * 3 and on MainActivity's settings page reached through its add-button menu. Reminder rows open a
 * MaterialDialog time picker whose hour and minute wheels are turned by
 * TimetableJobsTest.turnWheel. The positive button stores the minutes, turns the switch on and
 * starts NotificationService; the neutral button turns the switch off. Without the
 * post-notification app op, the rows read "don't notice" and tapping one leads through
 * GetPermissionDialog to the system notification settings. Rate only starts an intent once
 * installMarket has registered an activity for market: links.
 */
package com.mellario.classschedule;

import static com.mellario.classschedule.HomeJobsTest.click;
import static com.mellario.classschedule.HomeJobsTest.clickTab;
import static com.mellario.classschedule.HomeJobsTest.openHome;
import static com.mellario.classschedule.HomeJobsTest.idle;
import static com.mellario.classschedule.TimetableJobsTest.open;
import static com.mellario.classschedule.TimetableJobsTest.storeTable;
import static com.mellario.classschedule.TimetableJobsTest.turnWheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cysano.common.feedback.activity.FeedbackInputActivity;
import com.cysano.common.feedback.activity.PrivacyPolicyWebActivity;
import com.mellario.classschedule.activity.HomeActivity;
import com.mellario.classschedule.activity.MainActivity;
import com.mellario.classschedule.dialog.GetPermissionDialog;
import com.mellario.classschedule.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Used for strings and for the services the app started, read from its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void reminderRowsStoreAndShowTheTimeAndDontNoticeSwitchesOff() {
        HomeActivity activity = openSettingsTab().get();
        TextView classTime = activity.findViewById(R.id.tv_class_time_set);
        // With nothing stored, the class row reads "don't notice".
        assertEquals(app.getString(R.string.donot_notice), classTime.getText().toString());

        click(activity.findViewById(R.id.rl_class_time));
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        // One hour step and three minute steps give 1 h 15 min, which is stored as 75 minutes.
        pickTime(picker, 1, 3);
        click(picker.getActionButton(DialogAction.POSITIVE));
        assertEquals("1" + app.getString(R.string.hour) + "15" + app.getString(R.string.minute)
                + app.getString(R.string.ago), classTime.getText().toString());
        assertTrue(SharePreferenceUtil.getBoolean(SharePreferenceUtil.classNoticeSwitchKey));
        assertEquals(75, SharePreferenceUtil.getInt(SharePreferenceUtil.classNoticeTimeKey));
        // getNextStartedService removes the service it returns, so the later null check sees only
        // starts made after this one.
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        click(activity.findViewById(R.id.rl_class_time));
        // The neutral button is "don't notice": it clears the switch and starts no service.
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL));
        assertEquals(app.getString(R.string.donot_notice), classTime.getText().toString());
        assertFalse(SharePreferenceUtil.getBoolean(SharePreferenceUtil.classNoticeSwitchKey));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withoutNotificationPermissionRowsReadDontNoticeAndAskForIt() {
        // The switch is on with a 30-minute lead, yet the rows must read "don't notice" because of
        // the denied app op below.
        SharePreferenceUtil.putBoolean(SharePreferenceUtil.classNoticeSwitchKey, true);
        SharePreferenceUtil.putInt(SharePreferenceUtil.classNoticeTimeKey, 30);
        // The app reads the permission from the post-notification app op.
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED denies posting for this app's uid and package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_POST_NOTIFICATION, app.getApplicationInfo().uid,
                app.getPackageName(), AppOpsManager.MODE_IGNORED);
        ActivityController<HomeActivity> controller = openSettingsTab();
        HomeActivity activity = controller.get();
        TextView classTime = activity.findViewById(R.id.tv_class_time_set);
        assertEquals(app.getString(R.string.donot_notice), classTime.getText().toString());
        assertEquals(app.getString(R.string.donot_notice),
                ((TextView) activity.findViewById(R.id.tv_examination_time_set)).getText().toString());

        // Without the permission, the exam row opens GetPermissionDialog instead of the picker.
        click(activity.findViewById(R.id.rl_examination_time));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GetPermissionDialog);
        click(dialog.findViewById(R.id.tv_setting));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The system page for this app's notification settings, with the package passed in the
        // standard extra.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.getAction());
        assertEquals(app.getPackageName(), intent.getStringExtra("android.provider.extra.APP_PACKAGE"));
        // The dialog is dismissed once it has sent the user to settings.
        assertFalse(dialog.isShowing());

        // Allowed there: back on the tab, the class row shows its stored time.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_POST_NOTIFICATION, app.getApplicationInfo().uid,
                app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // pause then resume runs onResume again, which rereads the permission and the stored 30
        // minutes.
        controller.pause().resume();
        assertEquals("30" + app.getString(R.string.minute) + app.getString(R.string.ago), classTime.getText().toString());
    }

    @Test
    public void rateOpensTheMarketAndPolicyProtocolAndFeedbackOpenTheirPages() {
        HomeActivity activity = openSettingsTab().get();
        click(activity.findViewById(R.id.rl_evaluation));
        // With no activity for market: links, the rate tap starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        installMarket();
        click(activity.findViewById(R.id.rl_evaluation));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store page is addressed by this app's package name.
        assertEquals("market://details?id=" + app.getPackageName(), intent.getDataString());

        click(activity.findViewById(R.id.rl_policy));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://www.studio.example/moreapps/privacy_policy/policy_cn.html", intent.getStringExtra("webUrl"));
        click(activity.findViewById(R.id.rl_protocol));
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyWebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://www.studio.example/protocol/", intent.getStringExtra("webUrl"));
        click(activity.findViewById(R.id.rl_opinion));
        assertEquals(FeedbackInputActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timetableSettingsPageRemindersMailAndRate() {
        // A stored type-1 table lets MainActivity open on a timetable; the exam lead of 60 stays
        // stored while its switch is off.
        storeTable(1);
        SharePreferenceUtil.putInt(SharePreferenceUtil.examNoticeTimeKey, 60);
        MainActivity activity = open();
        // The menu (add button) -> settings.
        click(activity.findViewById(R.id.add_course));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_set));
        ExpandableListView list = activity.findViewById(R.id.my_expandableListView);
        // Both groups must be expanded, so their child rows exist as views for clickChild and
        // subtitle.
        assertTrue(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(1));
        // A reminder switched off keeps its minutes, and its row reads "don't notice".
        assertEquals(app.getString(R.string.donot_notice), subtitle(list, 0, 1));

        // Notification group: class reminder gets a time, exam reminder "don't notice".
        clickChild(list, 0, 0);
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Two minute steps from zero give 10 minutes, so each minute step is 5 minutes, as 3 steps
        // gave 15 above.
        pickTime(picker, 0, 2);
        click(picker.getActionButton(DialogAction.POSITIVE));
        assertEquals("10" + app.getString(R.string.minute) + app.getString(R.string.ago), subtitle(list, 0, 0));
        assertEquals(10, SharePreferenceUtil.getInt(SharePreferenceUtil.classNoticeTimeKey));
        assertTrue(SharePreferenceUtil.getBoolean(SharePreferenceUtil.classNoticeSwitchKey));
        assertEquals(NotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // The exam switch is set on first, so the neutral button is seen turning it from true to
        // false.
        SharePreferenceUtil.putBoolean(SharePreferenceUtil.examNoticeSwitchKey, true);
        clickChild(list, 0, 1);
        click(((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEUTRAL));
        assertEquals(app.getString(R.string.donot_notice), subtitle(list, 0, 1));
        assertFalse(SharePreferenceUtil.getBoolean(SharePreferenceUtil.examNoticeSwitchKey));

        // Other group: suggestions by e-mail, rate.
        clickChild(list, 1, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        // The market app is installed only after the mail check and before the rate row is tapped.
        installMarket();
        clickChild(list, 1, 1);
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Taps the child row of the expanded list, as the list reports a tap. */
    private static void clickChild(ExpandableListView list, int group, int child) {
        // Converts group and child to a flat list position, which counts group headers too.
        // getChildAt takes an index among the views on screen, so the first visible position is
        // subtracted.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // The child index is passed as the item id, and idle lets the tap's results run.
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, child);
        idle();
    }

    private static String subtitle(ExpandableListView list, int group, int child) {
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // The same flat-to-visible conversion as clickChild, then the row's subtitle text is read.
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        return ((TextView) row.findViewById(R.id.setting_child_subtitle)).getText().toString();
    }

    /** Installs an app store that opens market: links. */
    static void installMarket() {
        // A made-up store component; addActivityIfNotPresent avoids registering it twice when
        // installMarket runs again.
        ComponentName store = new ComponentName("com.example.store", "com.example.store.Details");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // The DEFAULT category is needed for an implicit VIEW intent to resolve to this activity
        // through startActivity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        pm.addIntentFilterForActivity(store, filter);
    }

    /** Turns the hour and the minute wheel of the open picker the given items on, as the user does. */
    private static void pickTime(MaterialDialog picker, int hourSteps, int minuteSteps) {
        // Both wheels sit in the picker's custom view; the hour wheel is turned first, then the
        // minute wheel.
        turnWheel(picker.getCustomView().findViewById(R.id.hour_loop_view), hourSteps);
        turnWheel(picker.getCustomView().findViewById(R.id.minute_loop_view), minuteSteps);
    }

    private ActivityController<HomeActivity> openSettingsTab() {
        // Opens home, drains its start-up intents, and then taps tab 3, settings.
        ActivityController<HomeActivity> controller = openHome();
        clickTab(controller.get(), 3);
        return controller;
    }
}
