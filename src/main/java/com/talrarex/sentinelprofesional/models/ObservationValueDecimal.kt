/*
 * Builds a numeric observation field from JSON. Besides the value, it carries the normal range,
 * the allowed range, a display length and a decimal digit count. The companion factory reads each
 * extra key with a fallback default and copies the shared fields from the given
 * ObservationValueBase. It then hands the raw value to the constructor, where -1.0 becomes null.
 * Only value is mutable; the range and format fields are fixed once the object is built.
 */
package com.talrarex.sentinelprofesional.models

import org.json.JSONObject

class ObservationValueDecimal(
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
    val minNormalValue: Double,
    val maxNormalValue: Double,
    val minValue: Double,
    val maxValue: Double,
    val personalizedNormalValues: Boolean,
    val generatedAlert: Boolean,
    val length: Int,
    val decimalDigits: Int,
    value: Double?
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

    // -1.0 on construction is treated as "no value"
    var value: Double? = if(value == -1.0) null else value

    companion object Factory{

        fun getObservationValue(observationValueBase: ObservationValueBase, data:JSONObject):ObservationValueDecimal{

            // Absent keys fall back to defaults: a normal range of 0.0 to 0.0, an allowed range of
            // -100000.0 to 100000.0, no personalized values, no alert, and zero length and decimal
            // digits. For example, JSON with only "minValue": 5 gives minValue 5.0 and maxValue
            // 100000.0.
            val minNormalValue = data.optDouble("minNormalValue",0.0)
            val maxNormalValue = data.optDouble("maxNormalValue",0.0)
            val minValue = data.optDouble("minValue",-100000.0)
            val maxValue = data.optDouble("maxValue",100000.0)
            val personalizedNormalValues = data.optBoolean("personalizedNormalValues",false)
            val generatedAlert = data.optBoolean("generatedAlert",false)
            val length = data.optInt("length",0)
            val decimalDigits = data.optInt("decimalDigits",0)
            var value:Double?

            try {
                // getDouble throws for a missing or non-numeric value, which leaves null. A JSON
                // value of -1 reads as -1.0 here and becomes null once the constructor runs, so it
                // cannot be told apart from a missing value.
                value = data.getDouble("value")
            }catch (e:Exception){
                value = null
            }

            // measurementDevice is always dropped, whatever the base object holds.
            return ObservationValueDecimal(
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
                minNormalValue = minNormalValue,
                maxNormalValue = maxNormalValue,
                minValue = minValue,
                maxValue = maxValue,
                personalizedNormalValues = personalizedNormalValues,
                generatedAlert = generatedAlert,
                length = length,
                decimalDigits = decimalDigits,
                value = value,
            )
        }
    }
}
