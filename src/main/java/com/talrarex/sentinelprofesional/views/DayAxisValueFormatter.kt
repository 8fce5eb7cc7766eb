package com.talrarex.sentinelprofesional.views

import com.github.mikephil.charting.formatter.ValueFormatter
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import java.util.Date

/**
 * Labels the x axis of the evolution chart, whose values are epoch milliseconds. The label fits the
 * span of the selected tab: 0 today "HH:mm", 1 week weekday and day, 2 month day and month name,
 * 3 year month name.
 */
class DayAxisValueFormatter(private val tab: Int) : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        // A Float keeps 24 bits, so values near current epoch milliseconds arrive in steps of
        // 131072 ms, about two minutes.
        val date = Date(value.toLong())
        return when (tab) {
            0 -> DateTimeHelper.getTime(date)
            1 -> DateTimeHelper.getWeekDayLetters(date) + " " + DateTimeHelper.getDay(date)
            3 -> DateTimeHelper.getMonthName(date)
            else -> DateTimeHelper.getDay(date) + " " + DateTimeHelper.getMonthName(date)
        }
    }
}
