/*
 * Stand-in for the ByteDance ad SDK's TTAdManager (not served by any registry reachable here; the ad
 * service is not rebuilt): makes the TTAdNative that requests ads (see TTAdSdk).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    TTAdNative createAdNative(Context context);
}
