package com.quadavan.activity.opinionpoll.charting;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    /** Space between bars, in percent of a bar slot. */
    private float barSpacePercent = 15f;
    private boolean highlightEnabled = true;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    /** Sets the space between bars, in percent of a bar slot. */
    public void setBarSpacePercent(float percent) {
        barSpacePercent = percent;
    }

    /** Turns highlighting of a tapped bar on or off. */
    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    /**
     * Percent to fraction of a slot: 15 gives 0.15, leaving each bar 0.85 slots wide.
     */
    public float getBarSpace() {
        return barSpacePercent / 100f;
    }
}
