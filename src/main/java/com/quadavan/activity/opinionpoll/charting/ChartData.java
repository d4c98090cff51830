package com.quadavan.activity.opinionpoll.charting;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds x labels and data sets and caches per-axis y ranges, the y sum, the entry count and the
 * average label length; the caches change only when calcMinMax runs.
 */
public abstract class ChartData<T extends DataSet<? extends ChartEntry>> {

    /**
     * maximum y-value from all DataSets
     */
    protected float yMax = 0.0f;

    /**
     * the minimum y-value from all DataSets
     */
    protected float yMin = 0.0f;

    /**
     * maximum y-value of the DataSets on the left axis
     */
    protected float leftMax = 0f;

    /**
     * minimum y-value of the DataSets on the left axis
     */
    protected float leftMin = 0f;

    /**
     * maximum y-value of the DataSets on the right axis
     */
    protected float rightMax = 0f;

    /**
     * minimum y-value of the DataSets on the right axis
     */
    protected float rightMin = 0f;

    /**
     * the y-sum of all y-values across all DataSets
     */
    private float yValueSum = 0f;

    /**
     * the total number of y-values across all DataSets
     */
    private int entryCount = 0;

    /**
     * the average length (in characters) across all x-value strings
     */
    private float averageXLength = 0f;

    /**
     * array of labels used to describe the x-axis
     */
    protected List<String> xVals;

    /**
     * array that holds all DataSets the ChartData object represents
     */
    protected List<T> dataSets;

    /**
     * constructor for an empty ChartData object
     */
    public ChartData() {
        xVals = new ArrayList<String>();
        dataSets = new ArrayList<T>();
    }

    /**
     * constructor taking a DataSet (series) list which includes x values and
     * possibly multiple yValue arrays / series or no series for empty charts
     *
     * @param xVals
     * @param dataSets
     */
    public ChartData(List<String> xVals, List<T> dataSets) {
        // Both lists are kept as passed, not copied; changes made to them later reach the cached
        // values only through another calcMinMax.
        this.xVals = xVals;
        this.dataSets = dataSets;

        // Throws IllegalArgumentException when any set has more entries than there are x labels.
        calcMinMax(this.dataSets);
    }

    /**
     * calculates the average length for the current x-vals
     */
    private void calcAverageLength() {

        // An empty label list gives an average of 1.
        if (xVals.size() <= 0) {
            averageXLength = 1;
            return;
        }

        // The sum starts at 1; labels "ab" and "abcd" give (1 + 2 + 4) / 2 = 3.5.
        float sum = 1;

        for (int i = 0; i < xVals.size(); i++)
            sum += xVals.get(i).length();

        averageXLength = sum / xVals.size();
    }


    /**
     * When only one axis has data sets, the other axis copies its range so both axes report usable
     * bounds.
     */
    private void fillMissingAxis(T left, T right) {
        if (left == null) {
            leftMax = rightMax;
            leftMin = rightMin;
        } else if (right == null) {
            rightMax = leftMax;
            rightMin = leftMin;
        }
    }

    /**
     * Rule: no set may hold more entries than there are x labels; a null list passes.
     */
    private void checkEntryCounts(List<? extends DataSet<?>> dataSets) {
        if (dataSets != null) {

            for (int i = 0; i < dataSets.size(); i++) {
                DataSet<?> set = dataSets.get(i);

                if (set.getEntries().size() > xVals.size()) {

                    throw new IllegalArgumentException(
                            "One or more of the DataSet Entry arrays are longer than the x-values array of this ChartData object.");
                }
            }
        }
    }

    /**
     * returns the minimum y-value the given axis of this ChartData object
     * (previously calculated)
     *
     * @param axis
     * @return
     */
    public float getYMin(YAxis.AxisDependency axis) {
        // Any axis other than LEFT gets the right-axis value.
        return axis == YAxis.AxisDependency.LEFT ? leftMin : rightMin;
    }

    /**
     * Returns the position (index) of the DataSet inside the chart data object.
     *
     * @param dataSet
     * @return
     */
    public int getIndexOfDataSet(T dataSet) {
        // Matches by identity, not equals; -1 when the set is absent.
        for (int i = 0; i < dataSets.size(); i++) {
            if (dataSets.get(i) == dataSet)
                return i;
        }

        return -1;
    }


    public T getDataSetByIndex(int index) {
        // Returns null instead of throwing for a null list or an out-of-range index.
        return (dataSets == null || index < 0 || index >= dataSets.size()) ? null
                : dataSets.get(index);
    }

    public ChartEntry getEntryForHighlight(Highlight highlight) {
        // Unlike getDataSetByIndex, an invalid data set index here throws.
        return dataSets.get(highlight.getDataSetIndex()).getEntryForXIndex(highlight.getXIndex());
    }

    public void setBarWidth(float width) {
        for (T set : dataSets) {
            set.setBarWidth(width);
        }
    }

