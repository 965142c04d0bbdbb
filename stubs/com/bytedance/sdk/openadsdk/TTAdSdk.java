/*
 * Stand-in for the ByteDance ad SDK's TTAdSdk (not served by any registry reachable here; the ad
 * service is not rebuilt): init and getAdManager hand out a manager whose ad requests all answer
 * that there is no ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {

    /** The error code the no-ad answer carries. */
    private static final int NO_AD = -1;

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative() {
                @Override
                public void loadSplashAd(AdSlot adSlot, final SplashAdListener listener, int timeout) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(NO_AD, "no ad");
                        }
                    });
                }
            };
        }
    };

    public static TTAdManager init(Context context, TTAdConfig config) {
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
