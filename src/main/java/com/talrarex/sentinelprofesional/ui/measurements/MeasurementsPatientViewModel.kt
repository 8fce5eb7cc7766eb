package com.talrarex.sentinelprofesional.ui.measurements

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.models.Measurement
import com.talrarex.sentinelprofesional.models.Patient
import kotlinx.coroutines.launch

class MeasurementsPatientViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Read from the "measurements" extra put by listMeasurementsPatientActivity.
     */
    val measurements : LiveData<List<Measurement>> = savedStateHandle.getLiveData("measurements")

    val patient : LiveData<Patient> = savedStateHandle.getLiveData("patient")

    // if a load is in progress
    var loading : Boolean = false



    init {

        // The flag is set before the first observer runs, so an empty list first shows the loading
        // text.
        loading = true;

        viewModelScope.launch {

            loadData()

        }

    }

    /**
     * Only ever sets loading to true; nothing shown here resets it to false.
     */
    fun loadData() {
        loading = true;

    }
}
