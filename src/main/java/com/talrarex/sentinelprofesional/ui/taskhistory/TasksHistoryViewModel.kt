/*
 * Loads the history of the activity event whose ID is in saved state, and exposes it and any error
 * message as LiveData for TasksHistoryActivity.
 */
package com.talrarex.sentinelprofesional.ui.taskhistory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.models.HistoryActivityEvent
import kotlinx.coroutines.launch

class TasksHistoryViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    /**
     * A plain field rather than LiveData; the activity reads it only when an empty list arrives.
     */
    var loading = true
    var error = MutableLiveData<String>()
    fun loadData(){
        loading = true
        // Posting an empty list first makes the screen show the loading placeholder.
        historyEvents.postValue(arrayListOf())
        // Without an ID nothing is requested, so loading stays true and the loading text remains.
        activityEventID.value?.let {
            HistoryActivityEvent.getHistory(it){ events, e ->
                loading = false
                // The events are posted even when an error is also reported.
                historyEvents.postValue(events)
                e?.let { error.postValue(it) }
            }
        }
    }

    val historyEvents = MutableLiveData<List<HistoryActivityEvent>>()
    val activityEventID: MutableLiveData<Int> =
        savedStateHandle.getLiveData("activityEventID")

    /**
     * This block sits after both LiveData properties, so they are already initialized when
     * loadData runs.
     */
    init {
        viewModelScope.launch {
            loadData()
        }
    }
}
