package com.talrarex.sentinelprofesional.ui.clinicalhistorydetail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talrarex.sentinelprofesional.models.CHSActivityData
import com.talrarex.sentinelprofesional.models.ClinicalHistorySummary
import kotlinx.coroutines.launch

class HistoryActivityCHSViewModel(savedStateHandle: SavedStateHandle): ViewModel() {

    // Para indicar si estamos cargando los datos o ya se cargaron
    var loading = true

    // ID del proceso del cliente solicitado
    val customerProcessID: MutableLiveData<Int> = savedStateHandle.getLiveData("customerProcessID")

    // ID de la actividad solicitada
    val activityID: MutableLiveData<Int> = savedStateHandle.getLiveData("activityID")

    // los datos de la actividad que se va conectar con la vista
    var chsActivityDataList: MutableLiveData<List<CHSActivityData>> = MutableLiveData()
    val error = MutableLiveData<String>()

    // funcionar que se inicia al instanciar la clase
    // en este caso se hace la llamada al proveedor de los datos para la actividad para ser mostrado en la vista
    init {
        // Runs once per view model instance, so rotating the screen reuses the loaded list instead
        // of fetching it again.
        viewModelScope.launch {
            loadData()
        }
    }

    /**
     * Cargar los datos de la actividad usando la capa de proveedores
     */
    fun loadData() {
        // Setting loading before posting the empty list lets the observer show the loading text
        // rather than the empty-result text.
        this.loading = true
        // se coloca un arreglo vacío en principio para luego ser alimentado
        chsActivityDataList.postValue(ArrayList())
        // If either extra is missing, nothing is requested and loading stays true, so the screen
        // keeps showing the loading text.
        customerProcessID.value?.let { customerProcessID ->
            activityID.value?.let { activityID ->
                ClinicalHistorySummary.Factory.getClinicalHistoryDetail(customerProcessID, activityID) { activitiesList, exception ->
                    this.loading = false
                    // This runs in the provider's callback; postValue is used because the callback
                    // thread is not shown to be the main thread. A failure posts its message and
                    // an empty list, so the loading text goes.
                    if (exception != null) error.postValue(exception)
                    this.chsActivityDataList.postValue(activitiesList ?: ArrayList())
                }
            }
        }
    }
}
