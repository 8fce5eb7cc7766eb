/*
 * Loads held breaches for a customer process page by page and turns each JSON row into a Breaches
 * item with an attached Patient. getAllBreaches sends the GET request with status and paging
 * parameters and walks the "$values" array inside "rows". It hands each element to getBreachData,
 * which builds the Patient from the row's flat fields and lets Gson fill the rest.
 */
package com.talrarex.sentinelprofesional.models

import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.io.Serializable
import java.util.Date
import java.util.LinkedHashMap

class Breaches(patient: Patient,
               val activityID: Int,
               val activityEventID: Int,
               val activityName: String,
               val explanation: String,
               val activityDateTime: String,
               val scheduleID: Int,
               val customerProcessID: Int,
               val status: String
) : Serializable {

    /**
     * Copied once from the patient passed to the constructor, so assigning a different patient
     * later does not change it.
     */
    val personID: Int = patient.personID
    var patient: Patient

    init {
        this.patient = patient
    }

    fun getScheduleDateTime(): Date? {
        return DateTimeHelper.getDate(activityDateTime)
    }

    companion object Factory {
        /**
         * The defaults request the first 70 rows, and skipRows 70 with numberOfRows 70 asks for
         * the next page. Without a customerProcessID no request is made, and the callback gets an
         * empty list and a generic error.
         */
        fun getAllBreaches(customerProcessID: Int? = null,
                                  numberOfRows: Int = 70,
                                  skipRows: Int = 0,
                                  callback: (List<Breaches>, String?)->Unit) {

            val data: MutableList<Breaches> = mutableListOf()
            val paramsData: MutableMap<String, Any> = LinkedHashMap()

            //Parametros
            paramsData["status"] = "Held"
            paramsData["numberOfRows"] = numberOfRows
            paramsData["skipRows"] = skipRows

            if (customerProcessID != null) {
                val uri = "api/Breaches/fromCustomerProcessSpec/$customerProcessID"
                NetworkRequestHelper.get(uri, paramsData) { jsonObject, error ->
                    if (error != null) {
                        callback(data, error.localizedMessage)
                        return@get
                    } else {
                        // A response without a rows object counts as no breaches, so the callback
                        // still gets an empty list and a null error.
                        val values = jsonObject?.optJSONObject("rows")
                        if (values != null) {
                            val arrResponse = values.getJSONArray("\$values")
                            for (i in 0 until arrResponse.length()){
                                val objResponse = arrResponse.getJSONObject(i)
                                val itemData = this.getBreachData(objResponse)
                                if (itemData != null) {
                                    data.add(itemData)
                                }
                            }
                        }
                        callback(data, null)
                    }
                }
            } else {
                return callback(data, "Ocurrió un error")
            }
        }

        /**
         * Only the identity, care center and care group fields reach the Patient. The other
         * Patient arguments are empty strings and the care center id is 0. The patient on the
         * Gson-parsed item is replaced by the one built here, which stores customerProcessID as
         * its customerAssistancePlanID.
         */
        private fun getBreachData(data: JSONObject) : Breaches? {
            val personID = data.optInt("personID", 0)
            val firstName = data.optString("firstName", "")
            val lastName = data.optString("lastName", "")
            val lastName2 = data.optString("lastName2", "")
            val sex = data.optString("sex", "")
            val birthDate = data.optString("birthDate", "")

            val careCenterName = data.optString("careCenterName", "")
            val careGroupName = data.optString("careGroupName", "")
            val customerProcessID = data.optInt("customerProcessID", 0)
            val careCenter = CareCenter(0,careCenterName)

            val patient = Patient("", personID, firstName, lastName,
                    lastName2, sex, birthDate, "", "",
                    "","","","","",
                    "","","","","",
                    careCenter, careGroupName)
            patient.customerAssistancePlanID = customerProcessID

            val gson = Gson()
            val objectType = object : TypeToken<Breaches>() {}.type
            val breaches = gson.fromJson<Breaches>(data.toString(), objectType)
            breaches.patient = patient

            return breaches
        }
    }
}
