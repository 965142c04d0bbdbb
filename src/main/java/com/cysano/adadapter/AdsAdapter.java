package com.cysano.adadapter;

import android.app.Application;

/**
 * One ad platform: shows the ad an {@link AdBean} asks for.
 */
public interface AdsAdapter {

    void initAdSdk(Application application, String userId, boolean isDebug);

    void showAd(AdBean adBean);

    void disPlayInterstitialAd();

    void destoryAd();
}
