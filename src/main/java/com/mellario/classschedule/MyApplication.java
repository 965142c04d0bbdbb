/*
 * Process-wide setup that runs before any screen. It keeps the application context for static
 * access and initialises the LitePal database. It also stores the privacy dialog text in
 * CommonConfig and starts the TT ad SDK.
 */
package com.mellario.classschedule;

import android.app.Application;
import android.content.Context;

import com.cysano.common.CommonConfig;
import com.cysano.ttad.TtAdManager;

import org.litepal.LitePalApplication;

public class MyApplication extends Application {
    /**
     * Null until onCreate runs, so getAppContext returns null if it is called earlier.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        LitePalApplication.initialize(this);
        CommonConfig.sharedCommonConfig.privacyDialogText = getString(R.string.common_privacy_dialog_text);
        // loadSplash needs the ad SDK set up first.
        TtAdManager.instance.init(this, "YOUR_TT_APP_ID", getString(R.string.app_name), false);
    }
}
