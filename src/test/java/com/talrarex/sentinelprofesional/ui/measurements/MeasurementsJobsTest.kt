/*
 * Drives the patient screens end to end against the test server and checks what they show. Each
 * test signs in, opens patient details from a patients-list row, and moves on to the measurements
 * list, the evolution chart, the clinical history or an activity's history. The expected numbers
 * come from the same server: series from getEvolutiveMeasurement and measurement order from
 * getPatientsSummary. The order of rows and series is compared with what the screens show.
 * historyScreen holds the clinical history controller, so one test can recreate that screen and
 * check that its bottom sheet still works.
 */
package com.talrarex.sentinelprofesional.ui.measurements

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.ServerTestCase
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.Measurement
import com.talrarex.sentinelprofesional.models.MeasurementChart
import com.talrarex.sentinelprofesional.models.Patient
import com.talrarex.sentinelprofesional.ui.MainActivity
import com.talrarex.sentinelprofesional.ui.clinicalhistory.ClinicalHistoryActivity
import com.talrarex.sentinelprofesional.ui.clinicalhistorydetail.HistoryActivityCHSActivity
import com.talrarex.sentinelprofesional.ui.patientevolution.PatientEvolutionMeasurementsActivity
import com.talrarex.sentinelprofesional.ui.patientview.PatientDetailsActivity
import com.talrarex.sentinelprofesional.ui.taskregister.RegisterTaskActivity
import com.talrarex.sentinelprofesional.views.OptionsClinicalHistoryItemBottomSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Patient details → measurements list, evolution chart, clinical history and an activity's history,
 * opened as the patients list opens patient details.
 */
class MeasurementsJobsTest : ServerTestCase() {

    /** Signs in and opens patient details with the list row the patients list hands over. */
    private fun openDetails(personID: Int): PatientDetailsActivity {
        signIn()
        var rows: List<Patient>? = null
        Patient.getPatientsSummary(numberOfRows = 200) { patients, _, _ -> rows = patients }
        // The summary callback runs asynchronously, so rows stays null until it fires. The !!
        // below relies on this wait.
        waitUntil { rows != null }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Uses first, so the test throws if the 200 rows fetched do not include the requested
        // personID.
        PatientDetailsActivity.viewPatientDetails(main, rows!!.first { it.personID == personID })
        val details: PatientDetailsActivity = openStarted(main)
        val empty = details.getString(R.string.no_measurements_found)
        // Either condition ends the wait, so a patient with measurements and one without (personID
        // 100) can both be opened with this helper.
        waitUntil { details.binding.recyclerMeasurements.adapter!!.itemCount > 0 || details.binding.measurementEmptyView.text.toString() == empty }
        return details
    }

    private fun loadedPatient(): Patient {
        var patient: Patient? = null
        // Fetches patient 1 outside the screen, with onlyMine off, so tests can find a
        // measurement's row by its index in patient.measurements. The first test checks that this
        // list and the adapter have the same size.
        Patient.getPatientsSummary(personID = 1, onlyMine = false) { patients, _, _ -> patient = patients.first() }
        waitUntil { patient != null }
        return patient!!
    }

    /**
     * Reads the title view of every adapter position in order. Some tests compare the result as an
     * ordered list and others as a set.
     */
    private fun titles(recycler: RecyclerView) = (0 until recycler.adapter!!.itemCount).map { text(row(recycler, it), R.id.title) }

    private fun openEvolution(code: String): Pair<PatientEvolutionMeasurementsActivity, Patient> {
        val details = openDetails(1)
        details.binding.btnViewAllMeasurements.performClick()
        val list: MeasurementsPatientActivity = openStarted(details)
        val patient = loadedPatient()
        // indexOfFirst returns -1 when no measurement has this code. Callers pass codes that
        // patient 1 has.
        row(list.binding.recyclerMeasurements, patient.measurements.indexOfFirst { it.referenceCode == code }).performClick()
        val evolution: PatientEvolutionMeasurementsActivity = openStarted(list)
        waitUntil { evolution.binding.viewChart.data != null }
        return evolution to patient
    }

