package com.cysano.adadapter;

/**
 * Ad state shared by the adapters.
 */
public class AdType {
    /** Cleared by TencentAdManager once a banner is received or exposed; nothing reads it. */
    public static boolean bannerAdPending = false;
}
