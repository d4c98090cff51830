/*
 * Converts dp to pixels with the system display density; at density 2, 8dp is 16px.
 */
package com.quadavan.activity.opinionpoll.charting;

import android.content.res.Resources;

public class ChartUtils {

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