    /** Selects a tab and waits for the chart built from the reloaded series. */
    private fun selectTab(evolution: PatientEvolutionMeasurementsActivity, tab: Int): LineData {
        val before = evolution.binding.viewChart.data
        evolution.binding.tabStates.getTabAt(tab)!!.select()
        // Uses a reference comparison because a reloaded range replaces the chart's LineData
        // object. Waiting for a new object shows that the new tab's series has been applied.
        // Comparing by equality could end the wait too early.
        waitUntil { evolution.binding.viewChart.data !== before }
        return evolution.binding.viewChart.data
    }

    private fun serverSeries(measurement: Measurement, patient: Patient, start: Date, end: Date): List<Double> {
        var charts: List<MeasurementChart>? = null
        Measurement.getEvolutiveMeasurement(start, end, measurement, patient.customerAssistancePlanID, true) { c, _ -> charts = c }
        waitUntil { charts != null }
        // single() fails unless exactly one chart comes back. The plain value list is what the
        // tests compare against the chart's first data set.
        return charts!!.single().values.map { it.value }
    }

    private fun daysBefore(end: Date, days: Int): Date =
        Calendar.getInstance().apply { time = end; add(Calendar.DAY_OF_MONTH, -days) }.time

    @Test
    fun measurementsListShowsValueStateAndTimeAndARowOpensEvolution() {
        val details = openDetails(1)
        details.binding.btnViewAllMeasurements.performClick()
        val list: MeasurementsPatientActivity = openStarted(details)
        val patient = loadedPatient()
        val recycler = list.binding.recyclerMeasurements

        assertEquals(patient.measurements.size, recycler.adapter!!.itemCount)
        val barthel = patient.measurements.indexOfFirst { it.referenceCode == "BARTHEL" }
        val below = row(recycler, barthel)
        assertEquals("Puntuación Barthel", text(below, R.id.title))
        assertEquals("55", text(below, R.id.value))
        // This Barthel score of 55 is expected to show the state marker. The next assertions check
        // that a measurement whose normalStatus is "Normal" hides it (GONE).
        assertEquals(View.VISIBLE, below.findViewById<View>(R.id.state)!!.visibility)
        assertNotEquals("Desconocido", text(below, R.id.time_label))
        val normal = row(recycler, patient.measurements.indexOfFirst { it.normalStatus == "Normal" })
        assertEquals(View.GONE, normal.findViewById<View>(R.id.state)!!.visibility)

        row(recycler, barthel).performClick()
        // The click starts the next activity without building it. The started intent is only
        // checked for its target class and its serialized measurement.
        val intent = shadowOf(list).nextStartedActivity
        assertEquals(PatientEvolutionMeasurementsActivity::class.java.name, intent.component!!.className)
        assertEquals("BARTHEL", (intent.getSerializableExtra("measurement") as Measurement).referenceCode)
    }

    @Test
    fun aPatientWithoutMeasurementsShowsTheEmptyText() {
        val details = openDetails(100)
        details.binding.btnViewAllMeasurements.performClick()
        val list: MeasurementsPatientActivity = openStarted(details)

        assertEquals(0, list.binding.recyclerMeasurements.adapter!!.itemCount)
        assertEquals(list.getString(R.string.no_measurements_found), list.binding.emptyView.text.toString())
    }

    @Test
    fun evolutionShowsTheWeekSeriesWithNormalLinesAndLabels() {
        val (evolution, patient) = openEvolution("TAS")
        val measurement = patient.measurements.first { it.referenceCode == "TAS" }
        val chart = evolution.binding.viewChart

        val data = selectTab(evolution, 1)
        // The range ends at the end of the day of the measurement's own date time, not at today.
        // This keeps the window tied to the fixture data.
        val end = DateTimeHelper.endOfDay(measurement.getMeasurementDateTime()!!)
        val values = serverSeries(measurement, patient, daysBefore(end, 7), end)
        // More than one value is needed because the interval label joins the first and last
        // values. With a single value the check below would not tell the two ends apart.
        assertTrue(values.size > 1)
        assertEquals("Tensión arterial sistólica", evolution.binding.nameMeasurement.text.toString())
        assertEquals("90.0mmHg", evolution.binding.minValue.text.toString())
        assertEquals("140.0mmHg", evolution.binding.maxValue.text.toString())
        assertEquals("INTERVALO", evolution.binding.dateRangeTitle.text.toString())
        assertEquals("${values.first()}-${values.last()}", evolution.binding.lastValue.text.toString())
        assertEquals("mmHg", evolution.binding.lastValueUnit.text.toString())

        // Three data sets are expected: index 0 is the measured series, and 1 and 2 are the flat
        // lines at the minimum (90) and maximum (140) normal values.
        assertEquals(3, data.dataSetCount)
        val series = data.getDataSetByIndex(0)
        assertEquals(values, (0 until series.entryCount).map { series.getEntryForIndex(it).y.toDouble() })
        val min = data.getDataSetByIndex(1) as LineDataSet
        val max = data.getDataSetByIndex(2) as LineDataSet
        // Each limit line has exactly two points at the same height, so it draws as a horizontal
        // line. Its values are hidden so they are not labeled.
        assertEquals(listOf(90f, 90f), (0..1).map { min.getEntryForIndex(it).y })
        assertEquals(listOf(140f, 140f), (0..1).map { max.getEntryForIndex(it).y })
        assertFalse(min.isDrawValuesEnabled)
        assertFalse(max.isDrawValuesEnabled)
        // The left axis shows whole numbers, so 125f is formatted as "125", not "125.0".
        assertEquals("125", chart.axisLeft.valueFormatter.getFormattedValue(125f))
    }

