/*
 * Fetches a monitoring process's clinical history from the backend and turns the JSON into model
 * objects, reporting through callbacks. getClinicalHistory requests the summary endpoint and hands
 * the response to getClinicalHistoryData. That function accepts the summary only when all five
 * sections are present and each one parses. getClinicalHistoryDetail requests the detail endpoint
 * and collects every row that parses. On a failed request, both callbacks receive null plus a
 * message.
 */
package com.talrarex.sentinelprofesional.models

import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the five parsed sections of one summary; all properties are var, so they can be replaced
 * after construction.
 */
class ClinicalHistorySummary(
    var customerSummaryData : CustomerSummary,
    var personData : CHSPerson,
    var personalHistory : CHSPersonalHistory,
    var medication : CHSMedication,
    var followUp : CHSFollowUp
) {


    companion object Factory {
        fun getClinicalHistory(
            customerProcessID: Int,
            callback: (ClinicalHistorySummary?,String?) -> Unit
        ) {
            // The summary request carries the process ID only in the path, so its parameter map
            // stays empty.
            val parameters: Map<String, Any> = mutableMapOf()
            NetworkRequestHelper.get("api/ClinicalHistory/ClinicalHistorySummaryOfMonitoringProcess/${customerProcessID}", parameters) { jsonObject, exception ->
                println("clinicalHistory jsonObject")
                // If the sections fail to parse, the callback still receives a null summary, but
                // with a null message rather than an error text.
                if (exception == null && jsonObject != null) {
                    println("clinicalHistory ")
                    val clinicalHistoryData = getClinicalHistoryData(jsonObject)
                    if (clinicalHistoryData!=null)println("clinicalHistory != null")
                    callback(clinicalHistoryData, null)
                } else {
                    println("clinicalHistory exception")
                    // A null body without an exception, or an exception with no localized message,
                    // falls back to the fixed text.
                    callback(null, exception?.localizedMessage ?: "Ocurrió un error")
                }


            }
        }//getClinicalHistory

        //lo que es formatear
        internal fun getClinicalHistoryData(data: JSONObject): ClinicalHistorySummary? {


            val customerSummaryData = data.optJSONObject("customerSummaryData")
            val personData = data.optJSONObject("personData")
            val personalHistory = data.optJSONObject("personalHistory")
            val medication = data.optJSONObject("medication")
            val followUp = data.optJSONObject("followUp")

            // A missing key, or a value that is not an object, makes optJSONObject return null, so
            // the summary is rejected before any section parser runs.
            if(customerSummaryData!=null
                && personData != null
                && personalHistory != null
                && medication != null
                && followUp != null){
                val customerSummary = CustomerSummary.getCustomerSummaryData(customerSummaryData)
                val personDataSummary = CHSPerson.getPersonData(personData)
                val personHistory = CHSPersonalHistory.getPersonalHistoryData(personalHistory)
                val medicationData = CHSMedication.getMedicationData(medication)
                val followUpData = CHSFollowUp.getFollowUpData(followUp)
                // Each section parser may return null, and any one null rejects the whole summary.
                if (customerSummary != null
                    && personDataSummary != null
                    && personHistory != null
                    && medicationData != null
                    && followUpData !=null){
                    println("is != null")
                    return ClinicalHistorySummary(customerSummaryData =customerSummary, personData = personDataSummary, personalHistory = personHistory, medication = medicationData, followUp = followUpData)
                }else return null
            }else return null
        }//getClinicalHistoryData



        // lo que es para cargar
        fun getClinicalHistoryDetail(
            customerProcessID: Int,
            activityID: Int,
            callback: (List<CHSActivityData>?, String?) -> Unit
        ) {
            // A fresh list is created per call and filled only inside the response callback.
            var clinicalHistoryDetail: MutableList<CHSActivityData> = mutableListOf()

            // The process ID goes both in the path and in the parameters, while activityID goes
            // only in the parameters.
            val parameters: MutableMap<String, Any> = mutableMapOf(
                "customerProcessID" to customerProcessID,
                "activityID" to activityID,
            )
            NetworkRequestHelper.get("api/ClinicalHistory/ClinicalHistoryDetailOfMonitoringProcess/${customerProcessID}", parameters) { jsonObject, exception ->
                println("clinicalHistory jsonObject")
                if (exception == null && jsonObject != null) {
                    // A missing "rows", or one that is not an array, gives an empty list.
                    val rows = jsonObject.optJSONArray("rows") ?: JSONArray()
                    for (index in 0 until rows.length()) {
                        // getJSONObject throws a JSONException when a row is not an object, and
                        // nothing here catches it.
                        val obj = rows.getJSONObject(index)
                        // Rows the parser rejects are skipped, so five rows with two rejected give
                        // three items; an empty list still reaches the callback as success.
                        CHSActivityData.getCHSActivityDataData(obj)?.let { clinicalHistoryDetail.add(it) }
                    }
                    callback(clinicalHistoryDetail, null)
                } else {
                    println("clinicalHistory exception")
                    callback(null, exception?.localizedMessage ?: "Ocurrió un error")
                }


            }
        }//getClinicalHistoryDetail


    }//Factory
}//class
