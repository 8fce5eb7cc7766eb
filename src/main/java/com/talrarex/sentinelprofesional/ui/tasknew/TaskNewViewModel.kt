/*
 * Holds the patient passed to TaskNewActivity and fetches that patient's activity groups once,
 * when the view model is created. The groups and any error are published as LiveData that the
 * activity observes.
 */
package com.talrarex.sentinelprofesional.ui.tasknew

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.models.ActivityGroup
import com.talrarex.sentinelprofesional.models.Patient
import com.talrarex.sentinelprofesional.models.SelectActivity
import kotlinx.coroutines.launch

class TaskNewViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    var patient: MutableLiveData<Patient> = savedStateHandle.getLiveData("patient")
    var activitiesGroup: MutableLiveData<List<ActivityGroup>> = MutableLiveData()
    var loading: Boolean = false
    var error: MutableLiveData<String> = MutableLiveData()
    var activitySelected: SelectActivity? = null
    var selectedPosition: Int = -1

    init {
        viewModelScope.launch {
            loadData()
        }
    }

    fun loadData(){
        // Without a patient there is nothing to query, so only an error is posted and
        // activitiesGroup stays unset.
        if (this.patient.value == null){
            loading = false
            error.postValue("Ocurrió un error: Patient NULL")
            return
        }
        // A failed fetch posts its error as well as whatever list the callback gives.
        ActivityGroup.getAllActivityGroup(this.patient.value!!.customerAssistancePlanID){activitiesGroup, e->
            loading = false
            // postValue lets this callback run off the main thread.
            this.activitiesGroup.postValue(activitiesGroup)
            e?.let { error.postValue(it) }
        }
    }

}
