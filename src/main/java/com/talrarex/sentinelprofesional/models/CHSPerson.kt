/*
 * Maps a person's identity, address and contact fields from JSON onto CHSPerson. Gson matches each
 * JSON key to the property with the same name.
 */
package com.talrarex.sentinelprofesional.models

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

import java.lang.reflect.Type

class CHSPerson(val personID: Int,
                val firstName: String,
                val lastName: String,
                val lastName2: String,
                val birthDate: String,
                val deceaseDate: String,
                val sex: String,
                val address: String,
                val zipCode: String,
                val city: String,
                val province: String,
                val state: String,
                val country: String,
                val chNumber: String,
                val identifierType: String,
                val identifier: String,
                val contactTelephone: String,
                val mobileTelephone: String,
                val email: String) {

    companion object Factory {
        /**
         * Gson fills the properties without running the constructor. A key that is absent leaves
         * its property null or 0, even though it is typed as non-null.
         */
        public fun getPersonData(data: JSONObject): CHSPerson? {

            val gson = Gson()
            val type: Type = object : TypeToken<CHSPerson?>() {}.getType()
            return gson.fromJson(data.toString(), type)
        }
    }
}
