/*
 * Shows a permission prompt in the transparent dialog style, with cancel and settings buttons
 * bound after onCreate sets the layout. Cancel dismisses the dialog; the settings button only
 * calls the listener passed to setSettingListener, leaving any further action and any dismissing
 * to that listener.
 */
package com.mellario.classschedule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellario.classschedule.R;

/**
 * 权限申请提示对话框
 */

public class GetPermissionDialog extends Dialog implements View.OnClickListener {


    private TextView cancelTextView;
    private TextView settingTextView;

    public GetPermissionDialog(Context context) {
        super(context,R.style.dialogTransparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_permission);
        bindViews();
    }

    private void bindViews() {
        cancelTextView = findViewById(R.id.tv_cancel);
        settingTextView = findViewById(R.id.tv_setting);

        cancelTextView.setOnClickListener(this);
        settingTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_setting:
                settingListener.onSettingClick();
                break;
        }
    }

    /**
     * Needs to be set before the settings button is tapped, because onClick calls it directly.
     */
    public onSelectSettingButton settingListener;

    public void setSettingListener(onSelectSettingButton settingListener) {
        this.settingListener = settingListener;
    }

    public interface onSelectSettingButton{
        void onSettingClick();
    }
}
