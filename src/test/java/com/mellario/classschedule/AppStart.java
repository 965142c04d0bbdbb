/*
 * Drives one app start under Robolectric and prints each step with a "[start]" prefix; it asserts
 * nothing. start() finds the launcher activity through the package manager and builds it with
 * setup(). It then answers the privacy dialog and each permission request recorded on the shadow
 * activity, and runs the work posted to the main looper. If that work started another activity, it
 * builds that one too and prints its title and the tab titles that collectTabs gathers from its
 * decor view. The order matters: requests are answered before the looper runs, and the next
 * started activity is read only after it has run.
 */
package com.mellario.classschedule;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysano.common.permission.dialog.PrivacyPolicyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;

/**
 * Starts the app in its host, Robolectric, as a first-time user would (README: "Start the app"): launches the
 * manifest's launcher activity, agrees to the privacy dialog, grants each permission asked for, lets the splash
 * finish, follows the app to the screen it lands on and prints what it saw. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        say("launched " + activity.getClass().getSimpleName());

        // getLatestDialog returns the last dialog created even after it is dismissed. The
        // isShowing check keeps a closed dialog from being clicked.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof PrivacyPolicyDialog && dialog.isShowing()) {
            say("privacy dialog shown: agree");
            dialog.findViewById(R.id.common_privacy_agree).performClick();
        }
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request;
        ShadowActivity.PermissionsRequest answered = null;
        // getLastRequestedPermission keeps returning the same request until the activity makes a
        // new one. Comparing it with the one just answered ends the loop once a reply brings no
        // further request.
        while ((request = shadow.getLastRequestedPermission()) != null && request != answered) {
            say("permission asked: " + request.requestedPermissions[0] + ": grant");
            // The permission is granted on the shadow application before the callback runs, so a
            // checkSelfPermission made inside onRequestPermissionsResult already sees it as
            // granted.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            answered = request;
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // Runs what is posted to the main looper, such as the splash's hand-off, before the
        // started activities are read.
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity takes the intents in the order they were started; null means the
        // launcher started nothing.
        Intent next = shadow.getNextStartedActivity();
        if (next == null) {
            say("the app stayed on " + activity.getClass().getSimpleName());
            return;
        }
        say(activity.getClass().getSimpleName() + (activity.isFinishing() ? " finished" : " still open")
                + ", started " + next.getComponent().getShortClassName());
        // The next activity is built from the recorded intent itself, so any extras the launcher
        // put in reach it.
        Activity landed = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> tabs = new ArrayList<>();
        collectTabs(landed.getWindow().getDecorView(), tabs);
        say("landed on " + landed.getClass().getSimpleName() + ", title \""
                + ((TextView) landed.findViewById(R.id.tv_title)).getText() + "\", tabs " + tabs);
    }

    /**
     * Walks the tree depth first, so titles come out in view order. A BaseTabItem's own children
     * are not searched.
     */
    private static void collectTabs(View view, List<String> tabs) {
        if (view instanceof BaseTabItem) {
            tabs.add(((BaseTabItem) view).getTitle());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTabs(((ViewGroup) view).getChildAt(i), tabs);
            }
        }
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
