package com.quadavan.activity.opinionpoll.charting;

/**
 * What CandleChartRenderer needs from the chart it draws.
 */
public interface CandleChart extends ChartBounds {

    /**
     * A renderer reaches its chart only through these methods.
     */
    CandleData getCandleData();

    Transformer getTransformer(YAxis.AxisDependency axis);

    int getMaxVisibleCount();
}
