/*
 * Models a message about an attended patient and wraps the message API calls. Each companion
 * method builds an endpoint and payload, calls NetworkRequestHelper and answers through a callback
 * carrying either a result or an error text. Replies become Message instances through
 * getMessageData, which decodes with Gson and then attaches a Patient. Instances built through the
 * constructor get their Patient from init instead.
 */
package com.talrarex.sentinelprofesional.models

import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

/**
 * The trailing person fields are constructor parameters only: they are not kept as properties but
 * folded into patient by init.
 */
class Message(
    var id: Int,
    var from: String,
    var attendedPersonFullName: String,
    var to: String,
    var title: String,
    var dateTime: String,
    var readDateTime: String,
    var status: String,
    var content: String,
    var type: String,
    var fromPersonID: Int,
    var toPersonID: Int,
    var attendedPersonID: Int,
    firstName: String,
    lastName: String,
    lastName2: String,
    sex: String? = "",
    birthDate: String? = "",
    careCenterName: String,
    careGroupName: String,
) : Serializable {

    /**
     * Set by init for constructor-built messages, and by getMessageData for Gson-decoded ones,
     * where init does not run.
     */
    var patient: Patient

    companion object Factory {

        /**
         * Posts a new message and, on success, builds the outgoing Message locally from the
         * arguments rather than fetching it back. The reply only supplies the new ID in its value
         * field.
         */
        fun sendMessage(
            toPersonID: Int,
            attendedPerson: Patient,
            fromPersonID: Int,
            title: String,
            content: String,
            attendedPersonFullName: String,
            to: String,
            callback: (Message?, String?) -> Unit
        ) {
            val urlEndpoint = "api/Message/send/"
            val jsonObject = JSONObject().apply {
                put("toPersonID", toPersonID)
                put("attendedPersonID", attendedPerson.personID)
                put("fromPersonID", fromPersonID)
                put("title", title)
                put("content", content)
            }

            // A request error takes precedence. A reply with no data is reported with a generic
            // error text instead of a message.
            NetworkRequestHelper.Factory.post(urlEndpoint, jsonObject) { data, error ->
                if (error != null) {
                    callback(null, error.localizedMessage)
                } else {
                    data?.let {
                        val messageID = it.optString("value", "")
                        val profileName = GlobalApp.shared.credentials?.user?.fullName ?: ""
                        // Mirrors a just-sent message: unread, typed Outgoing, with no read time
                        // yet and stamped with the current device time. The sender name is the
                        // logged-in user's full name, or empty without credentials.
                        val item = Message(
                            messageID.toInt(),
                            profileName,
                            attendedPersonFullName,
                            to,
                            title,
                            DateTimeHelper.getStringDate(Date())!!,
                            "",
                            "UnRead",
                            content,
                            "Outgoing",
                            fromPersonID,
                            toPersonID,
                            attendedPerson.personID,
                            attendedPerson.firstName,
                            attendedPerson.lastName,
                            attendedPerson.lastName2,
                            attendedPerson.sex,
                            attendedPerson.birthDate,
                            attendedPerson.careCenter.caption,
                            attendedPerson.careGroup
                        )
                        callback(item, "")
                    } ?: run {
                        callback(null, "Ocurrió un error")
                    }
                }
            }
        }

        /**
         * Fetches one page of the current user's messages, omitting every filter left null from
         * the query. The callback gets the page, the server's total count and an error text that
         * is null on success.
         */
        fun getMessages(
            status: String? = null,
            firstName: String? = null,
            lastName: String? = null,
            startDate: String? = null,
            endDate: String? = null,
            attendedPersonID: Int? = null,
            numberOfRows: Int? = 20,
            skipRows: Int? = 0,
            callback: (MutableList<Message>, Int, String?) -> Unit
        ) {
            val personID = GlobalApp.shared.credentials?.personID
            val urlEndpoint = "api/Message/fromSpec/${personID}"
            // With the defaults the query carries SkipRows 0 and NumberOfRows 20. A third page of
            // 20 would pass skipRows 40.
            val params = mutableMapOf<String, Any>()
            firstName?.let { params["FirstName"] = it }
            attendedPersonID?.let { params["AttendedPersonID"] = it }
            lastName?.let { params["LastName"] = it }
            startDate?.let { params["StartDate"] = it }
            status?.let { params["Status"] = it }
            endDate?.let { params["EndDate"] = it }
            skipRows?.let { params["SkipRows"] = it }
            numberOfRows?.let { params["NumberOfRows"] = it }

            val list = mutableListOf<Message>()

            NetworkRequestHelper.Factory.get(urlEndpoint, params) { data, error ->
                if (error != null) {
                    // On failure the callback still gets the empty list and a count of 0, so
                    // callers need no null checks.
                    callback(list, 0, error.localizedMessage)
                } else {
                    // Rows arrive wrapped in an object whose $values array holds the items. The
                    // dollar sign is escaped below so Kotlin does not read it as a template.
                    val rows = data?.optJSONObject("rows")
                    rows?.let {
                        val values = it.getJSONArray("\$values")
                        val size = values.length()
                        // For an empty array size-1 is -1, so the range is empty and no rows are
                        // added.
                        for (index in 0..size-1) {
                            val jsonObject = values.getJSONObject(index)
                            getMessageData(jsonObject)?.let { obj ->
                                list.add(obj)
                            }
                        }
                    }
                    // The total comes from the reply's numberOfRows field, not from the list size,
                    // so it can exceed the page length when paging.
                    val amount = data?.optInt("numberOfRows", 0) ?: 0
                    callback(list, amount,null)
                }
            }
        }

        /**
         * Loads a single message by ID. A reply with no data gives a null message and a generic
         * error text.
         */
        fun getMessage(messageID: Int, callback: (Message?, String?) -> Unit) {
            val urlEndpoint = "api/Message/Message/$messageID"
            NetworkRequestHelper.Factory.get(urlEndpoint, mutableMapOf()) { data, error ->
                if (error != null) {
                    callback(null, error.localizedMessage)
                } else {
                    data?.let {
                        callback(getMessageData(it), null)
                    } ?: run {
                        callback(null, "Ocurrió un error")
                    }
                }
            }
        }

        /**
         * Marks an incoming message as read on the server. Messages already read, or sent by this
         * user, need no request and report success at once.
         */
        fun setRead(message: Message, callback: (Boolean, String?) -> Unit) {
            if (message.status == "Read" || message.type == "Outgoing") {
                callback(true, "")
                return
            }

            val urlEndpoint = "api/Message/read/"
            val jsonObject = JSONObject().apply {
                put("messageID", message.id)
            }

            NetworkRequestHelper.Factory.post(urlEndpoint, jsonObject) { data, error ->
                if (error != null) {
                    callback(false, error.localizedMessage)
                } else {
                    data?.let {
                        callback(true, "")
                    } ?: run {
                        callback(false, "Ocurrió un error")
                    }
                }
            }
        }

        /**
         * Turns one JSON message object into a Message. Gson fills the properties whose names
         * match JSON keys. The flat attendedPerson* fields are then gathered into a Patient.
         */
        fun getMessageData(data: JSONObject): Message {
            // Missing keys fall back to 0 or empty text instead of throwing.
            val attendedPersonID = data.optInt("attendedPersonID", 0)
            val attendedPersonFirstName = data.optString("attendedPersonFirstName", "")
            val attendedPersonLastName = data.optString("attendedPersonLastName", "")
            val attendedPersonLastName2 = data.optString("attendedPersonLastName2", "")
            val attendedPersonSex = data.optString("attendedPersonSex", "")
            val attendedPersonBirthDate = data.optString("attendedPersonBirthDate", "")
            val attendedPersonCareGroupName = data.optString("attendedPersonCareGroupName", "")
            val attendedPersonCareCenterName = data.optString("attendedPersonCareCenterName", "")
            val attendedPersonCustomerProcessID = data.optInt("attendedPersonCustomerProcessID", 0)

            val gson = Gson()
            // Gson creates the instance without calling the constructor, so init is skipped and
            // patient must be assigned here.
            val decodedValue = gson.fromJson<Message>(data.toString(), object : TypeToken<Message>() {}.type)
            decodedValue.patient = Patient(
                "",
                attendedPersonID,
                attendedPersonFirstName,
                attendedPersonLastName,
                attendedPersonLastName2,
                attendedPersonSex,
                attendedPersonBirthDate,
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                "",
                CareCenter(0, attendedPersonCareCenterName),
                attendedPersonCareGroupName
            ).apply {
                customerProcessID = attendedPersonCustomerProcessID
            }
            return decodedValue
        }
    }

    /**
     * Builds patient from the constructor-only person fields, sharing attendedPersonID with the
     * message. The care center gets ID 0 because only its name is known.
     */
    init {
        this.patient = Patient(
            "",
            this.attendedPersonID,
            firstName,
            lastName,
            lastName2,
            sex,
            birthDate,
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            CareCenter(0, careCenterName),
            careGroupName
        )
    }
}
