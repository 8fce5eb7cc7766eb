/*
 * Models one clinical-history measurement (observation code, value, normal range, unit and device)
 * as a dated CHSItemData entry. The Factory builds instances from JSON: Gson fills the fields,
 * then the Factory sets dateTimeData and type itself, because Gson does not run the constructor or
 * init block of a class with no no-argument constructor. getIcon turns the observation code into a
 * drawable name.
 */
package com.talrarex.sentinelprofesional.models

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat

import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

import java.lang.reflect.Type
import java.util.Locale

class CHSMeasurementClinicalHistory(val id: Int,
                                    val activityEventID: Int,
                                    val observationID: Int,
                                    val observationCode: String,
                                    val label: String,
                                    val shortLabel: String,
                                    val explanation: String,
                                    val value: Double,
                                    val minimumNormalValue: Double,
                                    val maximumNormalValue: Double,
                                    val customNormalValues: Boolean,
                                    val normalStatus: String,
                                    val realizationDateTime: String,
                                    val observationValueType: String,
                                    val length: Int,
                                    val decimalLength: Int,
                                    val measuringUnit: String,
                                    val notificationActID: Int,
                                    val orderInGroup: Int,
                                    val measurementDevice: MeasurementDevice): CHSItemData(DateTimeHelper.getDate(realizationDateTime), "Measurements") {

    /**
     * Parses the date again from realizationDateTime. This runs only when the constructor is
     * called directly, not on the Gson path.
     */
    init {
        dateTimeData = DateTimeHelper.getDate(realizationDateTime)
    }

    /**
     * Builds a drawable name from the code; for example, "SA-01 Temp" becomes "ic_sa_01_temp".
     * Falls back to ic_sa001 when no drawable has that name.
     */
    fun getIcon(context: Context): Drawable? {
        val code: String = observationCode.replace("-", "_")
            .replace(" ", "_")
            .lowercase(Locale.getDefault())
        val drawableId: Int = context.resources.getIdentifier(
            "ic_$code",
            "drawable",
            context.packageName
        )
        // getIdentifier returns 0 when the name matches no drawable in this package.
        if (drawableId != 0) {
            return ContextCompat.getDrawable(context, drawableId)
        }
        return ContextCompat.getDrawable(context, R.drawable.ic_sa001)
    }

    companion object Factory {
        /**
         * templateUsage becomes the item type, in place of the "Measurements" category that the
         * constructor would set.
         */
        public fun getMeasurementClinicalHistoryData(data: JSONObject, templateUsage: String): CHSMeasurementClinicalHistory? {
            var gson = Gson()
            val type: Type = object : TypeToken<CHSMeasurementClinicalHistory?>() {}.getType()

            val measurementData = gson.fromJson(data.toString(), type) as CHSMeasurementClinicalHistory?

            measurementData?.dateTimeData = DateTimeHelper.getDate(measurementData.realizationDateTime)
            measurementData?.type = templateUsage

            return measurementData
        }
    }

}