    /**
     * Validation runs first, so nothing cached changes when a set is longer than the label list.
     */
    protected void calcMinMax(List<? extends DataSet<?>> dataSets) {

        checkEntryCounts(dataSets);

        calcYMinMax(dataSets);
        calcYValueSum(dataSets);
        calcEntryCount(dataSets);

        calcAverageLength();
    }

    /**
     * returns the maximum y-value the given axis of the ChartData object (previously calculated)
     * @param axis
     * @return
     */
    public float getYMax(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? leftMax : rightMax;
    }

    public void setValueTextColor(int color) {
        for (T set : dataSets) {
            set.setValueTextColor(color);
        }
    }

    public void setValueTextSize(float size) {
        for (T set : dataSets) {
            set.setValueTextSize(size);
        }
    }

    protected void calcYMinMax(List<? extends DataSet<?>> dataSets) {
        // With no sets, the overall range becomes 0; the per-axis ranges keep their previous
        // values.
        if (dataSets == null || dataSets.size() < 1)
            yMax = yMin = 0f;
        else {

            yMax = dataSets.get(0).getYMax();
            yMin = dataSets.get(0).getYMin();

            for (int i = 0; i < dataSets.size(); i++) {

                if (dataSets.get(i).getYMin() < yMin)
                    yMin = dataSets.get(i).getYMin();

                if (dataSets.get(i).getYMax() > yMax)
                    yMax = dataSets.get(i).getYMax();
            }

            // Each axis range is seeded from the first set on that axis, then widened by every set
            // on that axis.
            T left = getLeftDataSet();

            if (left != null) {
                leftMax = left.getYMax();
                leftMin = left.getYMin();

                for (DataSet<?> dataSet : dataSets) {

                    if (dataSet.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                        if (dataSet.getYMin() < leftMin)
                            leftMin = dataSet.getYMin();

                        if (dataSet.getYMax() > leftMax)
                            leftMax = dataSet.getYMax();
                    }
                }
            }

            T right = getRightDataSet();

            if (right != null) {
                rightMax = right.getYMax();
                rightMin = right.getYMin();

                for (DataSet<?> dataSet : dataSets) {

                    if (dataSet.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                        if (dataSet.getYMin() < rightMin)
                            rightMin = dataSet.getYMin();

                        if (dataSet.getYMax() > rightMax)
                            rightMax = dataSet.getYMax();
                    }
                }
            }

            // Must run after both axis passes, because it copies whichever side was found.
            fillMissingAxis(left, right);
        }
    }

    /**
     * returns the amount of DataSet objects this ChartData object represents
     *
     * @return
     */
    public int getDataSetCount() {
        return dataSets == null ? 0 : dataSets.size();
    }

    protected void calcYValueSum(List<? extends DataSet<?>> dataSets) {

        yValueSum = 0;

        if (dataSets == null)
            return;

        for (int i = 0; i < dataSets.size(); i++) {
            // Absolute values of each set's sum are added; sets summing to 5 and -3 give 8.
            yValueSum += Math.abs(dataSets.get(i).getYValueSum());
        }
    }

    /**
     * returns the minimum y-value across all DataSets this ChartData object
     * represents (previously calculated)
     *
     * @return
     */
    public float getYMin() {
        return yMin;
    }

    protected void calcEntryCount(List<? extends DataSet<?>> dataSets) {

        entryCount = 0;

        if (dataSets == null)
            return;

        int count = 0;

        for (int i = 0; i < dataSets.size(); i++)
            count += dataSets.get(i).getEntryCount();

        entryCount = count;
    }

    /**
     * Returns the maximum y-value across all DataSets this ChartData object
     * represents (previously calculated).
     *
     * @return
     */
    public float getYMax() {
        return yMax;
    }

    /**
     * Returns the average length (in characters) across all x-value strings.
     * @return
     */
    public float getAverageXLength() {
        return averageXLength;
    }

    public float getYValueSum() {
        return yValueSum;
    }

    /**
     * Returns the total entry count across all DataSet objects this ChartData object represents.
     * @return
     */
    public int getEntryCount() {
        return entryCount;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    /**
     * Returns the total number of x-values this ChartData object represents
     * (the size of the x-values array)
     *
     * @return
     */
    public int getXValCount() {
        return xVals.size();
    }


    /**
     * returns the first DataSet from the datasets-array that has it's dependency on the left axis, null if none is
     * found
     *
     * @return
     */
    public T getLeftDataSet() {

        // Returns the first match in list order; dataSets must be non-null.
        for (T dataSet : dataSets) {
            if (dataSet.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                return dataSet;
            }
        }

        return null;
    }

    /**
     * returns the first DataSet from the datasets-array that has it's dependency on the right axis, null if none is
     * found
     *
     * @return
     */
    public T getRightDataSet() {

        for (T dataSet : dataSets) {
            if (dataSet.getAxisDependency() == YAxis.AxisDependency.RIGHT) {
                return dataSet;
            }
        }

        return null;
    }

}
