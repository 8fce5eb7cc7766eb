/*
 * Holds one scheduled activity for a patient and loads lists of them from the server. getAllTasks
 * turns its optional arguments into a filter map and sends it with NetworkRequestHelper.get to
 * "api/task/fromSpec". Each element of the response's rows.$values array goes through
 * getPendingTaskData, which builds the task with Gson and then swaps in a Patient built from the
 * same JSON. The callback receives the parsed list, the server's row count and an error message or
 * null. getTodayTasks only calls getAllTasks with fixed arguments.
 */
package com.talrarex.sentinelprofesional.models

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.util.Date
import org.json.JSONObject

class PendingTask (
    var id: Int,
    var patient: Patient,
    var customerProcessID: Int,
    var deceaseDate: String,
    var scheduledID: Int,
    var activityID: Int,
    var activityName: String,
    var activityCode: String,
    var scheduleDateTime: String,
    var startDateTime: String,
    var endDateTime: String,
    var latestSchedule: String,
    var duration: Int,
    var meaning: String,
    var status: String,
    var isMine: Boolean,
    var userStatus: String,
    var invitationExpirationDate: String,

): Serializable {

/**
 * If DateTimeHelper cannot parse the string and returns null, the current time is used instead of
 * failing.
 */
fun getScheduleDateTime(): Date = DateTimeHelper.getDate(scheduleDateTime) ?: Date()
fun getStartDate() = DateTimeHelper.getDate(startDateTime) ?: Date()

/**
 * Maps the server status to a Spanish display label; any value not listed, including an empty one,
 * gives "Ninguno".
 */
fun getStatusName(): String {
    return when(status) {
        "Pending" -> "Planificada"
        "Completed" -> "Completada"
        "Held" -> "Incumplimiento"
        "Cancelled" -> "Cancelada"
        else -> "Ninguno"
    }
}

fun getDrawable(context: Context): Drawable? {
    // Turns the activity code into a resource name, for example "SA-001 X" becomes "ic_sa_001_x".
    val imgName = "ic_" + activityCode.replace("-", "_").replace(" ", "_").lowercase()
    // getIdentifier returns 0 when no drawable with that name exists in the package.
    val id: Int = context.resources.getIdentifier(imgName, "drawable", context.packageName)
    // Falls back to a default icon when no drawable matches the activity code
    return if (id == 0)
        ContextCompat.getDrawable(context, R.drawable.ic_sa001)
    else
        ContextCompat.getDrawable(context, id)
}

companion object Factory {

    fun getAllTasks(
            status: String? = null, nameActivityQuery: String? = null, firstName: String? = null, lastName: String? = null, lastName2: String? = null ,onlyMine: Boolean? = true, careCenterID: Int? = null, careGroupID: Int? = null, orderByAsc: Boolean? = true, order:String,
                                            numberOfRows: Int? = 20, skipRows: Int? = 0, callback: (List<PendingTask>, Int, String?) -> Unit) {
        print("getPendingTasks")
        var tasks: MutableList<PendingTask> = mutableListOf<PendingTask>()

        var filter =  mutableMapOf<String, Any>()

        if (onlyMine != null) filter["OnlyMine"] =  onlyMine
        // The length check skips empty strings as well as null, so blank text fields add no
        // filter; the same holds for the other text fields below.
        if ((firstName?.length ?: 0) > 0) filter["FirstName"] =  firstName!!
        if ((nameActivityQuery?.length ?: 0) > 0) filter["activityName"] =  nameActivityQuery!!
        if (numberOfRows != null) filter["NumberOfRows"] = numberOfRows
        if (skipRows != null) filter["SkipRows"] = skipRows
        // Without a status, the request asks for all statuses through IncludeAll=true and sends no
        // ActivityStatus key.
        if (status != null) {
            filter["ActivityStatus"] = status
            filter["IncludeAll"] = false
        } else {
            filter["IncludeAll"] = true
        }

        if ((lastName?.length ?: 0) > 0) filter["LastName"] = lastName!!
        if ((lastName2?.length ?: 0) > 0) filter["LastName2"] = lastName2!!
        if (careCenterID != null) filter["CareCenterID"] = careCenterID
        if (careGroupID != null) filter["careGroupID"] = careGroupID
        // An empty order falls back to orderByAsc: true sends "scheduledatetime", false sends
        // "!scheduledatetime", and null sends no orderBy. A non-empty order is sent as a list, so
        // "a|!b" becomes ["a", "!b"].
        if (order.isEmpty()) {
            if (orderByAsc != null) filter["orderBy"] =
                if (orderByAsc) "scheduledatetime" else "!scheduledatetime"
        }
        else{
            filter["orderBy"]= order.split("|")
        }

        if (skipRows != null) filter["SkipRows"] = skipRows
        if (numberOfRows != null) filter["NumberOfRows"] = numberOfRows

        // On error the callback gets the still-empty list, a count of 0 and the error's localized
        // message.
        NetworkRequestHelper.get("api/task/fromSpec", filter ) { obj, error ->
            if ( error != null) {
                callback(tasks, 0, error.localizedMessage)
                return@get
            }

            // A response without "rows" yields an empty list. If "rows" exists but lacks
            // "$values", getJSONArray throws.
            val rows = obj?.optJSONObject("rows")
            if (rows != null){
                val values = rows.getJSONArray("\$values")
                val n = values.length()
                for (i in 0 until n) {
                    val value = values.getJSONObject(i)
                    val task = getPendingTaskData(value)
                    // Elements that Gson turns into null are dropped rather than passed on.
                    if (task != null) tasks.add(task)
                }
            }

            // The server's total count can differ from tasks.size, so callers can page with
            // skipRows; it is 0 when missing or when obj is null.
            val numberOfRows = obj?.optInt("numberOfRows", 0) ?: 0
            callback(tasks, numberOfRows, null)
        }
    }

    fun getTodayTasks(skipRows: Int? = 0, callback: (List<PendingTask>, Int, String?) -> Unit) {
        print("getTodayTasks")

        // Asks only for the user's own "Scheduled" tasks, in ascending schedule order and 20 at a
        // time, starting at skipRows.
        getAllTasks("Scheduled", null, null, null, null, true, null, null, true, "", 20,  skipRows, callback)
    }

    /**
     * Missing patient fields default to 0 or "", and the CareCenter gets id 0 because only its
     * name is in the row. Gson fills the remaining PendingTask properties by matching JSON keys to
     * property names.
     */
    private fun getPendingTaskData(data: JSONObject): PendingTask? {
        val personID = data.optInt("personID", 0)
        val firstName = data.optString("firstName", "")
        val lastName = data.optString("lastName", "")
        val lastName2 = data.optString("lastName2", "")
        val sex = data.optString("sex", "")
        val birthDate = data.optString("birthDate", "")
        val contactTelephone = data.optString("contactTelephone", "")
        val mobileTelephone = data.optString("mobileTelephone", "")
        val careCenterName = data.optString("careCenterName", "")
        val careGroupName = data.optString("careGroupName", "")

        val careCenter = CareCenter(0, careCenterName)
        val patient = Patient("" , personID , firstName , lastName , lastName2 , sex , birthDate , mobileTelephone , contactTelephone ,"" ,"" ,"" ,"" ,"" ,"" ,"" ,"" ,"" ,"" ,careCenter , careGroupName)

        val listType = object : TypeToken<PendingTask>() {}.type
        val task = Gson().fromJson<PendingTask>(data.toString(), listType)

        // Overwrites any patient that Gson built, so the task always carries the patient taken
        // from the flat fields.
        task?.patient = patient
        return task
    }
}
}
