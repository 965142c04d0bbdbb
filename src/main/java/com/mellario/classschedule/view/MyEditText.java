/*
 * Makes an AppCompatEditText that listens to its own focus changes, showing its text in the
 * selection colour while focused and in the hint colour otherwise.
 */
package com.mellario.classschedule.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.View;

import com.mellario.classschedule.R;
import com.mellario.classschedule.util.ResourceUtil;

/**
 * 自定义编辑框，实现焦点前后变化
 */
public class MyEditText extends AppCompatEditText implements View.OnFocusChangeListener {

    public MyEditText(Context context) {
        super(context, null);
        bindFocusListener();
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindFocusListener();
    }

    private void bindFocusListener() {
        // The view acts as its own focus listener, so setting another focus listener later
        // replaces this one and stops the colour switch; no colour is applied until the first
        // focus change.
        setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int color = hasFocus ? R.color.tab_bar_selection_color : R.color.hint_color;
        setTextColor(ResourceUtil.getColor(color));
    }
}
