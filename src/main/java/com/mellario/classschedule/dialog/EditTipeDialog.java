/*
 * Shows a two-button prompt from tipe_dialog_layout with a caller-chosen theme and forwards each
 * button tap, with the tapped view's id, to one listener. onCreate turns off cancel, so back
 * presses do not close it and the listener decides what each button does, including dismissing.
 */
package com.mellario.classschedule.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mellario.classschedule.R;

public class EditTipeDialog extends Dialog implements View.OnClickListener {

    public interface OnclickListener {
        void onButtonClick(EditTipeDialog dialog, int viewId);
    }

    private TextView titleTextView;
    private OnclickListener listener;

    public EditTipeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListener(OnclickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tipe_dialog_layout);
        setCancelable(false);

        bindViews();
    }

    private void bindViews() {
        titleTextView = findViewById(R.id.edit_tipe_dialog_title);
        findViewById(R.id.edit_tipe_dialog_ok).setOnClickListener(this);
        findViewById(R.id.edit_tipe_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener both buttons do nothing, so they cannot close the dialog either.
        if (listener != null) {
            listener.onButtonClick(this, v.getId());
        }
    }

    @Override
    public void cancel() {
        super.cancel();
    }
}
