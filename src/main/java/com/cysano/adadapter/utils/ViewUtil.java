package com.cysano.adadapter.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

    /**
     * Puts view into container as its only child.
     */
    public static void addView(ViewGroup container, View view, ViewGroup.LayoutParams params) {
        container.removeAllViews();
        container.addView(view, params);
    }
}
