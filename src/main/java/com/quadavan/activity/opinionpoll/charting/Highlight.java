package com.quadavan.activity.opinionpoll.charting;

/**
 * A highlighted entry: its data set and x index.
 */
public class Highlight {
    private final int dataSetIndex;
    private final int xIndex;

    /**
     * Argument order is x index first, then data set index.
     */
    public Highlight(int xIndex, int dataSetIndex) {
        this.xIndex = xIndex;
        this.dataSetIndex = dataSetIndex;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }
}
