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

        // The flag is set before the first observer runs; loadData below clears it before the list
        // is shown.
        loading = true;

        viewModelScope.launch {

            loadData()

        }

    }

    /**
     * The list comes whole from the extras, so loading ends here and an empty list shows its text.
     */
    fun loadData() {
        loading = false;

    }
}
