/*
 * Exposes a chart's y maximum, y minimum and x maximum.
 */
package com.quadavan.activity.opinionpoll.charting;

public interface ChartBounds {

    public float getYChartMax();

	public float getYChartMin();

	public float getXChartMax();
}
