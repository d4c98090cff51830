/*
 * One series of chart entries with its colours, value-text style, value formatter and highlight
 * colour. The constructor computes the y minimum, y maximum and sum of absolute values once. These
 * cached figures do not change if the entry list is changed later.
 */
package com.quadavan.activity.opinionpoll.charting;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * One series of entries with its colours and value-text style; caches its y range and y sum.
 */
public abstract class DataSet<T extends ChartEntry> {

    protected List<T> values;
    protected float yMin = 0f;
    protected float yMax = 0f;
    private float yValueSum = 0f;
    private List<Integer> colors = new ArrayList<Integer>();
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    private int valueTextColor = Color.BLACK;
    private float valueTextSize = 12f;
    private boolean drawValues = true;
    private boolean visible = true;
    private float barWidth = 0f;
    private int highlightColor = Color.rgb(255, 187, 115);
    private ValueFormatter valueFormatter = new ValueFormatter();

    public DataSet(List<T> values, String label) {
        // A null list becomes an empty one, so size and loops never see null.
        this.values = values == null ? new ArrayList<T>() : values;
        // One default colour, so getColor and getColorForIndex work before setColors is called.
        colors.add(Color.rgb(140, 234, 255));
        computeMinMax();
        for (T entry : this.values) {
            // The sum uses absolute values: entries 3, -2 and 5 give 10.
            yValueSum += Math.abs(entry.getVal());
        }
    }

    protected void computeMinMax() {
        // With no entries, yMin and yMax stay at 0.
        if (values.size() == 0)
            return;
        yMin = values.get(0).getVal();
        yMax = values.get(0).getVal();
        for (T entry : values) {
            if (entry.getVal() < yMin) yMin = entry.getVal();
            if (entry.getVal() > yMax) yMax = entry.getVal();
        }
    }

    public List<T> getEntries() {
        return values;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public float getYValueSum() {
        return yValueSum;
    }

    public int getEntryCount() {
        return values.size();
    }

    public int getValueCount() {
        return values.size();
    }

    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }

    /** The entry at that x index, or null. */
    public T getEntryForXIndex(int xIndex) {
        // Linear scan; with duplicate x indexes the first match wins.
        for (T entry : values) {
            if (entry.getXIndex() == xIndex)
                return entry;
        }
        return null;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setColors(List<Integer> colors) {
        // The caller's list is kept as it is, so later changes to it show up here.
        this.colors = colors;
    }

    public void setColors(int[] colors) {
        // The array is copied into a new list.
        this.colors = new ArrayList<Integer>();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    public int getColor() {
        return colors.get(0);
    }

    /** Colours repeat when there are fewer colours than entries. */
    public int getColorForIndex(int index) {
        // With three colours, index 4 gets colour 1. An empty colour list throws here, because
        // index % 0 is an integer division by zero.
        return colors.get(index % colors.size());
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public int getHighlightColor() {
        return highlightColor;
    }
}
