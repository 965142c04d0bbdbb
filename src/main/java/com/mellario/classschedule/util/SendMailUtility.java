/*
 * Opens a mail chooser prefilled with a feedback subject that carries the app version and device
 * details. One instance is created lazily and keeps the context from the first getInstance call;
 * sendFeedback gathers the text and hands it to sendEmail.
 */
package com.mellario.classschedule.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.mellario.classschedule.R;

/**
 * 发送邮件工具类
 */

public class SendMailUtility {

    private static SendMailUtility instance = null;

    private Context context;

    private String placeholder = "";

    private SendMailUtility(Context context) {
        this.context = context;
    }

    /**
     * Double-checked creation: the second null test inside the lock stops two threads from each
     * creating an instance. Contexts passed after the first call are ignored.
     */
    public static SendMailUtility getInstance(Context context) {
        if (null == instance) {
            synchronized (SendMailUtility.class) {
                if (null == instance) {
                    instance = new SendMailUtility(context);
                }
            }
        }
        return instance;
    }

    public void sendFeedback() {
        String versionName = getVersionName(context);
        String model = Build.MODEL;
        String release = Build.VERSION.RELEASE;
        String sdk = Build.VERSION.SDK;
        // Subject reads: suggestions title - app name(version)(model, release, sdk); on Android 10
        // it ends in ", 10, 29)", with an empty version if the lookup failed.
        String subject = context.getResources().getString(R.string.setting_group_other_child_suggestions) + " - " + context.getResources().getString(R.string.app_name) + "(" + versionName + ")(" + model + ", " + release + ", " + sdk + ")";
        String addresses[] = {"feedback@example.com"};
        String chooser = context.getResources().getString(R.string.choose_client_to_send_message);
        String text = context.getResources().getString(R.string.message_issues_description);
        sendEmail(addresses, subject, text, chooser);
    }

    /**
     * Returns the installed versionName, or an empty string when the package lookup throws.
     */
    private String getVersionName(Context context) {
        String versionName = "";
        try {
            String pkName = this.context.getPackageName();
            versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void sendEmail(String[] addresses, String subject, String text, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle mail.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
