/*
 * Read-only summary of one care process for a customer: its care center, process chart, dates,
 * attending physician and assistance degree. The companion factory builds an instance from a
 * JSONObject through Gson.
 */
package com.talrarex.sentinelprofesional.models

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class CustomerSummary (
    val customerProcessID: Int,
    val careCenterID: Int,
    val careCenterName: String,
    val processChartID: Int,
    val processChartName: String,
    val startDateTime: String,
    val endDateTime: String,
    val attendingPhysicianPersonID: Int,
    val attendingPhysicianFirstName: String,
    val attendingPhysicianLastName: String,
    val attendingPhysicianLastName2: String,
    val assistanceDegreeID: Int,
    val assistanceDegree: String,
    val assistanceDegreeColor: Int
) {
    companion object Factory {
        /**
         * Gson maps JSON keys to property names, so a "careCenterName" key fills careCenterName;
         * other JSON keys are ignored.
         */
        fun getCustomerSummaryData(data: JSONObject): CustomerSummary? {
            val type = object : TypeToken<CustomerSummary>() {}.type
            return Gson().fromJson(data.toString(), type)
        }
    }
}
