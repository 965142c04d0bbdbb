package com.mellario.classschedule.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * @description Android10对应外部存储路径的修改
 */

public class AndroidQUitls {

    /**
     * 兼容7.0
     * @param context
     * @param file
     */
    public static Uri getFileUri(Context context, File file){
        Uri imageuri;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            imageuri = FileProvider.getUriForFile(context,"com.mellario.classschedule.fileprovider",file);
        }else{
            imageuri = Uri.fromFile(file);
        }
        return imageuri;
    }


    /**
     * 保存图片(兼容android 10)
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String name) {
        String dirName = name;
        // A null or empty name falls back to the "PhotoTemp" subfolder.
        if(name == null || name.equals("")){
            dirName = "PhotoTemp";
        }

        String path;
        // From API 29 the app-specific Pictures directory is used, which needs no storage
        // permission and is removed on uninstall. Older versions write under the shared external
        // storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + dirName;
        } else {
            path = Environment.getExternalStorageDirectory().getPath() + File.separator + dirName;
        }
        try {
            FileOutputStream fos;
            // The file name is the current time in milliseconds, so two saves in the same
            // millisecond target the same file.
            String shotName = File.separator + System.currentTimeMillis() + ".png";
            File file = new File(path + shotName);
            boolean success;
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            if (null != fos) {
                // PNG, as the name says; it is lossless, so the quality 50 is ignored.
                success = bitmap.compress(Bitmap.CompressFormat.PNG, 50, fos);
                fos.flush();
                fos.close();
                if (success && file.exists()) {
                    // Adds a copy of the saved file to the system image gallery, but only when
                    // compression succeeded. The picture is saved even when the gallery fails
                    // (its reading of the file can throw more than the IOException caught below).
                    try {
                        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                                file.getAbsolutePath(), file.getName(), "avatarmakeer");
                        Log.d("tuku", "saveBitmap: " + uri);
                    } catch (RuntimeException e) {
                        Log.w("tuku", "saveBitmap: no gallery copy", e);
                    }
                }
            }
            // The media scanner takes a file:// URI only.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            // Returns the absolute path on success, or "" when an IOException occurs.
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
