/*
 * Shows one patient's details. On creation, the patient stored in saved state is refreshed, and
 * its activity plans and risk levels are then fetched using identifiers from the refreshed record.
 * All results arrive through callbacks and are posted to LiveData, with failures posted to error.
 * setRiskLevel sends a chosen level to the server and, on success, updates the cached patient.
 */
package com.talrarex.sentinelprofesional.ui.patientview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talrarex.sentinelprofesional.models.ActivityPlan
import com.talrarex.sentinelprofesional.models.Patient
import com.talrarex.sentinelprofesional.models.PatientAdditionalData
import com.talrarex.sentinelprofesional.models.RiskLevel

import kotlinx.coroutines.launch

class PatientDetailsViewModel(savedStateHandle: SavedStateHandle): ViewModel() {
    /**
     * Backed by the saved-state handle, so values posted here are kept under "patient" and read
     * again by loadData.
     */
    internal val _patient: MutableLiveData<Patient> = savedStateHandle.getLiveData("patient")
    internal val _activitiesPlan = MutableLiveData<List<ActivityPlan>>()
    private val riskLevels = MutableLiveData<List<RiskLevel>>()
    val patient: LiveData<Patient> get() = _patient
    val activitiesPlan: LiveData<List<ActivityPlan>> get() = _activitiesPlan
    val error = MutableLiveData<String>()
    var existAdditionalData = MutableLiveData<Boolean>()
    /**
     * Set back to false once the summary callback runs, whether or not it reported an error.
     */
    var loading = true
    init {
        viewModelScope.launch { loadData() }
    }
    fun loadData(){
        println("loadData")
        _patient.value?.let { patient ->
            loading = true
            val imageProfile = patient.imageProfile
            Patient.Factory.getPatientsSummary(personID = patient.personID, onlyMine = false) { patients, _, error ->
                loading = false
                if (error != null) this.error.postValue(error)
                // Only the first returned patient is used; an empty list leaves the patient
                // unchanged and skips both follow-up requests.
                patients.firstOrNull()?.let { patientUpdate ->
                    patientUpdate.imageProfile = imageProfile
                    _patient.postValue(patientUpdate)
                    // These two requests start only after the summary arrives, because they need
                    // customerProcessID and processChartID from the refreshed record.
                    ActivityPlan.Factory.getAllActivityPlan(patientUpdate.customerProcessID) { activityPlans, _ ->
                        _activitiesPlan.postValue(activityPlans)
                    }
                    Patient.Factory.getRiskLevels(patientUpdate.processChartID) { levels, _ ->
                        riskLevels.postValue(levels)
                    }
                }

            }
            // Starts without waiting for the summary, keyed by the stored patient's personID.
            PatientAdditionalData.Factory.existAdditionalData(patient.personID) { exist, _ ->
                existAdditionalData.postValue(exist)
            }

        }
    }

    /**
     * The patient's current level is left out; setRiskLevel indexes this same list.
     */
    fun getRiskLevels(): MutableList<RiskLevel> {
        val riskLevelsNew = mutableListOf<RiskLevel>()
        riskLevels.value?.forEach {
            // With levels 1, 2, 3 and assistanceDegreeID 2, the result is [1, 3]; before the
            // levels load, the result is empty.
            if (it.id != _patient.value?.assistanceDegreeID) {
                riskLevelsNew.add(it)
            }
        }
        return riskLevelsNew
    }

    fun setRiskLevel(position: Int) {
        // The position is one of the dialog's rows, i.e. of getRiskLevels(); if the levels are not
        // loaded yet, this does nothing.
        val riskLevel = getRiskLevels().getOrNull(position) ?: return
        _patient.value?.let { patient ->
            Patient.Factory.changeRiskLevel(riskLevel.id, patient.customerAssistancePlanID) { error ->
                if (error.isNullOrEmpty()) {
                    // The patient is changed in place and re-posted, so the next getRiskLevels
                    // call leaves out the new level.
                    patient.assistanceDegreeID = riskLevel.id
                    patient.assistanceDegree = riskLevel.name
                    patient.assistanceDegreeColor = riskLevel.color
                    _patient.postValue(patient)
                } else this.error.postValue(error?: "Ocurrió un error")
            }
        }
    }
}
