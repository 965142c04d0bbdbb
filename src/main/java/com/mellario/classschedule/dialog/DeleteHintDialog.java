/*
 * Shows a confirmation prompt with a caller-supplied message and cancel and confirm buttons, using
 * the transparent dialog style. The message is stored in the constructor and put into the title
 * view when onCreate binds the views. Cancel dismisses the dialog, while confirm only calls the
 * listener set through setConfirmListener.
 */
package com.mellario.classschedule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellario.classschedule.R;

/**
 *
 * 提示
 */

public class DeleteHintDialog extends Dialog implements View.OnClickListener {

    private TextView cancelTextView;
    private TextView confirmTextView;
    private TextView titleTextView;

    private String message;
    public DeleteHintDialog(Context context,String message) {
        super(context, R.style.dialogTransparent);
        this.message=message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_hint);
        bindViews();
    }

    private void bindViews() {
        cancelTextView = findViewById(R.id.tv_cancel);
        confirmTextView = findViewById(R.id.tv_srue);
        titleTextView= findViewById(R.id.tv_title_hint);
        titleTextView.setText(message);

        cancelTextView.setOnClickListener(this);
        confirmTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId){
            case R.id.tv_cancel:
                dismiss();
                break;
            // The dialog stays open after confirm unless the listener closes it.
            case R.id.tv_srue:
                confirmListener.onConfirm();
                break;
        }
    }

    /**
     * Must be set before the user can tap confirm, since onClick calls it directly.
     */
    public onSelectSrueButton confirmListener;

    public void setConfirmListener(onSelectSrueButton confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface onSelectSrueButton{
        void onConfirm();
    }
}
