/*
 * Models a patient's additional personal, insurance, death, address and care-status data, and
 * loads it from the server by person ID. The public factory methods call NetworkRequestHelper.get
 * and report back through a callback that receives either a result or an error message, never
 * both. For a full record, the private parser first fills the object with Gson from the raw JSON.
 * It then turns five enum-coded text fields into their display tags from Constants, using
 * "Desconocido" when a value matches no constant. Last, it rebuilds the referring-physician list
 * entry by entry through RefPhysicians.
 */
package com.talrarex.sentinelprofesional.models

import com.talrarex.sentinelprofesional.helpers.Constants
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * The defaults apply only when an instance is built in code; refPhysicians has no default, so such
 * callers must pass a list.
 */
class PatientAdditionalData(
    var personID: Int = 0,
    var citizenship: String = "",
    var birthplace: String = "",
    var citizenshipComments: String = "",
    var language: String? = "NotIndicated",
    var fathersName: String? = "",
    var mothersName: String? = "",
    var maritalStatus: String? = "",
    var religiouspreference: String? = "",
    var educationLevel: String? = "",
    var aboBloodType: String? = "",
    var rhFactor: String? = "",
    var nssNumber: NssNumber? = null,
    var ssNumber: String? = "",
    var insurer: Insurer? = null,
    var policyNumber: String? = "",
    var deathInsurer: DeathInsurer? = null,
    var deathPolicyNumber: String? = "",
    var deathDateTime: String? = "",
    deathReason: String = "",
    var comments: String? = "",
    var address: String? = "",
    var city: String? = "",
    var province: String? = "",
    var state: String? = "",
    var zip: String? = "",
    var country: String? = "",
    var refPhysicians: MutableList<RefPhysicians>,
    var incapability: Boolean? = true,
    var incapabilityFromDate: String? = "",
    var incapabilityComment: String? = "",
    var internment: Boolean? = true,
    var internmentFromDate: String? = "",
    var internmentComment: String? = "",
    var socialSecuriyConcert: Boolean? = true,
    var socialSecuriyConcertFromDate: String? = "",
    var socialSecuriyConcertComment: String? = "",
    var degreeOfDependency: String? = "",
    var degreeOfDependencyLastAssessmentDate: String? = "",
    var lastAdmissionDateTime: String? = "",

    )

{

    companion object Factory {
        /**
         * On a transport error the callback gets null plus the error's localized message, and
         * return@get stops the lambda so the callback runs only once.
         */
        fun getPatientAdditionalData(personID: Int, callback: (PatientAdditionalData?, String?) -> Unit) {
            val params = mutableMapOf<String, Any>()
            NetworkRequestHelper.get("api/customeradditionaldata/getbypersonid/$personID", params) { response, error ->
                error?.let {
                    callback(null,error.localizedMessage)
                    return@get
                }
                // Parsing runs only when a response body exists; a null body leaves the result
                // null.
                val patientAdditionalData = response?.let { getPatientAdditionalData(it) }

                // A missing result becomes the generic Spanish message "Ocurrió un error", so
                // every path ends in exactly one callback call.
                patientAdditionalData?.let { callback(it, null) } ?: kotlin.run { callback (null, "Ocurrió un error") }
            }
        }

        fun existAdditionalData(personID: Int, callback: (Boolean?, String?) -> Unit) {
            val params = mutableMapOf<String, Any>()
            // Asks the exists endpoint for the person and expects a JSON object carrying a boolean
            // under the key "value".
            NetworkRequestHelper.get("api/customeradditionaldata/exists/$personID", params) { response, error ->
                error?.let {
                    // Failures report false as well as the message, so callers must check the
                    // message to tell "no data" apart from "request failed".
                    callback(false,error.localizedMessage)
                    return@get
                }
                response?.let { callback(it.getBoolean("value"), null) } ?: kotlin.run { callback (false, "Ocurrió un error") }
            }
        }


        //Funciones privadas
        private fun getPatientAdditionalData(data: JSONObject): PatientAdditionalData {
            // The TypeToken captures the full class type that Gson needs to build the object by
            // reflection.
            val patientAdditionalDataType = object : TypeToken<PatientAdditionalData>() {}.type
            val gson = Gson()
            val patientAdditionalData: PatientAdditionalData = gson.fromJson(data.toString(), patientAdditionalDataType)

            println("patientAdditionalData "+patientAdditionalData.incapability)
            // Language
            patientAdditionalData.language?.let {  language ->
                try {
                    // Enum valueOf needs an exact, case-sensitive constant name, so a lowercase
                    // form of a valid name lands in the catch branch. A null field is skipped and
                    // stays null.
                    val languageFactor = Constants.Language.valueOf(language)
                    patientAdditionalData.language = languageFactor.tag
                } catch (e: IllegalArgumentException) {
                    patientAdditionalData.language = "Desconocido"
                }
            }
            // Religion
            patientAdditionalData.religiouspreference?.let {  religiouspreference ->
                try {
                    // The religion, marital status, education level and Rh factor steps below
                    // repeat the language step, each with its own Constants enum. Each one
                    // overwrites the raw code with a display tag, so a second parse of the same
                    // object would no longer find the enum names.
                    val religiouspreferenceFactor = Constants.ReligiousPreference.valueOf(religiouspreference)
                    patientAdditionalData.religiouspreference = religiouspreferenceFactor.tag
                } catch (e: IllegalArgumentException) {
                    patientAdditionalData.religiouspreference = "Desconocido"
                }
            }

            // MaritalStatus
            patientAdditionalData.maritalStatus?.let {  maritalStatus ->
                try {
                    val maritalStatusFactor = Constants.MaritalStatus.valueOf(maritalStatus)
                    patientAdditionalData.maritalStatus = maritalStatusFactor.tag
                } catch (e: IllegalArgumentException) {
                    patientAdditionalData.maritalStatus = "Desconocido"
                }
            }

            // EducationLevel
            patientAdditionalData.educationLevel?.let {  educationLevel ->
                try {
                    val educationLevelFactor = Constants.EducationLevel.valueOf(educationLevel)
                    patientAdditionalData.educationLevel = educationLevelFactor.tag
                } catch (e: IllegalArgumentException) {
                    patientAdditionalData.educationLevel = "Desconocido"
                }
            }

            // RHFactor
            patientAdditionalData.rhFactor?.let {  rhFactor ->
                try {
                    val rhFactorFactor = Constants.RHFactor.valueOf(rhFactor)
                    patientAdditionalData.rhFactor = rhFactorFactor.tag
                } catch (e: IllegalArgumentException) {
                    patientAdditionalData.rhFactor = "Desconocido"
                }
            }

            // optJSONArray gives null when the key is missing or is not an array, which leaves an
            // empty physician list.
            val jsonArrayRefPhysicians = data.optJSONArray("refPhysicians")
            val refPhysiciansArray = mutableListOf<RefPhysicians>()
            jsonArrayRefPhysicians?.let {
                for (i in 0 until jsonArrayRefPhysicians.length()) {
                    val jsonObject = jsonArrayRefPhysicians.getJSONObject(i)
                    // Entries for which getRefPhysicianData returns null are dropped, so the list
                    // can be shorter than the JSON array.
                    val refPhysicianData = RefPhysicians.getRefPhysicianData(jsonObject)
                    refPhysicianData?.let {
                        refPhysiciansArray.add(refPhysicianData)
                    }
                }
            }
            // This replaces whatever Gson put into refPhysicians with the list built here.
            patientAdditionalData.refPhysicians = refPhysiciansArray

            return patientAdditionalData
        }
    }
}
