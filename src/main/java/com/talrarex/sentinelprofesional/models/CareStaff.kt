/*
 * Models a care staff member as a User plus specialty and profile data, and loads the staff for a
 * customer process. getCareStaff puts customerProcessID in the path and sends RelatedPersonID as a
 * parameter. It walks the "$values" array inside the response's "rows" object and turns each
 * element into a CareStaff through getCareStaffData. Person fields go straight to the User
 * constructor, while specialty and profile fields live on this class. The callback gets the list
 * and either an error message or null.
 */
package com.talrarex.sentinelprofesional.models

import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class CareStaff(
    personID: Int,
    email: String = "",
    firstName: String,
    lastName: String = "",
    lastName2: String = "",
    sex: String = "",
    birthDate: String = "",
    mobileTelephone: String = "",
    contactTelephone: String = "",
    var specialtyID: Int = 0,
    var specialtyDescription: String = "",
    var selectedProfiles: MutableList<Int> = mutableListOf(),
    var profiles: MutableList<Profile> = mutableListOf(),
    var defaultProfile: String? = null
) : User(
    personID = personID,
    firstName = firstName,
    lastName = lastName,
    lastName2 = lastName2,
    sex = sex,
    birthDate = birthDate,
    mobileTelephone = mobileTelephone,
    contactTelephone = contactTelephone,
    email = email
) {

    /**
     * Uses fullName from User as the display text.
     */
    override fun toString() = fullName

    companion object Factory {
        fun getCareStaff(
            customerProcessID: Int,
            relatedPersonID: Int,
            callback: ((List<CareStaff>?, String?) -> Unit)
        ) {
            val myCareStaffList = ArrayList<CareStaff>()
            val params = LinkedHashMap<String, Any>()
            params["RelatedPersonID"] = relatedPersonID

            NetworkRequestHelper.get("api/carestaff/fromSpec/$customerProcessID", params) { jsonResponse, error ->
                if (error != null) {
                    // On error the callback gets an empty list, not null, even though the type
                    // allows null.
                    callback(myCareStaffList, error.localizedMessage)
                    return@get
                }

                // getJSONArray throws if "$values" is absent; a null response or one without
                // "rows" yields an empty list.
                val rows = jsonResponse?.optJSONObject("rows")
                // The backslash escapes the dollar sign, so the key is the literal "$values" and
                // not a string template.
                val values = rows?.getJSONArray("\$values")
                for (indexRow in 0 until (values?.length() ?: 0)) {
                    val rowData = values?.getJSONObject(indexRow)
                    val careStaff = getCareStaffData(rowData ?: break)
                    myCareStaffList.add(careStaff)
                }

                callback(myCareStaffList, null)
            }
        }

        /**
         * Gson fills fields by reflection from the object's JSON text without running this
         * constructor, so Kotlin defaults do not apply to keys that are missing from the JSON.
         */
        internal fun getCareStaffData(data: JSONObject): CareStaff {
            val gson = Gson()
            val listType = object : TypeToken<CareStaff>() {}.type
            return gson.fromJson(data.toString(), listType)
        }
    }
}
