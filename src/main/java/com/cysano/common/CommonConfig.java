package com.cysano.common;

/**
 * Settings of this build shared by the common code. The ad ids are placeholders.
 */
public class CommonConfig {
    public static final CommonConfig sharedCommonConfig = new CommonConfig();

    public String channel = "huawei";
    public String splashAdPlatform = "tencent";
    /** Text of the privacy-policy dialog, set at launch by the application. */
    public String privacyDialogText = "";
    public String appId = "YOUR_TENCENT_APP_ID";
    public String splashAdId = "YOUR_TENCENT_SPLASH_AD_ID";
    public String bannerAdUnitId = "YOUR_TENCENT_BANNER_AD_ID";
    public String nativeAdId = "YOUR_TENCENT_NATIVE_AD_ID";
}
