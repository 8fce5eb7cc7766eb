/*
 * Holds the filter's chosen status, seeded from the "status" saved-state entry, and maps it to a
 * position in its fixed three-entry list.
 */
package com.talrarex.sentinelprofesional.ui.activitiesFilters

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class ActivitiesFilterViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    var status: String? = savedStateHandle["status"]

    val statusList = listOf("Cualquiera", "Activas", "No activas")

    fun deleteAllFilters(){
        status = statusList[1]
    }

    /**
     * Null or unmatched values fall back to 0; for example "No activas" gives 2 and an unknown
     * string gives 0.
     */
    fun getStatusIndex() : Int { return if(status != null) statusList.indexOfFirst { it == status }.let { if(it == -1) 0 else it } else 0 }
}
