package com.cysano.adadapter;

/**
 * Callbacks of one ad request. Each gets the ad type of the request (the splash failure gets the
 * SDK error code instead).
 */
public interface AdListener {

    void onLoaded(int adType);

    void onLoadFailed(int adType);

    /** The ad's own close button was clicked. */
    void onCloseClick(int adType);

    void onDismiss(int adType);

    void onAdClick(int adType);

    void onAdExposure(int adType);
}
