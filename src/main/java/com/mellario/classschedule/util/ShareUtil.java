package com.mellario.classschedule.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.mellario.classschedule.MyApplication;
import com.mellario.classschedule.R;

import java.io.File;

/**
 * Shares the timetable picture with other apps through the FileProvider declared in the manifest
 * ("<package>.fileprovider", paths in res/xml/file_paths.xml).
 */
public class ShareUtil {

    private static String authority;

    /**
     * Takes the FileProvider authority from the application's package name; called once at start.
     */
    public static void init() {
        authority = MyApplication.getAppContext().getPackageName() + ".fileprovider";
    }

    /**
     * Opens the system share chooser for the image at path. The receiving app gets read access to
     * the content URI only.
     */
    public static void shareImage(Context context, String path) {
        if (authority == null) {
            authority = context.getPackageName() + ".fileprovider";
        }
        Uri uri = FileProvider.getUriForFile(context, authority, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
