/*
 * Turns bar data into rectangles: entries are placed in value space (x index, value) and mapped to
 * pixels by a Transformer that is fitted to the x range and to 0..yMax. Chart.onDraw calls
 * drawData first, then drawExtras, then drawValues. Only drawData refits the transformer, so the
 * later passes use its mapping.
 */
package com.quadavan.activity.opinionpoll.charting;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

/**
 * Draws bars from zero up to each value (scaled by the animation's phase Y), an optional shadow
 * slot behind each bar, the values above the bars and the x axis line and labels.
 */
public class BarChartRenderer extends DataRenderer {
    private final BarChart chart;
    private final Transformer transformer;
    private final Paint shadowPaint = new Paint();
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
        transformer = new Transformer(viewPortHandler);
        shadowPaint.setColor(Color.rgb(235, 235, 235));
        axisPaint.setColor(Color.DKGRAY);
        axisPaint.setTextAlign(Paint.Align.CENTER);
        axisPaint.setTextSize(ChartUtils.convertDpToPixel(10f));
    }

    /**
     * The x range covers every x label; with three labels minX is 0 and maxX is 2.
     */
    @Override
    public void initBuffers() {
        BarData data = chart.getData();
        minX = 0;
        maxX = data.getXValCount() - 1;
    }

    /**
     * The y range starts at zero and never ends below it, so bars grow from the bottom of the
     * content area.
     */
    private void prepareTransformer() {
        BarData data = chart.getData();
        prepareBuffers(transformer);
        transformer.prepareY(0f, Math.max(data.getYMax(), 0f));
    }

    /**
     * Returns left, top, right and bottom in pixels. With the default 15 percent space (0.15) the
     * bar at x index 1 spans 0.575 to 1.425, leaving 0.075 free at each edge of its slot. The top
     * is the value scaled by phase Y, so the bar grows as the animation runs.
     */
    private float[] barRect(BarEntry e, float space, float phaseY) {
        float[] pts = {e.getXIndex() - 0.5f + space / 2f, e.getVal() * phaseY, e.getXIndex() + 0.5f - space / 2f, 0f};
        transformer.pointValuesToPixel(pts);
        return pts;
    }

    @Override
    public void drawData(Canvas c) {
        // Refitted on every draw, so the mapping follows data or view size changes.
        prepareTransformer();
        RectF content = viewPortHandler.getContentRect();
        for (BarDataSet set : chart.getData().getDataSets()) {
            List<BarEntry> entries = set.getEntries();
            for (int i = 0; i < entries.size(); i++) {
                float[] r = barRect(entries.get(i), set.getBarSpace(), animator.getPhaseY());
                if (chart.isDrawBarShadowEnabled()) {
                    // The shadow fills the bar's whole column of the content area, behind the bar.
                    c.drawRect(r[0], content.top, r[2], content.bottom, shadowPaint);
                }
                // Each bar takes its colour by its position in the set, and the colours repeat.
                renderPaint.setColor(set.getColorForIndex(i));
                c.drawRect(r[0], r[1], r[2], r[3], renderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        // With the default limit of 100 and scale 1, sets with fewer than 100 entries in total get
        // value labels.
        if (chart.getData().getEntryCount() >= chart.getMaxVisibleCount() * viewPortHandler.getScaleX())
            return;
        float gap = ChartUtils.convertDpToPixel(4f);
        for (BarDataSet set : chart.getData().getDataSets()) {
            if (!set.isDrawValuesEnabled())
                continue;
            applyValueTextStyle(set);
            for (BarEntry e : set.getEntries()) {
                float[] r = barRect(e, set.getBarSpace(), animator.getPhaseY());
                // Above the bar the text baseline sits 4dp over the bar top. Otherwise it sits one
                // text height plus 4dp below the bar top, inside the bar.
                float y = chart.isDrawValueAboveBarEnabled() ? r[1] - gap : r[1] + valuePaint.getTextSize() + gap;
                c.drawText(set.getValueFormatter().getFormattedValue(e.getVal()), (r[0] + r[2]) / 2f, y, valuePaint);
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        RectF content = viewPortHandler.getContentRect();
        XAxis xAxis = chart.getXAxis();
        if (xAxis.isDrawAxisLineEnabled()) {
            c.drawLine(content.left, content.bottom, content.right, content.bottom, axisPaint);
        }
        if (xAxis.isDrawLabelsEnabled()) {
            List<String> labels = chart.getData().getXVals();
            // A spacing of 0 labels every slot, 1 labels every second slot, and so on.
            int step = xAxis.getSpaceBetweenLabels() + 1;
            for (int i = 0; i < labels.size(); i += step) {
                float[] pt = {i, 0f};
                transformer.pointValuesToPixel(pt);
                // The baseline sits one text height plus 4px under the content bottom, in the band
                // reserved by BarChart.getOffsets.
                c.drawText(labels.get(i), pt[0], content.bottom + axisPaint.getTextSize() + 4f, axisPaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        prepareTransformer();
        for (Highlight h : indices) {
            BarDataSet set = chart.getData().getDataSetByIndex(h.getDataSetIndex());
            // Highlights for a missing data set or an x index with no entry are skipped.
            BarEntry e = set == null ? null : set.getEntryForXIndex(h.getXIndex());
            if (e == null)
                continue;
            float[] r = barRect(e, set.getBarSpace(), animator.getPhaseY());
            highlightPaint.setColor(set.getHighlightColor());
            c.drawRect(r[0], r[1], r[2], r[3], highlightPaint);
        }
    }
}
