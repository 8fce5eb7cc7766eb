/*
 * Keeps a paged, filterable list of pending tasks and keeps it in step with actions done on the
 * server. loadData sends the filter fields and the current list size, used as the row offset, to
 * PendingTask.Factory.getAllTasks. It then replaces or extends the list and requests profile
 * images for that page's patients. updateTaskToBreach and cancelTask report a change to the server
 * and, on success, either restate the matching task or drop it. updateTaskSelected applies status
 * changes to the task held in selectedPendingTask, and callers set the public filter fields before
 * calling loadData.
 */
package com.talrarex.sentinelprofesional.ui.tasks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.models.ActivityPlan
import com.talrarex.sentinelprofesional.models.CareCenter
import com.talrarex.sentinelprofesional.models.CareGroup
import com.talrarex.sentinelprofesional.models.ImageProfile
import com.talrarex.sentinelprofesional.models.PendingTask
import kotlinx.coroutines.launch

class TasksViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * The update methods change this list in place and then post the same instance again.
     */
    private val _pendingTasks = MutableLiveData<MutableList<PendingTask>>()
    val pendingTask: LiveData<MutableList<PendingTask>> = _pendingTasks
    private val _imageProfile = MutableLiveData<List<ImageProfile?>?>()
    val imageProfile: LiveData<List<ImageProfile?>?> = _imageProfile

    /**
     * "All" is sent as a null status filter and also decides whether an updated task keeps its
     * place with a new status or is removed.
     */
    var selectedState = "Pending"                 // Pendiente
    var selectedPendingTask = MutableLiveData<PendingTask?>()
    var nameActivityQuery: String? = null
    var namePatientQuery: String? = null
    var lastnamePatientQuery: String? = null
    var lastnamePatient2Query: String? = null
    var careCenterSelected: CareCenter? = null      // Centro de atención seleccionado
    var careGroupSelected: CareGroup? = null        // Grupo de atención seleccionado
    var onlyMe = false
    var totalTasks = 0
    var orderAsc = true
    var order = "scheduledatetime"
    var loading = true
    var error = MutableLiveData<String>()
    /**
     * Holds the argument of the last loadData call, and is set to true by the update methods after
     * they change the list in place.
     */
    var firstTime = true

    init {
        // The first load starts from an empty list and offset 0.
        viewModelScope.launch() {
            loadData(true)
        }
    }



    /**
     * With firstTime true the list is cleared, rows are requested from offset 0 and the result
     * replaces the list. Otherwise skipRows is the current size and the page is appended, so with
     * 20 tasks loaded the next call skips 20 rows and posts the 20 tasks followed by the new page.
     */
    fun loadData(firstTime: Boolean = false)
    {
        this.firstTime = firstTime
        if (firstTime) {
            // The direct assignment empties the list at once so that skipRows below reads 0.
            _pendingTasks.value = ArrayList()
            _pendingTasks.postValue(ArrayList())
        }
        loading = true
        // Any other state is passed to the server unchanged.
        val selectedStatus = if (selectedState == "All") {
            null
        } else {
            selectedState
        }
        PendingTask.Factory.getAllTasks(selectedStatus, nameActivityQuery, namePatientQuery, lastnamePatientQuery, lastnamePatient2Query, onlyMe,careCenterSelected?.id, careGroupSelected?.id, orderAsc, order, skipRows = _pendingTasks.value?.size) { pend, total, e ->
            loading = false
            totalTasks = total
            // An error is posted, but the page returned with it is still merged below.
            e?.let { error.postValue(it) }
            val finalList: MutableList<PendingTask> = if (firstTime) {
                pend.toMutableList()
            } else {
                val mutableList: MutableList<PendingTask> = ArrayList()
                _pendingTasks.value?.let {
                    mutableList.addAll(it)
                    mutableList.addAll(pend)
                }
                mutableList
            }

            _pendingTasks.postValue(finalList)
            // Only patients of the new page are collected, each once, so a page with person IDs 5,
            // 5 and 9 requests images for 5 and 9.
            val idpersons: MutableList<Int> = ArrayList()
            for (pendTask in pend) {
                if (!idpersons.contains(pendTask.patient.personID)) idpersons.add(pendTask.patient.personID)
            }
            ImageProfile.Factory.downloadImages(idpersons){ perf->
                _imageProfile.postValue(perf)
            }
        }
    }

    /**
     * A task is matched by activityID, scheduledID and scheduleDateTime together. A failed call or
     * a missing list posts the error message instead.
     */
    fun updateTaskToBreach(pendingTask: PendingTask) {
        ActivityPlan.Factory.updateTaskToBreach(pendingTask.customerProcessID, pendingTask.scheduledID, pendingTask.scheduleDateTime) { success, _ ->
            // Podemos tener 2 casos:
            // Se actualizó correctamente la tarea en el servidor, entonces debemos buscar la tarea original y cambiar el status.
            if (success == true && _pendingTasks.value != null) {
                for (index in _pendingTasks.value!!.indices) {
                    if (pendingTask.activityID == _pendingTasks.value!![index].activityID
                        && pendingTask.scheduledID == _pendingTasks.value!![index].scheduledID
                        && pendingTask.scheduleDateTime == _pendingTasks.value!![index].scheduleDateTime
                    ) {
                        if (selectedState == "All") {
                            _pendingTasks.value!![index].status = "Held"
                        } else {
                            // With a status filter the task no longer matches it, so it leaves the
                            // list. Removing while looping over indices only works because the
                            // loop breaks right after.
                            _pendingTasks.value!!.remove(_pendingTasks.value!![index])
                        }
                        // Actualiza vista
                        firstTime = true
                        _pendingTasks.postValue(_pendingTasks.value!!)
                        // Salir del foreach
                        break
                    }
                }
            } else {
                // Notificar el error
                error.postValue("Ocurrió un error marcando la tarea como incumplimiento")
            }
        }
    }

    /**
     * Acts only when the selected task has the given activityID and scheduleID. A null status, or
     * one equal to the current status, changes nothing. With "All" the task takes the new status
     * and stays selected. Otherwise it is removed from the list and the selection is cleared.
     */
    fun updateTaskSelected(activityEventResultID: Int, activityID: Int, scheduleID: Int, status: String? = null) {
        selectedPendingTask.value?.let {
            // Recuerda que usamos activityID como relacionador de tareas
            if (it.activityID == activityID && it.scheduledID == scheduleID) {
                val pending = _pendingTasks.value?.find { task ->
                    task.activityID == it.activityID
                        && task.scheduledID == it.scheduledID
                        && task.scheduleDateTime == it.scheduleDateTime
                }

                // Si con el filtro no pudo encontrar la tarea, no hay nada más que hacer
                if (pending == null) return

                // El status puede ser nulo
                status?.let { state ->
                    // Usamos estado para discernir si actualizamos o lo removemos de la lista
                    if (state != pending.status) {
                        if (selectedState == "All") {
                            // Actualizo con el status recibido
                            pending.status = state
                            selectedPendingTask.postValue(pending)
                        } else {
                            _pendingTasks.value!!.remove(pending)
                            _pendingTasks.postValue(_pendingTasks.value!!)
                            selectedPendingTask.postValue(null)
                        }
                    }
                }
            }
            return
        }
    }

    fun selectPendingTask(pendingTask: PendingTask) {
        // Posted, so observers receive the selection on a later main-thread pass.
        selectedPendingTask.postValue(pendingTask)
    }

    /**
     * Follows the same steps as updateTaskToBreach, but it also sends the task's current status
     * and sets "Cancelled" when all states are shown.
     */
    fun cancelTask(pendingTask: PendingTask) {
        ActivityPlan.Factory.cancelTaskPending(pendingTask.customerProcessID, pendingTask.scheduledID, pendingTask.scheduleDateTime, pendingTask.status) { success, _ ->
            // Podemos tener 2 casos:
            // Se actualizó correctamente la tarea en el servidor, entonces debemos buscar la tarea original y cambiar el status.
            if (success == true && _pendingTasks.value != null) {
                for (index in _pendingTasks.value!!.indices) {
                    if (pendingTask.activityID == _pendingTasks.value!![index].activityID
                        && pendingTask.scheduledID == _pendingTasks.value!![index].scheduledID
                        && pendingTask.scheduleDateTime == _pendingTasks.value!![index].scheduleDateTime
                    ) {
                        if (selectedState == "All") {
                          _pendingTasks.value!![index].status = "Cancelled"
                        } else {
                            _pendingTasks.value!!.remove(_pendingTasks.value!![index])
                        }
                        // Actualiza vista
                        firstTime = true
                        _pendingTasks.postValue(_pendingTasks.value!!)
                        // Salir del foreach
                        break
                    }
                }
            } else {
                // Notificar el error
                error.postValue("Ocurrió un error cancelando la tarea")
            }
        }
    }

}
