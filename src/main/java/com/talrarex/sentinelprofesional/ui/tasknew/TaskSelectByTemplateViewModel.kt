/*
 * Backs a screen for picking one activity from a template-based list. Navigation arguments come in
 * through the SavedStateHandle, and a load starts once when the view model is built. Results reach
 * observers through activities, and missing arguments are reported through error.
 */
package com.talrarex.sentinelprofesional.ui.tasknew

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.models.ActivityGroup
import com.talrarex.sentinelprofesional.models.ActivityPlan
import com.talrarex.sentinelprofesional.models.SelectActivity
import kotlinx.coroutines.launch

class TaskSelectByTemplateViewModel(
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Set true when loadData starts and cleared only inside the lookup callback.
     */
    var loading: Boolean = false

    // Arguments
    var customerProcessID = savedStateHandle.getLiveData<Int?>("customerProcessID")
    var personID = savedStateHandle.getLiveData<Int?>("personID")
    var careGroupID = savedStateHandle.getLiveData<Int?>("careGroupID")
    var activityGroup = savedStateHandle.getLiveData<ActivityGroup?>("activityGroup")

    // Data
    var selectedPosition: Int = -1
    var activitySelected: SelectActivity? = null

    // Search
    var searchActivity: String? = null

    var error = MutableLiveData<String>()
    var activities = MutableLiveData<List<SelectActivity>>()

    init {
        // Loads once at creation, using whatever arguments the handle already holds.
        viewModelScope.launch {
            loadData()
        }
    }

    fun loadData() {
        loading = true
        // The three arguments are checked in this order; the first null one posts its message and
        // no request is made.
        this.personID.value?.let { personID ->
            this.customerProcessID.value?.let { customerProcessID ->
                this.activityGroup.value?.let { activityGroup ->
                    ActivityPlan.Factory.getActivitiesByCustomerProcess(
                        personID = personID,
                        customerProcessID = customerProcessID,
                        nameActivity = searchActivity,
                        templateUsage = activityGroup.template
                    ) { selectActivities, errorMessage ->
                        loading = false
                        // postValue lets the callback deliver its list from any thread;
                        // searchActivity is read when loadData runs, so set it before calling
                        // loadData again.
                        activities.postValue(selectActivities)
                    }
                } ?: error.postValue("activityGroup is null")
            } ?: error.postValue("customerProcessID is null")
        } ?: error.postValue("personID is null")
    }

}
