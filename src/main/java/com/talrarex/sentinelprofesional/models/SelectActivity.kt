/*
 * Describes a selectable activity with its plan mode and encoder coding, implements Serializable,
 * and is built from JSON by Gson.
 */
package com.talrarex.sentinelprofesional.models

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import org.json.JSONObject

class SelectActivity(
    val id : Int,
    val code: String,
    val caption: String,
    val description: String,
    val planMode: String,
    val personalized: Boolean,
    val encoder: String,
    val encoderAssignedCode: String,
    val encoderFullySpecifiedName: String
) : Serializable {



    companion object Factory {
        fun getActivity(data: JSONObject)  : SelectActivity? {
            val gson = Gson()
            // Gson reads the JSONObject's string form and fills each property whose name matches a
            // JSON key.
            return gson.fromJson(data.toString(), object : TypeToken<SelectActivity?>() {}.type)
        }
    }

}
