package com.talrarex.sentinelprofesional.ui.tasksFilters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.models.CareCenter
import com.talrarex.sentinelprofesional.models.CareGroup
import kotlinx.coroutines.launch

/**
 * State of the tasks filter form, kept in the ViewModel so it survives configuration changes.
 */
class TasksFilterViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Filled from the extras that viewTasksFilters puts in; the activity writes the form back here
     * before building its result.
     */
    var activityNameQuery: String? = savedStateHandle["activityNameStartsWith"]
    var nameQuery: String? = savedStateHandle["nameQuery"]
    var lastnameQuery: String? = savedStateHandle["lastnameQuery"]
    var lastname2Query: String? = savedStateHandle["lastname2Query"]
    /**
     * A missing onlyMe extra means the filter is off.
     */
    var onlyMe: Boolean = savedStateHandle["onlyMe"] ?: false
    var careCenter: CareCenter? = savedStateHandle["careCenter"]
    var careGroup: CareGroup? = savedStateHandle["careGroup"]

    private val _careCentersList = MutableLiveData<List<CareCenter>>()
    val careCentersList: LiveData<List<CareCenter>> = _careCentersList
    private val _careGroupList = MutableLiveData<List<CareGroup>>()
    val careGroupList: LiveData<List<CareGroup>> = _careGroupList

    init {
        // Each list starts with an "any" entry of id -1, which the activity returns as no filter.
        viewModelScope.launch {
            // The callbacks may run off the main thread, hence postValue. The second callback
            // argument is ignored.
            CareCenter.getAllCareCenter { centers, _ ->
                _careCentersList.postValue(listOf(CareCenter(-1, "Cualquiera")) + centers)
            }
            CareGroup.getAllCareGroup { groups, _ ->
                _careGroupList.postValue(listOf(CareGroup(-1, "Cualquiera")) + groups)
            }
        }
    }

    /**
     * Clears only the form; the loaded lists and their "any" entries remain.
     */
    fun deleteAllFilters() {
        activityNameQuery = null
        nameQuery = null
        lastnameQuery = null
        lastname2Query = null
        onlyMe = false
        careCenter = null
        careGroup = null
    }

    /**
     * No filter, or one not in the loaded list, gives 0, the "any" entry.
     */
    fun careCenterSelectedPosition(): Int {
        // Before the list loads, value is null, giving 0. A null careCenter matches no entry, not
        // even id -1, and also lands on 0.
        return careCentersList.value?.indexOfFirst { it.id == careCenter?.id }?.takeIf { it != -1 } ?: 0
    }

    /**
     * Same rule as careCenterSelectedPosition, applied to the care groups.
     */
    fun careGroupSelectedPosition(): Int {
        return careGroupList.value?.indexOfFirst { it.id == careGroup?.id }?.takeIf { it != -1 } ?: 0
    }
}
