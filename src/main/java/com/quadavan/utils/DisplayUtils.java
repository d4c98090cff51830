package com.quadavan.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {
    public DisplayUtils() {
        super();
    }

    /**
     * Maps densityDpi to a bucket name; a density not listed falls back to "xxhdpi".
     */
    public static String getDensityBucket(Context context) {
        int i = context.getResources().getDisplayMetrics().densityDpi;
        String s;
        switch (i) {
            case 120: {
                s = "ldpi";
                break;
            }
            case 160: {
                s = "mdpi";
                break;
            }
            // 280 is grouped with 240 rather than rounded up to the next bucket.
            case 240:
            case 280: {
                s = "hdpi";
                break;
            }
            // Densities from 320 through 420 all map to "xhdpi".
            case 320:
            case 360:
            case 400:
            case 420: {
                s = "xhdpi";
                break;
            }
            case 480:
            case 560: {
                s = "xxhdpi";
                break;
            }
            case 640: {
                s = "xxxhdpi";
                break;
            }
            default: {
                s = "xxhdpi";
            }
        }
        return s;
    }

    public static Point getScreenSize(Context context) {
        Point point = new Point();
        WindowManager windowmanager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // With no WindowManager the metrics stay empty, so the returned point is 0 by 0.
        if (windowmanager != null) {
            windowmanager.getDefaultDisplay().getMetrics(displaymetrics);
        }

        point.x = displaymetrics.widthPixels;
        point.y = displaymetrics.heightPixels;
        return point;
    }

    /**
     * True when width i or height j exceeds the default display in pixels; with no WindowManager
     * any positive size counts as larger.
     */
    public static boolean isLargerThanScreen(Context context, int i, int j) {
        boolean flag;
        WindowManager windowmanager = (WindowManager) context.getSystemService("window");
        DisplayMetrics displaymetrics = new DisplayMetrics();
        if (windowmanager != null) {
            windowmanager.getDefaultDisplay().getMetrics(displaymetrics);
        }

        int k = displaymetrics.heightPixels;
        flag = i > displaymetrics.widthPixels || j > k ? true : false;

        return flag;
    }
}
