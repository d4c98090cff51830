/*
 * Pie chart view: it stores the slice, hole, rotation and text options read by PieChartRenderer.
 * The constructor installs that renderer after Chart has made the animator and view port.
 */
package com.quadavan.activity.opinionpoll.charting;

import android.content.Context;

/**
 * Pie chart: one slice per value, with the value (or its percentage) drawn inside each slice.
 */
public class PieChart extends Chart<PieData> {
    /**
     * When on, the slice text shows each value's share of the total as a percentage rather than
     * the formatted value.
     */
    private boolean usePercentValues = false;
    private boolean drawHole = true;
    private boolean holeTransparent = false;
    private float holeRadiusPercent = 50f;
    /**
     * 270 degrees puts the start of the first slice at the top of the circle.
     */
    private float rotationAngle = 270f;
    /**
     * An empty centre text is not drawn.
     */
    private String centerText = "";
    private boolean rotationEnabled = true;
    private boolean drawSliceText = true;

    public PieChart(Context context) {
        super(context);
        renderer = new PieChartRenderer(this, animator, viewPortHandler);
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setHoleColorTransparent(boolean enabled) {
        holeTransparent = enabled;
    }

    public boolean isHoleTransparent() {
        return holeTransparent;
    }

    /** In percent of the radius. */
    public void setHoleRadius(float percent) {
        // 50 means the hole's radius is half the pie's radius.
        holeRadiusPercent = percent;
    }

    public float getHoleRadius() {
        return holeRadiusPercent;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setCenterText(String text) {
        centerText = text;
    }

    public String getCenterText() {
        return centerText;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setDrawSliceText(boolean enabled) {
        drawSliceText = enabled;
    }

    public boolean isDrawSliceTextEnabled() {
        return drawSliceText;
    }
}
