package com.mellario.classschedule.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.mellario.classschedule.R;

import java.io.File;

/**
 * Shares the timetable picture with other apps, through the content URI of
 * {@link AndroidQUitls#getFileUri}.
 */
public class ShareUtil {

    /**
     * Nothing to prepare: AndroidQUitls.getFileUri knows the FileProvider's authority.
     */
    public static void init() {
    }

    /**
     * Opens the system share chooser for the image at path. The receiving app gets read access to
     * the content URI only.
     */
    public static void shareImage(Context context, String path) {
        Uri uri = AndroidQUitls.getFileUri(context, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }
}
