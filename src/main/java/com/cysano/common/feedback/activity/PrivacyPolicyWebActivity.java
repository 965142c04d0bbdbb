package com.cysano.common.feedback.activity;

import android.content.Context;
import android.content.Intent;

import com.cysano.adadapter.BaseWebViewActivity;

/**
 * Shows the privacy policy or the user protocol page.
 */
public class PrivacyPolicyWebActivity extends BaseWebViewActivity {

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, PrivacyPolicyWebActivity.class).putExtra("webUrl", url));
    }
}
