/*
 * Base of the chart renderers. It owns the paints shared by the passes, the visible x range set by
 * initBuffers, and helpers that style value text and fit a transformer to that range.
 */
package com.quadavan.activity.opinionpoll.charting;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Draws a chart's data, values, extras and highlights; minX..maxX is the visible x range.
 */
public abstract class DataRenderer {
    protected ChartAnimator animator;
    protected ViewPortHandler viewPortHandler;
    protected Paint renderPaint;
    protected Paint valuePaint;
    protected Paint highlightPaint;
    protected int minX = 0;
    protected int maxX = 0;

    public DataRenderer(ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.animator = animator;
        this.viewPortHandler = viewPortHandler;
        renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        renderPaint.setStyle(Paint.Style.FILL);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(Color.BLACK);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Highlights are outlines, not filled shapes.
        highlightPaint.setStyle(Paint.Style.STROKE);
    }

    public abstract void initBuffers();

    public abstract void drawData(Canvas c);

    public abstract void drawValues(Canvas c);

    public abstract void drawExtras(Canvas c);

    public abstract void drawHighlighted(Canvas c, Highlight[] indices);

    protected void applyValueTextStyle(DataSet<?> set) {
        valuePaint.setColor(set.getValueTextColor());
        // The set's text size is in dp; at density 2, 12dp becomes 24px.
        valuePaint.setTextSize(ChartUtils.convertDpToPixel(set.getValueTextSize()));
    }

    /** Fits the transformer's x range to the visible entries minX..maxX, half a slot each side. */
    protected void prepareBuffers(Transformer trans) {
        // For minX 0 and maxX 4 this is prepareX(-0.5, 5): five slots, each centred on its x
        // index.
        trans.prepareX(minX - 0.5f, maxX - minX + 1f);
    }

    /** True when min <= val < max. */
    protected boolean fitsBounds(float val, float min, float max) {
        // The range is half-open: with min 0 and max 5, the value 5 does not fit but 4.99 does.
        return val >= min && val < max;
    }
}
