// Stand-in for the line-chart library's IndexAxisValueFormatter (com.github.mikephil.charting),
// written from this app's callers only: the label of a value is the label at that index, or empty
// when there is none.
package com.github.mikephil.charting.formatter;

public class IndexAxisValueFormatter extends ValueFormatter {
    private final String[] labels;

    public IndexAxisValueFormatter(String... labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value) {
        // Rounds, so 1.4 gives label 1; the library gives empty text there.
        int index = Math.round(value);
        return index >= 0 && index < labels.length ? labels[index] : "";
    }
}
