// Stand-in for the line-chart library's ValueFormatter (com.github.mikephil.charting), written from
// this app's callers only: turns an axis value into its label; subclasses choose the text.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
