/*
 * Builds an evaluation-text observation value from a JSON payload on top of fields already parsed
 * into an ObservationValueBase. The companion factory copies every base field, reads the
 * type-specific length and value, and passes null as the measurement device, so callers get a
 * fully built object in one call.
 */
package com.talrarex.sentinelprofesional.models

import org.json.JSONObject

class ObservationValueEvalText : ObservationValueBase {
    var value: String? = null
    val length: Int
    /**
     * The parameter list ends with length then value, the opposite order to ObservationValueText,
     * so positional calls cannot be copied between the two.
     */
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
                length:Int,
                value:String?): super(id, observationID, order, label, shortLabel, explanation, unitOfMeasuseMnemonic, normalStatus,  isCalculated, required, visible, lastDataDateTime, measurementDevice){
        this.length = length
        this.value = value
    }
    companion object Factory {
        fun getObservationValue(obsValue:ObservationValueBase, data:JSONObject) : ObservationValueEvalText{
            val length = data.optInt("length", 0)
            var value:String?
            try {
                // A missing key or JSON null gives null, and any failure while reading is also
                // turned into null instead of being thrown.
                value = if (data.isNull("value")) null else data.getString("value")
            } catch (e: Exception) {
                value = null
            }
            return ObservationValueEvalText(obsValue.id, obsValue.observationID, obsValue.order, obsValue.label, obsValue.shortLabel, obsValue.explanation, obsValue.unitOfMeasuseMnemonic, obsValue.normalStatus, obsValue.isCalculated, obsValue.required, obsValue.visible, obsValue.lastDataDateTime, null,length,value)
        }
    }


}
