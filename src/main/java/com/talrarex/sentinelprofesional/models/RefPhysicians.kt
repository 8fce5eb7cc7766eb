/*
 * Models a physician as a User, adding professional identifiers, a specialty and an optional care
 * center, and builds instances from JSON with Gson.
 */
package com.talrarex.sentinelprofesional.models

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * Always passes an empty string as birthDate to User.
 */
class RefPhysicians (

    email: String = "",personID: Int, firstName: String, lastName: String, lastName2: String, sex: String?,
    mobileTelephone: String = "", contactTelephone: String = "",

    var collegiateNumber : String = "",
    var skypeID : String = "",
    var specialtyID : Int,
    var specialtyDescription : String = "",
    var comments : String = "",
    var refCareCenter : RefCareCenter? = null,
    var enabled : Boolean = true
    ): User(personID, firstName, lastName,lastName2,sex,"", mobileTelephone, contactTelephone,email) {



    companion object Factory {
        fun getRefPhysicianData(data: JSONObject)  : RefPhysicians? {
            val gson = Gson()
            // Turns the JSONObject back into text and lets Gson fill properties by matching key
            // names, including a nested care center object.
            return gson.fromJson(data.toString(), object : TypeToken<RefPhysicians?>() {}.type)
        }
    }
}
