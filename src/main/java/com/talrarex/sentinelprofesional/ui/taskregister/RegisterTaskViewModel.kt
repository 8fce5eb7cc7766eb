/*
 * Holds the state of one task-registration screen and drives it through callback-based calls on
 * ActivityPlan.Factory. Identifiers arrive through SavedStateHandle, and loadData, started from
 * init, either opens an already registered event read-only or fetches what is needed to register a
 * new one. saveTask, editTask and cancelTask each call the factory and then reload the stored
 * event. Each reload splits its measures: calculated ones go to observationsValueResult and
 * editable ones stay on activityEventResult. Results and failures reach the UI through postValue,
 * and a missing error text falls back to a fixed Spanish message.
 */
package com.talrarex.sentinelprofesional.ui.taskregister

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.ActivityEventResult
import com.talrarex.sentinelprofesional.models.ActivityPlan
import com.talrarex.sentinelprofesional.models.ObservationValueBase
import com.talrarex.sentinelprofesional.models.ObservationValueDocument
import com.talrarex.sentinelprofesional.models.Patient
import java.io.File
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.launch

class RegisterTaskViewModel (savedStateHandle: SavedStateHandle): ViewModel() {

    /**
     * These come from getLiveData, so they are tied to saved-state keys: values set by the
     * navigation arguments survive process recreation, and setting them writes back to the handle.
     */
    var activityEventID : MutableLiveData<Int> = savedStateHandle.getLiveData("activityEventID")
    var customerProcessID : MutableLiveData<Int> = savedStateHandle.getLiveData("customerProcessID")
    var scheduleID : MutableLiveData<Int> = savedStateHandle.getLiveData("scheduleID")
    var activityID : MutableLiveData<Int> = savedStateHandle.getLiveData("activityID")
    var estimatedDateTime : MutableLiveData<Date> = savedStateHandle.getLiveData("estimatedDateTime")
    var status : MutableLiveData<String> = savedStateHandle.getLiveData("status")
    var patient : MutableLiveData<Patient> = savedStateHandle.getLiveData("patient")

    /**
     * Stays null until a load or reload succeeds; saveTask, editTask, cancelTask and
     * removeValueFromMeasure do nothing while it is null.
     */
    var activityEventResult : MutableLiveData<ActivityEventResult> = MutableLiveData()
    /**
     * Only calculated measures, which are what previewFile sends; it stays an empty list for a new
     * registration until the event is saved and reloaded.
     */
    var observationsValueResult : List<ObservationValueBase> = ArrayList()

    /**
     * Set to true after a successful save, or when addTask reports the activity as already
     * registered; it is never reset here.
     */
    var dataActivityIsChanged = false

    /**
     * Captured once when the view model is created, so every save sends the screen's creation time
     * as the start time.
     */
    var startTimeRegisterData : Date =  Date()
    var isFromHistory = false
    /**
     * False while showing a completed or closed event, true while registering; saveTask and
     * editTask switch it.
     */
    var editMode = true

    var error : MutableLiveData<String> = MutableLiveData()
    var fileContentResult : MutableLiveData<File> = MutableLiveData()

    /**
     * Written from isAvailableTaskToRegistrate; its negation is sent with addTask and
     * updateTaskCompleted.
     */
    var availableToRegister : Boolean = true

    init {
        // loadData does not suspend; its work continues in the factory callbacks.
        viewModelScope.launch { loadData() }
    }

