/*
 * Holds the dashboard screen's state as LiveData. On creation it requests the user profile, builds
 * a picture URL from the profile's personID, stores the user globally, and loads the first page of
 * today's pending tasks. Pending tasks are paged: reloadPendingTasks either resets the list or
 * appends the new page to the held tasks, then requests profile images for that page's patients.
 * Removals and status updates change the held list in place, set firstTime to true and post the
 * same list again.
 */
package com.talrarex.sentinelprofesional.ui.dashboard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.models.Dashboard
import com.talrarex.sentinelprofesional.models.ImageProfile
import com.talrarex.sentinelprofesional.models.PendingTask
import com.talrarex.sentinelprofesional.models.UserProfile
import kotlinx.coroutines.launch

class DashboardViewModel : ViewModel {
    var totalTasks=0
    private val _user = MutableLiveData<UserProfile>()
    val user: LiveData<UserProfile> = _user
    private val _pictureUrl = MutableLiveData<String>()
    val pictureUrl: LiveData<String> = _pictureUrl
    private val _dashboard = MutableLiveData<Dashboard>()
    val dashboard: LiveData<Dashboard> = _dashboard
    private val _pendingTasks = MutableLiveData<MutableList<PendingTask>>()
    val pendingTask: LiveData<MutableList<PendingTask>> = _pendingTasks
    var firstTime     = true
    var loading = true
    private val _imageProfile = MutableLiveData<List<ImageProfile>>()
    val imageProfile: LiveData<List<ImageProfile>> = _imageProfile
    var selectedPendingTask = MutableLiveData<PendingTask?>()
    constructor(savedStateHandle: SavedStateHandle)
    {
        viewModelScope.launch {
            UserProfile.Factory.getProfileUser { result,error ->
                _user.postValue(result)
                if(result!=null) {
                    _pictureUrl.postValue("${GlobalApp.shared.domain}:5003/api/image/person/${result.personID}")
                    GlobalApp.shared.setUser(result)
                }
            }
            reloadPendingTasks(true)
        }
    }
    fun updatePendingTask(pendingTaskUpdated:PendingTask) {
        val pendings = _pendingTasks.value
        pendings?.let {
            for(pending in it)
            {
                // A task matches only when activityID, scheduledID and scheduleDateTime are all
                // equal. Only status is copied, and every matching entry is updated.
                if(pending.activityID == pendingTaskUpdated.activityID &&
                    pending.scheduledID == pendingTaskUpdated.scheduledID &&
                    pending.scheduleDateTime == pendingTaskUpdated.scheduleDateTime)
                {
                    pending.status = pendingTaskUpdated.status
                }
            }
            firstTime = true
            _pendingTasks.postValue(it)
        }
    }
    fun removePendingTask(pendingTask: PendingTask)
    {
        totalTasks--
        val pendings = _pendingTasks.value!!
        // MutableList.remove drops the first element equal to pendingTask and does nothing if none
        // is equal, but totalTasks has already been decremented either way.
        pendings.remove(pendingTask)
        firstTime = true
        _pendingTasks.postValue(_pendingTasks.value!!)
    }
    fun reloadDashboard() {
        Dashboard.Factory.getDashboardTasks {result,errorMessage ->
            _dashboard.postValue(result)
        }
    }
    /**
     * Called with the default false, it appends the next page to the tasks already held.
     */
    fun reloadPendingTasks(firstTime:Boolean = false)
    {
        System.out.println("reloadPendingTasks")
        this.firstTime = firstTime
        if(firstTime) {
            _pendingTasks.postValue(ArrayList())
            loading = true
        }
        // A reset fetches from offset 0. Otherwise the offset is the number of tasks held, so with
        // 20 held it is 20. It is null when no list has been set yet.
        val skip = when (firstTime) { true -> 0
            false ->  _pendingTasks.value?.count() }
        PendingTask.Factory.getTodayTasks(skip) { results,totalTask,errorMessage ->
            totalTasks=totalTask
            var _tmpPendingTasks: MutableList<PendingTask> = ArrayList()
            // On a reset the results replace the list. Otherwise they go after the held tasks, so
            // 20 held plus 10 results gives 30. With no held list, the posted list is empty.
            if(firstTime) {
                _tmpPendingTasks = results.toMutableList()
                _pendingTasks.postValue(_tmpPendingTasks)
            }
            else
                _pendingTasks.value?.let {
                    _tmpPendingTasks.addAll(it)
                    _tmpPendingTasks.addAll(results)
                }
            loading = false
            _pendingTasks.postValue(_tmpPendingTasks)
            // Collects the distinct patient personIDs of this page only. The downloaded images
            // replace the previous imageProfile value.
            var ids =mutableListOf<Int>()
            for(pendingTask in results)
            {
                val id = pendingTask.patient.personID
                if(!ids.contains(id))
                    ids.add(id)
            }
            ImageProfile.Factory.downloadImages(ids) { images ->
                _imageProfile.postValue(images)
            }
        }
    }
    fun selectPendingTask(pendingTask: PendingTask)
    {
        selectedPendingTask.postValue(pendingTask)
    }
    /**
     * Acts only when the selected task has this activityID and scheduleID. The search then matches
     * entries against the selected task, including its scheduleDateTime. activityEventResultID is
     * only printed.
     */
    fun removePendingTask(activityEventResultID: Int, activityID: Int, scheduleID :Int)
    {
        System.out.println("removePendingTask ${activityEventResultID}")
        selectedPendingTask.value?.let {
            if(it.activityID == activityID && it.scheduledID == scheduleID) {
                _pendingTasks.value?.let {list ->
                    val index = list.indexOfFirst { item -> it.activityID == item.activityID && it.scheduledID == item.scheduledID && it.scheduleDateTime == item.scheduleDateTime }
                    if(index>=0) {
                        list.removeAt(index)
                        firstTime = true
                        _pendingTasks.postValue(list)
                    }
                }
            }
        }
    }
}
