/*
 * Reads display metrics to name a density bucket, and to get the default display's pixel size or
 * compare a size against it. Both size methods fall back to a DisplayMetrics that getMetrics never
 * filled when no WindowManager is available.
 */
package com.quadavan.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtils {
    public DisplayUtils() {
        super();
    }

    public static String getDensityBucket(Context context) {
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        String bucket;
        // The switch matches exact dpi constants, grouping in-between densities downward: 280 dpi
        // gives hdpi, 420 gives xhdpi and 560 gives xxhdpi.
        switch (densityDpi) {
            case DisplayMetrics.DENSITY_LOW: {
                bucket = "ldpi";
                break;
            }
            case DisplayMetrics.DENSITY_MEDIUM: {
                bucket = "mdpi";
                break;
            }
            case DisplayMetrics.DENSITY_HIGH:
            case DisplayMetrics.DENSITY_280: {
                bucket = "hdpi";
                break;
            }
            case DisplayMetrics.DENSITY_XHIGH:
            case DisplayMetrics.DENSITY_360:
            case DisplayMetrics.DENSITY_400:
            case DisplayMetrics.DENSITY_420: {
                bucket = "xhdpi";
                break;
            }
            case DisplayMetrics.DENSITY_XXHIGH:
            case DisplayMetrics.DENSITY_560: {
                bucket = "xxhdpi";
                break;
            }
            case DisplayMetrics.DENSITY_XXXHIGH: {
                bucket = "xxxhdpi";
                break;
            }
            // Any density not listed, whether lower or higher than those above, reports xxhdpi.
            default: {
                bucket = "xxhdpi";
            }
        }
        return bucket;
    }

    public static Point getScreenSize(Context context) {
        Point point = new Point();
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        if (windowmanager != null) {
            windowmanager.getDefaultDisplay().getMetrics(displaymetrics);
        }

        // Without a WindowManager, these values come from the unfilled DisplayMetrics created
        // above.
        point.x = displaymetrics.widthPixels;
        point.y = displaymetrics.heightPixels;
        return point;
    }

    /**
     * True when width or height exceeds the default display in pixels; with no WindowManager any
     * positive size counts as larger.
     */
    public static boolean isLargerThanScreen(Context context, int width, int height) {
        WindowManager windowmanager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        if (windowmanager != null) {
            windowmanager.getDefaultDisplay().getMetrics(displaymetrics);
        }

        // Either dimension alone is enough: 2000x10 on a 1080x1920 screen counts as larger because
        // 2000 > 1080.
        return width > displaymetrics.widthPixels || height > displaymetrics.heightPixels;
    }
}
