/*
 * Supplies what BaseSplashAdActivity asks for: the screen to open after the splash and the
 * background drawable to show.
 */
package com.mellario.classschedule.activity;

import com.cysano.common.BaseSplashAdActivity;
import com.mellario.classschedule.R;

/**
 * Launcher: the splash screen, then HomeActivity.
 */
public class SplashActivity extends BaseSplashAdActivity {

    @Override
    public Class getMainActivityClass() {
        return HomeActivity.class;
    }

    @Override
    public int getBackgroundResId() {
        return R.drawable.splash_bg;
    }
}