    @Test
    fun evolutionTabsReloadTheirDateRangeWithLabelsPerTab() {
        val (evolution, patient) = openEvolution("TAS")
        val measurement = patient.measurements.first { it.referenceCode == "TAS" }
        val chart = evolution.binding.viewChart
        val end = DateTimeHelper.endOfDay(measurement.getMeasurementDateTime()!!)
        val dayMonth = SimpleDateFormat("dd MMM")
        // One x-axis pattern per tab: hours for a day, weekday and day for a week, day and month
        // for a month, and month for a year.
        val labels = listOf("HH:mm", "E dd", "dd MMM", "MMM")

        for (tab in 0..3) {
            // Tab 0 is already selected when the screen opens, so its data is read directly.
            // Selecting it again would not produce a new LineData for selectTab to wait for.
            val data = if (tab == 0) chart.data else selectTab(evolution, tab)
            // The 0 at index 0 is never used, because tab 0 starts at the start of the end day
            // instead. Tabs 1 to 3 go back 7, 30 and 360 days.
            val start = if (tab == 0) DateTimeHelper.startOfDay(end) else daysBefore(end, listOf(0, 7, 30, 360)[tab])
            assertEquals(start.time.toFloat(), chart.xAxis.axisMinimum)
            assertEquals(end.time.toFloat(), chart.xAxis.axisMaximum)
            // The date-range text is only checked for the tabs that span several days.
            if (tab > 0) assertEquals(dayMonth.format(start) + " - " + dayMonth.format(end), evolution.binding.dateRange.text.toString())
            val series = data.getDataSetByIndex(0)
            assertEquals(serverSeries(measurement, patient, start, end).size, series.entryCount)
            val x = series.getEntryForIndex(0).x
            // Formats the first entry's x value, which is epoch milliseconds, with the tab's
            // pattern, and expects the axis formatter to produce the same text.
            assertEquals(SimpleDateFormat(labels[tab]).format(Date(x.toLong())), chart.xAxis.valueFormatter.getFormattedValue(x))
        }
    }

    /**
     * Kept as a field so a test can call recreate on the same controller and then read the rebuilt
     * activity from it.
     */
    private lateinit var historyScreen: ActivityController<ClinicalHistoryActivity>

    private fun openClinicalHistory(): Pair<ClinicalHistoryActivity, RecyclerView> {
        val details = openDetails(1)
        details.binding.bottomNavigation.selectedItemId = R.id.action_history
        // Selecting the history item only records a started intent. That intent is replayed
        // through Robolectric so the clinical history screen is fully set up.
        historyScreen = Robolectric.buildActivity(ClinicalHistoryActivity::class.java, shadowOf(details).nextStartedActivity).setup()
        val history = historyScreen.get()
        val recycler = history.binding.recyclerActivityData
        waitUntil { recycler.adapter!!.itemCount > 0 }
        return history to recycler
    }

