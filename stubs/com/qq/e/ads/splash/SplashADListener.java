/*
 * Stand-in for the Tencent ad SDK's SplashADListener (not served by any registry reachable here;
 * the ad service is not rebuilt): the stand-in SplashAD only ever calls onNoAD.
 */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {

    void onADDismissed();

    void onNoAD(AdError adError);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();
}
