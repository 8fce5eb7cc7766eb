/*
 * Formats chart axis values with a fixed number of decimals in the default locale. For example,
 * decimalDigits 2 turns 3.14159 into "3.14".
 */
package com.talrarex.sentinelprofesional.views

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter

class MeasurementAxisValueFormatter : IndexAxisValueFormatter {

    var unit: String = ""
    var decimalDigits: Int = 0

    constructor(unit: String, decimalDigits: Int) : super() {
        this.unit = unit
        this.decimalDigits = decimalDigits
    }

    override fun getFormattedValue(value: Float): String {
        // decimalDigits 0 rounds to whole numbers, so 2.6 becomes "3".
        return String.format("%.${decimalDigits}f", value)
    }
}
