/*
 * A bar value at an x index with optional attached data, stored by ChartEntry.
 */
package com.quadavan.activity.opinionpoll.charting;

public class BarEntry extends ChartEntry {

    public BarEntry(float val, int xIndex, Object data) {
        super(val, xIndex, data);
    }
}
