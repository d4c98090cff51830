package com.quadavan.activity.opinionpoll.charting;

/**
 * What an axis draws: grid lines, the axis line and labels.
 */
public class AxisBase {
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;

    /** Draw grid lines. */
    public void a(boolean enabled) {
        drawGridLines = enabled;
    }

    /** Draw the axis line. */
    public void b(boolean enabled) {
        drawAxisLine = enabled;
    }

    /** Draw the labels. */
    public void c(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }
}
