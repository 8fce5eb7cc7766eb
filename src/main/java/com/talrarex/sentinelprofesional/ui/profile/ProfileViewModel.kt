/*
 * Holds the current user profile as LiveData for ProfileActivity, filled once from the app-wide
 * credentials when the model is created.
 */
package com.talrarex.sentinelprofesional.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.models.UserProfile
import kotlinx.coroutines.launch

class ProfileViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    fun loadData() {
        println("loadData")
        // With no credentials nothing is posted, so observers never get a value and the fields
        // stay empty.
        GlobalApp.shared.credentials?.let {
            userData.postValue(it.user)
        }
    }

    /**
     * Kotlin runs initializers and init blocks in source order, and this line comes before init,
     * so the field already exists when loadData runs.
     */
    private val userData = MutableLiveData<UserProfile>()

    fun getUser(): LiveData<UserProfile> {
        return userData
    }

    init {
        viewModelScope.launch {
            loadData()
        }
    }
}
