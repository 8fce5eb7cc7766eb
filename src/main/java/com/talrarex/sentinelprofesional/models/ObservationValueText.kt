/*
 * Builds a free-text observation value from JSON on top of the fields already parsed into an
 * ObservationValueBase. The companion factory copies every base field, reads value and length, and
 * passes null as the measurement device.
 */
package com.talrarex.sentinelprofesional.models

import org.json.JSONObject

class ObservationValueText : ObservationValueBase {
    var value: String? = null
    val length: Int
    /**
     * Here value comes before length, the opposite order to ObservationValueEvalText, so
     * positional arguments must follow this signature.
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
                value:String?,
                length:Int): super(id, observationID, order, label, shortLabel, explanation, unitOfMeasuseMnemonic, normalStatus,  isCalculated, required, visible, lastDataDateTime, measurementDevice){
        this.value = value
        this.length = length
    }
    companion object Factory {
        fun getObservationValue(obsValue:ObservationValueBase, data:JSONObject) : ObservationValueText{

            var value:String?
            try {
                // A missing key or JSON null gives null, and any failure while reading is also
                // turned into null; length defaults to 0 when absent.
                value = if (data.isNull("value")) null else data.getString("value")
            } catch (e: Exception) {
                value = null
            }

            val length = data.optInt("length", 0)

            return ObservationValueText(obsValue.id, obsValue.observationID, obsValue.order, obsValue.label, obsValue.shortLabel, obsValue.explanation, obsValue.unitOfMeasuseMnemonic, obsValue.normalStatus, obsValue.isCalculated, obsValue.required, obsValue.visible, obsValue.lastDataDateTime, null,value, length)
        }
    }
}
