/*
 * Holds the profile returned by the byusername endpoint, extending User with account,
 * identification, address, profile and notification fields. getProfileUser sends a GET through
 * NetworkRequestHelper, parses the JSON body with Gson, and reports through one callback either
 * the parsed UserProfile or an error message, never both.
 */
package com.talrarex.sentinelprofesional.models

import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class UserProfile(
    personID: Int,
    firstName: String,
    lastName: String,
    lastName2: String,
    sex: String?,
    birthDate: String?,
    mobileTelephone: String?,
    contactTelephone: String?,
    email: String?,
    var userName: String?,
    var identificationType: String?,
    var identificationNumber: String?,
    var address: String?,
    var city: String?,
    var province: String?,
    var zip: String?,
    var state: String?,
    var country: String?,
    var defaultProfileID: Int?,
    var locked: Boolean?,
    var conformanceWithRepectionOfCommunicatons: Boolean?,
    var origin: String,
    var profiles: List<Profile>,
    var defaultProfile: Profile?,
    var reciveNotificationsByEmail: Boolean?

) :
    User(
        personID, firstName, lastName, lastName2, sex, birthDate,
        mobileTelephone, contactTelephone, email
    ) {
    companion object Factory {
        fun getProfileUser(callback: (UserProfile?, String?) -> Unit) {
            NetworkRequestHelper.get(
                "api/userprofile/byusername",
                null
            ) { data, error ->
                if (error != null) {
                    // Only the error's localized message is passed on; the exception itself does
                    // not reach the caller.
                    callback(null, error.localizedMessage)
                } else {
                    System.out.print("getProfileUser")
                    if (data != null) {
                        val user: UserProfile = getUserProfileData(data)
                        callback(user, null)
                    } else {
                        // A call with no error and no body still counts as a failure and is
                        // reported with a fixed message.
                        callback(null, "Ocurrió un error")
                    }
                }
            }
        }

        private fun getUserProfileData(data: JSONObject): UserProfile {
            var user: UserProfile
            val gson = Gson()
            val listType = object : TypeToken<UserProfile?>() {}.type
            // Gson fills fields by reflection, matching JSON keys to field names, so renaming a
            // property here or in User changes which key it reads.
            user = gson.fromJson(data.toString(), listType)

            return user
        }
    }
}
