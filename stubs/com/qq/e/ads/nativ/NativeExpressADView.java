/*
 * Stand-in for the Tencent ad SDK's NativeExpressADView (not served by any registry reachable
 * here; the ad service is not rebuilt): a loaded native ad's view; none is ever loaded here.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
