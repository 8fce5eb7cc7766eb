/*
 * Holds a patient record and the companion calls that fetch patients, fetch risk levels and change
 * a patient's risk level through NetworkRequestHelper. The patient list calls build a query map,
 * issue a GET, and each row under "rows" → "$values" goes through getPatientData to become a
 * Patient. getPatientData lets Gson map the JSON and then overwrites several fields from the raw
 * object. Each call reports through its callback, which gets an error message or the parsed
 * results; on a network error the lists handed back are empty.
 */
package com.talrarex.sentinelprofesional.models

import android.graphics.Color
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

@Suppress("unused")
class Patient : User {
    companion object Factory {
        /**
         * Builds a filtered, paged query and returns the parsed patients plus the server's
         * numberOfRows. Null arguments are left out of the query, empty text filters are skipped,
         * and an alertLevel of "Any" means no alert filter. With the defaults the query sends
         * OnlyMine "true", SkipRows 0, NumberOfRows 50 and orderBy. Passing a personID also turns
         * on full parsing, measurements included, for every returned row.
         */
        fun getPatientsSummary(
            personID: Int? = null, carecenterid: Int? = null,
            processchartid: Int? = null, firstName: String? = null, lastName: String? = null, lastName2: String? = null, status: String? = null, onlyMine: Boolean = true, statusValue: String? = null, alertLevel: String? = null, breaches: Boolean? = null, planassigned: Boolean? = null, birthday: String? = null, roomNumber: String? = null, diningRoomNumber: String? = null, diningTableNumber: String? = null, livingGroup: String? = null, numberOfRows: Int? = 50, skipRows: Int? = 0, callback: (patients: List<Patient>, numberOfRows: Int, error: String?) -> Unit) {

            print("getAllPatient")

            val patients = ArrayList<Patient>()
            // A LinkedHashMap keeps the keys in the order they are added, for whatever iterates it
            // when building the request.
            val params: MutableMap<String, Any> = LinkedHashMap()

            // OnlyMine is always sent, as the string "true" or "false" rather than a Boolean.
            if (onlyMine) {
                params["OnlyMine"] = "true"
            } else {
                params["OnlyMine"] = "false"
            }

            personID?.let { params["personID"] = it }
            carecenterid?.let { params["carecenterid"] = it }
            processchartid?.let { params["processchartid"] = it }
            firstName?.let { if (it.isNotEmpty()) params["FirstName"] = it }
            lastName?.let { if (it.isNotEmpty()) params["LastName"] = it }
            lastName2?.let { if (it.isNotEmpty()) params["lastName2"] = it }
            statusValue?.let { params["Status"] = it }
            alertLevel?.let { if (it != "Any") params["alertLevel"] = it }
            // breaches is converted to a "true"/"false" string, while planassigned is put in as
            // the Boolean itself.
            breaches?.let { params["breaches"] = if (it) "true" else "false" }
            planassigned?.let { params["planassigned"] = it }
            birthday?.let { if (it.isNotEmpty()) params["birthday"] = it }
            roomNumber?.let { if (it.isNotEmpty()) params["roomNumber"] = it }
            diningRoomNumber?.let { if (it.isNotEmpty()) params["diningRoomNumber"] = it }
            diningTableNumber?.let { if (it.isNotEmpty()) params["diningTableNumber"] = it }
            livingGroup?.let { if (it.isNotEmpty()) params["livingGroup"] = it }

            // Both paging values can be passed as null to leave them out of the query; for
            // example, skipRows 100 with numberOfRows 50 asks for rows 101–150.
            skipRows?.let { params["SkipRows"] = it }
            numberOfRows?.let { params["NumberOfRows"] = it }

            // The value is a List of three column names, not a single string; how it is encoded is
            // up to NetworkRequestHelper.
            params["orderBy"] = "lastname|lastname2|firstname".split("|")

            NetworkRequestHelper.get("api/CustomerSummary/fromSpec", params) { response, error ->
                error?.let {
                    // On failure the callback gets the still-empty list and a count of 0, so
                    // callers can tell failure only from the message.
                    callback(patients, 0, it.localizedMessage)
                    return@get
                }

                // A null response, or one without "rows", skips parsing and reports zero rows.
                val rows = response?.optJSONObject("rows")
                rows?.let {
                    // When "rows" is present it must contain a "$values" array, or getJSONArray
                    // throws JSONException inside this callback.
                    val values = it.getJSONArray("\$values")
                    for (index in 0 until values.length()) {
                        // `personID != null` is passed as fullData, so measurements are parsed
                        // only for a query aimed at one person.
                        val patient: Patient? = getPatientData(values.getJSONObject(index), personID != null)
                        patient?.let { patients.add(it) }
                    }
                }

                // A missing or non-numeric numberOfRows becomes 0 through optInt's default.
                val rowsNumber = response?.optInt("numberOfRows", 0) ?: 0
                callback(patients, rowsNumber, null)
            }
        }

        /**
         * Fetches the risk levels of one care group. The response's "value" field holds a JSON
         * string, which Gson turns into RiskLevel objects.
         */
        fun getRiskLevels(careGroupID: Int, callback: (riskLevels: List<RiskLevel>, error: String?) -> Unit) {
            val riskLevels = ArrayList<RiskLevel>()

            NetworkRequestHelper.get("api/RiskLevel/caregroup/$careGroupID", null) { response, error ->
                error?.let {
                    callback(riskLevels, it.localizedMessage)
                    return@get
                }

                response?.let {
                    val value = it.optString("value")
                    val gson = Gson()
                    // The anonymous TypeToken subclass keeps the generic List<RiskLevel> type,
                    // which erasure would otherwise lose, so Gson knows the element class.
                    val type = object : TypeToken<List<RiskLevel>>() {}.type
                    riskLevels.addAll(gson.fromJson(value, type))
                }

                callback(riskLevels, null)
            }
        }

        /**
         * Sends a PUT that moves a customer process to another risk level. Success is reported as
         * an empty string, not null, so callers must test for "" to detect it.
         */
        fun changeRiskLevel(riskLevelID: Int, customerProcessID: Int, callback: (error: String?) -> Unit) {
            val body = JSONObject()
            body.put("riskLevelID", riskLevelID)
            body.put("customerProcessID", customerProcessID)

            NetworkRequestHelper.put("api/RiskLevel/changerisklevel", body) { response, error ->
                error?.let {
                    callback(it.localizedMessage)
                    return@put
                }

                response?.let {
                    // optString turns a JSON boolean into text, so {"value": true} gives "true"
                    // and succeeds. {"value": false} or a missing value gives "false" and falls
                    // through to the generic error message.
                    val value = it.optString("value", "false")
                    if (value == "true") {
                        callback("")
                        return@put
                    }
                }

                callback("Ocurrió un error")
            }
        }

        /**
         * Gson fills the Patient straight from the JSON by matching property names. Patient has no
         * no-argument constructor, so Gson allocates it without running the property initializers,
         * and properties missing from the JSON stay null. The assignments below give the listed
         * properties a value whatever Gson produced. When fullData is false the measurements list
         * is left empty.
         */
        @Throws(JSONException::class)
        internal fun getPatientData(data: JSONObject, fullData: Boolean = false): Patient {
            val identifierType = data.optString("identifierType", "")
            val identifier = data.optString("identifier", "")
            val careCenterID = data.optInt("careCenterID", 0)
            val careCenterName = data.optString("careCenterName", "")
            val customerProcessID = data.optInt("customerProcessID", 0)
            val careGroupName = data.optString("careGroupName", "")
            val customerAssistancePlanID = data.optInt("customerAssistancePlanID", 0)
            val customerAssistancePlanName = data.optString("customerAssistancePlanName", "")
            val jsonMeasurements = data.optJSONArray("measurements")

            val measurements = ArrayList<Measurement>()
            if (fullData) {
                jsonMeasurements?.let {
                    for (index in 0 until it.length()) {
                        val measurement: Measurement? = Measurement.getMeasurementData(it.getJSONObject(index))
                        measurement?.let { measurements.add(it) }
                    }
                }
            }
            // Newest measurements first
            val sortedMeasurements = measurements.sortedByDescending { it.getMeasurementDateTime()?.time }

            val gson = Gson()
            val type = object : TypeToken<Patient>() {}.type
            val patient: Patient = gson.fromJson(data.toString(), type)

            patient.careGroup = careGroupName
            patient.customerAssistancePlanID = customerAssistancePlanID
            patient.customerAssistancePlanName = customerAssistancePlanName
            patient.measurements = sortedMeasurements
            // If the JSON carried no processChartName, the care group name is shown instead. For
            // example, a null chart name with careGroupName "B" yields "B".
            patient.processChartName = if (patient.processChartName != null) patient.processChartName else careGroupName
            // careCenter is always rebuilt from the flat careCenterID/careCenterName fields, with
            // 0 and "" when they are absent.
            patient.careCenter = CareCenter(careCenterID, careCenterName)
            patient.identifier = identifier
            patient.identifierType = identifierType
            patient.customerProcessID = customerProcessID

            return patient
        }

        /**
         * Searches patients through a different endpoint than getPatientsSummary. Paging is always
         * sent, defaulting to 20 rows from offset 0, and no total count is returned. Name filters
         * are skipped when null or empty. Sex is skipped only when null, so an empty string is
         * still sent. Rows are parsed without measurements.
         */
        fun getPatients(personID: Int? = null, firstName: String? = null, onlyMine: Boolean = true, lastName: String? = null, lastName2: String? = null, sex: String? = null, numberOfRows: Int = 20, skipRows: Int = 0, callback: (patients: List<Patient>, error: String?) -> Unit) {
            val patients = ArrayList<Patient>()
            val params: MutableMap<String, Any> = LinkedHashMap()

            if (onlyMine) {
                params["OnlyMine"] = "true"
            } else {
                params["OnlyMine"] = "false"
            }
            params["NumberOfRows"] = numberOfRows
            params["SkipRows"] = skipRows

            if (firstName != null && firstName != "") {
                params["FirstName"] = firstName
            }

            if (lastName != null && lastName != "") {
                params["LastName"] = lastName
            }

            if (lastName2 != null && lastName2 != "") {
                params["lastName2"] = lastName2
            }

            if (sex != null) {
                params["Sex"] = sex
            }

            NetworkRequestHelper.get("api/AttendedPerson/GetByCarestaff", params) { response, error ->
                error?.let {
                    callback(patients, it.localizedMessage)
                    return@get
                }

                val rows = response?.optJSONObject("rows")
                rows?.let {
                    val values = it.getJSONArray("\$values")
                    for (index in 0 until values.length()) {
                        val patient: Patient? = getPatientData(values.getJSONObject(index))
                        patient?.let { patients.add(it) }
                    }
                }

                callback(patients, null)
            }
        }
    }

