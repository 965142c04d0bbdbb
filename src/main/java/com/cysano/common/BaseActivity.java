/*
 * Base screen that loads ads into containers its subclass supplies. loadAds requests a banner and
 * then a feed ad through AdManager, skipping either one when its container getter returns null.
 * Each request gets its own listener from newAdListener. Only the feed ad's listener reacts to a
 * load, by calling onExtraAdLoaded to make that container visible. Failures of either ad are only
 * logged.
 */
package com.cysano.common;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.cysano.adadapter.AdListener;

/**
 * Screen with a banner container and an optional container for an extra (feed) ad.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Ad types sent with each request; the listener callbacks receive the request's type back.
     */
    private static final int BANNER_AD_TYPE = 9;
    private static final int EXTRA_AD_TYPE = 2;

    /** The banner's container, or null for none. */
    public abstract ViewGroup getBannerViewContainer();

    /** The extra ad's container, or null for none. */
    public abstract ViewGroup getExtraAdViewContainer();

    public void loadAds() {
        loadBannerAd();
        loadExtraAd();
    }

    public void loadBannerAd() {
        ViewGroup container = getBannerViewContainer();
        if (container != null) {
            AdManager.getInstance().loadBanner(CommonConfig.sharedCommonConfig.bannerAdUnitId, this, container,
                    BANNER_AD_TYPE, newAdListener(false));
        }
    }

    public void loadExtraAd() {
        ViewGroup container = getExtraAdViewContainer();
        if (container != null) {
            AdManager.getInstance().loadNativeAd(CommonConfig.sharedCommonConfig.nativeAdId, this, container,
                    EXTRA_AD_TYPE, newAdListener(true));
        }
    }

    /**
     * Called when the extra ad has loaded; shows its container.
     */
    public void onExtraAdLoaded(int adType) {
        // Reached only from the extra ad's listener, so this relies on getExtraAdViewContainer
        // still returning the same non-null container when the ad arrives.
        getExtraAdViewContainer().setVisibility(View.VISIBLE);
    }

    /**
     * extraAd selects the behaviour. With true (the feed ad), a successful load shows its
     * container. With false (the banner), nothing happens on load.
     */
    private AdListener newAdListener(final boolean extraAd) {
        return new AdListener() {
            @Override
            public void onLoaded(int adType) {
                if (extraAd) {
                    onExtraAdLoaded(adType);
                }
            }

            @Override
            public void onLoadFailed(int adType) {
                Log.d(TAG, "onLoadFailed: " + adType);
            }

            @Override
            public void onCloseClick(int adType) {
            }

            @Override
            public void onDismiss(int adType) {
            }

            @Override
            public void onAdClick(int adType) {
            }

            @Override
            public void onAdExposure(int adType) {
            }
        };
    }
}
