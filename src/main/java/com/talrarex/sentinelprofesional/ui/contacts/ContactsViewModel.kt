package com.talrarex.sentinelprofesional.ui.contacts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.models.ContactPerson
import com.talrarex.sentinelprofesional.models.PermissionStatus
import kotlinx.coroutines.launch

class ContactsViewModel : ViewModel {
    val contactsPerson: MutableLiveData<MutableList<ContactPerson>> = MutableLiveData()
    private val personID: LiveData<Int>
    var loading = true
    var error = MutableLiveData<String?>()
    var permissionSelectActivity = MutableLiveData<PermissionStatus>()
    constructor(savedStateHandle: SavedStateHandle) {
        // personID comes from the saved-state arguments; when no "personID" key was passed, its
        // value stays null and loadData posts an empty list.
        personID = savedStateHandle.getLiveData("personID")
        viewModelScope.launch {
            loadData()
        }
    }
    fun loadData() {
        loading = true
        // loading is only reset to false in the callback, so with no personID it stays true.
        if(personID.value != null)
        ContactPerson.Factory.getCustomerContactPersons(personID.value!!) { result, total, databaseError ->
            loading = false
            // The callback's total and databaseError are ignored; result is cast to MutableList
            // and a failed cast would throw.
            contactsPerson.postValue(result as MutableList<ContactPerson>)
        }
        else {
            contactsPerson.postValue(ArrayList())
        }
    }
}
