package com.quadavan.activity.opinionpoll.charting;

public class XAxis extends AxisBase {

    /**
     * Where the x labels are drawn. Labels go on TOP unless changed, and 4 labels are skipped
     * between two drawn ones.
     */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;
    private int spaceBetweenLabels = 4;

    /** Sets where the labels go. */
    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /** Sets how many labels are skipped between two drawn ones. */
    public void setSpaceBetweenLabels(int space) {
        spaceBetweenLabels = space;
    }

    public int getSpaceBetweenLabels() {
        return spaceBetweenLabels;
    }
}
