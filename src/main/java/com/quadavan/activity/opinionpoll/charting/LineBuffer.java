/*
 * Packs entries as pairs of x index and phase-scaled value, two floats per point. phaseX caps how
 * many entries are written, for example 4 of 8 at phase 0.5.
 */
package com.quadavan.activity.opinionpoll.charting;

import java.util.List;

public class LineBuffer extends DataBuffer<ChartEntry> {

    public LineBuffer(int size) {
        super(size);
    }

    @Override
    public void fillFromEntries(List<ChartEntry> entries) {

        float size = entries.size() * phaseX;

        for (int i = 0; i < size; i ++) {

            ChartEntry e = entries.get(i);

            addPoint(e.getXIndex(), e.getVal() * phaseY);
        }

        reset();
    }

    protected void addPoint(float x, float y) {
        buffer[index++] = x;
        buffer[index++] = y;
    }
}
