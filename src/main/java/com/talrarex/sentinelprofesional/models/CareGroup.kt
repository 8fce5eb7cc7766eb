/*
 * Models a care group by id and name, and fetches the groups allowed for the current user.
 * getAllCareGroup sends paging parameters through NetworkRequestHelper. It parses the response's
 * "value" string as a JSON array with org.json and maps each object through getCareGroupData. The
 * callback receives the list along with an error message, or null on success.
 */
package com.talrarex.sentinelprofesional.models

import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

class CareGroup(
    var id: Int,
    var name: String
) : Serializable {

    override fun toString() = name

    companion object Factory {

        fun getAllCareGroup (numberOfRows: Int = 30, skipRows: Int = 0, callback: ((List<CareGroup>, String?) -> Unit)) {
            val myCareGroupList = ArrayList<CareGroup>()
            // LinkedHashMap iterates in insertion order, so NumberOfRows comes before SkipRows.
            val params = LinkedHashMap<String, Any>()
            params["NumberOfRows"] = numberOfRows
            params["SkipRows"] = skipRows

            NetworkRequestHelper.get("api/CareGroup/getallowed/${GlobalApp.shared.credentials?.user?.userName}", params) { response, error ->
                if (error != null) {
                    callback(myCareGroupList, error.localizedMessage)
                    // This leaves only the lambda, so the success callback below does not fire as
                    // well.
                    return@get
                }

                // A null response with no error still ends in a success callback with an empty
                // list.
                if (response != null) {
                    val value = response.optString("value")
                    // If "value" is missing, optString gives "" and the JSONArray constructor
                    // throws JSONException.
                    val jsonArray = JSONArray(value)
                    for (indexRow in 0 until jsonArray.length()) {
                        val rowData = jsonArray.getJSONObject(indexRow)
                        val careGroup = getCareGroupData(rowData) ?: break
                        myCareGroupList.add(careGroup)
                    }
                }

                callback(myCareGroupList, null)
            }
        }

        /**
         * The JSON "caption" key fills name; missing keys fall back to id 0 and name "".
         */
        internal fun getCareGroupData(data: JSONObject): CareGroup {
            val id = data.optInt("id", 0)
            val caption = data.optString("caption", "")
            return CareGroup(
                id = id,
                name = caption
            )
        }
    }
}
