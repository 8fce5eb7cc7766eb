package com.talrarex.sentinelprofesional.ui.alertview

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.talrarex.sentinelprofesional.models.Alert
import com.talrarex.sentinelprofesional.models.AlertAction

import kotlinx.coroutines.launch

class AlertDetailsViewModel(savedStateHandle: SavedStateHandle): ViewModel() {

    /**
     * Restored from the saved state under the key "alert"; while it holds no alert, every method
     * here except updateAlertAction does nothing.
     */
    private val alertState = savedStateHandle.getLiveData<Alert?>("alert")

    init {
        viewModelScope.launch {
            loadData()
        }
    }

    val alertLiveData: LiveData<Alert?> get() = alertState

    val alert: Alert? get() = alertState.value

    fun loadData() {
        println("loadData")
        alertState.value?.let { selectedAlert ->

            val patient = selectedAlert.patient

            // The fetched alert is given the patient of the alert already held before it replaces
            // it. If the fetch returns null, the held alert stays.
            Alert.getAlert(selectedAlert.id) { alert, error ->
                alert?.let {
                    it.patient = patient
                    // postValue can be called from any thread, so the callback's thread does not
                    // matter.
                    alertState.postValue(it)
                }
            }
        }
    }

    // Mark alert as handled
    fun handledAlert() {
        alertState.value?.let {
            Alert.handledAlert(it) { alert, error ->
                println("handledAlert ${alert?.status}")
                // On error the current alert is left unchanged.
                if (error == null) {
                    alertState.postValue(alert)
                }
            }
        }
    }

    // Mark alert as archived
    fun archiveAlert() {
        alertState.value?.let {
            Alert.archiveAlert(it) { alert, error ->
                if (error == null) {
                    alertState.postValue(alert)
                }
            }
        }
    }

    // Update the matching action's action and description, add the action if it does not exist
    fun updateAlertAction(alertAction: AlertAction) {
        // Throws if no alert is held.
        val alert = alertState.value!!
        val index = alert.actions.indexOfFirst { it.id == alertAction.id }
        if (index != -1) {
            alert.actions[index].action = alertAction.action
            alert.actions[index].description = alertAction.description
        } else {
            Log.d("updateAlertAction", "updateAlertAction ${alertAction.id}")
            alert.actions.add(alertAction)
        }
        // The same object is posted again so observers see the changed actions.
        alertState.postValue(alert)
    }
}
