/*
 * Bar chart data: the x labels and the bar data sets, passed unchanged to ChartData.
 */
package com.quadavan.activity.opinionpoll.charting;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
