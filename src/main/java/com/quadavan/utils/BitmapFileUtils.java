/*
 * Stores, checks, deletes and reads bitmap files, mostly in the app's private files directory from
 * getFilesDir. Saving encodes as JPEG at quality 90 and loading decodes with BitmapFactory, so a
 * bitmap saved with saveBitmapToInternalStorage can be read back with loadBitmap under the same
 * name. saveBitmapToPath writes to an arbitrary path instead. Errors while saving are caught and
 * printed rather than thrown, so callers cannot tell that a save failed.
 */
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

    public static boolean deleteInternalFile(Context context, String fileName) {
        boolean deleted = false;
        File file = new File(context.getFilesDir(), fileName);
        // Returns false both when the file is absent and when delete fails.
        if (file.exists()) {
            if (file.delete()) {
                deleted = true;
            }
        }
        return deleted;
    }

    public static boolean deleteNestedFile(Context context, String dirName, String fileName) {
        boolean deleted = false;
        // Deletes only the file fileName inside folder dirName; the folder itself is left in place.
        File file = new File(new File(context.getFilesDir(), dirName), fileName);
        if (file.exists()) {
            if (file.delete()) {
                deleted = true;
            }
        }
        return deleted;
    }

    public static boolean internalFileExists(Context context, String fileName) {
        File filesDir = context.getFilesDir();
        File file = new File(filesDir, fileName).getAbsoluteFile();
        return file.exists();
    }

    public static void saveBitmapToInternalStorage(Context context, String fileName, Bitmap bitmap) {
        try {
            // MODE_PRIVATE overwrites any existing file. Output is always JPEG at quality 90, so any
            // alpha is lost.
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    public static void saveBitmapToPath(String path, Bitmap bitmap) {
        try {
            // The path is split at the last separator: for "/a/b/c.jpg" the parent "/a/b" is
            // created if it is missing. A path with no separator is only logged under the bk_test
            // tag, which BKUtilLogger never prints.
            int separatorIndex = path.lastIndexOf(File.separator);
            if (separatorIndex == -1) {
                BKUtilLogger.showErrorLog("bk_test", "File doesn't exists with given externalStoratePath :" + path);
            } else {
                String parentPath = path.substring(0, separatorIndex);
                File file = new File(parentPath);
                if (!(file.exists()) || !(file.isDirectory())) {
                    // The mkdirs result is not checked; if the folders cannot be created, the
                    // FileOutputStream below throws and the catch block handles it.
                    file.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(path);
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
