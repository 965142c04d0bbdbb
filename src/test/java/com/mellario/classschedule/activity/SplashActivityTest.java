/*
 * Robolectric tests that drive SplashActivity from launch: agreeing to or refusing the privacy
 * dialog, a splash ad that answers with a view, and a banner request that fails. The tests share
 * process-wide state: the "isPrivacyPolicyAgree" preference, the adNative field of
 * TtAdManager.instance and CommonConfig's channel. The ad test swaps the last two and puts them
 * back in its finally block. Each test idles the main looper before asserting, so that answers
 * posted to it have arrived.
 */
package com.mellario.classschedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.cysano.adadapter.AdListener;
import com.cysano.common.AdManager;
import com.cysano.common.CommonConfig;
import com.cysano.common.feedback.activity.PrivacyPolicyWebActivity;
import com.cysano.common.permission.dialog.PrivacyPolicyDialog;
import com.cysano.ttad.TtAdManager;
import com.mellario.classschedule.R;
import com.mellario.classschedule.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: the launcher's privacy dialog, permissions, the splash ad request (no ad), then HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunAgreesAndLandsOnHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before setup(), so once the policy is agreed the flow can
        // reach HomeActivity within this test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyPolicyDialog && dialog.isShowing());
        dialog.findViewById(R.id.common_privacy_policy).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call sees the home
        // intent and not this policy one.
        Intent policy = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivacyPolicyWebActivity.class.getName(), policy.getComponent().getClassName());

        dialog.findViewById(R.id.common_privacy_agree).performClick();
        // Runs the work posted to the main looper, such as the ad request's answer, before the
        // flag and the started activity are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, SharedPreferencesUtils.get(app, "isPrivacyPolicyAgree", false));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeClosesWithoutHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ShadowDialog.getLatestDialog().findViewById(R.id.common_privacy_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        // Null here means no activity was started at all, not even the policy page.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void shownHeadlineSplashStaysUntilItsEndThenEntersMainOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Stores the same agreement the first test checks after its click.
        SharedPreferencesUtils.put(app, "isPrivacyPolicyAgree", true);
        final TTSplashAd.AdInteractionListener[] shown = new TTSplashAd.AdInteractionListener[1];
        final View adView = new View(app);
        // The private adNative field of the shared TtAdManager.instance is replaced through
        // reflection. Its old value is kept so the finally block can restore it for other tests.
        Field adNative = TtAdManager.class.getDeclaredField("adNative");
        adNative.setAccessible(true);
        Object before = adNative.get(TtAdManager.instance);
        // Changed only for this test and reset in the finally block.
        CommonConfig.sharedCommonConfig.channel = "other";
        // The ad service answers with an ad here, so the headline splash is shown.
        adNative.set(TtAdManager.instance, new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
                // Answers at once with a loaded ad and keeps the listener the activity registers,
                // so the test decides when the ad ends.
                listener.onSplashAdLoad(new TTSplashAd() {
                    public View getSplashView() { return adView; }
                    public void setSplashInteractionListener(AdInteractionListener l) { shown[0] = l; }
                    public int getInteractionType() { return 2; }
                    public void setDownloadListener(TTAppDownloadListener l) { }
                });
            }
        });
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The ad's view must have been put inside ll_splash_ad.
            assertEquals(adView.getParent(), splash.findViewById(R.id.ll_splash_ad));
            // Six seconds pass with the ad still showing, and nothing may be started, so no timer
            // leaves early.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertNull("left while the ad is on screen", shadowOf(splash).getNextStartedActivity());

            // Ending the ad through its own listener should be what lets the activity move on.
            shown[0].onAdTimeOver();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            // A second null proves HomeActivity was entered only once, even though more time
            // passed after the ad ended.
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            CommonConfig.sharedCommonConfig.channel = "huawei";
            adNative.set(TtAdManager.instance, before);
        }
    }

    @Test
    public void adRequestThatFailsToStartReportsTheFailure() {
        final List<String> calls = new ArrayList<>();
        AdListener listener = (AdListener) Proxy.newProxyInstance(AdListener.class.getClassLoader(),
                new Class[]{AdListener.class}, (proxy, method, args) -> calls.add(method.getName() + " " + args[0]));
        // The activity is only built, not set up, and the container is null; 9 is the value the
        // listener is expected to report back.
        AdManager.getInstance().loadBanner("banner", Robolectric.buildActivity(SplashActivity.class).get(),
                (ViewGroup) null, 9, listener);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one call is allowed: onLoadFailed, carrying the 9 passed in.
        assertEquals("[onLoadFailed 9]", calls.toString());
    }
}
