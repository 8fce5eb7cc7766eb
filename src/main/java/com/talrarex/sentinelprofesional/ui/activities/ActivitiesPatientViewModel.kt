/*
 * Holds the filter state for a patient's activity list and fetches that list, publishing an empty
 * list first and then the result to activities.
 */
package com.talrarex.sentinelprofesional.ui.activities

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.models.ActivityPlan
import com.talrarex.sentinelprofesional.models.Patient
import kotlinx.coroutines.launch

class ActivitiesPatientViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    val patient: LiveData<Patient> = savedStateHandle.getLiveData<Patient>("patient")
    val activities: MutableLiveData<List<ActivityPlan>> = MutableLiveData()
    var loading = true
    var selectedActive: Boolean? = true
    var selectedState: String? = null

    init {
        viewModelScope.launch {
            loadData()
        }
    }

    fun loadData() {
        loading = true
        activities.postValue(arrayListOf())
        // Throws if the "patient" entry is absent. A null selectedState is sent as "All", and
        // postValue lets the callback deliver from any thread.
        ActivityPlan.getAllActivityPlan(patient.value!!.customerAssistancePlanID, selectedState ?: "All", selectedActive) { activitiesPlan, _ ->
            loading = false
            activities.postValue(activitiesPlan)
        }
    }

}
