/*
 * Refetches the message held in saved state under "message" and keeps the patient and type from
 * the held copy. If the fetched message is unread, the model marks it read. Each post drives the
 * detail screen's observer, and loading tells that screen whether the fetch is still pending.
 */
package com.talrarex.sentinelprofesional.ui.messageview

import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.Message
import kotlinx.coroutines.launch
import java.util.Date

class MessageDetailsViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    /**
     * "message" is also the Intent extra name, so the launching extra seeds this LiveData.
     */
    private val _message = savedStateHandle.getLiveData<Message>("message")
    val message: LiveData<Message> = _message

    var loading = true

    init {
        viewModelScope.launch {
            loadData()
        }
    }

    fun loadData() {

        println("loadData")
        loading = true

        // Nothing is fetched while no message is held.
        _message.value?.let { message ->
            val patient = message.patient
            val type = message.type
            Message.Factory.getMessage(message.id) { message, error ->
                message?.patient = patient
                message?.type = type
                loading = false
                // A failed fetch re-posts the message already held, so it is kept.
                _message.postValue(message ?: _message.value)
                message?.let {
                    // An unread message is marked read; once setRead reports success, the local
                    // copy gets the current time and "Read" status.
                    if (it.status != "Read") {
                        Message.Factory.setRead(message) { success, error ->
                            if (!success) return@setRead
                            val dateTime = DateTimeHelper.Factory.getStringDate(Date())
                            it.readDateTime = dateTime ?: ""
                            it.status = "Read"
                            _message.postValue(message)
                            // The global newMessages count drops by one for each message marked
                            // read here and never goes below zero.
                            if (GlobalApp.Factory.shared.newMessages > 0) {
                                GlobalApp.shared.newMessages -= 1
                            }
                        }
                    } else {
                        _message.postValue(message)
                    }
                }
            }
        }
    }
}
