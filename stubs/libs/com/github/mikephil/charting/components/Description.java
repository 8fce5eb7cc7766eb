// Stand-in for the line-chart library's Description (com.github.mikephil.charting), written from
// this app's callers only: the chart's caption text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Starts empty here; the library starts with a placeholder label.
        this.text = text;
    }
}
