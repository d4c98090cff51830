package com.quadavan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapFileUtils {
    public BitmapFileUtils() {
        super();
    }

    public static boolean deleteInternalFile(Context context, String s) {
        boolean flag = false;
        // The name is resolved under the app's private files directory; returns false if the file
        // is absent or the delete fails.
        File file = new File(context.getFilesDir(), s);
        if (file.exists()) {
            if (file.delete()) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean deleteNestedFile(Context context, String s, String s1) {
        boolean flag = false;
        // Deletes only the file s1 inside folder s; the folder itself is left in place.
        File file = new File(new File(context.getFilesDir(), s), s1);
        if (file.exists()) {
            if (file.delete()) {
                flag = true;
            }
        }
        return flag;
    }

    public static boolean internalFileExists(Context context, String s) {
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, s).getAbsoluteFile();
        return file.exists();
    }

    public static void saveBitmapToInternalStorage(Context context, String s, Bitmap bitmap) {
        try {
            // Mode 0 is MODE_PRIVATE, which overwrites any existing file. Output is always JPEG at
            // quality 90, so any alpha is lost.
            FileOutputStream fos = context.openFileOutput(s, 0);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            // Exceptions are swallowed, and the stream is not closed if compress throws.
            fos.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public static void saveBitmapToPath(String s, Bitmap bitmap) {
        try {
            // The path must contain a separator so its parent directory can be split off; a bare
            // file name is logged and skipped.
            int i = s.lastIndexOf(File.separator);
            if (i == -1) {
                BKUtilLogger.showErrorLog("bk_test", "File doesn't exists with given externalStoratePath :" + s);
            } else {
                String s1 = s.substring(0, i);
                File file = new File(s1);
                if (!(file.exists()) || !(file.isDirectory())) {
                    // The mkdirs result is not checked; if it fails, the FileOutputStream below
                    // throws and the catch swallows it.
                    file.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(s);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Reads a bitmap saved under the app's private files directory; null when it is missing.
     */
    public static Bitmap loadBitmap(Context context, String fileName) {
        return BitmapFactory.decodeFile(new File(context.getFilesDir(), fileName).getAbsolutePath());
    }
}
