// Stand-in for the line-chart library's ILineDataSet (com.github.mikephil.charting), written from
// this app's callers only: what a chart reads from one series.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    String getLabel();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    int getColor();

    float getLineWidth();
}
