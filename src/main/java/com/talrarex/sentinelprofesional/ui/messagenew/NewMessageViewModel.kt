/*
 * Backs the new-message screen, publishing through LiveData the filtered patient list, those
 * patients' profile images and the care staff a message can go to. When a reply message is in
 * saved state, it selects the reply's patient instead of loading patients and offers only the
 * reply's sender as recipient. The filter fields must be set before loadData, and a patient must
 * be selected before loadCareStaff.
 */
package com.talrarex.sentinelprofesional.ui.messagenew

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.models.CareStaff
import com.talrarex.sentinelprofesional.models.ImageProfile
import com.talrarex.sentinelprofesional.models.Message
import com.talrarex.sentinelprofesional.models.Patient
import kotlinx.coroutines.launch

class NewMessageViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    //******** VALUES ***************************************************************************************
    val messageReply = savedStateHandle.getLiveData<Message>("messageReply")
    val patientSelected = MutableLiveData<Patient>()
    val careStaff = MutableLiveData<List<CareStaff>?>()

    var filterOnlyMe: Boolean = false

    var filterPatientName: String? = null
    var filterPatientLastname: String? = null
    var filterPatientSecondLastname: String? = null

    private val _patients = MutableLiveData<List<Patient>?>()
    val patients: LiveData<List<Patient>?> = _patients

    private val _imageProfile = MutableLiveData<List<ImageProfile>>()
    val imageProfile: LiveData<List<ImageProfile>> = _imageProfile

    var loading = true

    //******** LIFE CYCLE ***********************************************************************************
    init {
        viewModelScope.launch {

            if (messageReply.value == null) {
                loadData()
            } else {
                patientSelected.postValue(messageReply.value!!.patient)
                messageReply.postValue(messageReply.value)
            }

        }
    }

    //******** DATA BEHAVIOUR *******************************************************************************
    fun loadData() {

        loading = true

        val listPatients: ArrayList<Patient> = arrayListOf()
        // Empties the shown list while the request runs; if the callback posts before the main
        // thread runs, only the newer list is dispatched.
        _patients.postValue(listPatients)

        Patient.getPatients(
            null,
            filterPatientName,
            filterOnlyMe,
            filterPatientLastname,
            filterPatientSecondLastname
        ) { patients, errorMessage ->

            loading = false
            _patients.postValue(patients)

            // Collects each person ID once for the image download; for example, patients with IDs
            // 5, 7 and 5 give [5, 7].
            val listPersonID: ArrayList<Int> = arrayListOf()
            patients.forEach {
                if (!listPersonID.contains(it.personID)) {
                    listPersonID.add(it.personID)
                }
            }

            ImageProfile.downloadImages(listPersonID) { listImagesProfile ->
                _imageProfile.postValue(listImagesProfile)
            }

        }
    }

    fun loadCareStaff() {

        // In reply mode the only recipient is the reply's sender, built from its ID and name, with
        // 0 and an empty name as fallbacks.
        if (messageReply.value != null) {
            val listCareStaff: ArrayList<CareStaff> = arrayListOf()
            val careStaffItem = CareStaff(
                personID = messageReply.value?.fromPersonID ?: 0,
                firstName = messageReply.value?.from ?: ""
            )

            listCareStaff.add(careStaffItem)

            careStaff.postValue(listCareStaff)

        } else {
            // With no patient selected nothing is posted. Because setPatient uses postValue, a
            // patient set just before this call may not be visible yet.
            patientSelected.value?.let {

                CareStaff.getCareStaff(it.customerProcessID, it.personID){ items, _ ->
                    val listCareStaff: ArrayList<CareStaff> = arrayListOf()

                    val currentUser = GlobalApp.shared.credentials?.user

                    // Drops the logged-in user from the recipients; with no user credentials the
                    // loop is skipped and an empty list is posted.
                    currentUser?.let { user ->
                        for (index in items!!.indices) {
                            if (user.personID != items[index].personID) {
                                listCareStaff.add(items[index])
                            }
                        }
                    }

                    careStaff.postValue(listCareStaff)
                }

            }
        }
    }

    //******** BINDING DATA *******************************************************************************
    fun setPatient(item: Patient) {
        patientSelected.postValue(item)
    }

    fun getCareStaffSelectedPosition(): Int {
        //si existe un mensaje de respuesta
        if (messageReply.value != null) {
            // Finds the sender's index, using 0 when the sender is absent or careStaff is null;
            // for IDs [3, 8, 12], sender 8 gives 1 and sender 9 gives 0.
            return careStaff.value?.indexOfFirst { it.personID == messageReply.value!!.fromPersonID }
                ?.takeIf { it != -1 }
                ?: 0
        }
        return 0
    }

    fun getCareStaffSelected(): CareStaff? {
        //si existe un mensaje de respuesta
        if (messageReply.value != null) {
            // In reply mode this returns the sender's entry or null and does not fall back to the
            // first staff member.
            return careStaff.value?.firstOrNull { it.personID == messageReply.value!!.fromPersonID }
        }

        if (careStaff.value == null) {
            return null
        }

        // Without a reply, the first recipient is the default, or null for an empty list.
        return careStaff.value!!.firstOrNull()
    }
}
