/*
 * Shows how one patient measurement changes over a chosen period, as a header (name, normal range,
 * date range, last value or value interval) above a line chart. The activity binds a view model
 * whose endDate, startDate, measurement and chartsPoints feed both parts. Selecting a tab computes
 * a start date and passes it to loadData. Each non-null chartsPoints update runs prepareChart and
 * then setData. The companion starts the screen through an ActivityResultLauncher, with the
 * measurement and patient as intent extras.
 */
package com.talrarex.sentinelprofesional.ui.patientevolution

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.talrarex.sentinelprofesional.databinding.ActivityPatientEvolutionMeasurementsBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.CHSMeasurementClinicalHistory
import com.talrarex.sentinelprofesional.models.Measurement
import com.talrarex.sentinelprofesional.models.Patient
import com.talrarex.sentinelprofesional.views.DayAxisValueFormatter
import com.talrarex.sentinelprofesional.views.MeasurementAxisValueFormatter
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.google.android.material.tabs.TabLayout
import java.util.Calendar
import java.util.Date

class PatientEvolutionMeasurementsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before anything reads it; setData, prepareChart and the tab listener
     * all read and write dates through it.
     */
    private lateinit var patientEvolutionMeasurementViewModel: PatientEvolutionMeasurementsViewModel
    /**
     * Public lateinit, inflated in onCreate; any view access before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityPatientEvolutionMeasurementsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPatientEvolutionMeasurementsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ViewModelProvider(this) scopes the view model to this activity, so the same instance and
        // its dates come back after a configuration change.
        patientEvolutionMeasurementViewModel =
            ViewModelProvider(this).get(PatientEvolutionMeasurementsViewModel::class.java)

        //Establecemos data de screen
        patientEvolutionMeasurementViewModel.measurement.value?.let { setData(it) }

        // LiveData also delivers the current value once the activity starts. Null values are
        // skipped. prepareChart runs before setData, so the chart uses the startDate already
        // stored, and setData may then overwrite it for tabs 1 to 3.
        patientEvolutionMeasurementViewModel.chartsPoints.observe(this) {
            if (it != null) {
                prepareChart()

                //Establecemos data de screen
                patientEvolutionMeasurementViewModel.measurement.value?.let { it1 -> setData(it1) }
            }
        }

        // Only onTabSelected does work; tapping the tab that is already selected reloads nothing.
        binding.tabStates.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Calendar.getInstance uses the device's default time zone and locale, so day
                // boundaries follow local time.
                val gregorianCalendar = Calendar.getInstance()

                //Calculamos fecha de inicio
                val startDate: Date?
                when (binding.tabStates.selectedTabPosition) {
                    // "Today" starts at the start of endDate's day, not 24 hours before endDate.
                    0 ->                                 //Hoy
                        startDate = DateTimeHelper.Factory.startOfDay(patientEvolutionMeasurementViewModel.endDate)
                    1 -> {
                        //Ultima semana
                        gregorianCalendar.time = patientEvolutionMeasurementViewModel.endDate
                        // Calendar.add rolls across month ends, e.g. 3 March minus 7 days gives 24
                        // February in a non-leap year.
                        gregorianCalendar.add(Calendar.DAY_OF_MONTH, -7)
                        startDate = gregorianCalendar.time
                    }
                    2 -> {
                        //Ultimo mes
                        gregorianCalendar.time = patientEvolutionMeasurementViewModel.endDate
                        gregorianCalendar.add(Calendar.DAY_OF_MONTH, -30)
                        startDate = gregorianCalendar.time
                    }
                    3 -> {
                        //Ultimo año
                        gregorianCalendar.time = patientEvolutionMeasurementViewModel.endDate
                        // The "year" is 360 days. This offset and the 7 and 30 above must match
                        // the ones setData uses, or the header and the loaded range disagree.
                        gregorianCalendar.add(Calendar.DAY_OF_MONTH, -360)
                        startDate = gregorianCalendar.time
                    }
                    else -> startDate = null
                }

                // Tab positions other than 0 to 3 pass a null start date.
                patientEvolutionMeasurementViewModel.loadData(startDate)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
    }

    /**
     * Fills the header from the measurement and the selected tab. For tabs 1 to 3 it also writes
     * the view model's startDate, which prepareChart reads.
     */
    fun setData(measurement: Measurement) {
        binding.nameMeasurement.text = measurement.label
        // The number's toString is followed directly by the unit, with no space between them.
        binding.minValue.text = measurement.minimumNormalValue.toString() + measurement.measuringUnit
        binding.maxValue.text = measurement.maximumNormalValue.toString() + measurement.measuringUnit

        val calendar = Calendar.getInstance()

        //Establecemos el rango de fechas
        when (binding.tabStates.selectedTabPosition) {
            0 -> {
                //Hoy
                val measurementDateTime = measurement.getMeasurementDateTime()
                // A null measurement date leaves the previous dateRange text in place.
                if (measurementDateTime != null) {
                    binding.dateRange.text = DateTimeHelper.Factory.getTimeDescription(measurementDateTime)
                }
            }
            1, 2, 3 -> {
                // The offsets repeat the tab listener's: week -7, month -30, anything else -360
                // days.
                val totalDays: Int = when (binding.tabStates.selectedTabPosition) {
                    1 -> {
                        //Semana
                        -7
                    }
                    2 -> {
                        //Mes
                        -30
                    }
                    else -> {
                        //Año
                        -360
                    }
                }

                calendar.time = patientEvolutionMeasurementViewModel.endDate
                calendar.add(Calendar.DAY_OF_MONTH, totalDays)

                // Overwrites the shared startDate, so a later prepareChart uses this date for its
                // axis minimum and limit lines.
                patientEvolutionMeasurementViewModel.startDate = calendar.time

                // Built as getDay and getMonthName of startDate, then " - ", then the same for
                // endDate.
                binding.dateRange.text =
                    DateTimeHelper.Factory.getDay(patientEvolutionMeasurementViewModel.startDate) +
                            " " + DateTimeHelper.Factory.getMonthName(patientEvolutionMeasurementViewModel.startDate) + " - " +
                    DateTimeHelper.Factory.getDay(patientEvolutionMeasurementViewModel.endDate) +
                            " " + DateTimeHelper.Factory.getMonthName(patientEvolutionMeasurementViewModel.endDate)
            }
        }

        // While chartsPoints is null, the value and interval texts keep whatever they showed
        // before.
        val chartsPoints = patientEvolutionMeasurementViewModel.chartsPoints.value
        if (chartsPoints != null) {
            // An empty list of series shows "Sin datos" and clears the unit and the interval
            // title.
            if (chartsPoints.isEmpty()) {
                binding.lastValue.text = "Sin datos"
                binding.lastValueUnit.text = ""

                //Quitamos el rango de valores
                binding.dateRangeTitle.text = ""
            } else if (chartsPoints[0].values.size == 1) {
                // With one point in the first series, the header shows measurement.value rather
                // than that point's value.
                binding.lastValueUnit.text = measurement.measuringUnit
                binding.lastValue.text = measurement.value.toString()

                //Quitamos el rango de valores
                binding.dateRangeTitle.text = ""
            } else if (chartsPoints.isNotEmpty() && chartsPoints[0].values.size > 1) {
                // Only the first series is read here. Its first and last points form the interval,
                // e.g. values 80 and 95 give "80-95".
                binding.lastValueUnit.text = measurement.measuringUnit

                //Primer valor de la serie
                val firstValue = chartsPoints[0].values[0].value

                //Ultimo valor de la serie
                val lastValue = chartsPoints[0].values[chartsPoints[0].values.size - 1].value

                binding.lastValue.text = "$firstValue-$lastValue"

                //Seteamos el rango de valores
                binding.dateRangeTitle.text = "INTERVALO"
            } else {
                //Quitamos el rango de valores
                binding.dateRangeTitle.text = ""
            }
        }
    }

    /**
     * Builds the chart from the view model's startDate, endDate, measurement and chartsPoints.
     * Each series is plotted together with two flat lines at the measurement's normal minimum
     * and maximum.
     */
    private fun prepareChart() {

        // Debug log only; it has no effect on the chart.
        Log.d("prepareChart", "prepareChart")

        val dataSets = ArrayList<ILineDataSet>()

        // The two reference lines each get exactly two points, at startDate and endDate, so they
        // are flat across the whole x range.
        val lineMinimum = LineDataSet(ArrayList<Entry>(), "Valor mínimo")
        val lineMaximum = LineDataSet(ArrayList<Entry>(), "Valor máximo")
        lineMaximum.setCircleColor(ContextCompat.getColor(this, android.R.color.transparent))
        lineMaximum.setCircleHoleColor(ContextCompat.getColor(this, android.R.color.transparent))
        lineMaximum.color = ContextCompat.getColor(this, android.R.color.holo_red_dark)
        lineMaximum.setDrawCircleHole(false)
        lineMaximum.setDrawCircles(false)
        lineMaximum.setDrawValues(false)
        lineMinimum.setCircleColor(ContextCompat.getColor(this, android.R.color.transparent))
        lineMinimum.setCircleHoleColor(ContextCompat.getColor(this, android.R.color.transparent))
        // Parsed with Color.parseColor, which throws IllegalArgumentException on a malformed
        // string.
        val limitColor = "#FE7EFE"
        lineMinimum.color = Color.parseColor(limitColor)
        lineMinimum.setDrawCircleHole(false)
        lineMinimum.setDrawCircles(false)
        lineMinimum.setDrawValues(false)
        lineMinimum.lineWidth = 2f
        lineMaximum.lineWidth = 2f

        //Establecemos fecha inicial
        val startDate = patientEvolutionMeasurementViewModel.startDate

        //Establecemos fecha final
        val endDate = patientEvolutionMeasurementViewModel.endDate

        //Referenciamos la medida
        val measurement = patientEvolutionMeasurementViewModel.measurement.value

        //Agregamos al linea de valor minimo
        lineMinimum.addEntry(Entry(startDate.time.toFloat(), measurement?.minimumNormalValue?.toFloat() ?: 0.0f))
        // X values are epoch milliseconds cast to Float. Near 1.7e12 a Float can only hold
        // multiples of 131072 ms (about two minutes), so close timestamps can share an x position.
        // A missing measurement puts both lines at 0.
        lineMinimum.addEntry(Entry(endDate.time.toFloat(), measurement?.minimumNormalValue?.toFloat() ?: 0.0f))

        //Agregamos al linea de valor maximo
        lineMaximum.addEntry(Entry(startDate.time.toFloat(), measurement?.maximumNormalValue?.toFloat() ?: 0.0f))
        lineMaximum.addEntry(Entry(endDate.time.toFloat(), measurement?.maximumNormalValue?.toFloat() ?: 0.0f))

        // If chartsPoints is null, the chart keeps its previous data and styling.
        val chartsPoints = patientEvolutionMeasurementViewModel.chartsPoints.value

        if (chartsPoints != null) {
            for (chart in chartsPoints) {
                // Each series becomes its own data set, labelled with its caption.
                val line = LineDataSet(ArrayList<Entry>(), chart.caption)

                //Recorremos el chart agregando los puntos correspondientes
                for (value in chart.values) {
                    val date = value.getTimeMillis()
                    // addEntryOrdered inserts by x value, so points plot left to right even if the
                    // series arrives unsorted.
                    line.addEntryOrdered(Entry(date.toFloat(), value.value.toFloat()))
                }

                line.axisDependency = YAxis.AxisDependency.LEFT
                line.color = ContextCompat.getColor(this, android.R.color.holo_purple)
                line.setCircleColor(ContextCompat.getColor(this, android.R.color.holo_purple))
                line.lineWidth = 3f
                line.circleRadius = 3f
                line.fillAlpha = 0
                line.fillColor = ContextCompat.getColor(this, android.R.color.darker_gray)
                line.highLightColor = Color.argb(255, 0, 0, 0)
                line.setDrawCircleHole(true)
                line.setDrawCircles(true)
                line.setDrawValues(false)

                // The same minimum and maximum data sets are added once per series: N series give
                // 3N entries in dataSets. With no series, the limit lines are not drawn.
                dataSets.add(line) // add the data sets
                dataSets.add(lineMinimum) // add the data sets
                dataSets.add(lineMaximum) // add the data sets
            }

            // create a data object with the data sets
            val data = LineData(dataSets)

            // Replacing the data discards the previous data sets; styling below is reapplied on
            // every call.
            binding.viewChart.data = data

            binding.viewChart.description?.text = ""
            binding.viewChart.description?.isEnabled = false

            binding.viewChart.isDragEnabled = true
            // Pinch zoom is off and dragging is on, so the visible window stays within the fixed x
            // range.
            binding.viewChart.setScaleEnabled(false)
            binding.viewChart.isHighlightPerDragEnabled = true
            binding.viewChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
            // Fixing the axis to startDate through endDate clips any point outside the selected
            // period.
            binding.viewChart.xAxis.axisMinimum = startDate.time.toFloat()
            binding.viewChart.xAxis.axisMaximum = endDate.time.toFloat()

            binding.viewChart.xAxis.setDrawLabels(true)
            binding.viewChart.xAxis.setDrawLimitLinesBehindData(true)
            binding.viewChart.xAxis.setAvoidFirstLastClipping(true)
            // The formatter receives the tab position, so the label style depends on the selected
            // period.
            binding.viewChart.xAxis.valueFormatter = DayAxisValueFormatter(binding.tabStates.selectedTabPosition);

            binding.viewChart.xAxis.textColor = ContextCompat.getColor(this, android.R.color.darker_gray)
            binding.viewChart.xAxis.setDrawGridLines(true)

            binding.viewChart.axisRight.isEnabled = false
            binding.viewChart.axisLeft.textColor = ContextCompat.getColor(this, android.R.color.darker_gray)
            binding.viewChart.axisLeft.position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            // Falls back to an empty unit and 0 decimal digits when no measurement is set.
            binding.viewChart.axisLeft.valueFormatter = MeasurementAxisValueFormatter(
                measurement?.measuringUnit ?: "", measurement?.decimalDigits ?: 0
            )
            binding.viewChart.legend.textColor = ContextCompat.getColor(this, android.R.color.darker_gray)
            // The legend is hidden, so series captions never appear on screen.
            binding.viewChart.legend.isEnabled = false

            binding.viewChart.setDrawMarkers(false)

            // refresh
            binding.viewChart.notifyDataSetChanged()
            // notifyDataSetChanged recomputes the data bounds, then invalidate requests the
            // redraw; both are needed after replacing data.
            binding.viewChart.invalidate()
        }
    }

    /**
     * The toolbar home arrow goes back; any other item goes to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    //region Kotlin Helper
    companion object Factory {

        /**
         * Launches through the caller's launcher, so the result goes to the callback registered
         * there. Either argument may be null, and the keys "measurement" and "patient" are fixed.
         */
        fun viewEvolution(
            activity: FragmentActivity?,
            measurement: Measurement?,
            patient: Patient?,
            callback: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(activity, PatientEvolutionMeasurementsActivity::class.java)
            intent.putExtra("measurement", measurement)
            intent.putExtra("patient", patient)

            callback.launch(intent)
        }

        /**
         * Converts the clinical-history record with the Measurement constructor, then sends the
         * same two extras as viewEvolution.
         */
        fun viewEvolutionByCHS(
            activity: FragmentActivity?,
            chsMeasurementClinicalHistory: CHSMeasurementClinicalHistory,
            patient: Patient?,
            callback: ActivityResultLauncher<Intent>
        ) {
            val measurement = Measurement(chsMeasurementClinicalHistory)
            val intent = Intent(activity, PatientEvolutionMeasurementsActivity::class.java)
            intent.putExtra("measurement", measurement)
            intent.putExtra("patient", patient)

            callback.launch(intent)
        }
    }
    //endregion
}
