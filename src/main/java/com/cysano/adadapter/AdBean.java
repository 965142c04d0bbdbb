/*
 * Carries one ad request from AdManager to the ad platform. The activity, container, ad type and
 * listener are fixed at construction. The app id and the unit id for the requested ad kind are set
 * afterwards through setters. AdManager always sets the app id from CommonConfig and then one of
 * the splash, banner or native ids before calling showAd.
 */
package com.cysano.adadapter;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The fields of one ad request, read by the platform's {@link AdsAdapter}.
 */
public class AdBean {
    /**
     * These four constructor values are final; the id fields below stay null until their setter is
     * called.
     */
    private final Activity activity;
    private final ViewGroup container;
    private final int adType;
    private final AdListener adListener;
    /**
     * AdManager fills this from CommonConfig.appId for every request it builds.
     */
    private String appId;
    private String splashId;
    private String bannerId;
    private String nativeId;
    private String interstitialId;
    private String interstitialFullScreenId;
    private String interstitialVideoId;
    /**
     * Starts at 1 and this class never changes it, so getScale returns 1.
     */
    private float scale = 1f;

    public AdBean(Activity activity, ViewGroup container, int adType, AdListener adListener) {
        this.activity = activity;
        this.container = container;
        this.adType = adType;
        this.adListener = adListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public int getAdType() {
        return adType;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSplashId() {
        return splashId;
    }

    public void setSplashId(String splashId) {
        this.splashId = splashId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getNativeId() {
        return nativeId;
    }

    public void setNativeId(String nativeId) {
        this.nativeId = nativeId;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public String getInterstitialFullScreenId() {
        return interstitialFullScreenId;
    }

    public String getInterstitialVideoId() {
        return interstitialVideoId;
    }

    public float getScale() {
        return scale;
    }
}
