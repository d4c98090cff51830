/*
 * Candle chart data: the x labels and the candle data sets, passed unchanged to ChartData.
 */
package com.quadavan.activity.opinionpoll.charting;

import java.util.List;

public class CandleData extends ChartData<CandleDataSet> {

    public CandleData(List<String> xVals, List<CandleDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
