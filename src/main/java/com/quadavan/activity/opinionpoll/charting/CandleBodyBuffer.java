/*
 * Fills the buffer with the body rectangle of each candle, using x index ±0.5 narrowed by
 * bodySpace on each side and with close and open scaled by phase Y. Phase X limits how many
 * candles are written. With 3 entries and phase X 0.5 the count is 1.5, so candles 0 and 1 are
 * written. The buffer must hold four floats for each candle written.
 */
package com.quadavan.activity.opinionpoll.charting;

import java.util.List;

/**
 * Four floats per candle body: left, open, right, close.
 */
public class CandleBodyBuffer extends DataBuffer<CandleEntry> {
    private float bodySpace = 0f;

    public CandleBodyBuffer(int size) {
        super(size);
    }

    public void setBodySpace(float bodySpace) {
        this.bodySpace = bodySpace;
    }

    @Override
    public void fillFromEntries(List<CandleEntry> entries) {
        float count = entries.size() * phaseX;
        for (int i = 0; i < count; i++) {
            CandleEntry e = entries.get(i);
            buffer[index++] = e.getXIndex() - 0.5f + bodySpace;
            buffer[index++] = e.getClose() * phaseY;
            buffer[index++] = e.getXIndex() + 0.5f - bodySpace;
            buffer[index++] = e.getOpen() * phaseY;
        }
        // The write cursor goes back to zero, so the next fill starts at the front.
        reset();
    }
}
