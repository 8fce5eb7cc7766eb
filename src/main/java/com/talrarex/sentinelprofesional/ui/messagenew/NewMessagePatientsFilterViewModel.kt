/*
 * Holds the patient filters for the filter screen, read once at creation from saved state under
 * the launch intent's extra keys; a missing onlyMeQuery becomes false and missing text filters
 * stay null.
 */
package com.talrarex.sentinelprofesional.ui.messagenew

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class NewMessagePatientsFilterViewModel(
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    var nameQuery = savedStateHandle.get<String>("nameQuery")
    var lastnameQuery = savedStateHandle.get<String>("lastnameQuery")
    var lastname2Query = savedStateHandle.get<String>("lastname2Query")
    var onlyMeQuery = savedStateHandle.get<Boolean>("onlyMeQuery") ?: false


    fun deleteAllFilters() {
        nameQuery = null
        lastnameQuery = null
        lastname2Query = null
        onlyMeQuery = false
    }

}
