// Stand-in for the line-chart library's Legend (com.github.mikephil.charting), written from this
// app's callers only: it holds just the settings shared by all chart parts.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
