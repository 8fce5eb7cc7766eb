/*
 * Models a contact person of a customer as a User with extra address, identity, phone and
 * relationship fields, plus a factory that loads a page of a customer's contacts from the server.
 * The factory builds query parameters, calls NetworkRequestHelper.get and turns each returned JSON
 * row into a ContactPerson through Gson. It hands the caller the parsed page and the server's
 * total row count, or an error message.
 */
package com.talrarex.sentinelprofesional.models

import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class ContactPerson (
    email: String = "",
    personID: Int = 0,
    firstName: String = "",
    lastName: String = "",
    lastName2: String = "",
    sex: String? = null,
    birthDate: String? = "",
    mobileTelephone: String = "",
    contactTelephone: String = "",
    var address: String = "",
    var city: String = "",
    var province: String = "",
    var state: String = "",
    var zip: String = "",
    var country: String = "",
    var identifierType: String = "",
    var identifier: String = "",
    var contactTelephoneComments: String = "",
    var contactEmergencyTelephone: Boolean = true,
    var mobileTelephoneComments: String = "",
    var mobileEmergencyTelephone: Boolean = true,
    anyTelephone: String = "",
    var urgentContact: Boolean = true,
    var alternativeContact: Boolean = true,
    var legalGuardian: Boolean = true,
    var relationshipID: Int = 0,
    var relationshipCode: String = "",
    var relationshipName: String = ""
) : User(personID, firstName, lastName, lastName2, sex, birthDate, mobileTelephone, contactTelephone, email) {

    companion object Factory {

        /**
         * The caller pages through results with skip and numRows, which default to 0 and 50;
         * passing null for either leaves that parameter out of the request.
         */
        fun getCustomerContactPersons(
            personID: Int,
            forEmergencyPurpose: Boolean? = null,
            numRows: Int? = 50,
            skip: Int? = 0,
            callback: (contacts: List<ContactPerson>, totalRows: Int, error: String?) -> Unit) {
            print("getCustomerContactPersons")

            val contacts = ArrayList<ContactPerson>()
            // LinkedHashMap keeps the parameters in insertion order when they are sent.
            val params = LinkedHashMap<String, Any>()
            if (forEmergencyPurpose != null)
                // The urgency filter is sent as the text "true" or "false" only when a value is
                // given; null asks for contacts of every kind.
                params["UrgentContact"] = if (forEmergencyPurpose == true) "true" else "false"

            params["personID"] = personID
            if (skip != null)
                params["SkipRows"] = skip
            if (numRows != null)
                params["NumberOfRows"] = numRows
            // Sends the sort columns as a list, here ["lastname", "lastname2", "firstname"].
            params["orderBy"] = "lastname|lastname2|firstname".split("|")

            NetworkRequestHelper.get("api/customercontactpersons/getcontacts/fromspec/$personID", parameters = params) { response, exception ->
                if (exception != null) {
                    // On a request failure the callback gets an empty list, a total of 0 and the
                    // exception's localized message.
                    callback(contacts, 0, exception.localizedMessage)
                    return@get
                }

                // Rows are read from rows.$values (the $ is escaped so Kotlin does not interpolate
                // it); if either level is missing, the list stays empty.
                response?.optJSONObject("rows")?.optJSONArray("\$values")?.let { rows ->
                    for (i in 0 until rows.length()) {
                        rows.getJSONObject(i)?.let{ row ->
                            getContactPersonData(row)?.let { contactPerson ->
                                contacts.add(contactPerson)
                            }
                        }
                    }
                }

                // totalRows is the server's count over all pages, not contacts.size, so a caller
                // can tell whether more pages remain; it falls back to 0 when the field or the
                // response is absent.
                val totalRows: Int = response?.optInt("numberOfRows", 0) ?: 0
                callback(contacts, totalRows,null)
            }
        }

        /**
         * Gson fills the object by matching JSON keys to property names, after converting the
         * JSONObject back to text.
         */
        private fun getContactPersonData(data: JSONObject): ContactPerson {
            val type = object : TypeToken<ContactPerson>() {}.type
            return Gson().fromJson(data.toString(), type)
        }
    }

}
