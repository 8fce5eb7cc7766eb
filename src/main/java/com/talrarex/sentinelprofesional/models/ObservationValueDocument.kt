/*
 * Builds a document-valued observation field from JSON. Next to the shared fields copied from an
 * ObservationValueBase, it holds a document ID, a file extension and a string value. The companion
 * factory reads documentID and fileExtension with defaults and reads the value in a way that
 * tolerates null. All three stay mutable afterwards.
 */
package com.talrarex.sentinelprofesional.models

import org.json.JSONObject

class ObservationValueDocument(
    id: Int,
    observationID: Int,
    order: Int,
    label: String,
    shortLabel: String,
    explanation: String,
    unitOfMeasuseMnemonic: String,
    normalStatus: String,
    isCalculated: Boolean,
    required: Boolean,
    visible: Boolean,
    lastDataDateTime: String?,
    measurementDevice: MeasurementDevice?,
    var documentID: Int,
    var fileExtension: String,
    var value: String?
): ObservationValueBase(
    id = id,
    observationID = observationID,
    order = order,
    label = label,
    shortLabel = shortLabel,
    explanation = explanation,
    unitOfMeasuseMnemonic = unitOfMeasuseMnemonic,
    normalStatus = normalStatus,
    isCalculated = isCalculated,
    required = required,
    visible = visible,
    lastDataDateTime = lastDataDateTime,
    measurementDevice = measurementDevice
){

    companion object Factory{

        fun getObservationValue(observationValueBase: ObservationValueBase, data:JSONObject):ObservationValueDocument{

            // Without these keys the document ID is 0 and the extension is an empty string, so
            // neither is ever null.
            val documentID = data.optInt("documentID",0)
            val fileExtension = data.optString("fileExtension","")

            val value: String? = try {
                // A missing or JSON null "value" leaves value null; an empty string is kept as it
                // is.
                if (data.isNull("value")) null else data.getString("value")
            }catch (e:Exception){
                // Any exception from the read also ends in null instead of reaching the caller.
                null
            }

            // As in the other observation value factories, measurementDevice is always null,
            // whatever observationValueBase holds.
            return ObservationValueDocument(
                id = observationValueBase.id,
                observationID = observationValueBase.observationID,
                order = observationValueBase.order,
                label = observationValueBase.label,
                shortLabel = observationValueBase.shortLabel,
                explanation = observationValueBase.explanation,
                unitOfMeasuseMnemonic = observationValueBase.unitOfMeasuseMnemonic,
                normalStatus = observationValueBase.normalStatus,
                isCalculated = observationValueBase.isCalculated,
                required = observationValueBase.required,
                visible = observationValueBase.visible,
                lastDataDateTime = observationValueBase.lastDataDateTime,
                measurementDevice = null,
                documentID = documentID,
                fileExtension = fileExtension,
                value = value
            )
        }
    }
}
