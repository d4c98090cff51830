/*
 * A candle's four prices at an x index. The plain value stored in ChartEntry is the midpoint of
 * high and low, so code that reads getVal sees that midpoint.
 */
package com.quadavan.activity.opinionpoll.charting;

/**
 * A candle: high and low (the shadow) and open and close (the body).
 */
public class CandleEntry extends ChartEntry {
    private float high;
    private float low;
    private float open;
    private float close;

    public CandleEntry(int xIndex, float high, float low, float open, float close) {
        // High 10 and low 6 give a value of 8.
        super((high + low) / 2f, xIndex);
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getOpen() {
        return open;
    }

    public float getClose() {
        return close;
    }
}
