// Stand-in for the line-chart library's YAxis (com.github.mikephil.charting), written from this
// app's callers only.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    /** The side axis a series is measured against. */
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;

    public YAxisLabelPosition getPosition() {
        return position;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }
}
