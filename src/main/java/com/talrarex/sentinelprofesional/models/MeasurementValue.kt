/*
 * Represents one timestamped reading in a chart series. It is created by Gson reflection from JSON
 * and can turn its date string into epoch milliseconds.
 */
package com.talrarex.sentinelprofesional.models

import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date
import org.json.JSONObject

class MeasurementValue(val observationID: Int, val actElementID: Int, val typeElementID: Int, val dateTime: String, val value: Double){
    companion object Factory
    {
        fun getMeasurementValueData(data : JSONObject) : MeasurementValue?
        {
            val gson = Gson()
            val type = object: TypeToken<MeasurementValue>() {}.type
            return gson.fromJson(data.toString(), type)
        }
    }

    fun getTimeMillis(): Long
    {
        val date: Date? = DateTimeHelper.Factory.getDate(dateTime)
        // When DateTimeHelper yields null for dateTime, the result is 0L, which is the epoch
        // start.
        return date?.time ?: 0L
    }
}
