/*
 * Adapts an ad SDK to the AdsAdapter interface. showAd reads the ad type from an AdBean and builds
 * the matching request: a native express ad for types 2, 3 and 4, a splash ad for 8 and a
 * refreshing banner for 9. SDK callbacks are forwarded to the bean's AdListener, tagged with the
 * type number. The fields keep the most recent ad objects, so a new banner or native view can
 * destroy the one it replaces and destoryAd can release them. mContainer is overwritten by every
 * request, and any exception inside showAd is reported as a load failure for the requested type.
 */
package com.cysano.tencentad;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cysano.adadapter.AdBean;
import com.cysano.adadapter.AdListener;
import com.cysano.adadapter.AdType;
import com.cysano.adadapter.AdsAdapter;
import com.cysano.adadapter.utils.ViewUtil;
import com.mellario.baidumta.MtaUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class TencentAdManager implements AdsAdapter {
    private Object interstitialAD;
    private boolean isInterstialReady = false;//插屏广告是否就绪
    private static final String TAG = TencentAdManager.class.getName();
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private SplashAD splashAD;
    private UnifiedBannerView bannerAD;
    private ViewGroup mContainer;
    private int adHeight;
    private int adWidth;
    private int retryDelayForFailed;
    /**
     * Set to true when a splash ad is clicked.
     */
    private boolean isClickAdBack = false;//是否点击进入了广告页面

    @Override
    public void initAdSdk(Application application, String userId, boolean isDebug) {
    }

    /**
     * Starts one ad request per call, chosen by adBean.getAdType(). A null adBean returns without
     * any callback. Results arrive asynchronously through the bean's listener, not through a
     * return value.
     */
    @Override
    public void showAd(final AdBean adBean) {
        try {
            if (adBean != null) {
                final Activity context = adBean.getActivity();
                final int adType = adBean.getAdType();//请求的广告类型
                final AdListener adListener = adBean.getAdListener();//广告监听
                //以下参数由上面的adType决定是否使用
                adBean.getScale();//开屏广告尺寸比例
                final String appId = adBean.getAppId();//广告appId
                // mContainer is shared by every request; each native ad goes into the container of
                // its own request.
                mContainer = adBean.getContainer();//广告父容器
                // A type with no case here, such as 1 or 10, makes no request and fires no
                // listener callback.
                switch (adType) {
                    case 2:

                        getNativeExpressAD(adBean, 2);
                        break;

                    case 3:

                        getNativeExpressAD(adBean, 3);

                        break;

                    case 4:
                        getNativeExpressAD(adBean, 4);
                        break;
                    case 5:
                        adBean.getInterstitialId();
                        interstitialAD = new Object();
                        break;
                    case 6:
                        adBean.getInterstitialFullScreenId();
                        break;
                    case 7:
                        adBean.getInterstitialVideoId();
                        break;
                    case 8:
                        mContainer = adBean.getContainer();// 开屏广告的父容器
                        String posId = adBean.getSplashId();//开屏广告的id
                        // 拉取开屏广告，fetchDelay 传 0 表示使用 SDK 默认的超时时长
                        splashAD = new SplashAD(context, null, appId, posId, new SplashADListener() {
                            @Override
                            public void onADDismissed() {
                                // Preloading happens before onDismiss(8), so the next splash
                                // request is already under way when the listener reacts to the
                                // dismissal.
                                splashAD.preLoad();//当开屏广告关闭后，预加载下一个广告。
                                adListener.onDismiss(8);
                                Log.d(TAG, "onAdDismissed");

                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                // The splash failure passes the SDK error code to onLoadFailed,
                                // while the banner and native failures pass their ad type (9, or 2
                                // to 4). A listener receiving a number must know which kind of
                                // request failed in order to read it.
                                adListener.onLoadFailed(adError.getErrorCode());
                                // The event label has the code appended, so code 4011 gives a
                                // label ending in "错误码4011".
                                MtaUtils.trackEvent(context, "tcsplashad_onNoAD", "腾讯开屏广告_"+"错误码"+adError.getErrorCode(), null);
                                Log.d(TAG, "onNoAD " + adError.getErrorMsg());
                                Log.d(TAG, "onNoAD " + adError.getErrorCode());
                                splashAD.preLoad();//加载预加载的开屏广告
                            }

                            @Override
                            public void onADPresent() {
                                Log.d(TAG, "onADPresent");
                                // The mapping is crossed: the SDK's present callback is reported
                                // as exposure, and its exposure callback below is what reports the
                                // splash as loaded.
                                adListener.onAdExposure(8);
                            }

                            @Override
                            public void onADClicked() {
                                adListener.onAdClick(8);
                                Log.d(TAG, "onADClicked");
                                isClickAdBack = true;
                            }

                            @Override
                            public void onADTick(long arg0) {
                                Log.d(TAG, "onADTick-》" + arg0);
                            }

                            @Override
                            public void onADExposure() {
                                Log.d(TAG, "onADExposure");
                                adListener.onLoaded(8);
                            }
                        },0);
                        // The SplashAD was built with fetch delay 0, so the SDK's default timeout
                        // applies. The ad renders into the container read for this request.
                        splashAD.fetchAndShowIn(mContainer);
                        break;
                    case 9:
                        mContainer = adBean.getContainer();// 开banner的父容器

                        String bannerId = adBean.getBannerId();//小banner的id

                        // The old banner is destroyed while it is still referenced; once bannerAD
                        // is reassigned below, the previous view could no longer be reached to
                        // stop its refresh.
                        if (bannerAD != null) bannerAD.destroy();
                        bannerAD = new UnifiedBannerView(context, appId, bannerId, new UnifiedBannerADListener() {
                            @Override
                            public void onNoAD(AdError adError) {
                                // Reports the type 9, not the SDK error code.
                                adListener.onLoadFailed(9);
                            }

                            @Override
                            public void onADReceive() {
                                adListener.onLoaded(9);
                                // In this class AdType.bannerAdPending is cleared only on receive
                                // or exposure; onNoAD leaves it as it was.
                                AdType.bannerAdPending = false;
                            }

                            @Override
                            public void onADExposure() {
                                adListener.onAdExposure(9);
                                AdType.bannerAdPending = false;
                            }

                            @Override
                            public void onADClosed() {
                                adListener.onCloseClick(9);
                            }

                            @Override
                            public void onADClicked() {
                                adListener.onAdClick(9);
                            }

                            @Override
                            public void onADLeftApplication() {
                                adListener.onDismiss(9);
                            }

                            @Override
                            public void onADOpenOverlay() {

                            }

                            @Override
                            public void onADCloseOverlay() {

                            }
                        });
                        /** 设置广告轮播时的时间间隔 */
                        bannerAD.setRefresh(120);

                        /** 将广告条加入到容器中 */
                        mContainer.addView(bannerAD);

                        /** 发起广告请求，收到广告数据后会展示数据 */
                        bannerAD.loadAD();

                        break;
                }
            }
        } catch (Exception e) {
            // Any runtime failure while building a request, such as addView on a null container,
            // ends here as onLoadFailed with the requested type. adBean cannot be null at this
            // point, because the null check above guards every call that could throw.
            adBean.getAdListener().onLoadFailed(adBean.getAdType());
        }
    }

    /**
     * 请求原生模板广告，加载成功后放入广告父容器并渲染
     *
     * @param adBean 广告参数
     * @param adType 广告的类型，回调监听时使用
     */
    public void getNativeExpressAD(final AdBean adBean, final int adType) {
        // Requests one native express ad 320 wide with automatic height and adds it, centered, to
        // the bean's container. adType is only echoed back in the listener callbacks so the caller
        // can tell requests apart.
        final Activity activity = adBean.getActivity();
        mContainer = adBean.getContainer();
        String adId = adBean.getNativeId();
        final AdListener adListener = adBean.getAdListener();
        //宽度320，高度自适应
        nativeExpressAD = new NativeExpressAD(activity, new ADSize(320 , -2), adBean.getAppId(), adId, new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                adListener.onLoadFailed(adType);
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // With an empty list nothing is added to the container, but onLoaded below still
                // fires.
                if (list.size() > 0) {
                    Log.d(TAG, "onADLoaded");
                    // Only one native view is kept. The previous one is destroyed before being
                    // replaced, even when the new request used a different container.
                    if (nativeExpressADView != null) {
                        nativeExpressADView.destroy();
                    }
                    nativeExpressADView = list.get(0);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    // The view is placed in adBean.getContainer() from this request rather than in
                    // mContainer, which a later showAd may already have overwritten.
                    ViewUtil.addView(adBean.getContainer(), nativeExpressADView, params);
                    // Rendering happens after onLoaded has been queued below. A render failure
                    // then calls onLoadFailed, so one request can produce onLoaded followed by
                    // onLoadFailed. onRenderSuccess reports nothing.
                    nativeExpressADView.render();
                }
                adListener.onLoaded(adType);
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                adListener.onLoadFailed(adType);
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                adListener.onAdExposure(adType);
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                adListener.onAdClick(adType);
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });

        // 视频广告自动播放策略，静音播放
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)
                .build());
        /**
         * 拉取一条广告，成功后在onADLoaded中回调。
         */
        nativeExpressAD.loadAD(1);
    }


    /**
     * 广点通sdk -插屏广告的接口，暂时没实现
     */
    @Override
    public void disPlayInterstitialAd() {

    }

    /**
     * 广点通sdk -销毁广告，
     */
    @Override
    public void destoryAd() {
        // References are not cleared after destroy, so a later banner request or native load will
        // call destroy on these same objects again.
        if (bannerAD != null) bannerAD.destroy();
        if (interstitialAD != null) interstitialAD = null;
        if (nativeExpressADView != null)
            nativeExpressADView.destroy();
    }

    /**
     * 获得banner的布局参数
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        // The banner height is the screen width divided by 6.4. For example, a 1080-pixel-wide
        // screen gives 1080 / 6.4 = 168.75, rounded to 169.
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x,
                Math.round(screenSize.x / 6.4f));
    }

}
