package com.cysano.ttad;

/**
 * Callbacks of {@link TtAdManager#loadSplash}.
 */
public interface TtSplashAdListener {

    void onAdError(int code);

    void onAdTimeout();

    /** The request ended without an ad to show. */
    void onNoAd();

    /** The splash view was put into the container. */
    void onAdPresented();

    void onAdClicked();

    void onAdShow();

    void onAdSkip();

    void onAdTimeOver();
}
