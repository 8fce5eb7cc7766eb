/*
 * Holds the form's state in a SavedStateHandle filled from the launching intent's extras and
 * performs the save. updateOrCreate picks an update when an action was supplied and an add
 * otherwise. Each result is posted to LiveData that the activity observes: the saved action first,
 * then its id as the completion signal, or an error message.
 */
package com.talrarex.sentinelprofesional.ui.alertaction

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.talrarex.sentinelprofesional.models.Alert
import com.talrarex.sentinelprofesional.models.AlertAction
import com.talrarex.sentinelprofesional.models.Measurement

class AlertNewActionViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * These keys must match the extra names used by the activity's companion functions.
     */
    private val alertActionData = savedStateHandle.getLiveData<AlertAction>("alertAction")
    val alertAction: LiveData<AlertAction> get() = alertActionData
    /**
     * The add path requires this id and fails on the `!!` if it was never supplied.
     */
    private val alertID = savedStateHandle.getLiveData<Int>("alertID")
    private val measurementData = savedStateHandle.getLiveData<Measurement>("measurement")
    val measurement: LiveData<Measurement> get() = measurementData
    /**
     * The value is the saved action's id, but the activity uses it only as a signal to finish.
     */
    var newAlertActionResult = MutableLiveData<Int>()
    var errorToSave = MutableLiveData<String>()

    fun updateOrCreate(
        action: String,
        description: String
    ) {

        // For example, a screen opened through editAlertAction with an action goes to
        // editActionAlert, while one opened through newAlertAction goes to addActionAlert.
        if (alertActionData.value != null) {
            this.editActionAlert(action, description)

        } else {
            this.addActionAlert(action, description)
        }
    }

    private fun addActionAlert(
        action: String,
        description: String


    ) {
        Alert.addActionAlert(
            alertID.value!!,
            action,
            description,

            ) { alertAction: AlertAction?, errorMessage: String? ->

            if (alertAction != null) {
                // success
                alertActionData.postValue(alertAction)
                // Posted after the action itself, so an observer reading alertAction.value gets
                // the saved result.
                newAlertActionResult.postValue(alertAction.id)

            } else {
                // error
                errorToSave.postValue(errorMessage)
            }
        }
    }

    private fun editActionAlert(
        action: String,
        description: String
    ) {
        Alert.updateActionAlert(
            alertActionData.value!!.id,
            action,
            description,

            ) { alertAction: AlertAction?, errorMessage: String? ->

            if (alertAction != null) {
                // success
                alertActionData.postValue(alertAction)
                newAlertActionResult.postValue(alertAction.id)

            } else {
                // error
                errorToSave.postValue(errorMessage)
            }
        }
    }

}
