/*
 * Draws candlestick data sets onto a Canvas. initBuffers sizes a shadow buffer and a body buffer
 * for each data set. drawDataSet fills both from the entries in chart units, converts them in
 * place to pixels with the set's axis transformer, then draws the shadows as line segments and the
 * bodies as rectangles on top. drawValues labels each entry with its high, and drawHighlighted
 * marks a highlighted candle with vertical and horizontal lines.
 */
package com.quadavan.activity.opinionpoll.charting;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.List;

public class CandleChartRenderer extends DataRenderer {

    protected CandleChart chart;
    private CandleShadowBuffer[] shadowBuffers;
    private CandleBodyBuffer[] bodyBuffers;

    public CandleChartRenderer(CandleChart chart, ChartAnimator animator,
                              ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.chart = chart;
    }

    @Override
    public void initBuffers() {
        CandleData candleData = chart.getCandleData();
        shadowBuffers = new CandleShadowBuffer[candleData.getDataSetCount()];
        bodyBuffers = new CandleBodyBuffer[candleData.getDataSetCount()];

        for (int i = 0; i < shadowBuffers.length; i++) {
            CandleDataSet set = candleData.getDataSetByIndex(i);
            shadowBuffers[i] = new CandleShadowBuffer(set.getValueCount() * 4);
            bodyBuffers[i] = new CandleBodyBuffer(set.getValueCount() * 4);
        }
    }

    @Override
    public void drawData(Canvas c) {
        CandleData candleData = chart.getCandleData();
        for (CandleDataSet set : candleData.getDataSets()){
            if (set.isVisible())
                drawDataSet(c, set);
        }
    }

