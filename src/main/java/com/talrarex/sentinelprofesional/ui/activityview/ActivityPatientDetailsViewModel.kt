package com.talrarex.sentinelprofesional.ui.activityview

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.models.ActivityPlan

/**
 * Read-only view of one plan. Every list is built once from the "activityPlan" extra, because the
 * activity builds its adapters once in onCreate.
 */
class ActivityPatientDetailsViewModel(application: Application, savedStateHandle: SavedStateHandle) : AndroidViewModel(application) {

    val activityPlan: LiveData<ActivityPlan> = savedStateHandle.getLiveData("activityPlan")

    /**
     * Read once at construction. A later change to the activityPlan LiveData does not update
     * pattern or any list below.
     */
    private val pattern = activityPlan.value?.pattern

    val timesSelected: List<String> = pattern?.hoursList ?: listOf()
    // Every half hour of the day, "H_00_00" to "H_23_30", plus any other hour the plan uses.
    val times: List<String> = ((0..23).flatMap { hour ->
        val h = hour.toString().padStart(2, '0')
        // For example, hour 7 gives "H_07_00" and "H_07_30", which makes 48 keys before the plan's
        // hours are added.
        listOf("H_${h}_00", "H_${h}_30")
    } + timesSelected).distinct().sorted()

    val daysOfWeek = listOf("Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday")
    val daysOfWeekSelected: List<String> = pattern?.daysOfWeekList ?: listOf()

    val days: List<String> = (1..31).map { "Day$it" }
    val daysSelected: List<String> = pattern?.daysOfMonthList ?: listOf()

    // Pattern keys as the server sends them, in the same order as their labels below.
    private val patterns = listOf("None", "OnlyOnce", "Daily", "Weekly", "BiWeekly", "Monthly", "BiMonthly", "Quarterly", "HalfYearly", "Yearly", "Custom")
    val patternsNames: List<String> = listOf(
        R.string.None, R.string.OnlyOnce, R.string.Daily, R.string.Weekly, R.string.BiWeekly, R.string.Monthly,
        R.string.BiMonthly, R.string.Quarterly, R.string.HalfYearly, R.string.Yearly, R.string.Custom
    ).map { application.getString(it) }
    /**
     * indexOf gives -1 for a null or unlisted pattern, and takeIf turns that into null, meaning no
     * selection.
     */
    val selectedPatternIndex: Int? = patterns.indexOf(pattern?.pattern).takeIf { it != -1 }

    // The repeat interval: every 1 to 31 days, weeks or months.
    val dayInterval: List<String> = (1..31).map { it.toString() }
    /**
     * For example, times 3 matches "3" at index 2. A null pattern, or times outside 1 to 31, gives
     * null.
     */
    val selectedDayIntervalIndex: Int? = pattern?.let { dayInterval.indexOf(it.times.toString()) }?.takeIf { it != -1 }
}
