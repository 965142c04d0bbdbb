package com.cysano.common;

import android.app.Activity;
import android.view.ViewGroup;

import com.cysano.adadapter.AdBean;
import com.cysano.adadapter.AdListener;
import com.cysano.adadapter.AdsAdapter;
import com.cysano.tencentad.TencentAdManager;

/**
 * Builds ad requests and hands them to the ad platform. Every platform of this build is served by
 * {@link TencentAdManager}.
 */
public class AdManager {
    private static AdManager instance;
    private final AdsAdapter adsAdapter = new TencentAdManager();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Nothing in this build needs the main activity class, so it is not kept.
     */
    public void setMainActivityClass(Class mainActivityClass) {
    }

    public void showSplashAd(String platform, Activity activity, ViewGroup container, int adType, AdListener listener) {
        AdBean adBean = newAdBean(activity, container, adType, listener);
        adBean.setSplashId(CommonConfig.sharedCommonConfig.splashAdId);
        adsAdapter.showAd(adBean);
    }

    public void loadBanner(String bannerAdUnitId, Activity activity, ViewGroup container, int adType, AdListener listener) {
        AdBean adBean = newAdBean(activity, container, adType, listener);
        adBean.setBannerId(bannerAdUnitId);
        adsAdapter.showAd(adBean);
    }

    /**
     * Loads a native (feed) ad into container.
     */
    public void loadNativeAd(String nativeAdId, Activity activity, ViewGroup container, int adType, AdListener listener) {
        AdBean adBean = newAdBean(activity, container, adType, listener);
        adBean.setNativeId(nativeAdId);
        adsAdapter.showAd(adBean);
    }

    private AdBean newAdBean(Activity activity, ViewGroup container, int adType, AdListener listener) {
        AdBean adBean = new AdBean(activity, container, adType, listener);
        adBean.setAppId(CommonConfig.sharedCommonConfig.appId);
        return adBean;
    }
}
