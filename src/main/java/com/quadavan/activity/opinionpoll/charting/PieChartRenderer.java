/*
 * Draws a single pie data set inside the largest circle that fits the content area. Each slice's
 * angle is its absolute value's share of the summed absolute values times 360, scaled by both
 * animation phases. drawData and drawValues walk the slices with the same angle steps, so value
 * text lands in the middle of the slice drawn for it.
 */
package com.quadavan.activity.opinionpoll.charting;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;
import java.util.Locale;

/**
 * Draws the slices (their angles scaled by the animation's phases), the values or percentages in
 * the slices, the x labels when slice text is on, and the hole with its centre text.
 */
public class PieChartRenderer extends DataRenderer {
    private final PieChart chart;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
        holePaint.setColor(Color.WHITE);
    }

    @Override
    public void initBuffers() {
        minX = 0;
        maxX = chart.getData().getXValCount() - 1;
    }

    /**
     * Square bounds centred in the content area, sized by the shorter side: a 300 by 200 area
     * gives a 200px circle.
     */
    private RectF circle() {
        RectF content = viewPortHandler.getContentRect();
        float radius = Math.min(content.width(), content.height()) / 2f;
        return new RectF(content.centerX() - radius, content.centerY() - radius, content.centerX() + radius,
                content.centerY() + radius);
    }

    private float total(PieDataSet set) {
        float sum = 0f;
        for (ChartEntry e : set.getEntries()) {
            sum += Math.abs(e.getVal());
        }
        return sum;
    }

    @Override
    public void drawData(Canvas c) {
        PieDataSet set = chart.getData().getDataSet();
        float sum = total(set);
        // A zero total, from no entries or only zeros, draws nothing.
        if (sum == 0f)
            return;
        RectF oval = circle();
        float angle = chart.getRotationAngle();
        float phase = animator.getPhaseX() * animator.getPhaseY();
        List<ChartEntry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            // Values 3 and 1 give a sum of 4 and sweeps of 270 and 90 degrees; with the default
            // start of 270 the second slice starts at 180.
            float sweep = Math.abs(entries.get(i).getVal()) / sum * 360f * phase;
            renderPaint.setColor(set.getColorForIndex(i));
            // Half the slice space is cut from each end of the slice, and the sweep never drops
            // below zero, so small slices can vanish.
            c.drawArc(oval, angle + set.getSliceSpace() / 2f, Math.max(sweep - set.getSliceSpace(), 0f), true, renderPaint);
            angle += sweep;
        }
    }

    @Override
    public void drawValues(Canvas c) {
        PieDataSet set = chart.getData().getDataSet();
        float sum = total(set);
        if (sum == 0f || !set.isDrawValuesEnabled())
            return;
        applyValueTextStyle(set);
        RectF oval = circle();
        // Text sits at 70 percent of the radius, along the middle angle of its slice.
        float radius = oval.width() / 2f * 0.7f;
        float angle = chart.getRotationAngle();
        List<ChartEntry> entries = set.getEntries();
        List<String> labels = chart.getData().getXVals();
        for (int i = 0; i < entries.size(); i++) {
            float value = Math.abs(entries.get(i).getVal());
            float sweep = value / sum * 360f * animator.getPhaseX() * animator.getPhaseY();
            // Zero slices get no text, but the angle still steps on by their zero sweep.
            if (value > 0f) {
                double middle = Math.toRadians(angle + sweep / 2f);
                float x = (float) (oval.centerX() + radius * Math.cos(middle));
                float y = (float) (oval.centerY() + radius * Math.sin(middle));
                // Values 3 of 4 give "75.0 %". Locale.US fixes the decimal point whatever the
                // device locale.
                String text = chart.isUsePercentValuesEnabled()
                        ? String.format(Locale.US, "%.1f %%", value / sum * 100f)
                        : set.getValueFormatter().getFormattedValue(entries.get(i).getVal());
                c.drawText(text, x, y, valuePaint);
                // The x label goes one text height below the value, for slices that have a label.
                if (chart.isDrawSliceTextEnabled() && i < labels.size()) {
                    c.drawText(labels.get(i), x, y + valuePaint.getTextSize(), valuePaint);
                }
            }
            angle += sweep;
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        // With the hole off, neither the hole nor the centre text is drawn.
        if (!chart.isDrawHoleEnabled())
            return;
        RectF oval = circle();
        // A transparent hole skips the circle but still draws the centre text.
        if (!chart.isHoleTransparent()) {
            // A 200px circle with the default 50 percent gives a 50px hole radius.
            c.drawCircle(oval.centerX(), oval.centerY(), oval.width() / 2f * chart.getHoleRadius() / 100f, holePaint);
        }
        if (chart.getCenterText() != null && chart.getCenterText().length() > 0) {
            // This overrides the value colour. drawValues runs after drawExtras and resets it
            // through applyValueTextStyle.
            valuePaint.setColor(Color.BLACK);
            c.drawText(chart.getCenterText(), oval.centerX(), oval.centerY(), valuePaint);
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
    }
}
