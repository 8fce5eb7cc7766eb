/*
 * Builds a chart series from a JSON object. Its scalar fields are read with opt* defaults, and
 * each element of its "values" array is converted into a MeasurementValue through Gson.
 */
package com.talrarex.sentinelprofesional.models

import org.json.JSONObject

class MeasurementChart(val id: Int, val code: String, val caption: String, val maxNormalValue: Double, val minNormalValue: Double, var values: List<MeasurementValue>) {
    companion object Factory
    {
        // Missing keys become 0, "" or 0.0 instead of throwing, and an absent "values" array gives
        // an empty list.
        fun getMeasurementChart(data : JSONObject) : MeasurementChart
        {
            val id = data.optInt("id", 0)
            val code = data.optString("code", "")
            val caption = data.optString("caption", "")
            val maxNormalValue = data.optDouble("maxNormalValue", 0.0)
            val minNormalValue = data.optDouble("minNormalValue", 0.0)

            val values = data.optJSONArray("values")
            val mValues = mutableListOf<MeasurementValue>()
            
            values?.let { array ->
                for (index in 0 until array.length())
                {
                    val value = array.getJSONObject(index)
                    val measurementValue = MeasurementValue.getMeasurementValueData(value)
                    // Null results from the Gson conversion are dropped rather than added.
                    measurementValue?.let {
                        mValues.add(it)
                    }
                }
            }

            return MeasurementChart(id, code, caption, maxNormalValue, minNormalValue, mValues)
        }
    }
}
