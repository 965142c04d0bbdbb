/*
 * Stand-in for the ByteDance ad SDK's TTAdNative (not served by any registry reachable here; the ad
 * service is not rebuilt): loadSplashAd answers the listener that there is no ad
 * (see TTAdSdk).
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {

    /**
     * @param timeout how long the request may take, in ms
     */
    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout);

    interface SplashAdListener {

        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
