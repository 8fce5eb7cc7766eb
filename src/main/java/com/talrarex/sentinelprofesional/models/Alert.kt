/*
 * Models an alert raised on a patient's observation and maps its level and status, given in
 * English or Spanish, to colors and string resources for display. The companion object lists
 * alerts or loads one through NetworkRequestHelper and turns each JSON object into an Alert with
 * getAlertData. It also posts archive, handle and action changes. Every result reaches the caller
 * through a callback: a failed request passes error.localizedMessage, and a missing response body
 * passes a generic Spanish message. After a successful archive or handle call, the passed Alert is
 * changed in place, so the caller's object shows the new status without another fetch.
 */
package com.talrarex.sentinelprofesional.models

import android.graphics.Color
import android.util.Log
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.util.Date
import org.json.JSONArray
import org.json.JSONObject

class Alert (
    var id: Int,
    var customerProcessID: Int,
    var patient: Patient,
    var customerObservationID: Int,
    var observationID: Int,
    var processChartID: Int,
    var processChartName: String,
    var reason: String,
    var title: String,
    var observationCode: String,
    var observationLabel: String,
    var observationShortLabel: String,
    var type: String,
    var measuringUnit: String,
    var minValue: Double,
    var maxValue: Double,
    var personalized: Boolean,
    var value: Double,
    var length: Int,
    var decimalDigits: Int,
    var dateTime: String,
    var alertLevel: String,
    var status: String,
    var textResult: String,
    var managedByUserName: String,
    var managedOn: String?,
    var archivedByUserName: String,
    var archivedOn: String?,
    var sourceObservation: Int,
    var actElementID: Int,
    var typeElementID: Int,
    var notifiedTo: String,
    var notifyToProfile: String,
    var notifyToProfileCode: String,
    var notifyToPersonID: Int,
    var notifyToContact: Boolean,
    var contacts: List<CareStaff>
) : Serializable {

    /**
     * Filled by getAlertData from the JSON "actions" array. The constructor leaves it empty.
     */
    var actions: MutableList<AlertAction> = mutableListOf()
    /**
     * Declared before measurement, so it is still "" when the initializer below reads it.
     * getAlertData overwrites it with the parsed value.
     */
    var normalStatus: String = ""
    /**
     * Built once from constructor values at creation, with normalStatus still "". getAlertData
     * replaces it with a Measurement that carries the parsed normalStatus and range.
     */
    var measurement: Measurement? = Measurement(0, observationCode, "", observationLabel, observationShortLabel, "", dateTime, value, minValue, maxValue, personalized, normalStatus, measuringUnit, "", "", 0, false, decimalDigits)


    /**
     * Returns a resolved color int from Color.parseColor, unlike colorState, which returns a
     * resource ID. Any level not listed, including "None", gets the else color.
     */
    val colorAlertlLevel: Int
        get() {
            return when (this.alertLevel) {
                "Critical","Crítico"-> Color.parseColor("#ff6d6e")
                "High","Alto" -> Color.parseColor("#ff9d70")
                "Medium","Medio" -> Color.parseColor("#ffd56f")
                "Low","Bajo" -> Color.parseColor("#f3ff6f")
                "Informative", "Informativo" -> Color.parseColor("#878787")
                else -> Color.parseColor("#cccccc")
            }
        }

    /**
     * "None" has its own string resource here but no branch in colorAlertlLevel. Unlisted values
     * map to R.string.unknow.
     */
    fun getAlertLevelName(): Int {
        // English and Spanish level names are matched, as in colorAlertlLevel.
        return when (this.alertLevel) {
            "Critical","Crítico" -> R.string.critical
            "High","Alto" -> R.string.high
            "Medium","Medio" -> R.string.middle
            "Low","Bajo" -> R.string.low
            "Informative", "Informativo" -> R.string.informative
            "None" -> R.string.without_alerts
            else -> R.string.unknow
        }
    }

    val colorState: Int
        get() {
            // Every branch returns a color resource ID, not a color int; callers resolve it
            // through resources.
            return when (this.status) {
                "Pending", "Pendiente" -> R.color.alert_pending
                "Handled", "En gestión" -> R.color.alert_handled
                "Closed", "Archivada" -> R.color.alert_closed
                else -> R.color.alert_unknown
            }
        }

    // String resource describing the current status
    fun getStatus(): Int {
        // English and Spanish status values are recognised, as in colorState; "Closed" is shown
        // with the Archived label.
        return when (this.status) {
            "Pending", "Pendiente" -> R.string.Pending
            "Handled", "En gestión" -> R.string.Handled
            "Closed", "Archivada" -> R.string.Archived
            else -> R.string.Unknow
        }
    }

    /**
     * Lists every constructor property plus actions, normalStatus and measurement. Nested objects
     * and lists are printed through their own toString.
     */
    override fun toString(): String {
        return "Alert(id=$id, customerProcessID=$customerProcessID, patient=$patient, customerObservationID=$customerObservationID, " +
                "observationID=$observationID, processChartID=$processChartID, processChartName='$processChartName', reason='$reason', " +
                "title='$title', observationCode='$observationCode', observationLabel='$observationLabel', observationShortLabel='$observationShortLabel', " +
                "type='$type', measuringUnit='$measuringUnit', minValue=$minValue, maxValue=$maxValue, personalized=$personalized, " +
                "value=$value, length=$length, decimalDigits=$decimalDigits, dateTime='$dateTime', alertLevel='$alertLevel', " +
                "status='$status', textResult='$textResult', managedByUserName='$managedByUserName', managedOn=$managedOn, " +
                "archivedByUserName='$archivedByUserName', archivedOn=$archivedOn, sourceObservation=$sourceObservation, " +
                "actElementID=$actElementID, typeElementID=$typeElementID, notifiedTo='$notifiedTo', notifyToProfile='$notifyToProfile', " +
                "notifyToProfileCode='$notifyToProfileCode', notifyToPersonID=$notifyToPersonID, notifyToContact=$notifyToContact, " +
                "contacts=$contacts, actions=$actions, normalStatus='$normalStatus', measurement=$measurement)"
    }


    /**
     * Every method here is asynchronous and reports only through its callback. None of them
     * returns a value directly.
     */
    companion object Factory {

        /**
         * Filters are sent only when non-null. Paging defaults to 50 rows and 0 skipped, so it is
         * sent unless the caller passes null explicitly. For example, getAllAlerts(status =
         * "Pending") sends OnlyMine="true", Status="Pending", SkipRows=0 and NumberOfRows=50.
         */
        fun getAllAlerts(firstName : String? = null, lastName: String? = null, attendedPersonId: Int? = null ,onlyMine: Boolean = true, startDate: String? = null, endDate: String? = null, status: String? = null, alertLevel: String? = null , numberOfRows: Int? = 50, skipRows : Int? = 0,callback: (alersts: List<Alert>, numberOfRows: Int, errorMessage: String?) -> Unit) {

            // Stays empty on error, so the error callback receives an empty list rather than null.
            var alerts : MutableList<Alert> = mutableListOf()

            var params = mutableMapOf<String, Any>()
            // OnlyMine is always sent, as the text "true" or "false" rather than a boolean.
            if(onlyMine){
                params["OnlyMine"] = "true"
            }else{
                params["OnlyMine"] = "false"
            }
            if(attendedPersonId != null){
                params["AttendedPersonID"] = attendedPersonId
            }
            if(lastName != null){
                params["LastName"] = lastName
            }
            if(firstName != null){
                params["FirstName"] = firstName
            }
            if(startDate != null){
                params["StartDate"] = startDate
            }
            if(endDate != null){
                params["EndDate"] = endDate
            }
            if(status != null){
                params["Status"] = status
            }
            if(alertLevel != null){
                params["AlertLevel"] = alertLevel
            }
            if(skipRows != null){
                params["SkipRows"] = skipRows
            }
            if(numberOfRows != null){
                params["NumberOfRows"] = numberOfRows
            }

            // The response is expected to hold a "rows" object wrapping a "$values" array, plus a
            // total "numberOfRows".
            NetworkRequestHelper.get("api/Alert/alertItemExt/fromSpec/", params) { jsonObject, error ->
                if (error != null) {
                    // Errors report a count of 0 along with the empty list.
                    callback(alerts, 0, error.localizedMessage)
                    return@get
                }
                // If "rows" is absent, the callback still runs with no alerts and a null error.
                jsonObject?.optJSONObject("rows")?.let {
                    // The dollar sign is escaped so Kotlin does not treat it as a string template.
                    // getJSONArray throws if "rows" exists without "$values".
                    val rows = it.getJSONArray("\$values")
                    for (i in 0 until rows.length()) {
                        val alert = getAlertData(rows.getJSONObject(i))
                        // getAlertData returns a non-null Alert, so every row adds exactly one
                        // alert.
                        alert?.let { it -> alerts.add(it) }
                    }
                }
                // Shadows the numberOfRows parameter. It holds the server's total count, which
                // defaults to 0 and can differ from alerts.size when paging.
                var numberOfRows = jsonObject?.optInt("numberOfRows",0) ?: 0
                callback(alerts, numberOfRows, null)
            }
        }

        /**
         * Loads a single alert by ID. A null body without an error gives a null alert and the
         * generic message.
         */
        fun getAlert(alertID: Int, callback: (alert: Alert?, errorMessage: String?) -> Unit) {
            NetworkRequestHelper.get("api/Alert/Alert/${alertID}", null){ jsonObject, error ->
                if (error != null) {
                    callback(null, error.localizedMessage)
                    return@get
                }
                jsonObject?.let {
                    callback(getAlertData(it), null)
                } ?: callback(null, "Ocurrió un error")

            }
        }

        /**
         * The alert's status is changed only after the POST succeeds with a body. On failure the
         * passed alert is left untouched.
         */
        fun archiveAlert(alert: Alert, callback: (alert: Alert?, errorMessage: String?) -> Unit){
            print("archiveAlert")
            val jsonBody = JSONObject()
            jsonBody.put("alertID", alert.id)
            NetworkRequestHelper.post("api/Alert/closed", jsonBody) {jsonObject, error ->
                if (error != null) {
                    callback(null, error.localizedMessage)
                    return@post
                }
                jsonObject?.let {
                    // "Closed" maps to the Archived label and the alert_closed color in getStatus
                    // and colorState.
                    alert.status = "Closed"
                    alert.archivedOn = DateTimeHelper.getStringDate(Date())
                    // The current user's full name is used, or "" when no credentials or user are
                    // loaded.
                    alert.archivedByUserName =  GlobalApp.shared.credentials?.user?.fullName ?: ""
                    callback(alert, null)
                } ?: callback(null, "Ocurrió un error")

            }
        }

        /**
         * Mirrors archiveAlert, but sets the managed fields instead of the archived ones.
         */
        fun handledAlert(alert: Alert, callback: (alert: Alert?, errorMessage: String?) -> Unit){
            print("handledAlert")
            val jsonBody = JSONObject()
            jsonBody.put("alertID", alert.id)
            NetworkRequestHelper.post("api/Alert/handled", jsonBody) {jsonObject, error ->
                if (error != null) {
                    callback(null, error.localizedMessage)
                    return@post
                }
                jsonObject?.let {
                    // "Handled" maps to R.string.Handled and R.color.alert_handled.
                    alert.status = "Handled"
                    alert.managedOn = DateTimeHelper.getStringDate(Date())
                    alert.managedByUserName =  GlobalApp.shared.credentials?.user?.fullName ?: ""
                    callback(alert, null)
                } ?: callback(null, "Ocurrió un error")

            }
        }

        /**
         * The server returns the new action's ID in "value". An AlertAction is built locally from
         * that ID and the sent texts, not read back from the server.
         */
        fun addActionAlert(alertID: Int, action: String, description: String, callback: (alertAction: AlertAction?, errorMessage: String?) -> Unit){
            val jsonBody = JSONObject()
            jsonBody.put("alertID", alertID)
            jsonBody.put("action", action)
            jsonBody.put("description", description)
            NetworkRequestHelper.post("api/Alert/addalertaction", jsonBody) {jsonObject, error ->
                if (error != null) {
                    callback(null, error.localizedMessage)
                    return@post
                }
                jsonObject?.let {
                    Log.d("jsonObject", "jsonObject " + jsonObject.toString())
                    try {
                        // optString also gives the text form of a numeric value, so both 57 and
                        // "57" parse to 57. A missing value falls back to "-1", which is treated
                        // as failure.
                        val value = jsonObject.optString("value", "-1")
                        // A non-numeric value throws NumberFormatException, which the catch below
                        // reports as the generic error.
                        val iValue = value.toInt()
                        if(iValue != -1){
                            val date = DateTimeHelper.getStringDate(Date()) ?: ""
                            val user = GlobalApp.shared.credentials?.user?.fullName ?: ""
                            // For example, {"value":"57"} yields an action with ID 57. The current
                            // local date string is passed twice, each from a separate
                            // DateTimeHelper call.
                            var alertAction = AlertAction(iValue,action,description,date, user, DateTimeHelper.getStringDate(Date()) ?: "")
                            callback(alertAction, null)
                        }else{
                            callback(null, "Ocurrió un error")
                        }
                    }catch (ex: NumberFormatException){
                        callback(null, "Ocurrió un error")
                    }

                } ?: callback(null, "Ocurrió un error")

            }
        }

        /**
         * Uses PUT, not POST. The built AlertAction keeps the actionID argument, and the server's
         * "value" is only checked against -1.
         */
        fun updateActionAlert(actionID: Int, action: String, description: String, callback: (alertAction: AlertAction?, errorMessage: String?) -> Unit){
            val jsonBody = JSONObject()
            jsonBody.put("actionID", actionID)
            jsonBody.put("action", action)
            jsonBody.put("description", description)
                NetworkRequestHelper.put("api/Alert/editalertaction", jsonBody) {jsonObject, error ->
                    if (error != null) {
                        callback(null, error.localizedMessage)
                        return@put
                    }
                    jsonObject?.let {
                        // optInt returns -1 when "value" is missing or cannot be read as a number,
                        // so those cases also report the error.
                        val value = jsonObject.optInt("value", -1)
                        if(value != -1){
                            val date = DateTimeHelper.getStringDate(Date()) ?: ""
                            val user = GlobalApp.shared.credentials?.user?.fullName ?: ""
                            val alertAction = AlertAction(actionID,action,description, date,
                                user, DateTimeHelper.getStringDate(Date()) ?: "")
                            callback(alertAction, null)
                        }else{
                            callback(null, "Ocurrió un error")
                        }
                    } ?: callback(null, "Ocurrió un error")

            }
        }

        /**
         * Works in two passes. Fields are read manually with opt* defaults to build the patient,
         * actions and measurement. Gson then maps the same JSON onto Alert by field name, and the
         * manually built parts overwrite what Gson produced.
         */
        private fun getAlertData(data: JSONObject): Alert {

            // These person fields only feed the Patient built below. They are not stored directly
            // on the alert.
            var personID = data.optInt("personID", 0)
            var customerProcessID = data.optInt("customerProcessID", 0)
            var fullName = data.optString("fullName", "")
            var firstName = data.optString("firstName", "")
            var lastName = data.optString("lastName", "")
            var lastName2 = data.optString("lastName2", "")
            var sex = data.optString("sex", "")
            var birthDate = data.optString("birthDate", "")
            var deceaseDate = data.optString("deceaseDate", "")
            var age = data.optInt("age", 0)
            var contactTelephone = data.optString("contactTelephone", "")
            var mobileTelephone = data.optString("mobileTelephone", "")
            var careCenterName = data.optString("careCenterName", "")
            var careGroupName = data.optString("careGroupName", "")

            //Alert
            var customerObservationID = data.optString("customerObservationID", "")
            var observationID = data.optString("observationID", "")
            var processChartID = data.optString("processChartID", "")
            var processChartName = data.optString("processChartName", "")
            var normalStatus = data.optString("normalStatus", "")
            // A missing bound falls back to -100000.0 or 100000.0. Because these values overwrite
            // Gson's result below, JSON without "maxValue" gives alert.maxValue = 100000.0.
            var minValue = data.optDouble("minValue", -100000.0)
            var maxValue = data.optDouble("maxValue", 100000.0)
            var observationCode = data.optString("observationCode", "")
            var observationLabel = data.optString("observationLabel", "")
            var observationShortLabel = data.optString("observationShortLabel", "")
            var type = data.optString("type", "")
            var measuringUnit = data.optString("measuringUnit", "")
            var personalized = data.optBoolean("personalized", false)
            var value = data.optDouble("value", 0.0)
            var length = data.optDouble("length", 0.0)
            var decimalDigits = data.optInt("decimalDigits", 0)
            var dateTime = data.optString("dateTime", "")
            var alertLevel = data.optString("alertLevel", "")
            var status = data.optString("status", "")
            var textResult = data.optString("textResult", "")
            var managedByUserName = data.optString("managedByUserName", "")
            var managedOn = data.optString("managedOn", "")
            var archivedByUserName = data.optString("archivedByUserName", "")
            var archivedOn = data.optString("archivedOn", "")
            var actElementID = data.optInt("actElementID", 0)
            var typeElementID = data.optInt("typeElementID", 0)
            var sourceObservation = data.optInt("sourceObservation", 0)
            var notifiedTo = data.optString("notifiedTo", "")
            var notifyToProfile = data.optString("notifyToProfile", "")
            var notifyToProfileCode = data.optString("notifyToProfileCode", "")
            var notifyToPersonID = data.optInt("notifyToPersonID", 0)
            var notifyToContact = data.optBoolean("notifyToContact", false)

            val contacts: MutableList<CareStaff> = mutableListOf()
            val contactsJSON: JSONArray? = data.optJSONArray("contacts")

            contactsJSON?.let {
                for (i in 0 until contactsJSON.length()) {
                }
            }

            // The care center gets ID 0 because only its name comes in the alert JSON.
            val center = CareCenter(0, careCenterName)
            var patient = Patient("", personID, firstName,lastName,lastName2,sex,birthDate, mobileTelephone, contactTelephone, "","","","","","","","","","",center,careGroupName,0)
            // customerAssistancePlanID and customerProcessID both receive the alert's
            // customerProcessID.
            patient.customerAssistancePlanID = customerProcessID
            // The patient's processChartName is set from careGroupName, not from the alert's
            // processChartName field.
            patient.processChartName = careGroupName
            patient.customerProcessID = customerProcessID

            val actionJSON: JSONArray? = data.optJSONArray("actions")
            var actions: MutableList<AlertAction> = mutableListOf()
            actionJSON?.let {
                for (i in 0 until it.length()) {
                    // getActionData returns a nullable result. Null entries are dropped, so the
                    // list can be shorter than the JSON array.
                    val action = AlertAction.getActionData(it.getJSONObject(i))
                    action?.let {
                        actions.add(it)
                    }
                }
            }

            println("actions ${actions.size}")

            // Gson fills the plain fields; patient, actions and measurement are rebuilt from the raw data
            val gson = Gson()
            val type1 = object : TypeToken<Alert>() {}.type
            // Gson matches JSON keys to property names, so keys such as "title" or "status" must
            // match exactly. Properties without a matching key take whatever Gson leaves there,
            // which is why the lines below set patient, actions and measurement.
            val alert  = gson.fromJson<Alert>(data.toString(), type1)
            alert.actions = actions
            alert.normalStatus = normalStatus
            // Replaces Gson's values with the ±100000.0 defaults when the keys are missing.
            alert.minValue = minValue
            alert.maxValue = maxValue
            alert.patient = patient
            // Rebuilt with the parsed normalStatus and bounds, unlike the measurement made at
            // construction, which used an empty normalStatus.
            alert.measurement = Measurement(0, observationCode, "", observationLabel, observationShortLabel, "", dateTime, value, minValue, maxValue, personalized, normalStatus, measuringUnit, "", "", 0, false, decimalDigits)

            return alert
        }
    }

}
