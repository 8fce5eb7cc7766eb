/*
 * Keeps a paged list of messages and the profile images for the patients on the newest page. The
 * model loads the first page when it is created. loadData with firstTime true starts over from an
 * empty list, and otherwise it appends the rows after those already held. messageSend and
 * messageOpened change the held list in place, set firstTime to true and post the list again.
 */
package com.talrarex.sentinelprofesional.ui.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.models.ImageProfile
import com.talrarex.sentinelprofesional.models.Message
import kotlinx.coroutines.launch

class MessagesViewModel : ViewModel() {

    private val _messages = MutableLiveData<MutableList<Message>>()
    val messages: LiveData<MutableList<Message>> = _messages

    private val _imageProfile = MutableLiveData<List<ImageProfile>>()
    val imageProfile: LiveData<List<ImageProfile>> = _imageProfile
    var totalMessages = 0

    var textQuery = ""
    /**
     * Passed unchanged as the state filter to getMessages.
     */
    var selectedState: String? = "3"
    var loading = true
    var firstTime = true

    init {
        viewModelScope.launch {
            loadData(true)
        }
    }

    fun loadData(firstTime: Boolean = false) {

        loading = true
        this.firstTime = firstTime

        if ( firstTime ) {
            // The list is emptied synchronously, so skipRows below reads 0 and a reset fetches
            // from the first row.
            _messages.value = mutableListOf()
            _messages.postValue(mutableListOf())
        }

        Message.Factory.getMessages(
            selectedState,
            firstName = if ( textQuery.isEmpty() ) null else textQuery,
            skipRows=_messages.value?.size) { messages, total, error ->
            loading = false
            totalMessages = total
            // A reset uses the returned page as the whole list, and a later page is posted as the
            // held list plus the new rows. If no list is held, an empty list is posted.
            var mess = if ( firstTime ) { messages.toMutableList() } else { mutableListOf<Message>() }

            if ( !firstTime ) {
                _messages.value?.let {
                    mess.addAll(it)
                    mess.addAll(messages)
                }
            }

            _messages.postValue(mess)

            // Ids come only from the page just returned, each once, so _imageProfile holds images
            // for that page alone.
            val profileIds = mutableListOf<Int>()
            for (message in messages) {
                if (!profileIds.contains(message.patient.personID)) {
                    profileIds.add(message.patient.personID)
                }
            }

            ImageProfile.downloadImages(profileIds) { images ->
                _imageProfile.postValue(images)
            }
        }
    }


    fun messageSend(message: Message) {
        _messages.value?.let {
            it.add(message)
            firstTime = true
            _messages.postValue(it)
        }
    }


    fun messageOpened(messageOpened: Message) {
        _messages.value?.let {
            // Entries are matched by id; an id not in the list leaves it unchanged and posts
            // nothing.
            val index = it.indexOfFirst { it.id == messageOpened.id }
            if ( index != -1 ) {
                it[index] = messageOpened

                firstTime = true
                _messages.postValue(it)
            }
        }
    }

}
