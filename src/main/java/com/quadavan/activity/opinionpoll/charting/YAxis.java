/*
 * Axis base that adds only the LEFT / RIGHT dependency enum.
 */
package com.quadavan.activity.opinionpoll.charting;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT, RIGHT
    }
}
