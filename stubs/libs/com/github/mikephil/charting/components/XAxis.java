// Stand-in for the line-chart library's XAxis (com.github.mikephil.charting), written from this
// app's callers only.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * Only two of the library's five positions.
     */
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private boolean avoidFirstLastClipping;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setAvoidFirstLastClipping(boolean avoidFirstLastClipping) {
        this.avoidFirstLastClipping = avoidFirstLastClipping;
    }
}