    var address: String = ""
    var city: String = ""
    var province: String = ""
    var state: String = ""
    var zip: String = ""
    var country: String = ""
    var chNumber: String = ""
    var identifierType: String = ""
    var identifier: String = ""
    var picture: String = ""
    /**
     * Placeholder center with ID 0 until a constructor call or getPatientData replaces it.
     */
    var careCenter: CareCenter = CareCenter(0, "")
    var careGroup: String = ""
    var assistanceDegreeID: Int = 0
    var assistanceDegree: String? = ""
    /**
     * Holds an Android color int, not a resource ID.
     */
    var assistanceDegreeColor: Int = Color.GRAY
    /**
     * "None" is the default level, set on construction and also in the constructor parameter's
     * default.
     */
    var alertLevel: String = "None"
    var breaches: Int = 0
    var pendingAlerts: Int = 0
    var processChartName: String? = ""
    var processChartID: Int = 0
    var activeAlerts: Int = 0
    var roomNumber: String? = null
    var diningRoomNumber: String? = null
    var diningTableNumber: String? = null
    var livingGroup: String? = null
    var admissionDateTime: String = ""
    var preassessmentDateTime: String = ""
    var customerAssistancePlanID: Int = 0
    var customerAssistancePlanName: String = ""
    /**
     * When filled by getPatientData, the list is ordered newest measurement first.
     */
    var measurements: List<Measurement> = ArrayList()
    var customerProcessID: Int = 0
    var careStaff: List<CareStaff> = ArrayList()
    var imageProfile: ImageProfile? = null

