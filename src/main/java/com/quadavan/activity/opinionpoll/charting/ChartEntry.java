package com.quadavan.activity.opinionpoll.charting;

/**
 * One value of a chart at an x index, with optional attached data.
 */
public class ChartEntry {
    /**
     * There are no setters, so value and x index are fixed once the entry is built.
     */
    private float val;
    private int xIndex;
    private Object data;

    public ChartEntry(float val, int xIndex) {
        this.val = val;
        this.xIndex = xIndex;
    }

    public ChartEntry(float val, int xIndex, Object data) {
        this(val, xIndex);
        // data is kept as given; it does not affect the value or position.
        this.data = data;
    }

    public float getVal() {
        return val;
    }

    public int getXIndex() {
        return xIndex;
    }

    public Object getData() {
        return data;
    }
}
