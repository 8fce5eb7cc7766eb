/*
 * Holds an image observation whose picture arrives as a Base64 string in JSON. The companion
 * factory copies the base fields from an ObservationValueBase, reads imageID, rawFormat and value
 * with defaults of 0 and empty strings, and leaves the measurement device null. getBitmap later
 * turns the stored string back into pixels on demand.
 */
package com.talrarex.sentinelprofesional.models

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import org.json.JSONObject

class ObservationValueImage : ObservationValueBase {

    // Base64
    var value: String? = null
    val imageID: Int
    val rawFormat: String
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
                imageID:Int,
                rawFormat:String,
                value:String?): super(id, observationID, order, label, shortLabel, explanation, unitOfMeasuseMnemonic, normalStatus,  isCalculated, required, visible, lastDataDateTime, measurementDevice){
        this.imageID = imageID
        this.rawFormat = rawFormat
        this.value = value
    }
    companion object Factory {

        fun getObservationValue(obsValue:ObservationValueBase, data:JSONObject) : ObservationValueImage{

            val imageID = data.optInt("imageID", 0)
            val rawFormat = data.optString("rawFormat", "")
            val value = data.optString("value", "")
            return ObservationValueImage(obsValue.id, obsValue.observationID, obsValue.order, obsValue.label, obsValue.shortLabel, obsValue.explanation, obsValue.unitOfMeasuseMnemonic, obsValue.normalStatus, obsValue.isCalculated, obsValue.required, obsValue.visible, obsValue.lastDataDateTime,null, imageID, rawFormat,value)
        }
    }

    fun getBitmap():Bitmap? {
        val value = this.value
        if (value != null) {
            // Base64.DEFAULT accepts standard padded text with line breaks; malformed input makes
            // decode throw IllegalArgumentException, which is not caught here.
            val imageAsBytes = Base64.decode(value, Base64.DEFAULT)
            // BitmapFactory returns null when the bytes are not in a format it can read, so
            // callers must handle null even when value is set.
            return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
        }
        return null
    }
}
