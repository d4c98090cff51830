/*
 * Chart data built around a single pie data set, placed in a mutable one-element list; getDataSet
 * returns that list's first entry.
 */
package com.quadavan.activity.opinionpoll.charting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, new ArrayList<PieDataSet>(Collections.singletonList(dataSet)));
    }

    public PieDataSet getDataSet() {
        return dataSets.get(0);
    }
}
