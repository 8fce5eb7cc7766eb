/*
 * Holds the fields that every observation entry shares and turns one JSON object from the server
 * into the matching typed subclass. getObservation first lets Gson fill a plain
 * ObservationValueBase with the common fields. It then reads the "$type" discriminator and hands
 * that base object, plus the raw JSON, to the subclass factory. That factory copies the common
 * fields and parses the typed value itself. validationsErrors later checks the entered value by
 * its runtime subclass and returns a message to show, or an empty string when nothing is wrong.
 */
package com.talrarex.sentinelprofesional.models

import android.util.Log

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import java.io.Serializable

import org.json.JSONObject

/**
 * Open so that each value kind adds its own value field on top of these shared ones; Gson reads
 * isCalculated from the JSON key spelled "isCaculated".
 */
open class ObservationValueBase (
    val id: Int
    ,val observationID: Int
    ,val order: Int
    ,val label: String
    ,val shortLabel: String
    ,val explanation: String
    ,val unitOfMeasuseMnemonic: String
    ,val normalStatus: String
    ,@SerializedName("isCaculated")
    val isCalculated: Boolean
    ,val required: Boolean
    ,val visible: Boolean
    ,val lastDataDateTime: String?
    ,var measurementDevice : MeasurementDevice?
):Serializable {
    /**
     * Returns "" when the value passes, otherwise one message. Calculated entries skip the
     * required check. Any type not matched below, including a bare ObservationValueBase, yields
     * "Desconocido".
     */
    fun validationsErrors() : String {
        Log.d("validationsErrors","validavalidationsErrorstionsErrors ")
        return when(this){
            is ObservationValueInteger -> {
                // Range bounds are inclusive: with minValue 10 and maxValue 20, a value of 20
                // returns "" while 25 returns the range message. A null value that is not required
                // also returns "".
                if(!this.isCalculated && this.required && this.value == null){
                    "Se requiere introducir al menos una medición"
                } else if(!this.isCalculated && this.value != null && (this.value!! < this.minValue || this.value!! > this.maxValue)){
                    "El valor de la observación ${this.label} debe estar en el rango [${this.minValue} , ${this.maxValue}]."
                } else {""}
            }
            is ObservationValueDecimal -> {
                // Same rules as the integer branch, applied to the decimal bounds.
                if(!this.isCalculated && this.required && this.value == null){
                    "Se requiere introducir al menos una medición"
                } else if(!this.isCalculated && this.value != null && (this.value!! < this.minValue || this.value!! > this.maxValue)){
                    "El valor de la observación ${this.label} debe estar en el rango [${this.minValue} , ${this.maxValue}]."
                } else {""}
            }
            is ObservationValueBoolean -> {
                // Only presence is checked, so false counts as a given answer.
                if(!this.isCalculated && this.required && this.value == null){
                    "Se requiere introducir al menos una medición"
                } else {""}
            }
            is ObservationValueDate -> {
                if(!this.isCalculated && this.required && this.value == null){
                    "Se requiere introducir al menos una medición"
                } else {""}
            }
            is ObservationValueDateTime -> {
                if(!this.isCalculated && this.required && this.value == null){
                    "Se requiere introducir al menos una medición"
                } else {""}
            }
            is ObservationValueText -> {
                // An empty string fails the required check here. The length limit applies even to
                // calculated entries, and a length of 0 or less disables it; with length 5,
                // "abcdef" (6 characters) is rejected.
                if(!this.isCalculated && this.required && (this.value == null || this.value!!.isEmpty())){
                    "Se requiere introducir al menos una medición"
                } else if(this.length > 0 && this.value != null && this.value!!.count() > this.length){
                    "El texto debe contener un máximo de ${this.length} caracteres"
                } else {""}
            }
            is ObservationValueOption -> {
                // Logs the label, observation id and current value on every check of an option
                // entry.
                Log.d("validationsErrors","validationsErrors ${this.label} ${this.observationID} ${this.value}")
                // -1 is treated the same as null, meaning no option was chosen.
                if(!this.isCalculated && this.required && (this.value == null || this.value == -1)){
                    "Se requiere introducir al menos una opción"
                } else {""}
            }
            is ObservationValueDocument -> {
                // An empty string counts as no document, just like null.
                if(!this.isCalculated && this.required && (this.value == null || this.value == "")){
                    "Se requiere introducir al menos un documento"
                } else {""}
            }
            is ObservationValueImage -> {
                if(!this.isCalculated && this.required && (this.value == null || this.value == "")){
                    "Se requiere introducir al menos una imágen"
                } else {""}
            }
            is ObservationValueEvalText -> {
                // Unlike the text branch, an empty string passes the required check; only null
                // fails it.
                if(!this.isCalculated && this.required && this.value == null){
                    "Se requiere introducir al menos una medición"
                } else if(this.length > 0 && this.value != null && this.value!!.count() > this.length){
                    "El texto debe contener un máximo de ${this.length} caracteres"
                } else {""}
            }
            is ObservationValueEncoder -> {
                if(!this.isCalculated && this.required && this.value == null){
                    "Se requiere introducir al menos una medición"
                } else {""}
            }
            else -> {
                "Desconocido"
            }
        }
    }

    companion object Factory{
        /**
         * Returns null when "$type" names none of the known kinds or is not a string. If the key
         * is absent, JSONObject.get throws JSONException to the caller.
         */
        fun getObservation(data: JSONObject): ObservationValueBase? {
            val gson = Gson()
            val type = object : TypeToken<ObservationValueBase>() {}.type
            // Gson fills only the shared fields, matched by JSON name. The typed value is read
            // afterwards by the chosen subclass factory.
            val observationValueBase: ObservationValueBase = gson.fromJson<ObservationValueBase>(data.toString(), type)

            // Each case must match the whole discriminator string exactly, including the part
            // after the comma.
            return when (data.get("\$type") as? String) {
                "Sentinel.Shared.ObservationValueBooleanDTO, Sentinel.Shared" -> {
                    // Each factory receives the Gson-built base for the shared fields and the raw
                    // JSON for its own value.
                    ObservationValueBoolean.getObservationValue(observationValueBase, data)
                }
                "Sentinel.Shared.ObservationValueIntegerDTO, Sentinel.Shared" -> {
                    ObservationValueInteger.getObservationValue(observationValueBase, data)
                }
                "Sentinel.Shared.ObservationValueImageDTO, Sentinel.Shared" -> {
                    ObservationValueImage.getObservationValue(observationValueBase, data)
                }
                "Sentinel.Shared.ObservationValueDocumentDTO, Sentinel.Shared" -> {
                    ObservationValueDocument.getObservationValue(observationValueBase, data)
                }
                "Sentinel.Shared.ObservationValueDateTimeDTO, Sentinel.Shared" -> {
                    ObservationValueDateTime.getObservationValue(observationValueBase, data)
                }
                "Sentinel.Shared.ObservationValueEncoderDTO, Sentinel.Shared" -> {
                    ObservationValueEncoder.getObservationValue(observationValueBase, data)
                }
                "Sentinel.Shared.ObservationValueDecimalDTO, Sentinel.Shared" -> {
                    ObservationValueDecimal.getObservationValue(observationValueBase, data)
                }
                "Sentinel.Shared.ObservationValueTextDTO, Sentinel.Shared" -> {
                    ObservationValueText.getObservationValue(observationValueBase, data)
                }
                "Sentinel.Shared.ObservationValueOptionDTO, Sentinel.Shared" -> {
                    ObservationValueOption.getObservationValue(observationValueBase, data)
                }
                "Sentinel.Shared.ObservationValueDateDTO, Sentinel.Shared" -> {
                    ObservationValueDate.getObservationValue(observationValueBase, data)
                }
                "Sentinel.Shared.ObservationValueEvalTextDTO, Sentinel.Shared" -> {
                    ObservationValueEvalText.getObservationValue(observationValueBase, data)
                }
                else -> {
                    null
                }
            }
        }
    }
}
