/*
 * Shows the home menu, with buttons for exam, course, settings, rating, sharing and cancel. Each
 * button only reports its view id to the listener, which decides what happens. The rate button is
 * given the hosting Activity, so the constructor context must be an Activity, or the cast in
 * initViews throws ClassCastException.
 */
package com.mellario.classschedule.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.cysano.common.rate.AppRateButton;
import com.mellario.classschedule.R;

/**
 * 首页弹出的对话框窗口
 */
public class HomeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private OnclickListener listener;

    public HomeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void setListener(OnclickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_dialog_layout);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_exam).setOnClickListener(this);
        findViewById(R.id.dialog_course).setOnClickListener(this);
        findViewById(R.id.dialog_set).setOnClickListener(this);
        findViewById(R.id.prompt_to_rate_button).setOnClickListener(this);
        findViewById(R.id.dialog_share).setOnClickListener(this);

        ((AppRateButton) findViewById(R.id.prompt_to_rate_button)).setAttachedActivity((Activity) context);
    }

    @Override
    public void onClick(View v) {
        // Without a listener a click does nothing and the dialog stays open. With one, the dialog
        // dismisses after each click, whatever the id.
        if (listener != null) {
            listener.onButtonClick(HomeDialog.this, v.getId());
            HomeDialog.this.dismiss();
        }
    }

    public interface OnclickListener {

        void onButtonClick(HomeDialog dialog, int id);
    }
}
