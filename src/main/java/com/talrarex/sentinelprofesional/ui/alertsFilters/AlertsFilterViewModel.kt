/*
 * Holds the filter screen's values, seeded from the launching intent's extras through
 * SavedStateHandle, with only-mine defaulting to true when that extra is absent.
 */
package com.talrarex.sentinelprofesional.ui.alertsFilters

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class AlertsFilterViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    var nameQuery: String?
    var lastnameQuery: String?
    var alertLevel: String?
    var onlyMe: Boolean // para traer solo los pacientes vinculados al especialista
    val alertsLevels = listOf("Any", "Low", "Medium", "High", "Critical", "Informative")

    init {
        nameQuery = savedStateHandle["nameQuery"]
        lastnameQuery = savedStateHandle["lastnameQuery"]
        alertLevel = savedStateHandle["alertLevel"]
        onlyMe = savedStateHandle["onlyMe"] ?: true
    }

    fun deleteAllFilters() {
        nameQuery = ""
        lastnameQuery = ""
        alertLevel = alertsLevels[0]
        onlyMe = true
    }

    /**
     * Maps the stored level to its list position and falls back to 0 ("Any") when the level is
     * null or not listed; for example "High" gives 3.
     */
    val alertLevelIndex get() = alertsLevels.indexOfFirst { it == alertLevel }.takeIf { it != -1 } ?: 0
}
