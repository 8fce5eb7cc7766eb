/*
 * Builds an AlertAction from a JSON object by letting Gson copy keys named like its properties,
 * such as action and registrationDateTime, onto a new instance.
 */
package com.talrarex.sentinelprofesional.models

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.io.Serializable

class AlertAction(
        var id: Int,
        var action: String,
        var description: String,
        val registrationDateTime: String,
        val registrationUserName: String,
        val lastUpdated: String
): Serializable {

    companion object Factory {
        fun getActionData(data: JSONObject): AlertAction? {

            val gson = Gson()
            val objectType = object : TypeToken<AlertAction>() {}.type
            return gson.fromJson(data.toString(), objectType)
        }
    }
}
