package com.quadavan.activity.opinionpoll.charting;

import android.graphics.RectF;

import java.util.List;

/**
 * Turns value coordinates (x index, y value) into pixels inside the view port.
 */
public class Transformer {
    private final ViewPortHandler viewPortHandler;
    /**
     * Ranges start at 1 so converting before prepareX/prepareY never divides by zero.
     */
    private float xMin, xRange = 1f, yMin, yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void prepareX(float xMin, float xRange) {
        this.xMin = xMin;
        // A zero range becomes 1 so that all points with one value map to a pixel instead of NaN
        // or infinity.
        this.xRange = xRange == 0f ? 1f : xRange;
    }

    public void prepareY(float yMin, float yRange) {
        this.yMin = yMin;
        this.yRange = yRange == 0f ? 1f : yRange;
    }

    /** Converts x, y pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        RectF content = viewPortHandler.getContentRect();
        // The i + 1 bound skips a trailing odd element, which has no y to pair with.
        for (int i = 0; i + 1 < pts.length; i += 2) {
            // For example, xMin 0, xRange 4, left 10, width 200: x 2 gives 10 + 2 / 4 * 200 = 110.
            pts[i] = content.left + (pts[i] - xMin) / xRange * content.width();
            // Screen y grows downward, so values count up from the bottom. For example, yMin 0,
            // yRange 10, bottom 300, height 200: y 5 gives 200.
            pts[i + 1] = content.bottom - (pts[i + 1] - yMin) / yRange * content.height();
        }
    }

    /** Pixel positions of the candles' highs, two floats per entry. */
    public float[] generateTransformedValues(List<CandleEntry> entries, float phaseY) {
        float[] pts = new float[entries.size() * 2];
        for (int i = 0; i < entries.size(); i++) {
            pts[i * 2] = entries.get(i).getXIndex();
            // phaseY scales each high before conversion; for example, 0.5 places a high of 8 at
            // the pixel of 4.
            pts[i * 2 + 1] = entries.get(i).getHigh() * phaseY;
        }
        pointValuesToPixel(pts);
        return pts;
    }
}
