/*
 * Stand-in for the Tencent ad SDK's UnifiedBannerView (not served by any registry reachable here;
 * the ad service is not rebuilt): an empty view whose loadAD answers the listener, on the main
 * thread, that there is no ad.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {

    /** The error code the no-ad answer carries. */
    private static final int NO_AD = -1;

    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * @param seconds how often the banner would change
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "no ad"));
            }
        });
    }

    public void destroy() {
    }
}
