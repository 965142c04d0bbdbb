package com.cysano.common.permission.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cysano.common.R;

/**
 * Asks the user to agree to the privacy policy and the user protocol. It can't be cancelled;
 * agree and disagree close it and call their listener.
 */
public class PrivacyPolicyDialog extends Dialog {

    /** Click on the policy or the protocol link; gets the link's text. */
    public interface OnClickListener {
        void onClick(String linkText);
    }

    public PrivacyPolicyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog_privacy_policy);
        setCancelable(false);
    }

    public void setContent(String content) {
        ((TextView) findViewById(R.id.common_privacy_content)).setText(content);
    }

    public void setAgreeListener(View.OnClickListener listener) {
        setCloseListener(R.id.common_privacy_agree, listener);
    }

    public void setDisagreeListener(View.OnClickListener listener) {
        setCloseListener(R.id.common_privacy_disagree, listener);
    }

    public void setPolicyClickListener(OnClickListener listener) {
        setLinkListener(R.id.common_privacy_policy, listener);
    }

    public void setProtocolClickListener(OnClickListener listener) {
        setLinkListener(R.id.common_privacy_protocol, listener);
    }

    private void setCloseListener(int id, final View.OnClickListener listener) {
        findViewById(id).setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
    }

    private void setLinkListener(int id, final OnClickListener listener) {
        final TextView link = findViewById(id);
        link.setOnClickListener(v -> listener.onClick(link.getText().toString()));
    }
}
