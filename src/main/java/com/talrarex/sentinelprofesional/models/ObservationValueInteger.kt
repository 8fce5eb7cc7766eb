/*
 * Models an integer observation with its normal range, allowed range and alert flags, built from
 * JSON by the companion factory. The factory reads each range field with a default, copies the
 * base fields from an ObservationValueBase and passes a null measurement device. The constructor
 * then treats -1 as an absent reading, so value ends up null either when the JSON lacks a usable
 * number or when it holds -1.
 */
package com.talrarex.sentinelprofesional.models

import org.json.JSONObject

public class ObservationValueInteger : ObservationValueBase {

    var value: Int? = null
    val minNormalValue: Int
    val maxNormalValue: Int
    val minValue: Int
    val maxValue: Int
    val personalizedNormalValues: Boolean
    val generatedAlert: Boolean
    val length: Int

    constructor(id:Int,
                observationID:Int,
                order:Int,
                label:String,
                shortLabel:String,
                explanation:String,
                unitOfMeasuseMnemonic:String,
                normalStatus:String,
                isCalculated:Boolean,
                required:Boolean,
                visible:Boolean,
                lastDataDateTime:String?,
                measurementDevice:MeasurementDevice?,
                minNormalValue:Int,
                maxNormalValue:Int,
                minValue:Int,
                maxValue:Int,
                personalizedNormalValues:Boolean,
                generatedAlert:Boolean,
                length:Int,
                value:Int?): super(id, observationID, order, label, shortLabel, explanation, unitOfMeasuseMnemonic, normalStatus,  isCalculated, required, visible, lastDataDateTime, measurementDevice){
        this.minNormalValue = minNormalValue
        this.maxNormalValue = maxNormalValue
        this.minValue = minValue
        this.maxValue = maxValue
        this.personalizedNormalValues = personalizedNormalValues
        this.generatedAlert = generatedAlert
        this.length = length
        // -1 means "no value"
        if (value != -1) {
            this.value = value
        }
    }
    companion object Factory {
        fun getObservationValue(obsValue:ObservationValueBase, data:JSONObject) : ObservationValueInteger{
            val minNormalValue = data.optInt("minNormalValue", 0)
            val maxNormalValue = data.optInt("maxNormalValue", 0)
            // Without bounds in the JSON, the allowed range defaults to -100000..100000, whereas
            // the normal range defaults to 0..0.
            val minValue = data.optInt("minValue", -100000)
            val maxValue = data.optInt("maxValue", 100000)
            val personalizedNormalValues = data.optBoolean("personalizedNormalValues", false)
            val generatedAlert = data.optBoolean("generatedAlert", false)
            val length = data.optInt("length", 0)
            var value:Int?

            try {
                // getInt throws when the key is missing or cannot be converted to a number, and
                // the catch turns that into null; a numeric string such as "12" is coerced to 12.
                value = data.getInt("value")
            } catch (e: Exception) {
                value = null
            }

            return ObservationValueInteger(obsValue.id, obsValue.observationID, obsValue.order, obsValue.label, obsValue.shortLabel, obsValue.explanation, obsValue.unitOfMeasuseMnemonic, obsValue.normalStatus, obsValue.isCalculated, obsValue.required, obsValue.visible, obsValue.lastDataDateTime, null, minNormalValue, maxNormalValue, minValue, maxValue, personalizedNormalValues, generatedAlert, length, value)
        }
    }

}
