/*
 * Stand-in for the ByteDance ad SDK's TTSplashAd (not served by any registry reachable here; the ad
 * service is not rebuilt): a loaded splash ad; none is ever loaded here, the type
 * only lets the app's listener compile.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTSplashAd {

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    interface AdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
