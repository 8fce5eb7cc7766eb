/*
 * Holds the patient list's filter choices, each read once at construction from the saved-state key
 * of the same name, except breachesQuery, which reads "breaches". deleteAllFilters resets them,
 * and the two index getters turn the alert-level and held-status strings into option positions.
 */
package com.talrarex.sentinelprofesional.ui.patientsFilters

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class PatientsFilterViewModel(savedStateHandle: SavedStateHandle): ViewModel() {

    var birthdayQuery: String? = savedStateHandle["birthdayQuery"]
    var nameQuery: String? = savedStateHandle["nameQuery"]
        //region getters
    var lastnameQuery: String? = savedStateHandle["lastnameQuery"]
    var lastname2Query: String? = savedStateHandle["lastname2Query"]
    var breachesQuery: String? = savedStateHandle["breaches"]
    var alertLevel: String? = savedStateHandle["alertLevel"]
    /**
     * Falls back to false when the saved state has no value for "onlyMe".
     */
    var onlyMe: Boolean = savedStateHandle["onlyMe"] ?: false
    var roomNumberQuery: String? = savedStateHandle["roomNumberQuery"]
    var diningRoomNumberQuery: String? = savedStateHandle["diningRoomNumberQuery"]
    var diningTableNumberQuery: String? = savedStateHandle["diningTableNumberQuery"]
    var livingGroupQuery: String? = savedStateHandle["livingGroupQuery"]
    //endregion
    val alertsLevels = listOf("Any", "Low", "Medium", "High", "Critical", "Informative")
    val heldStatusList = listOf("Any", "Held", "unHeld")

    /**
     * Text filters are cleared to null, while held status and alert level go to "Any", the first
     * option, so both index getters then return 0.
     */
    fun deleteAllFilters() {
        birthdayQuery = null
        nameQuery = null
        lastnameQuery = null
        lastname2Query = null
        breachesQuery =heldStatusList.first()
        alertLevel = alertsLevels.first()
        onlyMe = false
        roomNumberQuery = null
        diningRoomNumberQuery = null
        diningTableNumberQuery = null
        livingGroupQuery = null
    }

    fun getAlertLevelIndex(): Int {
        // A null or unlisted level maps to 0, the "Any" row; "High" gives 3, and "high" gives 0
        // because the match is exact.
        return if (alertLevel == null) 0 else alertsLevels.indexOfFirst { it == alertLevel }.let {
            if (it==-1) 0 else it
        }
    }

    fun getHeldStatusIndex(): Int {
        // "unHeld" gives 2, while null or any other value gives 0.
        return if (breachesQuery == null) 0 else heldStatusList.indexOfFirst { it == breachesQuery }.let {
            if (it==-1) 0 else it
        }
    }
}
