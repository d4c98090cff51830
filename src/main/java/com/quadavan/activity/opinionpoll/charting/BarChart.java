/*
 * Bar chart view: it holds one x axis and two y axes, display flags read by its renderer, and the
 * padding it keeps around the bars. The renderer is created in the constructor after Chart has
 * made the animator and view port, so it exists before setData calls initBuffers.
 */
package com.quadavan.activity.opinionpoll.charting;

import android.content.Context;

/**
 * Vertical bar chart: one bar per x value, values drawn above the bars.
 */
public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * Value labels are skipped once the entry count reaches this number times the view port's x
     * scale; see drawValues.
     */
    private int maxVisibleValueCount = 100;
    private boolean drawBarShadow = false;
    private boolean drawValueAboveBar = true;
    private boolean drawGridBackground = true;
    private boolean pinchZoom = false;

    public BarChart(Context context) {
        super(context);
        renderer = new BarChartRenderer(this, animator, viewPortHandler);
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public int getMaxVisibleCount() {
        return maxVisibleValueCount;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public boolean isDrawValueAboveBarEnabled() {
        return drawValueAboveBar;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /**
     * Reserves 8dp on the left and right, 24dp at the top for the value text above the tallest
     * bar, and 20dp at the bottom when x labels are drawn (otherwise 8dp). At density 2 that is
     * 16, 48, 16 and 40 pixels.
     */
    @Override
    protected float[] getOffsets() {
        float pad = ChartUtils.convertDpToPixel(8f);
        float top = ChartUtils.convertDpToPixel(24f);
        float bottom = xAxis.isDrawLabelsEnabled() ? ChartUtils.convertDpToPixel(20f) : pad;
        return new float[]{pad, top, pad, bottom};
    }
}
