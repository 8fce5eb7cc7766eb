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
        // With no personID nothing is requested, and the empty list posted below ends loading.
        if(personID.value != null)
        ContactPerson.Factory.getCustomerContactPersons(personID.value!!) { result, total, databaseError ->
            loading = false
            // The callback's total is ignored; a failed lookup posts its error along with the
            // empty list it gives. result is cast to MutableList and a failed cast would throw.
            if (databaseError != null) error.postValue(databaseError)
            contactsPerson.postValue(result as MutableList<ContactPerson>)
        }
        else {
            loading = false
            contactsPerson.postValue(ArrayList())
        }
    }
}
