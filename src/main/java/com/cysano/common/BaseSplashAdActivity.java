/*
 * Runs an app's splash screen: it gates entry on a stored privacy-policy agreement, asks for
 * phone-state and then storage permission, and shows a splash ad before opening the subclass's
 * main activity. The "huawei" channel requests the ad through AdManager directly, while other
 * channels try TtAdManager first and fall back to AdManager on error, timeout or no ad. A
 * CountDownTimer bounds the wait, and ad callbacks cancel it once an ad loads, shows or ends.
 * Leaving is gated by canEnterMain, which the lifecycle and the ad callbacks both set, so the main
 * activity opens only once the screen is in the foreground and the ad flow has finished.
 */
package com.cysano.common;

import android.Manifest;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.cysano.adadapter.AdListener;
import com.cysano.adadapter.utils.CommonUtils;
import com.cysano.common.feedback.activity.PrivacyPolicyWebActivity;
import com.cysano.common.interfaces.PermissonCheckResultListener;
import com.cysano.common.permission.dialog.PrivacyPolicyDialog;
import com.cysano.common.util.PermissionUtil;
import com.mellario.classschedule.util.SharedPreferencesUtils;
import com.cysano.ttad.TtAdManager;
import com.cysano.ttad.TtSplashAdListener;
import com.mellario.baidumta.MtaUtils;

import mehdi.sakout.fancybuttons.FancyButton;

public abstract class BaseSplashAdActivity extends FragmentActivity {
    private static final String TAG =
            BaseSplashAdActivity.class.getName();
    private LinearLayout adContainer;
    private ImageView bgImage;
    private FancyButton countDownButton;// 显示倒计时数字
    private PrivacyPolicyDialog privacyPolicyDialog;
    private boolean adClicked;
    /**
     * Decremented once per tick and set to 3 before each retry, but the timer length comes from
     * the field initializer below, which reads it once: 5 * 1000 = 5000 ms.
     */
    protected int countdownSeconds = 5;
    /**
     * Two-key gate for leaving: whichever of onResume or an ad-end callback runs first only sets
     * it, and the second one jumps; onPause clears it so a callback that fires while the screen is
     * hidden cannot jump.
     */
    private boolean canEnterMain = false;
    /**
     * The stage is appended to analytics event names, so a first request logs "by_adpost1" and a
     * fallback request logs "by_adpost3".
     */
    private int adStage = 1;//1 表示是第一阶段，2 表示是第二阶段，3 表示头条开屏失败后的腾讯开屏
    /**
     * Set once the permission chain starts, so a later onStart does not start a second ad request.
     */
    private boolean adFlowStarted;

    /**
     * Built when the instance is created, so its 5000 ms length is fixed before countdownSeconds
     * is ever changed.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(countdownSeconds * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            countdownSeconds--;
            Log.d(TAG, "Request countdown = " + countdownSeconds);
        }


        @Override
        public void onFinish() {
            Log.d(TAG, "requestTimer finish");
            // Jumps directly without checking canEnterMain, so an ad that never reports back
            // cannot keep the user on the splash screen.
            CommonUtils.jumpToActivity(BaseSplashAdActivity.this, getMainActivityClass());
        }

    };


    /**
     * 请求开屏广告
     */
    private void requestSplashAd() {
        // Given to AdManager before the request, so AdManager has the main activity class to use.
        AdManager.getInstance().setMainActivityClass(getMainActivityClass());

        // Without a network the ad cannot load, so the screen leaves at once, bypassing the gate
        // and the timer.
        if (!CommonUtils.isNetworkAvailable(this)) {
            /*没有网络时直接进入首界面*/
            MtaUtils.trackEvent(this, "by_nonet" + adStage, "开屏界面_无任何网络" + adStage, null);
            CommonUtils.jumpToActivity(this, getMainActivityClass());
            return;
        }
        /** 发起开屏广告请求 */
        MtaUtils.trackEvent(this, "by_adpost" + adStage,
                "开屏界面_腾讯开屏广告_发起请求" + adStage, null);

        // The platform name comes from the shared config; the ad is rendered into adContainer.
        AdManager.getInstance().showSplashAd(CommonConfig.sharedCommonConfig.splashAdPlatform, this, adContainer, 8,new AdListener() {
            @Override
            public void onLoaded(int code) {
                Log.i(TAG, "onLoaded");
                MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_onLoaded_post" + adStage,
                        "开屏界面_腾讯开屏广告_请求" + adStage, null);
                MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_onLoaded" + adStage,
                        "开屏界面_腾讯开屏广告_加载成功" + adStage, null);

                // For the "facebook" platform the timer is never started, so it is not cancelled
                // here either.
                if(!CommonConfig.sharedCommonConfig.splashAdPlatform.equals("facebook")) {

                    countDownTimer.cancel();
                }
            }

            @Override
            public void onLoadFailed(int code) {//参数表示错误代码
                Log.i(TAG, "onLoadFailed");

                MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_onLoaded_post" + adStage,
                        "开屏界面_腾讯开屏广告_请求" + adStage, null);
                MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_onLoadFailed" + adStage,
                        "开屏界面_腾讯开屏广告_加载失败" + adStage, null);
                countDownTimer.cancel();

