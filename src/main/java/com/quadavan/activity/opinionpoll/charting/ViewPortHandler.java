/*
 * Holds one content rectangle, the view size less the four offsets, which Transformer reads to map
 * values to pixels and which the bounds checks test against.
 */
package com.quadavan.activity.opinionpoll.charting;

import android.graphics.RectF;

/**
 * The chart's drawing area: the view size less the offsets.
 */
public class ViewPortHandler {
    private final RectF content = new RectF();

    public void setChartDimens(float width, float height, float offsetLeft, float offsetTop, float offsetRight,
                               float offsetBottom) {
        // For example, width 400 with offsets 20 left and 10 right gives left 20 and right 390.
        content.set(offsetLeft, offsetTop, width - offsetRight, height - offsetBottom);
    }

    /**
     * Returns the live rectangle, not a copy, so later setChartDimens calls show through to anyone
     * holding it.
     */
    public RectF getContentRect() {
        return content;
    }

    /** The charts do not zoom. */
    public float getScaleX() {
        return 1f;
    }

    /**
     * Left and right allow one pixel of slack; the vertical check has none.
     */
    public boolean isInBoundsLeft(float x) {
        return x >= content.left - 1f;
    }

    public boolean isInBoundsRight(float x) {
        return x <= content.right + 1f;
    }

    public boolean isInBoundsY(float y) {
        return y >= content.top && y <= content.bottom;
    }
}
