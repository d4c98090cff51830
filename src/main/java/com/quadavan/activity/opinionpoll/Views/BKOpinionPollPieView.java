/*
 * Wraps one pie chart in a relative layout. The chart is styled at construction with no hole, no
 * slice text and no legend, and is filled later by setData. Slice i takes its value, label and
 * color from index i of the three arrays.
 */
package com.quadavan.activity.opinionpoll.Views;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.quadavan.activity.opinionpoll.charting.ChartEntry;
import com.quadavan.activity.opinionpoll.charting.PieChart;
import com.quadavan.activity.opinionpoll.charting.PieData;
import com.quadavan.activity.opinionpoll.charting.PieDataSet;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Pie graph view
 */
public class BKOpinionPollPieView extends RelativeLayout {
    public PieChart chart;

    public BKOpinionPollPieView(Context context) {
        super(context);
        chart = new PieChart(context);
        configureChart();
        addView(chart);
    }

    private void configureChart() {
        chart.setUsePercentValues(true);
        chart.setDrawHoleEnabled(false);
        chart.setHoleColorTransparent(true);
        chart.setHoleRadius(100);
        chart.setRotationAngle(0);
        chart.setCenterText("");
        chart.setRotationEnabled(true);
        chart.setHighlightEnabled(true);
        chart.setDrawSliceText(false);
        chart.getLegend().setEnabled(false);
    }

    public void setData(int[] data, String[] labels, int[] colors) {

        ArrayList<ChartEntry> entries = new ArrayList<ChartEntry>();
        ArrayList<String> pieLabels = new ArrayList<String>();
        // Each count becomes an entry at x-index i, matching the label and color at the same
        // index.
        for (int i = 0; i < data.length; i++) {
            entries.add(new ChartEntry(data[i], i));
        }

        Collections.addAll(pieLabels, labels);

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(0.0f);
        dataSet.setSelectionShift(30f);

        // setColors here takes a list, so the int colors are boxed one by one.
        ArrayList<Integer> colorList = new ArrayList<>();
        for (final int color : colors) {
            colorList.add(color);
        }
        dataSet.setColors(colorList);
        PieData pieData = new PieData(pieLabels, dataSet);
        pieData.setValueTextSize(12f);
        pieData.setValueTextColor(Color.BLACK);
        chart.setData(pieData);
        // postInvalidate queues the redraw on the UI thread, so this call is also valid from
        // another thread.
        chart.postInvalidate();
    }

}
