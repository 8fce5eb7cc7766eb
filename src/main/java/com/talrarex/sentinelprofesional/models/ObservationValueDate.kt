/*
 * Builds a date-valued observation field from JSON. The companion factory copies the shared fields
 * of an already parsed ObservationValueBase and adds a Date read from the "value" key. The value
 * stays mutable after construction, so callers can assign a new date or clear it back to null.
 */
package com.talrarex.sentinelprofesional.models

import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import org.json.JSONObject
import java.util.Date

class ObservationValueDate(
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
    var value: Date?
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

        /**
         * If the "value" key is missing or cannot be read, getString throws, and the catch turns
         * that into null. An empty string also counts as no value, so DateTimeHelper.getDate is
         * only called with a non-empty string.
         */
        fun getObservationValue(observationValueBase: ObservationValueBase, data:JSONObject):ObservationValueDate{

            var value:String?

            try {
                value = data.getString("value")
            }catch (e:Exception){
                value = null
            }

            // Every base field passes through unchanged except measurementDevice, which is always
            // null here, whatever the base object holds.
            return ObservationValueDate(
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
                value = if(value.isNullOrEmpty()) null else DateTimeHelper.getDate(value)
            )
        }
    }
}
