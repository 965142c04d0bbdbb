/*
 * Stand-in for the Tencent ad SDK's UnifiedBannerADListener (not served by any registry reachable
 * here; the ad service is not rebuilt): the stand-in UnifiedBannerView only ever calls onNoAD.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {

    void onNoAD(AdError adError);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();

    void onADOpenOverlay();

    void onADCloseOverlay();
}
