/*
 * Loads one patient's extra record for the screen. The ID comes from the SavedStateHandle, loading
 * starts once at construction, and the record, the error text and an address flag are published as
 * LiveData. The loading flag is a plain field that the activity reads directly.
 */
package com.talrarex.sentinelprofesional.ui.patientAdditionalData

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.models.PatientAdditionalData
import kotlinx.coroutines.launch

class PatientAdditionalDataViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Read directly by loadData rather than observed. It is null when no "personID" extra was
     * supplied.
     */
    private val personID: LiveData<Int> = savedStateHandle.getLiveData<Int>("personID")

    val patientAdditionalData = MutableLiveData<PatientAdditionalData>()

    var loading = true
    var error = MutableLiveData<String>()
    var existAddress = MutableLiveData<Boolean>()

    init {
        viewModelScope.launch {
            // Load data only if we have a Person ID
            loadData()
        }
    }

    fun loadData() {
        println("loadData")
        loading = true
        // Without an ID, null is posted, which the activity's observer skips, and the address
        // block stays hidden.
        if ( personID.value != null) {
            PatientAdditionalData.getPatientAdditionalData(personID.value!!) { patientAdditionalData, strError ->
                loading = false
                // An address counts as present if any one of city, address, province or zip is
                // non-empty. For example, a zip of "28001" alone gives true. Country and state are
                // not checked.
                if (patientAdditionalData != null) {
                    this.patientAdditionalData.postValue(patientAdditionalData)
                    // La dirección solo existe si alguno de sus campos tiene datos
                    if (patientAdditionalData.city.isNullOrEmpty() && patientAdditionalData.address.isNullOrEmpty() && patientAdditionalData.province.isNullOrEmpty() && patientAdditionalData.zip.isNullOrEmpty()) {
                        existAddress.postValue(false)
                    } else {
                        existAddress.postValue(true)
                    }
                } else {
                    error.postValue(strError)
                    existAddress.postValue(false)
                }
            }
        } else {
            this.patientAdditionalData.postValue(null)
            existAddress.postValue(false)
        }

    }

}
