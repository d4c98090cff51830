/*
 * Holds a fixed-size float array of shape coordinates. A subclass writes entries into it from the
 * index cursor and scales them by the phases.
 */
package com.quadavan.activity.opinionpoll.charting;

import java.util.List;

/**
 * Coordinates of the shapes to draw, filled from entries in value space.
 */
public abstract class DataBuffer<T> {
    public final float[] buffer;
    /**
     * Next free slot in the buffer; reset puts it back at zero.
     */
    protected int index = 0;
    protected float phaseX = 1f;
    protected float phaseY = 1f;

    public DataBuffer(int size) {
        buffer = new float[size];
    }

    public void reset() {
        index = 0;
    }

    public int size() {
        return buffer.length;
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public abstract void fillFromEntries(List<T> entries);
}
