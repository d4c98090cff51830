package com.quadavan.activity.opinionpoll.charting;

import java.util.List;

public class PieDataSet extends DataSet<ChartEntry> {
    /**
     * Defaults: no gap between slices, and an 18 px shift for a highlighted slice.
     */
    private float sliceSpace = 0f;
    private float selectionShift = 18f;

    public PieDataSet(List<ChartEntry> values, String label) {
        super(values, label);
    }

    /** Sets the gap between slices, in degrees. */
    public void setSliceSpace(float degrees) {
        sliceSpace = degrees;
    }

    /** Sets how far a highlighted slice moves out, in pixels. */
    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }

    /**
     * Only the slice gap has a getter; the selection shift is stored but not read back here.
     */
    public float getSliceSpace() {
        return sliceSpace;
    }
}
