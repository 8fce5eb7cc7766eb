/*
 * Fetches the change history of one activity event from "api/Activity/gethistory/{id}" and hands
 * the parsed list to a callback. The response's "value" field carries a JSON array as text. That
 * text is parsed, and each element is mapped to a HistoryActivityEvent through Gson by matching
 * field names.
 */
package com.talrarex.sentinelprofesional.models

import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

class HistoryActivityEvent(
    var activityEventID: Int,
    val name: String,
    val registrationDateTime: String,
    val modifiedBy: String,
    val start: String,
    val end: String
    ) {

    companion object Factory {
        fun getHistory(activityEventID: Int, callback: (List<HistoryActivityEvent>, String?) -> Unit) {
            val history = ArrayList<HistoryActivityEvent>()
            NetworkRequestHelper.get("api/Activity/gethistory/$activityEventID", null)  { data, error ->
                if (error != null) {
                    // On failure the callback gets the still-empty list together with the error
                    // text, so callers always receive a list.
                    callback(history, error.localizedMessage)
                    return@get
                }
                if (data != null) {
                    val content = data.optString("value")
                    val array = JSONArray(content)
                    for (i in 0.until(array.length())) {
                        val item = array.getJSONObject(i)
                        val evento = getHistoryActivityEventByData(item)
                        if (evento != null ) {
                            history.add(evento)
                        }
                    }
                }
                // Also reached with null data, which yields an empty list and no error.
                callback(history, null)
            }
        }

        private fun getHistoryActivityEventByData(data: JSONObject): HistoryActivityEvent? {
            val gson = Gson()
            val type = object : TypeToken<HistoryActivityEvent>() {}.type
            return gson.fromJson<HistoryActivityEvent>(data.toString(), type)
        }

    }
}
