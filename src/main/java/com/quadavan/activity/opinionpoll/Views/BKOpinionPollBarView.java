/*
 * Wraps a single bar chart in a relative layout and fills it with one bar per poll option. The
 * constructor builds and styles the chart, turning off grid lines, x-axis labels, right-axis
 * labels and the chart legend. setDataToBarView later replaces the chart's data and redraws it.
 * Callers reach the chart through the public chart field to run their own animations.
 */
package com.quadavan.activity.opinionpoll.Views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.quadavan.activity.opinionpoll.charting.BarChart;
import com.quadavan.activity.opinionpoll.charting.BarData;
import com.quadavan.activity.opinionpoll.charting.BarDataSet;
import com.quadavan.activity.opinionpoll.charting.BarEntry;
import com.quadavan.activity.opinionpoll.charting.XAxis;

import java.util.ArrayList;

/**
 * Bar graph view for opinion poll
 */
public class BKOpinionPollBarView extends RelativeLayout {
    public BarChart chart;

    public BKOpinionPollBarView(final Context context) {
        super(context);
        addView(getBarView());
    }

    private void configureChart(final BarChart chart) {
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(true);
        chart.setDrawValueAboveBar(true);
        chart.setDrawGridBackground(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(0);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        // Option names are not drawn under the bars; the separate legend grid in
        // BKOpinionGraphView shows them.
        xAxis.setDrawLabels(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setDrawLabels(false);
        // This animation runs before any data is set; BKOpinionGraphView animates the chart again
        // after filling it.
        chart.animateY(1000);
        chart.getLegend().setEnabled(false);
    }

    private View getBarView() {
        chart = new BarChart(getContext());
        configureChart(chart);
        return chart;
    }

    /**
     * Entry i holds entries[i] at x-index i with labels[i], so labels needs at least
     * entries.length items, and the colors are applied to the bars in the same order.
     */
    public void setDataToBarView(final int[] entries, final String[] labels, final int[] colors) {
        ArrayList<BarEntry> barEntries = new ArrayList<>();
        for (int i = 0; i < entries.length; i++) {
            barEntries.add(new BarEntry(entries[i], i, labels[i]));
        }
        ArrayList<String> xVals = new ArrayList<>();
        for (final String label : labels) {
            xVals.add("" + label);
        }
        BarDataSet dataSet = new BarDataSet(barEntries, "");
        dataSet.setColors(colors);
        dataSet.setBarSpacePercent(35.0f);
        dataSet.setHighlightEnabled(false);

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        BarData data = new BarData(xVals,
                dataSets);
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.BLACK);

        chart.setData(data);
        chart.invalidate();
    }
}