    @Test
    fun clinicalHistoryOpensOnFollowUpOrdersByDateAndRowsOpenEvolutionOrTheTask() {
        val (history, recycler) = openClinicalHistory()

        // The screen is expected to open on tab 2, the follow-up tab.
        assertEquals(2, history.binding.tabStates.selectedTabPosition)
        val byType = titles(recycler)
        // The default order puts the falls-risk assessment before the follow-up note. After
        // switching to by-date, the assertion further down expects the reverse.
        assertTrue(byType.indexOf("Valoración de riesgo de caídas") < byType.indexOf("Nota de seguimiento"))
        history.binding.orderBy.performClick()
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Item 1 of the order-by dialog is the by-date option. Idling the main looper runs the
        // posted click handling before the label and rows are read.
        dialog.listView.performItemClick(null, 1, 1L)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(history.getString(R.string.by_date), history.binding.orderBy.text.toString())
        val byDate = titles(recycler)
        assertTrue(byDate.indexOf("Valoración de riesgo de caídas") > byDate.indexOf("Nota de seguimiento"))

        row(recycler, byDate.indexOf("Tensión arterial sistólica")).performClick()
        val evolution = shadowOf(history).nextStartedActivity
        assertEquals(PatientEvolutionMeasurementsActivity::class.java.name, evolution.component!!.className)
        assertEquals("TAS", (evolution.getSerializableExtra("measurement") as Measurement).referenceCode)

        row(recycler, byDate.indexOf("Nota de seguimiento")).performClick()
        val task = shadowOf(history).nextStartedActivity
        assertEquals(RegisterTaskActivity::class.java.name, task.component!!.className)
        assertEquals(105, task.getIntExtra("activityID", 0))
        assertEquals("Completed", task.getStringExtra("status"))
        // Only a positive event id is required, since its exact value comes from the server.
        assertTrue(task.getIntExtra("activityEventID", 0) > 0)
        assertEquals(1, (task.getSerializableExtra("patient") as Patient).personID)

        history.binding.tabStates.getTabAt(0)!!.select()
        // Tab 0 is compared as a set, so the order of its three rows is not asserted. Tab 1 is
        // compared as an ordered list.
        assertEquals(setOf("Registro de alergias", "Problemas de salud", "Índice de Barthel"), titles(recycler).toSet())
        history.binding.tabStates.getTabAt(1)!!.select()
        assertEquals(listOf("Medicación habitual", "Medicación habitual"), titles(recycler))
    }

    private fun showOptionsOfTheFirstMedication(): ClinicalHistoryActivity {
        val (history, recycler) = openClinicalHistory()
        history.binding.tabStates.getTabAt(1)!!.select()
        row(recycler, 0).findViewById<View>(R.id.btn_options)!!.performClick()
        // Idling lets the fragment transaction for the options bottom sheet run, so the sheet is
        // in the fragment manager when callers look for it.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return history
    }

    @Test
    fun anActivitysHistoryListsItsOccurrencesNewestFirst() {
        val history = showOptionsOfTheFirstMedication()
        // single() also asserts that exactly one options sheet is attached.
        val sheet = history.supportFragmentManager.fragments.filterIsInstance<OptionsClinicalHistoryItemBottomSheetFragment>().single()
        sheet.binding.optionHistory.performClick()
        val occurrences: HistoryActivityCHSActivity = openStarted(history)
        val list = occurrences.binding.recyclerActivityData
        waitUntil { list.adapter!!.itemCount > 0 }

        // Newest first: the first two occurrences must be Paracetamol and then Enalapril.
        assertEquals(listOf("Paracetamol 1 g", "Enalapril 10 mg"), (0..1).map { text(row(list, it), R.id.description) })
        assertEquals(View.INVISIBLE, occurrences.binding.emptyView.visibility)
    }

    @Test
    fun anItemsOptionsShownWhileTheScreenIsRecreatedStillOpenItsHistory() {
        showOptionsOfTheFirstMedication()
        // recreate destroys and rebuilds the activity. The check below finds the restored sheet in
        // the new activity's fragment manager, and its history option must still start
        // HistoryActivityCHSActivity.
        historyScreen.recreate()

        val restored = historyScreen.get()
        restored.supportFragmentManager.fragments.filterIsInstance<OptionsClinicalHistoryItemBottomSheetFragment>().single().binding.optionHistory.performClick()
        assertEquals(HistoryActivityCHSActivity::class.java.name, shadowOf(restored).nextStartedActivity.component!!.className)
    }
}
