/*
 * Wraps an ad SDK for splash ads behind a shared singleton. init configures the SDK and caches its
 * manager. loadSplash then lazily creates the native ad loader from that manager, requests a
 * splash with a 3000 ms timeout, places the returned view in the caller's container, and relays
 * SDK events to a TtSplashAdListener. init must run before loadSplash, because adNative is created
 * only when adManager is already set.
 */
package com.cysano.ttad;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class TtAdManager {
    /**
     * One shared instance holds all state. adNative is bound to the Context of the first
     * loadSplash call and reused by later calls.
     */
    public static final TtAdManager instance = new TtAdManager();
    private TTAdManager adManager;
    private TTAdNative adNative;
    private static final String tag = TTAdManager.class.getName();
    private boolean splashLoading = false;
    private boolean splashFinished;
    private boolean adsInitialized = false;

    public void init(Application application, String appId, String appName, boolean isDebug) {
        // TTAdSdk.init runs on every call, but the manager below is cached only once.
        TTAdSdk.init(application,
                new TTAdConfig.Builder()
                        .appId(appId)
                        .useTextureView(false) //是否使用TextureView控件播放视频
                        .appName(appName)
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(isDebug) //是否打开调试日志
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false)//是否支持多进程，true支持
                        .build());

        // Repeated init calls keep the first manager, so changing appId in a later init does not
        // replace adManager.
        if (adManager == null) {
            adManager = TTAdSdk.getAdManager();
        }
    }

    public void loadSplash(final Context context, String codeId, final ViewGroup container,final TtSplashAdListener listener){
        // adNative is created from the first context only; a later call with another Activity
        // still uses the loader made for the first one.
        if (adNative == null && adManager != null){
            adNative = adManager.createAdNative(context);
        }

        // The request asks for deep-link support and images sized 1080 by 1920.
        AdSlot slot = new AdSlot.Builder()
                .setCodeId(codeId)    //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)    //期望的图片尺寸
                .build();

        //加载开屏广告，超时时长3000毫秒
        adNative.loadSplashAd(slot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d(tag,s);
                // The SDK error code is passed through unchanged, and the message is only logged.
                listener.onAdError(i);
                splashFinished = true;
            }

            @Override
            public void onTimeout() {
                Log.d(tag, "开屏广告加载超时");
                splashFinished = true;
                listener.onAdTimeout();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                Log.d(tag, "开屏广告请求成功");
                // splashFinished is set before the null check, so a load that returns no ad still
                // counts as finished, just as an error or a timeout does.
                splashFinished = true;
                if (ttSplashAd == null) {
                    listener.onNoAd();
                    return;
                }
                //获取SplashView
                View view = ttSplashAd.getSplashView();
                if (view != null) {
                    // Clearing the container first leaves the splash view as its only child.
                    container.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    container.addView(view);
                    // onAdPresented fires as soon as the view is attached, before the SDK's own
                    // onAdShow is relayed.
                    listener.onAdPresented();
                } else {
                    // Even without a view, the interaction and download listeners below are still
                    // attached to the ad.
                    listener.onNoAd();
                }

                //设置SplashView的交互监听器
                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(tag, "onAdClicked");
                        listener.onAdClicked();
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(tag, "onAdShow");
                        listener.onAdShow();
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(tag, "onAdSkip");
                        listener.onAdSkip();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(tag, "onAdTimeOver");
                        listener.onAdTimeOver();
                    }
                });
                // 4：下载类广告
                if (ttSplashAd.getInteractionType() == 4) {
                    ttSplashAd.setDownloadListener(new TTAppDownloadListener() {
                        // hasShow belongs to this listener instance, so "下载中" is logged only on
                        // the first progress callback of each splash ad's download.
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                Log.d(tag, "下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d(tag, "下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d(tag, "下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, 3000);
    }

}
