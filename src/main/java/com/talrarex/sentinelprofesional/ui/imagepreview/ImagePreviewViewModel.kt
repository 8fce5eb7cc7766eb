/*
 * Exposes the preview extras as LiveData, read from SavedStateHandle under the keys the preview
 * factories use, so the same values come back after the activity is recreated.
 */
package com.talrarex.sentinelprofesional.ui.imagepreview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import java.io.File

class ImagePreviewViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    val imageBase64 : MutableLiveData<String> = savedStateHandle.getLiveData("imageBase64")

    val filePath : MutableLiveData<File> = savedStateHandle.getLiveData("file")

    init {

        viewModelScope.launch {  }

    }

}
