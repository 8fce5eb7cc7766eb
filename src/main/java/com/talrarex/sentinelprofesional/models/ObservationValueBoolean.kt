/*
 * Holds a yes/no observation answer and builds it from the server JSON. The factory copies the
 * shared fields from a base object already filled by ObservationValueBase.getObservation and reads
 * "value" itself. A missing or unreadable value becomes null instead of failing the whole entry.
 */
package com.talrarex.sentinelprofesional.models

import org.json.JSONObject

/**
 * value stays nullable so that an unanswered entry can be told apart from false, which
 * validationsErrors relies on for its required check.
 */
class ObservationValueBoolean (
    id: Int
    ,observationID: Int
    ,order: Int
    ,label: String
    ,shortLabel: String
    ,explanation: String
    ,unitOfMeasuseMnemonic: String
    ,normalStatus: String
    ,isCalculated: Boolean
    ,required: Boolean
    ,visible: Boolean
    ,lastDataDateTime: String?
    ,measurementDevice: MeasurementDevice?
    ,var value: Boolean?
) : ObservationValueBase(
        id
        ,observationID
        ,order
        ,label
        ,shortLabel
        ,explanation
        ,unitOfMeasuseMnemonic
        ,normalStatus
        ,isCalculated
        ,required
        ,visible
        ,lastDataDateTime
        ,measurementDevice
){
    companion object Factory{
        /**
         * measurementDevice is always set to null here, whatever the base object carried.
         */
        fun getObservationValue(observationValueBase: ObservationValueBase, data: JSONObject): ObservationValueBoolean{
            // JSONObject.getBoolean accepts true/false or the strings "true"/"false" in any case.
            // A missing key, a JSON null or any other value throws and lands in the catch below.
            return try{
                ObservationValueBoolean(
                    observationValueBase.id
                    ,observationValueBase.observationID
                    ,observationValueBase.order
                    ,observationValueBase.label
                    ,observationValueBase.shortLabel
                    ,observationValueBase.explanation
                    ,observationValueBase.unitOfMeasuseMnemonic
                    ,observationValueBase.normalStatus
                    ,observationValueBase.isCalculated
                    ,observationValueBase.required
                    ,observationValueBase.visible
                    ,observationValueBase.lastDataDateTime
                    ,null
                    ,data.getBoolean("value")
                )
            }catch (ex: Exception){
                // Fallback with the same shared fields and value null. For example, {"value":
                // null} ends up here and later fails validation if the entry is required and not
                // calculated.
                ObservationValueBoolean(
                    observationValueBase.id
                    ,observationValueBase.observationID
                    ,observationValueBase.order
                    ,observationValueBase.label
                    ,observationValueBase.shortLabel
                    ,observationValueBase.explanation
                    ,observationValueBase.unitOfMeasuseMnemonic
                    ,observationValueBase.normalStatus
                    ,observationValueBase.isCalculated
                    ,observationValueBase.required
                    ,observationValueBase.visible
                    ,observationValueBase.lastDataDateTime
                    ,null
                    ,null
                )
            }
        }
    }
}
