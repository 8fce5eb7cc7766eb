package com.talrarex.sentinelprofesional.ui.documents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.models.Document
import kotlinx.coroutines.launch

/**
 * ViewModel class to get documents for a person (possessor).
 */
class DocumentsViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    // This should be set before load.
    private val personID: LiveData<Int> = savedStateHandle.getLiveData("personID")

    /**
     * Starts true so an empty list seen before the response arrives shows the loading text.
     */
    var loading: Boolean = true
    var error = MutableLiveData<String>()

    // The external LiveData for the response
    val documentsPerson: MutableLiveData<List<Document>> = MutableLiveData<List<Document>>()

    // The downloaded document
    val downloadedDocument: MutableLiveData<Document> = MutableLiveData<Document>()

    init {
        // Runs once per ViewModel instance, so recreating the activity, as on rotation, does not
        // reload.
        viewModelScope.launch {
            loadData()
        }
    }

    /**
     * Get all the documents of a person.
     */
    fun loadData() {
        loading = true
        // With no personID the request is skipped, loading ends and an empty list is posted.
        personID.value?.let {
            Document.Factory.getCustomerDocuments(it) { response, _, error ->
                loading = false
                if (error != null) this.error.postValue(error)
                documentsPerson.postValue(response)
            }
        } ?: run {
            loading = false
            val newList = ArrayList<Document>()
            documentsPerson.postValue(newList) // Empty list
        }

    }

    /**
     * Get the file data of a document (download it).
     */
    fun downloadDocument(fileID: Int) {
        // A null document means the request failed, and only the error text is posted.
        Document.Factory.getCustomerDocument(fileID) { document, error ->
            if (document == null) {
                this.error.postValue(error)
            } else {
                downloadedDocument.postValue(document)
            }
        }
    }
}