    /**
     * Because && binds tighter than ||, a status of Cancelled, Aborted or Superceded takes the
     * first branch even when activityEventID is null or 0. For example, with status "Aborted" and
     * no event id, availability is checked but the fetch is skipped by the ?.let and no error is
     * posted. The second branch needs all four ids; if any is missing, nothing is loaded and no
     * error is reported.
     */
    fun loadData(){

        // Completed events and closed tasks (cancelled, aborted, superseded) load the registered event
        if(activityEventID.value != null && activityEventID.value != 0 && status.value == "Completed" || (status.value == "Cancelled" || status.value == "Aborted" || status.value == "Superceded" )){

            editMode = false

            // Throws if activityID was not supplied.
            ActivityPlan.Factory.isAvailableTaskToRegistrate(activityID.value!!){ success, error ->

                editMode = false
                // A null success counts as not available.
                availableToRegister = success == true
                println(" loadData activityEventID")
                // para esta vista, obtenemos la tarea completada

                activityEventID.value?.let { ActivityPlan.Factory.getTaskCompleted(it) { activityEventResult, error ->

                    activityEventResult?.let { result ->
                        Log.d("activity", "activity ${result.measures.size}")
                        // Calculated measures are kept apart for the preview, and only the others
                        // stay on the event for editing.
                        observationsValueResult = result.measures.filter { observation ->
                            observation.isCalculated
                        }
                        Log.d("activity", "activity ${observationsValueResult.size}")
                        val obs = result.measures.filter { observation ->
                            !observation.isCalculated
                        }

                        Log.d("activity", "activity ${obs.size}")
                        result.measures = obs
                        // A task opened from the clinical history carries no schedule: it is taken from the event
                        if (scheduleID.value == null) scheduleID.postValue(result.scheduleID)
                        // The event's date string is converted with DateTimeHelper.getDate.
                        // postValue applies later, so these values are not visible to value reads
                        // in the rest of this callback.
                        if (estimatedDateTime.value == null) estimatedDateTime.postValue(DateTimeHelper.getDate(result.estimatedDateTime))
                        this.activityEventResult.postValue(result)
                    } ?: this.error.postValue(error ?: "Ocurrió un error")
                } }
            }

        }else if ( estimatedDateTime.value != null && customerProcessID.value != null && scheduleID.value != null && activityID.value != null){

            println(" loadData activityEventID")
            // New registration: the same availability check is made, then the template event is
            // fetched with editMode left on.
            ActivityPlan.Factory.isAvailableTaskToRegistrate(activityID.value!!){ success, error ->

                editMode = true
                availableToRegister = success == true
                // Sino tenemos el id del evento, obtenemos toda la información necesaria para realizar el registro del evento
                ActivityPlan.Factory.getInfoToMakeTask(customerProcessID.value!!, scheduleID.value!!, activityID.value!!, estimatedDateTime.value!!) { activityEventResult, error ->

                    activityEventResult?.let {
                        // observationsValueResult is not filled here, so calculated values stay
                        // empty until the task is saved.
                        val obs = it.measures.filter { observation ->
                            !observation.isCalculated
                        }
                        it.measures = obs
                        this.activityEventResult.postValue(it)
                    } ?: run {
                        this.error.postValue(error ?: "Ocurrió un error")
                    }
                }
            }
        }

    }

    /**
     * All four ids are read with !! and throw if any is null, including scheduleID and
     * estimatedDateTime that loadData may only have posted. An event with id > 0 and status
     * "Completed" is updated. Anything else, such as an id of 0 from a fresh template, goes to
     * addTask.
     */
    fun saveTask(){

        activityEventResult.value?.let {activityEventResult ->

            val customerProcessID = this.customerProcessID.value!!
            val scheduleID = this.scheduleID.value!!
            val estimatedDateTime = this.estimatedDateTime.value!!
            val activityID = this.activityID.value!!
            val startTime =  this.startTimeRegisterData
            Log.d("RegisterTask", "estimatedDateTime $estimatedDateTime ${startTime}")

            if(activityEventResult.id > 0 && activityEventResult.status == "Completed"){

                ActivityPlan.Factory.updateTaskCompleted(
                    activityEventResult.id, activityEventResult.measures,
                    startTime,
                    Date(),
                    !availableToRegister,
                ) { activityEventID, error ->
                    Log.d("activityEventID", "activityEventID $activityEventID")
                    // On success the screen becomes read-only, the new id and status are recorded,
                    // and the stored event is reloaded so both measure lists match what was saved.
                    activityEventID?.let {
                        this.editMode = false
                        this.activityEventID.postValue(activityEventID)
                        this.status.postValue("Completed")
                        dataActivityIsChanged = true
                        // para esta vista, obtenemos la tarea completada
                        ActivityPlan.Factory.getTaskCompleted(activityEventID) { activityEventResult, error ->
                            activityEventResult?.let {
                                this.observationsValueResult = activityEventResult.measures.filter {observation->
                                    observation.isCalculated
                                }
                                val obs = activityEventResult.measures.filter { observation->
                                    !observation.isCalculated
                                }
                                activityEventResult.measures = obs
                                this.activityEventResult.postValue(activityEventResult)
                            } ?: run {
                                this.error.postValue(error ?: "Ocurrió un error")
                            }
                        }

                    } ?: run {
                        // A null id is posted on failure, so observers of activityEventID see the
                        // attempt end.
                        this.activityEventID.postValue(null)
                        this.error.postValue(error ?: "Ocurrió un error")
                    }
                }

            }else {

                // If the date cannot be formatted, an empty string is sent.
                ActivityPlan.Factory.addTask(activityEventResult.measures, customerProcessID, scheduleID, DateTimeHelper.getStringDate(estimatedDateTime)?:"", activityID, startTime, Date(),!availableToRegister) { activityEventID, error ->

                activityEventID?.let {

                    dataActivityIsChanged = true

                    this.editMode = false
                    this.activityEventID.postValue(activityEventID)
                    this.status.postValue("Completed")
                    // para esta vista, obtenemos la tarea completada
                    ActivityPlan.Factory.getTaskCompleted(activityEventID) { activityEventResult, error ->
                        activityEventResult?.let {
                            this.observationsValueResult = activityEventResult.measures.filter {observation->
                                observation.isCalculated
                            }
                            val obs = activityEventResult.measures.filter {observation->
                                !observation.isCalculated
                            }
                            activityEventResult.measures = obs
                            this.activityEventResult.postValue(activityEventResult)
                        } ?: run {
                            this.error.postValue(error ?: "Ocurrió un error")
                        }
                    }


                } ?: run {

                    println("this.error $error")
                    // Exact text match: an "already registered" failure still marks the data as
                    // changed, and the error is still posted below.
                    if (error == "Esta actividad ya ha sido registrada."){
                        dataActivityIsChanged = true
                    }

                    this.activityEventID.postValue(null)
                    this.error.postValue(error ?: "Ocurrió un error")
                }

            }
            }
            }
    }

