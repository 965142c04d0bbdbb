/*
 * Stand-in for the Tencent ad SDK's SplashAD (not served by any registry reachable here; the ad
 * service is not rebuilt): fetchAndShowIn answers the listener, on the main thread, that there is
 * no ad; preLoad does nothing.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {

    /** The error code the no-ad answer carries. */
    private static final int NO_AD = -1;

    private final SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "no ad"));
            }
        });
    }

    public void preLoad() {
    }
}
