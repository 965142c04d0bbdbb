package com.cysano.adadapter;

/**
 * Ad state shared by the adapters.
 */
public class AdType {
    /** True from a banner request until a banner is received or exposed. */
    public static boolean bannerAdPending = false;
}