    /**
     * Person and contact fields go to User. Everything else is copied onto this object's
     * properties. admissionDateTime, preassessmentDateTime, the assistance plan fields,
     * measurements, customerProcessID, careStaff and imageProfile are not parameters and keep
     * their initial values. The assistanceDegree parameter defaults to null, so that property
     * starts as null here instead of its initializer's "".
     */
    constructor(email: String = "", personID: Int, firstName: String, lastName: String, lastName2: String, sex: String?, birthDate: String? = "", mobileTelephone: String = "", contactTelephone: String = "", address: String = "", city: String = "", province: String = "", state: String = "", zip: String = "", country: String = "", chNumber: String = "", identifierType: String = "", identifier: String = "", picture: String = "", careCenter: CareCenter, careGroup: String = "", assistanceDegreeID: Int = 0, assistanceDegree: String? = null, assistanceDegreeColor: Int = Color.GRAY, alertLevel: String = "None", breaches: Int = 0, pendingAlerts: Int = 0, processChartName: String? = "", processChartID: Int = 0, activeAlerts: Int = 0, roomNumber: String? = null, diningRoomNumber: String? = null, diningTableNumber: String? = null, livingGroup: String? = null) : super(personID, firstName, lastName, lastName2, sex, birthDate, mobileTelephone, contactTelephone, email) {
        this.address = address
        this.city = city
        this.province = province
        this.state = state
        this.zip = zip
        this.country = country
        this.chNumber = chNumber
        this.identifier = identifier
        this.identifierType = identifierType
        this.picture = picture
        this.careCenter = careCenter
        this.careGroup = careGroup
        this.assistanceDegree = assistanceDegree
        this.assistanceDegreeID = assistanceDegreeID
        this.assistanceDegreeColor = assistanceDegreeColor
        this.alertLevel = alertLevel
        this.breaches = breaches
        this.pendingAlerts = pendingAlerts
        this.activeAlerts = activeAlerts
        this.processChartName = processChartName
        this.processChartID = processChartID
        this.roomNumber = roomNumber
        this.diningRoomNumber = diningRoomNumber
        this.diningTableNumber = diningTableNumber
        this.livingGroup = livingGroup
    }

