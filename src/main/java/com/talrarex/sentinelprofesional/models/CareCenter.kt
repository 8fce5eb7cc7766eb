/*
 * Models a care center as an id and caption, and loads the centers the signed-in user may open.
 * getAllCareCenter builds paging parameters and reads the user name from GlobalApp credentials. It
 * sends a GET through NetworkRequestHelper and parses the response's "value" string with Gson into
 * CareCenter objects. Results and error messages come back through the callback, never as a return
 * value.
 */
package com.talrarex.sentinelprofesional.models

import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable

class CareCenter(
    var id: Int,
    var caption: String
) : Serializable {

    /**
     * String conversion shows the caption, not the default class-and-hash text.
     */
    override fun toString(): String {
        return caption
    }

    companion object Factory {
        /**
         * Defaults ask for the first 30 rows, skipping none.
         */
        fun getAllCareCenter(numberOfRows: Int? = 30, skipRows: Int? = 0, callback: ((List<CareCenter>, String?) -> Unit)) {
            println("getAllCareCenter")
            val myCareCenterList = mutableListOf<CareCenter>()
            val params = mutableMapOf<String, String>(
                "NumberOfRows" to numberOfRows.toString(),
                "SkipRows" to skipRows.toString()
            )

            // With no signed-in user this returns early with an empty list and an error.
            val user = GlobalApp.shared.credentials?.user ?: return callback(myCareCenterList, "Ocurrió un error")

            NetworkRequestHelper.get("api/CareCenter/getallowed/${user.userName}", params) { jsonResponse, error ->
                if (error != null) {
                    callback(myCareCenterList, error.localizedMessage)
                } else if (jsonResponse != null) {
                    val value = jsonResponse.optString("value")

                    val gson = Gson()
                    // The anonymous TypeToken subclass keeps the generic List<CareCenter> type at
                    // runtime, so Gson builds CareCenter elements and not plain maps.
                    val listType = object : TypeToken<List<CareCenter>>() {}.type
                    val careCenterItems: List<CareCenter> = gson.fromJson(value, listType)
                    myCareCenterList.addAll(careCenterItems)
                    callback(myCareCenterList, null)
                } else {
                    // Reached when the helper gives neither an error nor a body.
                    callback(myCareCenterList, "Ocurrió un error")
                }
            }
        }
    }
}
