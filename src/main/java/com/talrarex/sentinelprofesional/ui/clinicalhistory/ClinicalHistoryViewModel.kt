/*
 * Holds the clinical history screen's state: the customerProcessID and patient taken from the
 * intent extras, a loading flag, the summary and an error message. Loading starts once, from init.
 */
package com.talrarex.sentinelprofesional.ui.clinicalhistory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.models.ClinicalHistorySummary
import com.talrarex.sentinelprofesional.models.Patient
import kotlinx.coroutines.launch

class ClinicalHistoryViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    val customerProcessID: MutableLiveData<Int> = savedStateHandle.getLiveData("customerProcessID")
    var patient: MutableLiveData<Patient> = savedStateHandle.getLiveData("patient")
    var loading = true

    val clinicalHistory = MutableLiveData<ClinicalHistorySummary>()
    val error = MutableLiveData<String>()

    init {
        viewModelScope.launch {
            loadData()
        }
    }

    /**
     * Posting null first puts observers into the loading state. loading is cleared before the
     * result is posted, so observers see the load as finished; without a customerProcessID it
     * stays true.
     */
    fun loadData() {
        loading = true

        clinicalHistory.postValue(null)

        customerProcessID.value?.let {
            ClinicalHistorySummary.getClinicalHistory(
                it
            ) {
                    clinicalHistory, error ->

                loading = false
                if (error != null) this.error.postValue(error)

                this.clinicalHistory.postValue(clinicalHistory)
            }
        }
    }
}
