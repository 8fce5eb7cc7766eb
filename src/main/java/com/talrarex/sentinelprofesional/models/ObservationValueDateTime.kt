/*
 * Builds a date-and-time observation field from JSON. Its shared fields are copied from a parsed
 * ObservationValueBase, and a mutable Date comes from the "value" key. The parsing in this factory
 * is the same as ObservationValueDate's, including the DateTimeHelper.getDate call.
 */
package com.talrarex.sentinelprofesional.models

import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import org.json.JSONObject
import java.util.Date

class ObservationValueDateTime(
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
         * A missing or unreadable "value" ends in null through the catch. An empty string is
         * treated the same way, so only non-empty text reaches DateTimeHelper.getDate.
         */
        fun getObservationValue(observationValueBase: ObservationValueBase, data:JSONObject):ObservationValueDateTime{

            var value:String?

            try {
                value = data.getString("value")
            }catch (e:Exception){
                value = null
            }

            // The measurement device of observationValueBase is not carried over; the new object
            // always gets null.
            return ObservationValueDateTime(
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
