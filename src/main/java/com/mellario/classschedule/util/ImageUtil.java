package com.mellario.classschedule.util;

import android.graphics.Bitmap;

import com.mellario.classschedule.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves and deletes the timetable pictures kept in the app's own storage.
 */
public class ImageUtil {

    /**
     * Writes the bitmap as "name.png" into the app's files directory, replacing an older file of
     * that name.
     *
     * @return the file's absolute path, or "" if it could not be written
     */
    public static String saveBitmap(String name, Bitmap bitmap) {
        File file = new File(MyApplication.getAppContext().getFilesDir(), name + ".png");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return "";
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes the file if it exists.
     *
     * @return true if it existed and was deleted
     */
    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }
}
