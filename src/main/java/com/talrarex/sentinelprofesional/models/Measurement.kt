/*
 * Models one clinical measurement as a Serializable record and fetches chart series for it.
 * Instances come either from Gson reflection over a JSON object or from the secondary constructor,
 * which copies a CHSMeasurementClinicalHistory. getEvolutiveMeasurement builds query parameters
 * from an optional code and date range, sends a GET through NetworkRequestHelper and hands the
 * parsed MeasurementChart list to its callback. getIcon maps referenceCode to a drawable resource
 * name and uses a fixed icon when no match exists.
 */
package com.talrarex.sentinelprofesional.models

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.util.Date
import java.util.Locale
import org.json.JSONObject

class Measurement(
    var referenceID : Int,
    var referenceCode : String,
    var entryReferenceID : String,
    var label : String,
    var shortLabel : String,
    var expectedDateTime : String,
    var measurementDateTime : String,
    var value : Double,
    var minimumNormalValue : Double,
    var maximumNormalValue : Double,
    var customNormalValues : Boolean,
    var normalStatus : String,
    var measuringUnit : String,
    var encoderCode : String,
    var encoderName : String,
    var notificationActID : Int,
    var takenWithDevice : Boolean,
    var decimalDigits : Int
    ) : Serializable{

    companion object Factory{

        /**
         * Gson fills the properties by matching JSON keys to the property names through
         * reflection, so a key must match a property name exactly to be read.
         */
        fun getMeasurementData(data : JSONObject) : Measurement
        {
            val gson = Gson()
            val type = object: TypeToken<Measurement>() {}.type
            return gson.fromJson(data.toString(), type)
        }


        /**
         * Each filter is optional: a null measurement leaves out "Codes", and a null start or end
         * date leaves out its key. The callback runs inside the network response handler, not
         * before this method returns.
         */
        fun getEvolutiveMeasurement(
            startDate : Date? = null,
            endDate: Date? = null,
            measurement: Measurement? = null,
            customerProcessID: Int,
            onlySelectedCustomerProcess: Boolean,
            callback : (List<MeasurementChart>, error: String?) -> Unit )
        {
            val parameters = mutableMapOf<String,String>()
            measurement?.let { parameters["Codes"] = it.referenceCode }
            startDate?.let {
                val strDate = DateTimeHelper.Factory.getStringDate(it)
                // If formatting yields null, the key is still sent with an empty value.
                parameters["StartDate"] = strDate ?: ""
            }
            endDate?.let {
                val strDate = DateTimeHelper.Factory.getStringDate(it)
                parameters["EndDate"] = strDate ?: ""
            }

            // Both callback paths share this list, so the error path always delivers it empty.
            val measurements = mutableListOf<MeasurementChart>()

            NetworkRequestHelper.Factory.get("api/MeasurementChart/get/${customerProcessID}/${onlySelectedCustomerProcess}", parameters = parameters)
            { response, error ->
                if (error != null)
                {
                    // On a network error the callback receives the empty list and the error's
                    // localized message, and parsing is skipped.
                    callback(measurements, error.localizedMessage)
                    return@get
                }

                // When the response has no "rows" object, the callback receives an empty list with
                // a null error.
                val rowsJSONObject = response?.optJSONObject("rows")
                if (rowsJSONObject != null)
                {
                    // The backslash escapes Kotlin's string template, so the key read is the
                    // literal text "$values".
                    val values = rowsJSONObject.getJSONArray("\$values")
                    for (index in 0 until values.length())
                    {
                        val value = values.getJSONObject(index)
                        val _measurement = MeasurementChart.getMeasurementChart(value)
                        _measurement?.let { measurements.add(it) }
                    }
                }
                callback(measurements, null)
            }
        }

    }

    /**
     * Both date fields take realizationDateTime. entryReferenceID, encoderCode and encoderName
     * become empty strings. takenWithDevice is true exactly when measurementDevice is non-null.
     */
    constructor(chsMeasurementClinicalHistory: CHSMeasurementClinicalHistory)
            : this(
        chsMeasurementClinicalHistory.observationID,
        chsMeasurementClinicalHistory.observationCode,
        "",
        chsMeasurementClinicalHistory.label,
        chsMeasurementClinicalHistory.shortLabel,
        chsMeasurementClinicalHistory.realizationDateTime,
        chsMeasurementClinicalHistory.realizationDateTime,
        chsMeasurementClinicalHistory.value,
        chsMeasurementClinicalHistory.minimumNormalValue,
        chsMeasurementClinicalHistory.maximumNormalValue,
        chsMeasurementClinicalHistory.customNormalValues,
        chsMeasurementClinicalHistory.normalStatus,
        chsMeasurementClinicalHistory.measuringUnit,
        "",
        "",
        chsMeasurementClinicalHistory.notificationActID,
        chsMeasurementClinicalHistory.measurementDevice != null,
        chsMeasurementClinicalHistory.decimalLength
    )

    fun getMeasurementDateTime() : Date? {
        return DateTimeHelper.Factory.getDate(this.measurementDateTime)
    }

    fun getIcon(context: Context): Drawable? {
        // For example, "SA-001 B" becomes "sa_001_b", which is then looked up as the drawable
        // "ic_sa_001_b".
        val mCode = this.referenceCode.replace("-","_").replace(" ","_").lowercase(Locale.getDefault())
        var id = context.resources.getIdentifier("ic_" + mCode, "drawable", context.packageName)

        // getIdentifier returns 0 when no drawable of that name exists in the package.
        if (id != 0) {
            return ContextCompat.getDrawable(context, id)
        } else {
            // Codes without a matching icon fall back to this drawable.
            id = R.drawable.ic_sa001
        }

        return ContextCompat.getDrawable(context, id)
    }
}
