package com.cysano.common.rate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Opens the app's page in a market app, once setAttachedActivity has been called. The page opens
 * on every click, besides any click listener set on the button.
 */
public class AppRateButton extends Button {
    private Activity attachedActivity;

    public AppRateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAttachedActivity(Activity activity) {
        this.attachedActivity = activity;
    }

    @Override
    public boolean performClick() {
        if (attachedActivity != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + attachedActivity.getPackageName()));
            // Nothing happens when no market app is installed.
            if (intent.resolveActivity(attachedActivity.getPackageManager()) != null) {
                attachedActivity.startActivity(intent);
            }
        }
        return super.performClick();
    }
}
