/*
 * Shows how a patient's measurements evolve over time. The measurement and patient come from saved
 * state, and the date window is built once at construction from that measurement's date, or from
 * the current date if there is none. Creation immediately starts a load. Each load asks
 * Measurement.getEvolutiveMeasurement for chart series and posts them to chartsPoints, which
 * observers read.
 */
package com.talrarex.sentinelprofesional.ui.patientevolution

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.Measurement
import com.talrarex.sentinelprofesional.models.MeasurementChart
import com.talrarex.sentinelprofesional.models.Patient

import java.util.Date

import kotlinx.coroutines.launch

class PatientEvolutionMeasurementsViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    val measurement: MutableLiveData<Measurement> = savedStateHandle.getLiveData("measurement")
    val patient: MutableLiveData<Patient> = savedStateHandle.getLiveData("patient")

    var chartsPoints: MutableLiveData<List<MeasurementChart>> = MutableLiveData()
    var startDate: Date
    val endDate: Date
    var loading = false

    init {
        // The window is taken from the measurement present in saved state at construction. Values
        // set on the LiveData later do not move it.
        startDate =
            DateTimeHelper.startOfDay(measurement.value?.getMeasurementDateTime() ?: Date())
        endDate =
            DateTimeHelper.endOfDay(measurement.value?.getMeasurementDateTime() ?: Date())
        loading = true
        viewModelScope.launch {
            loadData()
        }
    }

    /**
     * A non-null startDate replaces the stored start for this and later loads, while endDate stays
     * fixed from init. Calling with no argument reuses the current start.
     */
    fun loadData(startDate: Date? = null) {
        println("loadData")
        if (startDate != null) {
            this.startDate = startDate
        }
        loading = true
        Measurement.getEvolutiveMeasurement(
            this.startDate,
            this.endDate,
            this.measurement.value,
            this.patient.value?.customerAssistancePlanID ?: 0,
            true
        ) { charts, _ ->
                chartsPoints.postValue(charts)
        }
    }

}
