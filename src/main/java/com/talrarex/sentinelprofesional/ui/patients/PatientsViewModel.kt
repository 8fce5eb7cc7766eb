/*
 * Holds a paged, filtered patient list for the patients screen. Callers set the filter vars and
 * call loadData, which passes them to Patient.Factory.getPatientsSummary with skipRows set to the
 * current list size. The callback either replaces the list (first load) or appends the new page,
 * records the server total, and requests profile images for that page's person IDs. Creating the
 * view model applies the "onlyHeld" saved-state value and starts a first load.
 */
package com.talrarex.sentinelprofesional.ui.patients

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talrarex.sentinelprofesional.models.ImageProfile
import com.talrarex.sentinelprofesional.models.Patient

import kotlinx.coroutines.launch

class PatientsViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    val patients: LiveData<List<Patient>> get() = _patients
    private val _patients = MutableLiveData<List<Patient>>()

    var filterPatientName: String? = null
    var filterPatientLastname: String? = null
    var filterPatientSecondLastname: String? = null
    var filterOnlyMe: Boolean = false
    var selectedAlertLevel: String? = null
    var selectedHeldStatus: Boolean? = null
    var filterBirthday: String? = null
    var filterDiningRoomNumber: String? = null
    var filterDiningTableNumber: String? = null
    var filterLivingGroup: String? = null
    var filterRoomNumber: String? = null

    val imageProfile: LiveData<List<ImageProfile>> get() = _imageProfile
    private val _imageProfile = MutableLiveData<List<ImageProfile>>()

    var loading = true

    var selectedPosition = 0
    var firstTime = false
    var totalPatients = 0

    init {
        // When the saved state has no "onlyHeld" entry this stays null, so the held filter is not
        // applied.
        selectedHeldStatus = savedStateHandle["onlyHeld"]
        selectedPosition = -1
        firstTime = true
        viewModelScope.launch {
            loadData(true)
        }
    }

    fun loadData(firstTime: Boolean = false) {
        loading = true
        // Inside this method and its callback, firstTime means the parameter, which shadows the
        // property, so each callback uses the mode its own call was made with.
        this.firstTime = firstTime
        if (firstTime) {
            // On a first load the list is reset synchronously, so the skipRows read below sees a
            // size of 0 rather than the previous result.
            _patients.value = ArrayList()
            _patients.postValue(ArrayList())
        }
        Patient.Factory.getPatientsSummary(
            firstName = filterPatientName,
            lastName = filterPatientLastname,
            lastName2 = filterPatientSecondLastname,
            onlyMine = filterOnlyMe,
            alertLevel = selectedAlertLevel,
            breaches = selectedHeldStatus,
            birthday = filterBirthday,
            roomNumber = filterRoomNumber,
            diningRoomNumber = filterDiningRoomNumber,
            diningTableNumber = filterDiningTableNumber,
            livingGroup = filterLivingGroup,
            skipRows = patients.value?.size,
        ) { patients: List<Patient>, totalItems: Int, errorMsg: String? ->

            loading = false
            totalPatients = totalItems

            val allPatients = ArrayList<Patient>()

            if (firstTime) {
                allPatients.addAll(patients)
            } else {
                // The existing rows go first, so the new page lands after them; if the current
                // value is null, nothing is added.
                _patients.value?.let {
                    allPatients.addAll(it)
                    allPatients.addAll(patients)
                }
            }
            _patients.postValue(allPatients)

            // Duplicates are dropped only within this page: person IDs [5, 7, 5] become [5, 7].
            val ids = arrayListOf<Int>()
            for (i in patients.indices) {
                if (!ids.contains(patients[i].personID)) {
                    ids.add(patients[i].personID)
                }
            }
            ImageProfile.downloadImages(ids) {
                // Each post replaces the previous image list, so it only covers the most recent
                // page.
                _imageProfile.postValue(it)
            }
        }
    }

}