    protected void drawDataSet(Canvas c, CandleDataSet dataSet) {

        Transformer trans = chart.getTransformer(dataSet.getAxisDependency());

        prepareBuffers(trans);

        float phaseX = animator.getPhaseX();
        float phaseY = animator.getPhaseY();

        CandleData candleData = chart.getCandleData();
        int dataSetIndex = candleData.getIndexOfDataSet(dataSet);
        List<CandleEntry> entries = dataSet.getEntries();

        // Each entry takes four floats, so the visible x range becomes a slice of the shadow
        // buffer: minX 10 and maxX 19 give offset 40 and a range of 40 floats, which is ten
        // segments.
        int offset = (int) ((minX * 4f));
        int range = (int) ((maxX - minX + 1f) * 4);

        CandleShadowBuffer shadowBuffer = shadowBuffers[dataSetIndex];
        shadowBuffer.setPhases(phaseX, phaseY);
        shadowBuffer.fillFromEntries(entries);
        // The transform overwrites the buffer in place, so it must follow the fill and come before
        // drawing.
        trans.pointValuesToPixel(shadowBuffer.buffer);
        // draw the shadow
        renderPaint.setStyle(Paint.Style.STROKE);

        renderPaint.setColor(dataSet.getColor());

        renderPaint.setStrokeWidth(dataSet.getShadowWidth());
        c.drawLines(shadowBuffer.buffer, offset, range, renderPaint);
        CandleBodyBuffer bodyBuffer = bodyBuffers[dataSetIndex];
        bodyBuffer.setBodySpace(dataSet.getBodySpace());
        bodyBuffer.setPhases(phaseX, phaseY);
        bodyBuffer.fillFromEntries(entries);
        trans.pointValuesToPixel(bodyBuffer.buffer);
        // Bodies are read as left, top, right and bottom pixels, and j/4 maps back to the entry,
        // so j 12 is entry 3. That entry is skipped if fitsBounds rejects its x index.
        for (int j = 0; j < bodyBuffer.size(); j+=4) {
            int idx = j / 4;
            if (!fitsBounds(entries.get(idx).getXIndex(), minX, maxX + 1))
                continue;
            renderPaint.setColor(dataSet.getColorForIndex(idx));
            float left = bodyBuffer.buffer[j];
            float top = bodyBuffer.buffer[j+1];
            float right = bodyBuffer.buffer[j+2];
            float bottom = bodyBuffer.buffer[j +3];
            // If the top pixel lies below the bottom one, the body is filled with the y values
            // swapped so drawRect gets the smaller one first; otherwise only its outline is drawn.
            if(top > bottom){
                renderPaint.setStyle(Paint.Style.FILL);
                c.drawRect(left, bottom, right, top, renderPaint);
            }else{
                renderPaint.setStyle(Paint.Style.STROKE);
                c.drawRect(left, top, right, bottom, renderPaint);
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        // Labels are drawn only while the entry count is below the visible maximum times the x
        // zoom, e.g. fewer than 150 entries for a maximum of 100 at scaleX 1.5.
        if (chart.getCandleData().getEntryCount() < chart.getMaxVisibleCount()
                * viewPortHandler.getScaleX()) {

            List<CandleDataSet> dataSets = chart.getCandleData().getDataSets();

            for (int i = 0; i < dataSets.size(); i++) {
                CandleDataSet dataSet = dataSets.get(i);
                if (!dataSet.isDrawValuesEnabled())
                    continue;

                // apply the text-styling defined by the DataSet
                applyValueTextStyle(dataSet);

                Transformer trans = chart.getTransformer(dataSet.getAxisDependency());

                List<CandleEntry> entries = dataSet.getEntries();

                float[] positions = trans.generateTransformedValues(entries, animator.getPhaseY());

                float yOffset = ChartUtils.convertDpToPixel(5f);

                // positions holds x,y pixel pairs, revealed gradually by phaseX. The first point
                // past the right edge ends the set, while points outside the left or vertical
                // bounds are skipped.
                for (int j = 0; j < positions.length * animator.getPhaseX(); j += 2) {

                    float x = positions[j];
                    float y = positions[j + 1];

                    if (!viewPortHandler.isInBoundsRight(x))
                        break;

                    if (!viewPortHandler.isInBoundsLeft(x) || !viewPortHandler.isInBoundsY(y))
                        continue;

                    // Pair j/2 is the entry, and its high is drawn 5 dp above the point.
                    float val = entries.get(j / 2).getHigh();

                    c.drawText(dataSet.getValueFormatter().getFormattedValue(val), x, y - yOffset,
                            valuePaint);
                }
            }
        }

    }


    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        for (int i = 0; i < indices.length; i++) {
            int xIndex =  indices[i].getXIndex();
            CandleData candleData = chart.getCandleData();
            CandleDataSet set = candleData.getDataSetByIndex(indices[i].getDataSetIndex());
            if (set == null)
                continue;
            highlightPaint.setColor(set.getHighlightColor());
            CandleEntry e = set.getEntryForXIndex(xIndex);
            if (e == null)
                continue;
            float low = e.getLow() * animator.getPhaseY();
            float high = e.getHigh() * animator.getPhaseY();
            float min = chart.getYChartMin();
            float max = chart.getYChartMax();

            float[] pts;
            // Vertical lines sit half an x unit either side of the candle across the full y range
            // (x index 3 gives 2.5 and 3.5). Horizontal lines then run from 0 to the x maximum at
            // the phase-scaled low and high.
            pts = new float[]{
                    xIndex -0.5f,  max,
                    xIndex -0.5f,  min,
                    xIndex +0.5f,  max,
                    xIndex +0.5f,  min
            };
            float[] lpts = new float[]{
                    0,    low,
                    chart.getXChartMax(), low,
                    0,   high,
                    chart.getXChartMax(),   high
            };

            Transformer trans = chart.getTransformer(set.getAxisDependency());

            trans.pointValuesToPixel(pts);
            trans.pointValuesToPixel(lpts);

            c.drawLines(pts, highlightPaint);
            c.drawLines(lpts, highlightPaint);
        }
    }
}
