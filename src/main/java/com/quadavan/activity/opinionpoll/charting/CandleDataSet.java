/*
 * Data set of candle entries whose y range covers each entry's low and high rather than a single
 * value.
 */
package com.quadavan.activity.opinionpoll.charting;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {

    private float shadowWidth = 0f;
    private float bodySpace = 0f;

    protected CandleDataSet() {
        super(null, null);
    }

    /**
     * An empty list leaves yMin and yMax as they were. Entries (low 2, high 5) and (low 1, high 4)
     * give a yMin of 1 and a yMax of 5.
     */
    @Override
    protected void computeMinMax() {
        if (values.size() == 0)
            return;

        List<CandleEntry> vals = values;

        yMin = vals.get(0).getLow();
        yMax = vals.get(0).getHigh();

        for (int i = 0; i < vals.size(); i++) {

            CandleEntry entry = vals.get(i);

            if (entry.getLow() < yMin) yMin = entry.getLow();

            if (entry.getHigh() > yMax) yMax = entry.getHigh();
        }
    }
    public float getBodySpace() {
        return bodySpace;
    }

    public float getShadowWidth() {
        return shadowWidth;
    }

}
