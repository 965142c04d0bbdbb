package com.mellario.classschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysano.adadapter.BaseWebViewActivity;
import com.mellario.classschedule.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private HomeActivity activity;

    @Before
    public void setUp() {
        activity = openHome().get();
    }

    @Test
    public void tabsSwitchPagesAndTitleAndTheTitleIconActsPerTab() {
        ViewPager pager = activity.findViewById(R.id.vp_viewpager);
        TextView title = activity.findViewById(R.id.tv_title);
        View icon = activity.findViewById(R.id.iv_icon);
        View cancel = activity.findViewById(R.id.tv_cancel);
        int[] titles = {R.string.course_table, R.string.exam_reminder, R.string.find, R.string.menu_setting_title};
        for (int tab = 3; tab >= 0; tab--) {
            clickTab(activity, tab);
            assertEquals(tab, pager.getCurrentItem());
            assertEquals(activity.getString(titles[tab]), title.getText().toString());
            assertEquals(tab < 2 ? View.VISIBLE : View.GONE, icon.getVisibility());
        }

        // Course tab: the icon enters delete mode, the cancel text leaves it. (On the exam tab it
        // opens the exam dialog, through which ExamJobsTest adds an exam.)
        click(icon);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        assertEquals(View.GONE, icon.getVisibility());
        click(cancel);
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals(View.VISIBLE, icon.getVisibility());
        // Leaving delete mode for the settings tab leaves no icon there.
        click(icon);
        clickTab(activity, 3);
        assertEquals(View.GONE, icon.getVisibility());
    }

    @Test
    public void bannerOpensItsPageAndCloseHidesIt() {
        click(activity.findViewById(R.id.iv_ad));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("领取福利", intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("webUrl").startsWith("http://engine.tuicoco.com/index/activity"));

        click(activity.findViewById(R.id.iv_ad_close));
        assertEquals(View.GONE, activity.findViewById(R.id.rl_ad).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        pressBack(activity);
        assertEquals(activity.getString(R.string.again_determine), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // After 2 s the first press has expired: the next one only shows the hint again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        ShadowToast.reset();
        pressBack(activity);
        assertEquals(activity.getString(R.string.again_determine), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        pressBack(activity);
        assertTrue(activity.isFinishing());
        // Lets the 2 s window close, as it does in the app (the flag is static).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    /** Starts the home screen; drops what the start opened (AddNewActivity: no course table yet). */
    static ActivityController<HomeActivity> openHome() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle();
        while (shadowOf(controller.get()).getNextStartedActivity() != null) { }
        return controller;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the bottom tab at index, as the user does. */
    static void clickTab(HomeActivity activity, int index) {
        ViewGroup row = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.pnv_bottom_tab)).getChildAt(0);
        click(row.getChildAt(index));
    }

    /** Taps view; idling lets ButterKnife take the next tap. */
    static void click(View view) {
        view.performClick();
        idle();
    }

    /** Presses and releases the back key. */
    static void pressBack(HomeActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
