/*
 * Stand-in for the Tencent ad SDK's ADSize (not served by any registry reachable here; the ad
 * service is not rebuilt): the size asked for a native ad; nothing reads it.
 */
package com.qq.e.ads.nativ;

public class ADSize {

    public ADSize(int width, int height) {
    }
}