    /**
     * Reloads the stored event and reopens it for editing, clearing the calculated list. A null or
     * empty error counts as success, so a null result is then posted as is.
     */
    fun editTask() {

        activityEventResult.value?.let { event ->

            ActivityPlan.Factory.getTaskCompleted(event.id){ activityEventResult, error ->
                if (error.isNullOrEmpty()){
                    this.editMode = true
                    this.observationsValueResult = ArrayList()
                    val obs = activityEventResult?.measures?.filter {observation->
                        !observation.isCalculated
                    }
                    activityEventResult?.let { result -> result.measures = obs ?: ArrayList() }
                    this.activityEventResult.postValue(activityEventResult)
                }else{
                    this.error.postValue(error)
                }
            }


        }
    }

    /**
     * The ids and status are dereferenced with !! before activityEventResult is checked, so a
     * missing value throws even when there is no event.
     */
    fun cancelTask() {
        val customerProcessID = this.customerProcessID.value!!
        val scheduleID = this.scheduleID.value!!
        val estimatedDateTime = this.estimatedDateTime.value!!
        val stringDateTime = DateTimeHelper.getStringDate(estimatedDateTime)?:""
        activityEventResult.value?.let {
            ActivityPlan.Factory.cancelTaskCompleted(it.id, customerProcessID, scheduleID, stringDateTime, status.value!!){ success, error ->
                if (error.isNullOrEmpty()){
                    // The status is set locally after the server accepts the cancellation; the
                    // event is then reloaded by the id captured from the outer let.
                    this.status.postValue("Aborted")

                    ActivityPlan.Factory.getTaskCompleted(it.id){
                            activityEventResult, error ->
                        activityEventResult?.let {
                            this.observationsValueResult = activityEventResult.measures.filter {observation->
                                observation.isCalculated
                            }
                            val obs = activityEventResult.measures.filter {observation->
                                !observation.isCalculated
                            }
                            activityEventResult.measures = obs
                            this.activityEventResult.postValue(activityEventResult)
                        } ?: run {
                            this.error.postValue(error ?: "Ocurrió un error")
                        }
                    }
                }else{
                    this.error.postValue(error)
                }
            }
        }
    }

    /**
     * Does nothing, and posts no error, unless both activityID and customerProcessID are set; only
     * the calculated measures are sent for the preview.
     */
    fun previewFile(context: Context){
         val activityID = this.activityID.value
        activityID?.let {

            val customerProcessID = this.customerProcessID.value
            customerProcessID?.let {

                ActivityPlan.Factory.previewFile(activityID,customerProcessID, this.observationsValueResult,context) { file, error ->
                    file?.let {
                        fileContentResult.postValue(file)
                    }?: run {
                        this.error.postValue(error ?: "Ocurrió un error")
                    }
                }
            }
        }

    }

    /**
     * Clears the attachment of every document measure with the given observationID; measures of
     * other types with that id are left alone. The event is changed in place, and reposting the
     * same object makes observers redraw.
     */
    fun removeValueFromMeasure(observationID:Int){

        activityEventResult.value?.let { event ->
            event.measures.forEach { measure ->
                if (measure.observationID == observationID && measure is ObservationValueDocument){
                    measure.value = null
                    measure.documentID = 0
                    measure.fileExtension = ""
                }
            }
            activityEventResult.postValue(event)
        }

    }


}
