/*
 * Packs candle entries into one vertical line segment each, from high to low, for
 * Canvas.drawLines.
 */
package com.quadavan.activity.opinionpoll.charting;

import java.util.List;

public class CandleShadowBuffer extends DataBuffer<CandleEntry> {

    public CandleShadowBuffer(int size) {
        super(size);
    }

    private void addLine(float x1, float y1, float x2, float y2) {
        buffer[index++] = x1;
        buffer[index++] = y1;
        buffer[index++] = x2;
        buffer[index++] = y2;
    }

    @Override
    public void fillFromEntries(List<CandleEntry> entries) {

        // phaseX limits how many entries are written: with 10 entries and phaseX 0.55 the bound is
        // 5.5, so entries 0 to 5 produce six segments.
        float entryCount = entries.size() * phaseX;

        for (int i = 0; i < entryCount; i++) {

            CandleEntry entryFrom = entries.get(i);

            addLine(entryFrom.getXIndex(),
                    entryFrom.getHigh() * phaseY,
                    entryFrom.getXIndex(),
                    entryFrom.getLow() * phaseY);
        }

        reset();
    }
}