                //华为渠道第一阶段失败：5004 直接进入首界面，否则再请求一次开屏
                if (CommonConfig.sharedCommonConfig.channel.equalsIgnoreCase("huawei") && adStage == 1) {

                    countdownSeconds = 3;
                    adStage = 2;
                    // Clears the failed ad's views before the container is reused.
                    adContainer.removeAllViews();// 移除上一次的广告视图

                    // Code 5004 skips the retry and goes straight to the exit gate.
                    if (code == 5004) {
                        MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_onLoadFailed_huawei" + 0, "开屏界面_腾讯开屏广告_5004加载失败后进入首界面", null);

                        enterMainActivity();
                    } else {
                        MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_onLoadFailed_huawei" + 1, "开屏界面_腾讯开屏广告_加载失败后再次请求腾讯开屏", null);
                        // Runs the whole request again, including the network check and a new
                        // timer start.
                        requestSplashAd();
                    }
                } else {
                    // Failures in stage 2 or 3, and on any other channel, go to the exit gate.
                    enterMainActivity();
                }
            }

            @Override//广告内置的关闭按钮被点击
            public void onCloseClick(int code) {
                Log.i(TAG, "onCloseClick");
            }

            @Override//广告被关闭
            public void onDismiss(int code) {
                Log.i(TAG, "onDismiss");
                if(!CommonConfig.sharedCommonConfig.splashAdPlatform.equals("facebook")) {
                    countDownTimer.cancel();

                }
                // If the screen was resumed before the ad ended, this call performs the jump;
                // otherwise it only arms the gate.
                enterMainActivity();

            }

            @Override//广告被点击
            public void onAdClick(int code) {
                // Read in onStart: after a click the returning screen arms the gate instead of
                // starting the flow again.
                adClicked = true;
                MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_onAdClick" + adStage,
                        "开屏界面_腾讯开屏广告_点击" + adStage, null);

                Log.i(TAG, "onLoaded");
            }

            @Override//广告被展示给用户
            public void onAdExposure(int code) {
                Log.i(TAG, "onAdExposure");
                MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_onAdExposure" + adStage,
                        "开屏界面_腾讯开屏广告_展示成功" + adStage, null);
                if(!CommonConfig.sharedCommonConfig.splashAdPlatform.equals("facebook")) {
                    countDownTimer.cancel();

                }
                // Hides the background image once the ad is visible, so the ad is not covered.
                hideBackground();
            }
        } );

        // Started after the request is issued; if no load, fail or show callback arrives before it
        // runs out, onFinish opens the main activity.
        if(!CommonConfig.sharedCommonConfig.splashAdPlatform.equals("facebook")) {
           countDownTimer.start();
        }

    }

    private void showTtSplashAd() {
        // Started before loading, so the TtAdManager request shares the same time limit.
        countDownTimer.start();
        TtAdManager.instance.loadSplash(this, "YOUR_TT_SPLASH_AD_SLOT_ID", adContainer, new TtSplashAdListener() {

            @Override
            public void onAdError(int code) {
                MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_ttad_onError", "开屏界面_头条开屏广告_请求错误" + code, null);
                countDownTimer.cancel();
                // Error, timeout and no-ad all end at the same fallback.
                fallbackToTencentAd();
            }

            @Override
            public void onAdTimeout() {
                MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_ttad_onTimeout", "开屏界面_头条开屏广告_请求超时", null);
                countDownTimer.cancel();
                fallbackToTencentAd();
            }

            @Override
            public void onAdPresented() {
                MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_ttad_onSplashAdLoad", "开屏界面_头条开屏广告_加载成功", null);
                // The shown ad's own skip or time-over drives the exit rather than the timer.
                countDownTimer.cancel();
                hideBackground();
            }

            @Override
            public void onNoAd() {
                MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_ttad_onAdError", "开屏界面_头条开屏广告_加载失败", null);
                countDownTimer.cancel();
                fallbackToTencentAd();
            }

            @Override
            public void onAdClicked() {
                adClicked = true;
                // A click usually leads away from this screen, so the gate is armed for the
                // return: onResume will then jump straight away.
                canEnterMain = true;
                MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_ttad_onAdClicked", "开屏界面_头条开屏广告_点击", null);
                countDownTimer.cancel();
            }

            @Override
            public void onAdShow() {
                MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_ttad_onAdShow", "开屏界面_头条开屏广告_展示", null);

            }

            @Override
            public void onAdSkip() {
                MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_ttad_onAdSkip", "开屏界面_头条开屏广告_跳过", null);
                countDownTimer.cancel();
                // Skip and time-over both end at the exit gate, which jumps if the screen is
                // already resumed.
                enterMainActivity();
            }

            @Override
            public void onAdTimeOver() {
                MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_ttad_onAdTimeOver", "开屏界面_头条开屏广告_倒计时结束", null);
                countDownTimer.cancel();
                enterMainActivity();
            }

        });
    }


    private void fallbackToTencentAd(){
        MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_ttad_fail", "开屏界面_头条开屏广告_请求失败后加载腾讯开屏", null);
        // Stage 3 is never 1, so a failure in the fallback request exits instead of retrying.
        adStage = 3;
        countdownSeconds = 3;
        requestSplashAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_ad);
        Log.d(TAG, "onCreate");
        MtaUtils.trackEvent(this, "by_come", "开屏界面_进入", null);
        initViews();

    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart");
        super.onStart();
        // With no stored agreement the dialog is shown, and the ad flow waits for its agree
        // button.
        if ((boolean) SharedPreferencesUtils.get(this, "isPrivacyPolicyAgree", false)) {
            if (!adClicked) {
                // Coming back from another screen doesn't run the permission and ad chain again.
                if (!adFlowStarted) {
                    requestPermissions();
                }
            } else {
                // Returning after an ad click arms the gate, so the onResume that follows jumps to
                // the main activity.
                canEnterMain = true;
            }
        } else {
            privacyPolicyDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Trace: on the first resume canEnterMain is false, so there is no jump and it becomes
        // true; a later onDismiss then calls enterMainActivity and jumps.
        if (canEnterMain) {

            CommonUtils.jumpToActivity(this, getMainActivityClass());
        }
        // Arms the gate so that an ad-end callback arriving after this point leaves at once.
        canEnterMain = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        // Cleared while hidden, so a callback during a pause only re-arms the gate and the jump
        // waits for the next resume.
        canEnterMain = false;
    }

    protected void enterMainActivity() {
        // The first caller only arms the gate, and the jump happens when both onResume and an
        // ad-end callback have run.
        if (canEnterMain) {

            CommonUtils.jumpToActivity(this, getMainActivityClass());
        } else {
            canEnterMain = true;
        }
    }


    private void initViews() {
        adContainer = findViewById(R.id.ll_splash_ad);
        bgImage = findViewById(R.id.im_bg);
        countDownButton = findViewById(R.id.fbt_count_down_time);
        // The countdown button is hidden here and again before each request, so the countdown is
        // never shown.
        countDownButton.setVisibility(View.GONE);

        // 设置开屏的背景图，广告展示后隐藏
        bgImage.setImageResource(getBackgroundResId());
        initPrivacyDialog();
    }

    private void initPrivacyDialog() {
        privacyPolicyDialog = new PrivacyPolicyDialog(this);
        privacyPolicyDialog.setContent(CommonConfig.sharedCommonConfig.privacyDialogText);

        privacyPolicyDialog.setAgreeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_policy_agree" + 0, "开屏界面_同意用户协议", null);
                StatService.onEvent(BaseSplashAdActivity.this, "isPrivacyPolicyAgree", "同意用户协议");

                // Sends an extra event only for users who declined before and are now agreeing.
                if ((boolean) SharedPreferencesUtils.get(BaseSplashAdActivity.this, "isPrivacyPolicyDisagree", false)) {
                    MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_policy_agree" + 1, "开屏界面_先不同意后同意用户协议", null);
                    StatService.onEvent(BaseSplashAdActivity.this, "isDisagreeAndAgree", "先不同意后同意用户协议");
                }
                // Saved before the permission chain starts, so the next onStart skips the dialog.
                SharedPreferencesUtils.put(BaseSplashAdActivity.this, "isPrivacyPolicyAgree", true);


                requestPermissions();
            }
        });
        privacyPolicyDialog.setDisagreeListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reports the decline only the first time; the flag is then saved, so later
                // declines are not counted again.
                if (!(boolean) SharedPreferencesUtils.get(BaseSplashAdActivity.this, "isPrivacyPolicyDisagree", false)) {
                    StatService.onEvent(BaseSplashAdActivity.this, "isPrivacyPolicyDisagree", "不同意用户协议");

                    MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_policy_disagree" + "", "开屏界面_不同意用户协议", null);
                }
                SharedPreferencesUtils.put(BaseSplashAdActivity.this, "isPrivacyPolicyDisagree", true);

                // Declining closes the splash screen without opening the main activity.
                finish();

            }
        });

        privacyPolicyDialog.setPolicyClickListener(new PrivacyPolicyDialog.OnClickListener() {
            @Override
            public void onClick(String linkText) {
                String url;

                // Chooses the Chinese page when the localized link label is the Chinese text, and
                // the English page otherwise.
                if (getResources().getString(R.string.prolicy).equals("隐私政策")) {
                    url = "https://www.appvendor.example/moreapps/privacy_policy/policy_cn.html";
                } else {
                    url = "https://www.appvendor.example/moreapps/privacy_policy/policy_en.html";

                }
                PrivacyPolicyWebActivity.start(BaseSplashAdActivity.this, url);

            }
        });

        privacyPolicyDialog.setProtocolClickListener(new PrivacyPolicyDialog.OnClickListener() {
            @Override
            public void onClick(String linkText) {
                String url;
                if (getResources().getString(R.string.protocol).equals("用户协议")) {
                    url = "https://www.appvendor.example/protocol";
                } else {
                    url = "https://www.appvendor.example/protocol_en";

                }
                PrivacyPolicyWebActivity.start(BaseSplashAdActivity.this, url);
            }
        });
    }

    private void hideBackground() {
        bgImage.setVisibility(View.GONE);
    }

    public abstract Class getMainActivityClass();

    public abstract int getBackgroundResId();

    private void requestPermissions() {
        adFlowStarted = true;
        MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_checkp", "开屏界面_权限请求", null);
        // Storage is checked only after phone state, and each listener goes on whatever result it
        // gets, so a denied permission still leads to the ad request.
        PermissionUtil.checkPermission(this, Manifest.permission.READ_PHONE_STATE, 100, new PermissonCheckResultListener() {

            @Override
            public void checkResult(boolean result, int requestCode) {
                Log.d(TAG, "checkResult READ_PHONE_STATE: " + result);
                MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_checkphone", "开屏界面_电话权限授权成功", null);
                PermissionUtil.checkPermission(BaseSplashAdActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 101, new PermissonCheckResultListener() {
                    @Override
                    public void checkResult(boolean result, int requestCode) {
                        Log.d(TAG, "checkResult WRITE_EXTERNAL_STORAGE: " + result);
                        MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_checkstorage", "开屏界面_读写权限授权成功", null);
                        if ("huawei".equalsIgnoreCase(CommonConfig.sharedCommonConfig.channel)) { // 华为渠道直接请求腾讯开屏，其他渠道先请求头条开屏

                            // Hidden on both branches before the request.
                            countDownButton.setVisibility(View.GONE);
                            requestSplashAd();

                        } else {
                            countDownButton.setVisibility(View.GONE);
                            showTtSplashAd();

                        }
                    }

                }, true);
            }
        }, true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallows every back key event, so the user cannot leave the splash screen with back.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the gate, click flag and stage, and cancels the timer so onFinish cannot open the
        // main activity after this screen is destroyed.
        canEnterMain = false;
        adClicked = false;
        adStage = 1;
        MtaUtils.trackEvent(BaseSplashAdActivity.this, "by_onDestroy", "开屏界面_结束", null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Log.i(TAG, "onDestroy");
    }
}