    /**
     * Builds a one-line description in which text values are wrapped in single quotes and numbers
     * are not. careCenter, measurements, careStaff and imageProfile appear through their own
     * toString output. A null imageProfile, assistanceDegree or processChartName prints as the
     * word null.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append("Patient(fullname= '").append(fullName).append("', address='").append(address)
                .append("', city='").append(city).append("', province='").append(province)
                .append("', state='").append(state).append("', zip='").append(zip)
                .append("', country='").append(country).append("', chNumber='").append(chNumber)
                .append("', identifierType='").append(identifierType)
                .append("', identifier='").append(identifier)
                .append("', picture='").append(picture)
                .append("', careCenter=")

        builder.append(careCenter)
                .append(", careGroup='").append(careGroup)
                .append("', assistanceDegreeID=").append(assistanceDegreeID)
                .append(", assistanceDegree='").append(assistanceDegree)
                .append("', assistanceDegreeColor=").append(assistanceDegreeColor)
                .append(", alertLevel='").append(alertLevel)
                .append("', breaches=").append(breaches)
                .append(", pendingAlerts=").append(pendingAlerts)
                .append(", processChartName='").append(processChartName)
                .append("', processChartID=").append(processChartID)
                .append(", activeAlerts=").append(activeAlerts)
                .append(", admissionDateTime='").append(admissionDateTime)

        builder.append("', preassessmentDateTime='").append(preassessmentDateTime)
                .append("', customerAssistancePlanID=").append(customerAssistancePlanID)
                .append(", customerAssistancePlanName='").append(customerAssistancePlanName)
                .append("', measurements=").append(measurements)
                .append(", careStaff=").append(careStaff)
                .append(", imageProfile=").append(imageProfile)
                .append(')')
        return builder.toString()
    }
}
