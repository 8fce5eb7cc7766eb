package com.talrarex.sentinelprofesional.ui.alerts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.models.Alert
import com.talrarex.sentinelprofesional.models.ImageProfile
import kotlinx.coroutines.launch

/**
 * Holds the alert list shown for one status tab, filled page by page through loadData and trimmed
 * locally by updateAlert.
 */
class AlertsViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    private val _alerts = MutableLiveData<List<Alert>>()

    var totalAlerts = 0

    val alerts: LiveData<List<Alert>> = _alerts

    private val _imageProfile = MutableLiveData<List<ImageProfile>>()
    val imageProfile: LiveData<List<ImageProfile>> = _imageProfile

    /**
     * Defaults to true, matching the filter screen's default for the same flag.
     */
    var onlyMe = true // para traer solo los pacientes vinculados al especialista
    val selectedState: MutableLiveData<String>
    private val attendedPersonID: MutableLiveData<Int>
    var loading = false
    var firstTime = false

    var namePatientQuery: String? = null
    var lastnamePatientQuery: String? = null
    var selectedLevel: String? = null

    init {
        // Both values come from the saved state, so they survive process recreation; the status
        // falls back to "Pending" when unset.
        selectedState = savedStateHandle.getLiveData("state")
        attendedPersonID = savedStateHandle.getLiveData("attendedPersonID")
        loading = true
        firstTime = true
        viewModelScope.launch {
            loadData(firstTime = true)
        }
    }

    fun loadData(firstTime: Boolean = false){
        this.loading = true
        this.firstTime = firstTime
        if (firstTime ) {
            _alerts.value = ArrayList()
            // Set synchronously and also posted, so the size passed as skipRows below is
            // already zero on a first load.
            _alerts.postValue(ArrayList())
        }
        // "Any" is the filter screen's no-level choice; null sends the query without a priority.
        if (selectedLevel == "Any") selectedLevel = null
        println("loadData $firstTime $selectedState")
        GlobalApp.shared.newAlerts = 0
        // skipRows tells the request how many alerts are already shown, so later calls fetch
        // the next page.
        Alert.getAllAlerts(
            firstName = namePatientQuery,
            lastName = lastnamePatientQuery,
            attendedPersonId = attendedPersonID.value,
            onlyMine = onlyMe,
            status = selectedState.value ?: "Pending",
            alertLevel = selectedLevel,
            skipRows = _alerts.value?.size
        ){ alerts, total, msg ->
            loading = false
            totalAlerts = total

            // a first load replaces the list, later loads append to what is already shown
            val mutableAlerts = if (firstTime) alerts.toMutableList() else mutableListOf<Alert>().apply {
                // If the list was never set, nothing is added and the new page is dropped.
                _alerts.value?.let {
                    addAll(it)
                    addAll(alerts)
                }
            }
            _alerts.postValue(mutableAlerts)
            // Collects each patient id once, e.g. alerts for patients 5, 5, 8 give [5, 8].
            val ids = mutableListOf<Int>()
            for (i in alerts.indices){
                if(!ids.contains(alerts[i].patient.personID))
                    ids.add(alerts[i].patient.personID)
            }
            ImageProfile.downloadImages(ids){ images ->
                _imageProfile.postValue(images)
            }
        }
    }

    fun updateAlert(alert: Alert){
        // Only an alert that changed status leaves this tab's list; with no tab chosen yet the list
        // holds "Pending", as loadData asks.
        if (alert.status == (selectedState.value ?: "Pending")) {
            return // en este caso se dejó la alerta en la misma pestaña, por eso no se hace un update.
        }
        // The cast assumes the stored list is mutable, which holds for the lists this class posts.
        val mutableAlerts = _alerts.value as MutableList<Alert>
        for (i in mutableAlerts.indices){
            if (mutableAlerts[i].id == alert.id ) {
                mutableAlerts.removeAt(i)
                totalAlerts--
                break
            }
        }
        // Marks the change as a full replacement rather than an appended page.
        firstTime = true
        _alerts.postValue(mutableAlerts)
    }

    /**
     * Changing the tab clears the list and reloads from the first page.
     */
    fun updateState(newState: String) {
        selectedState.value = newState
        loadData(firstTime = true)
    }
}
