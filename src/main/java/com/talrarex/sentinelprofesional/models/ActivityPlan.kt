/*
 * Models a scheduled activity plan of a customer process and turns its raw status, end date and
 * repetition pattern into a display status, a colour, an icon and edit/delete flags. The companion
 * object holds the server calls: listing, filtering and sorting plans, adding, updating,
 * finalizing and deleting plans, cancelling or amending tasks, and fetching permissions and report
 * previews. Most calls go through NetworkRequestHelper with a result callback. previewFile,
 * addTask and updateTaskCompleted instead build their JSON bodies as text and post them with their
 * own OkHttp client, using the token from GlobalApp credentials. getActivityPlanData parses every
 * plan that getAllActivityPlan returns, and statusName drives both getColorState and the status
 * filter in isActive.
 */
package com.talrarex.sentinelprofesional.models

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.core.content.ContextCompat
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.util.Date
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Instances come from getActivityPlanData or are built by callers as drafts for
 * addActivityPlanData. All constructor fields except end are read-only, and start and end hold
 * date strings that DateTimeHelper parses on each access.
 */
class ActivityPlan (
    val customerProcessID: Int,
    val routineID: Int,
    val scheduleID: Int,
    val name: String,
    val explanation: String,
    val encoderAssignedCode: String,
    val start: String,
    var end: String?,
    val templateUsage: String,
    val status: String,
): Serializable{

    /**
     * Set after construction by getActivityPlanData. A null pattern, or a pattern whose value is
     * "None", makes statusName report "Sin pauta".
     */
    var pattern: Pattern? = null

    val startDate : Date
        get() {
            // An unparseable start falls back to the epoch, so such plans sort first in
            // getAllActivityPlan.
            return DateTimeHelper.Factory.getDate(start) ?: Date(0L)
        }

    fun getColorState() : Int {

        // The colour follows statusName, so a plan with no pattern ("Sin pauta") or an unmatched
        // status ("Desconocido") gets the gray default. The result is a colour resource id, not a
        // colour value.
        return when (statusName) {
            "Cancelado" -> android.R.color.holo_red_dark
            "No iniciado" -> android.R.color.holo_orange_light
            "Sin actividad" -> android.R.color.holo_orange_dark
            "En curso" -> android.R.color.holo_green_dark
            "Finalizado" -> android.R.color.holo_blue_dark
            "No ini, Finalizado" -> android.R.color.holo_blue_dark
            "En curso, Sin act" -> android.R.color.holo_green_dark
            else -> android.R.color.darker_gray
        }
    }

    fun getIcon(context: Context) : Drawable? {

        // Example: code "SA-001 B" becomes "sa_001_b" and is looked up as the drawable
        // "ic_sa_001_b".
        val sufix = encoderAssignedCode.replace("-","_").replace(" ","_").lowercase()
        val drawable = context.resources.getIdentifier("ic_$sufix","drawable", context.packageName)

        // getIdentifier returns 0 when no drawable has that name, and in that case the generic
        // ic_sa001 icon is used.
        if (drawable != 0) return ContextCompat.getDrawable(context, drawable)
        else return ContextCompat.getDrawable(context, R.drawable.ic_sa001)
    }

    val statusName : String
        get() {
            // Checks run in order and the first match wins, so the pattern and the end date
            // outrank the raw status. Example: pattern "Daily", end null, status "Pending", start
            // yesterday. The checks at 79 and 80 are skipped, the status is not Scheduled, and the
            // start lies in the past, so the result is "En curso, Sin act".
            if (pattern == null || pattern?.pattern == "None")
                return "Sin pauta"

            if (pattern?.pattern == "OnlyOnce" && end == null) return "Sin actividad"
            // Any end date still in the future yields "Sin actividad" whatever the status. An end
            // that fails to parse counts as time 0 and never matches here.
            if (end != null && (DateTimeHelper.Factory.getDate(end!!)?.time ?: 0) > Date().time) return "Sin actividad"

            if (status == "Scheduled") return "No iniciado"
            // A pending plan whose start has already passed is reported in progress without
            // activity. An unparseable start counts as 0, so it always counts as past.
            if (status == "Pending" && (DateTimeHelper.Factory.getDate(start)?.time ?: 0) < Date().time) return "En curso, Sin act"

            // A pending plan whose start is still ahead, or an initiated plan with no end, is
            // plain "En curso".
            if (status == "Pending" || (status == "Initiated" && end == null)) return "En curso"

            if (end != null && (DateTimeHelper.Factory.getDate(end!!)?.time ?: 0) > Date().time && (DateTimeHelper.Factory.getDate(start)?.time ?: 0) < Date().time) return "En curso"
            // An initiated plan whose end has passed is finished. A future end already returned at
            // 80.
            if (status == "Initiated" && end != null && (DateTimeHelper.Factory.getDate(end!!)?.time ?: 0) < Date().time) return "Finalizado"

            if (status == "Completed") return "Finalizado"
            if (status == "Cancelled" || status == "Aborted") return "Cancelado"

            // Any status string not listed above, for example "Held", reaches this fallback.
            return "Desconocido"
        }

    val isEditable : Boolean
        get() {
            // A plan is locked once it is completed, or once it is initiated with an end that has
            // passed. An end that fails to parse counts as time 0, so an initiated plan with such
            // an end is also locked. Plans built by getActivityPlanData only ever keep ends that
            // parse.
            return !(status == "Initiated" && end != null && (DateTimeHelper.Factory.getDate(end!!)?.time ?: 0) < Date().time)
                    && status != "Completed"
        }

    val isForDelete : Boolean
        get() {
            // Deletion is offered only for the Pending and Scheduled raw statuses.
            // deleteActivityPlanData does not check this flag itself.
            return status == "Pending" || status == "Scheduled"
        }

    companion object Factory {

        /**
         * Fetches the plans of one customer process, keeps those that pass isActive with the given
         * filters, and returns them sorted. On a request error the callback gets an empty list
         * plus the error message. Otherwise it gets a possibly empty list and a null error.
         */
        fun getAllActivityPlan(customerProcessID: Int, status: String? = null, statusActive: Boolean? = null, callback: (List<ActivityPlan>, String?) -> Unit) {

            // The list starts empty so that the error path and the parse-failure path can still
            // hand a list to the callback.
            var activitiesPlan = mutableListOf<ActivityPlan>()

            var queryParameters = mutableMapOf<String, Any>()
            // The same ID is sent both in the path and as a query parameter.
            queryParameters["customerProcessID"] = customerProcessID

            NetworkRequestHelper.Factory.get ("api/ActivityPlan/customerProcess/$customerProcessID", queryParameters) { data, error ->

                if (error != null) {
                    callback(activitiesPlan, error.localizedMessage)
                    return@get
                }else if (data != null) {

                    // The plans arrive as a JSON array encoded inside the "value" string. A
                    // missing key gives "", JSONArray("") throws, and the list stays empty.
                    val dataString = data.optString("value")

                    try {
                        val json = JSONArray(dataString)

                        json.let {
                            for (i in 0 until it.length()) {
                                val jsonObject = it.getJSONObject(i)
                                // getActivityPlanData throws JSONException when a key is missing,
                                // and the catch below ends the loop. Plans already added are still
                                // returned, but unsorted, because the sort inside the try is
                                // skipped.
                                val activityPlan = getActivityPlanData(jsonObject)

                                if (isActive(activityPlan, status, statusActive))
                                    activitiesPlan.add(activityPlan)
                            }

                            Log.d("activitiesPlan","activitiesPlan$json")
                            // sortedBy is stable, so sorting by status first and then by start
                            // time orders the list by start time, with status breaking ties. The
                            // callback below reads the reassigned variable.
                            activitiesPlan =  activitiesPlan.sortedBy { it.status }.sortedBy { it.startDate.time }.toMutableList()
                        }

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                // Also reached when both data and error are null, which returns an empty list.
                callback(activitiesPlan, null)
            }
        }

        internal fun getActivityPlanData(data: JSONObject): ActivityPlan {

            // JSONObject.get throws for absent keys, so every key read here must be present. A
            // present JSON null, or a value of another type, falls through as? to 0 or "". One
            // such case is a number too large for Int, which org.json reads as a Long.
            val customerProcessID = data.get("customerProcessID") as? Int ?: 0
            val routineID = data.get("routineID") as? Int ?: 0
            val scheduleID = data.get("scheduleID") as? Int ?: 0
            val name = data.get("name") as? String ?: ""
            val explanation = data.get("explanation") as? String ?: ""
            val encoderAssignedCode = data.get("encoderAssignedCode") as? String ?: ""
            val start = data.get("start") as? String ?: ""
            // end stays nullable, and a JSON null becomes null here.
            val end = data.get("end") as? String

            // A pattern that is missing its object form is replaced by an empty JSONObject before
            // it is handed to Pattern.getPatternData.
            val patternJson = data.get("pattern") as? JSONObject ?: JSONObject()
            val status = data.get("status") as? String ?: ""

            val pattern = Pattern.getPatternData(patternJson)
            // end is kept only when it parses as a date, so statusName and isEditable see either
            // null or a parseable string. templateUsage is always empty for parsed plans.
            val activityPlan = ActivityPlan(customerProcessID, routineID, scheduleID, name, explanation, encoderAssignedCode, start, if (DateTimeHelper.Factory.getDate(end ?: "") != null) end else null, "", status)
            activityPlan.pattern = pattern

            return activityPlan
        }

        ///Indica si el plan cumple el filtro de estado y de disponibilidad
        fun isActive(activityPlan: ActivityPlan, status: String?, statusActive: Boolean?): Boolean {

            // There are three paths. A concrete status is compared with statusName. "All" without
            // statusActive accepts every plan. Otherwise, meaning a null status or "All" with
            // statusActive set, the date window decides, and a null statusActive there accepts
            // everything as well.
            var active = true

            //Primero si el estado nos viene ya verificamos el estado
            if (status != null && status != "All") {
                // Example: a status of "Finalizado" keeps only plans whose computed statusName is
                // "Finalizado". The raw server status is not compared.
                active = activityPlan.statusName == status
            }else if(status == "All" && statusActive == null){ //Si viene en All y sin disponibilidad activa o vencida no hacemos nada
                active = true
            }else{ //Si no, vemos la respectiva disponibilidad

                // finish is null when end is null or does not parse. A start that does not parse
                // is treated as now.
                val finish = DateTimeHelper.Factory.getDate(activityPlan.end ?: "")
                val startDate = DateTimeHelper.Factory.getDate(activityPlan.start) ?: Date()

                //Esto nos dice si esta activo o no
                if (statusActive != null){

                    // Each branch sets active either to statusActive or to its negation. Plans
                    // judged available therefore pass when statusActive is true, and unavailable
                    // ones pass when it is false.
                    when {
                        //Si esta completada el caso de retornar true nunca se cumplira
                        activityPlan.status == "Completed" -> {

                            active = !statusActive
                        }
                        //Si esta fuera del rango de fechas definido no esta disponible
                        activityPlan.status != "Pending"
                                && (activityPlan.status != "Initiated"
                                || finish != Date(0)) &&
                                finish != null &&
                                (finish.time <= Date().time || startDate.time >= Date().time) -> {

                            // Reached for plans that are not Pending, have a parsed end, and whose
                            // window lies outside now because the end has passed or the start is
                            // still ahead. An Initiated plan reaches this only when its end
                            // differs from the epoch. Example: status "Scheduled", end yesterday
                            // and statusActive true give active = false.
                            active = !statusActive
                        }
                        //De otro modo esta disponible
                        else -> {

                            // Pending plans, plans without a parseable end, and plans whose window
                            // covers now count as available. Example: status "Pending" with
                            // statusActive false gives active = false.
                            active = statusActive
                        }
                    }
                }else{

                    active = true
                }
            }

            return active
        }

        /**
         * Cancels a task identified by customer process, schedule and estimated time. Any
         * non-error reply reports success with an empty message, and the reply data is not
         * inspected.
         */
        fun cancelTaskPending(customerProcessID: Int? = null, scheduleID: Int, estimatedDateTime: String, status: String, callback: (Boolean?, String?) -> Unit) {

            val jsonBody = JSONObject().apply {

                // customerProcessID may be null. JSONObject.put with a null value removes the key,
                // so the field is omitted rather than sent as null.
                put("customerProcessID", customerProcessID)
                put("scheduleID", scheduleID)
                put("estimatedDateTime", estimatedDateTime)
                put("failedMeasurement", false)
                // resetBreach is true only when the caller passes the status "Held".
                put("resetBreach", status == "Held")
                put("Kiosk","")
            }

            NetworkRequestHelper.Factory.post("api/Activity/cancel", jsonBody) { data, error ->

                if (error != null) {

                    callback(false, error.localizedMessage)
                    return@post
                }else{

                    callback(true, "")
                }
            }
        }

        fun getPermissionActivity(customerProcessID: Int, activityID: Int, callback: (PermissionStatus?, String?) -> Unit) {

            var queryParameters = mutableMapOf<String, Any>()

            // An empty query map is passed, so the two IDs travel only in the path.
            NetworkRequestHelper.Factory.get("api/Activity/Permissions/$customerProcessID/$activityID", queryParameters) { data, error ->

                if (error != null) {

                    callback(null, error.localizedMessage)
                    return@get
                }else{

                    // Gson maps the fields of the whole response object by name onto
                    // PermissionStatus. The anonymous TypeToken supplies the target type. Success
                    // is signalled with an empty message rather than null.
                    val configuration: PermissionStatus = Gson().fromJson(data.toString(), object : TypeToken<PermissionStatus>() {}.type)
                    callback(configuration, "")
                }
            }
        }

        fun updateTaskToBreach(customerProcessID: Int? = null, scheduleID: Int, scheduledDateTime: String, callback: (Boolean?, String?) -> Unit) {

            val jsonBody = JSONObject().apply {

                put("customerProcessID", customerProcessID)
                put("scheduledID", scheduleID)
                put("scheduledDateTime", scheduledDateTime)
            }

            // Sent as a PUT. As with the cancel calls, a null customerProcessID drops that key
            // from the body.
            NetworkRequestHelper.Factory.put("api/CustomerSummary/updateactivitybreachstatus", jsonBody) { data, error ->

                if (error != null) {

                    callback(false, error.localizedMessage)
                    return@put
                }else{

                    if (data != null) {

                        val dataString = data.optString("value")
                        // Success means the reply's "value" string is non-empty. A missing value
                        // gives "" and so reports false.
                        callback(dataString.isNotEmpty(), "")
                    }else{

                        callback(false, "")
                    }
                }
            }
        }

        fun getActivitiesByCustomerProcess(personID: Int, customerProcessID: Int, nameObservation: String? = null, nameActivity: String? = null, templateUsage: String? = null, numberOfRows: Int? = 100, skipRows: Int? = 0, callback: (List<SelectActivity>?, String?) -> Unit) {

            var activities = mutableListOf<SelectActivity>()
            var queryParameters = mutableMapOf<String, Any>()

            nameObservation?.let { queryParameters["StartsWithObservation"] = it }
            nameActivity?.let { queryParameters["StartsWithName"] = it }
            templateUsage?.let { queryParameters["TemplateUsage"] = it }
            numberOfRows?.let { queryParameters["NumberOfRows"] = it }
            // Only non-null filters become query parameters. With the defaults, 100 rows starting
            // at row 0 are requested. Passing null for numberOfRows or skipRows omits that
            // parameter.
            skipRows?.let { queryParameters["SkipRows"] = it }

            NetworkRequestHelper.Factory.get("api/sentinelactivity/activityfromSpec/$customerProcessID", queryParameters) { data, error ->

                if (error != null) {
                    callback(activities, error.localizedMessage)
                    return@get
                }else if (data != null) {

                    // A missing "rows" gives null, and the list stays empty.
                    val rows = data.optJSONObject("rows")

                    rows?.let {
                        // The array sits under the literal key "$values". The dollar sign is
                        // escaped so that Kotlin does not read it as a string template.
                        val json = it.getJSONArray("\$values")

                        json.let {array ->

                            for (i in 0 until array.length()) {
                                val jsonObject = array.getJSONObject(i)
                                // Entries that SelectActivity.getActivity turns into null are
                                // skipped.
                                SelectActivity.getActivity(jsonObject)?.let { it1 -> activities.add(it1) }
                            }
                        }
                    }

                }

                callback(activities, null)
            }
        }

        fun addActivityPlanData(selectActivity: SelectActivity, activity: ActivityPlan, callback: (ActivityPlan?, String?) -> Unit) {

            // An absent pattern yields an empty object, which is still sent under "pattern".
            val pattern = JSONObject().apply {

                activity.pattern?.let {pattern ->
                    put("pattern", pattern.pattern)
                    put("times", pattern.times)
                    put("daysOfMonth", pattern.daysOfMonth)
                    put("daysOfWeek", pattern.daysOfWeek)
                    put("hoursADay", pattern.hoursADay)
                    put("date", pattern.date)
                }
            }

            // The plan body is nested under "monitoringActivity". activityID and caption come from
            // the chosen SelectActivity, while start and the customer process come from the draft
            // plan. end is sent only when it is set.
            val jsonBody = JSONObject().apply {

                put("activityID", selectActivity.id)
                put("caption", selectActivity.caption)
                put("start", activity.start)
                put("customerProcessID", activity.customerProcessID)
                put("pattern", pattern)
                activity.end?.let { put("end", it) }
            }

            val monitoringActivity = JSONObject().apply {

                put("monitoringActivity", jsonBody)
            }

            NetworkRequestHelper.Factory.post("api/MonitoringActivity/add", monitoringActivity) { data, error ->

                if (error != null) {

                    callback(null, error.localizedMessage)
                    return@post
                }else{

                    if (data != null) {
                        // optString renders a boolean true as "true". Any other value, or a
                        // missing one (which defaults to "false"), reports failure. On success the
                        // callback receives the same draft object that was passed in, not a copy
                        // from the server.
                        val dataString = data.optString("value", "false")
                        callback(if (dataString == "true") activity else null, if (dataString == "true") null else "Ocurrió un error")
                    }else{

                        callback(null, "Ocurrió un error")
                    }
                }
            }
        }

        fun updateActivityPlanData(activity: ActivityPlan, callback: (ActivityPlan?, String?) -> Unit) {

            val pattern = JSONObject().apply {

                activity.pattern?.let {pattern ->
                    put("pattern", pattern.pattern)
                    put("times", pattern.times)
                    put("daysOfMonth", pattern.daysOfMonth)
                    put("daysOfWeek", pattern.daysOfWeek)
                    put("hoursADay", pattern.hoursADay)
                    put("date", pattern.date)
                }
            }

            // The update sends only scheduleID, start and the pattern. Name, end and status are
            // not part of the body.
            val jsonBody = JSONObject().apply {

                put("scheduleID", activity.scheduleID)
                put("start", activity.start)
                put("pattern", pattern)
            }

            NetworkRequestHelper.Factory.post("api/MonitoringActivity/update", jsonBody) { data, error ->

                if (error != null) {

                    callback(null, error.localizedMessage)
                    return@post
                }else{

                    if (data != null) {
                        val dataString = data.optString("value", "false")
                        callback(if (dataString == "true") activity else null, if (dataString == "true") null else "Ocurrió un error")
                    }else{

                        callback(null, "Ocurrió un error")
                    }
                }
            }
        }

        fun endActivityPlanData(activity: ActivityPlan, callback: (ActivityPlan?, String?) -> Unit) {

            val jsonBody = JSONObject().apply {

                put("scheduleID", activity.scheduleID)
                put("customerProcessID", activity.customerProcessID)
                // The end sent is the current time, formatted by DateTimeHelper. The plan handed
                // back to the callback keeps its old end, so its statusName does not reflect the
                // finalization.
                put("end", DateTimeHelper.Factory.getStringDate(Date()))
            }

            NetworkRequestHelper.Factory.post("api/MonitoringActivity/finalize", jsonBody) { data, error ->

                if (error != null) {

                    callback(null, error.localizedMessage)
                    return@post
                }else{

                    if (data != null) {
                        val dataString = data.optString("value", "false")
                        callback(if (dataString == "true") activity else null, if (dataString == "true") null else "Ocurrió un error")
                    }else{

                        callback(null, "Ocurrió un error")
                    }
                }
            }
        }

        fun deleteActivityPlanData(activity: ActivityPlan, callback: (ActivityPlan?, String?) -> Unit) {

            val jsonBody = JSONObject().apply {

                // The plan is identified by scheduleID and customerProcessID only, and the reply
                // is checked with the same "true" rule as addActivityPlanData.
                put("scheduleID", activity.scheduleID)
                put("customerProcessID", activity.customerProcessID)
            }

            NetworkRequestHelper.Factory.post("api/MonitoringActivity/delete", jsonBody) { data, error ->

                if (error != null) {

                    callback(null, error.localizedMessage)
                    return@post
                }else{

                    if (data != null) {
                        val dataString = data.optString("value", "false")
                        callback(if (dataString == "true") activity else null, if (dataString == "true") null else "Ocurrió un error")
                    }else{

                        callback(null, "Ocurrió un error")
                    }
                }
            }
        }

        fun previewFile(activityID: Int, customerProcessID: Int, observationsValueBase: List<ObservationValueBase>, context: Context, callback: (File?, String?) -> Unit) {

            val credentials = GlobalApp.shared.credentials


            // Without stored credentials nothing is sent and the callback is never called.
            credentials?.let { credentials ->

                val jsonBody = JSONObject().apply {

                    put("activityID", activityID)
                    put("customerProcessID", customerProcessID)
                }

                // The body is assembled as text. Every value is written as a quoted string,
                // including the numeric IDs, and each observation is followed by a comma that the
                // replacements below strip.
                var postValues = "{\"userName\": \"${credentials.userIdentifier}\", \"customerProcessID\": \"$customerProcessID\", \"activityID\": \"$activityID\", \"inputObservations\": ["

                val stringJson2 = StringBuilder()
                stringJson2.append(postValues)

                println("observationsValueBase ${observationsValueBase.size}")

                observationsValueBase.forEach { observation ->

                    stringJson2.append("{\"id\": \"${observation.id}\", \"observationID\": \"${observation.observationID}\", \"measurementDevice\": {")

                    observation.measurementDevice?.let {

                        // Device properties are interpolated as they are, so a null property is
                        // written as the text null inside quotes.
                        val deviceFields =   "\"id\": \"${it.id }\", " +
                                "\"customerObservationID \": \"${it.customerObservationID }\", " +
                                "\"encoder\": \"${it.encoder }\", " +
                                "\"codedType\": \"${it.codedType }\", " +
                                "\"codedName\": \"${it.codedName }\", " +
                                "\"manufactureDate\": \"${it.manufactureDate }\", " +
                                "\"expirationDate\": \"${it.expirationDate }\", " +
                                "\"lotNumber\": \"${it.lotNumber }\", " +
                                "\"manufacturer\": \"${it.manufacturer }\", " +
                                "\"model\": \"${it.model }\", " +
                                "\"version\": \"${it.version }\", " +
                                "\"reference\": \"${it.reference}\", " +
                                "\"display \": \"${it.display}\", "


                        stringJson2.append(deviceFields)
                    }

                    stringJson2.append("},")
                }

                var postValuesFinal = stringJson2.append("]}").toString()

                // Cleanup passes: ",}" and ",]" remove the trailing commas that the loops leave
                // behind. ":\"{" and "}\"" remove the quotes around values whose text is a JSON
                // object. These replacements act on the whole string, including text inside
                // values.
                postValuesFinal = postValuesFinal.replace(",}", "}")
                postValuesFinal = postValuesFinal.replace(",]", "]")
                postValuesFinal = postValuesFinal.replace(":\"{", ":{")
                postValuesFinal = postValuesFinal.replace("}\"", "}")

                // A new OkHttpClient is built for each call. It logs full request and response
                // bodies while masking the Authorization header value.
                val client = OkHttpClient.Builder()
                val logging = HttpLoggingInterceptor()

                // Set log level
                logging.level = HttpLoggingInterceptor.Level.BODY
                logging.redactHeader("Authorization")

                // Add logging interceptor to OkHttpClient
                client.addInterceptor(logging)

                val urlPath = NetworkRequestHelper.Factory.getURL("api/rps/GeneratedReportsAsFilePreview")
                val body = postValuesFinal.toRequestBody(NetworkRequestHelper.JSON)
                val request = Request.Builder()
                    .addHeader("Authorization", "Bearer ${credentials.token}")
                    .url(urlPath)
                    .post(body)
                    .build()

                // The final body is also written to logcat under the tag POST.
                Log.d("POST", "$urlPath $postValuesFinal ")
                // Handle the client request
                client.build().newCall(request).enqueue(object : Callback {
                    // OkHttp calls both callback methods on its background dispatcher thread, so
                    // whatever the caller's callback does with views has to be moved to the main
                    // thread.
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()
                        callback(null, "$e")
                    }

                    override fun onResponse(call: Call, response: Response) {

                        if (!response.isSuccessful) {

                            // A 401 starts a token refresh, but the request is not retried. The
                            // caller still gets the HTTP reason message below.
                            if (response.code == 401) {

                                // Token expired, refresh it
                                NetworkRequestHelper.Factory.refreshTokens(GlobalApp.shared.domain) { }
                            }else if (response.code == 400 && response.body != null) {

                                println("response.code() == 400")

                                // A 400 body of the form {"error": "..."} becomes the message. If
                                // the body is not JSON or lacks "error", JSONObject or getString
                                // throws, and the flow falls through to the generic reply.
                                val errorBody = response.body!!.string()

                                try {
                                    val json = JSONObject(errorBody)
                                    val objectResponse = json.getString("error")
                                    callback(null, objectResponse ?: "Ocurrió un error")
                                    return
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }

                            // The response is closed before the callback runs. response.message is
                            // the HTTP reason phrase, which can be empty under HTTP/2.
                            response.close()
                            callback(null, response.message)
                            return
                        }

                        val contentDispositionValue = response.header("Content-Disposition", "")

                        // Example: the header attachment; filename="report.pdf" splits into two
                        // parts. The second part, with quotes and surrounding whitespace removed,
                        // gives report.pdf.
                        val cleanFileName = contentDispositionValue!!.split("filename=").toTypedArray()[1].replace("filename=", "").replace("\"", "")
                        var fileName: String? = cleanFileName.trim { it <= ' ' }

                        // The external cache is preferred, and the internal cache is used when
                        // external storage is unavailable.
                        val cacheDirectory = context.externalCacheDir ?: context.cacheDir
                        // File(...).name keeps only the last path segment, dropping any
                        // directories contained in the server's name.
                        val destinationFile =  File(cacheDirectory, File(fileName ?: "").name)

                        // The canonical check rejects any name that still resolves outside the
                        // cache directory. Examples are "..", whose canonical path is the cache's
                        // parent, and an empty name, which resolves to the cache directory itself.
                        if (!destinationFile.canonicalPath.startsWith(cacheDirectory.canonicalPath + File.separator)) {

                            callback(null, response.message)
                            return
                        }

                        // The body is streamed to the file in 4 KB chunks instead of being loaded
                        // into memory. An existing file with the same name is overwritten.
                        val buffer = ByteArray(4096)
                        var inputStream: InputStream? = null
                        var outputStream: FileOutputStream? = null

                        try {

                            inputStream = response.body!!.byteStream()
                            var bytesRead: Int
                            val bodyLength = response.body!!.contentLength()
                            outputStream = FileOutputStream(destinationFile)
                            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                outputStream.write(buffer, 0, bytesRead)
                            }
                            outputStream.flush()
                            outputStream.close()
                            // The file is handed over only after flush and close, so the caller
                            // receives a fully written file.
                            callback(destinationFile, null)

                        } catch (e: IOException) {

                            callback(null, response.message)
                        } finally {

                            // Closing again in finally covers the exception path. A second close
                            // on the already closed output stream has no effect.
                            inputStream?.close()
                            outputStream?.close()
                        }
                    }
                })
            }
        }

        fun isAvailableTaskToRegistrate(activityID: Int, callback: (Boolean?, String?) -> Unit) {

            NetworkRequestHelper.Factory.get("api/medicalreporttoprint/activityusedinmedicalreport/$activityID", null) { data, error ->

                if (error != null) {

                    callback(true, "")
                    return@get
                }else{

                    if (data != null) {

                        // "value" tells whether the activity is already used in a medical report,
                        // and registration is reported available when it is not. For example,
                        // value false leads to callback(true). getBoolean throws if "value" is
                        // missing or is not a boolean.
                        val usedInReport = data.getBoolean("value")

                        println("activityusedinmedicalreport $usedInReport")
                        callback(!usedInReport, "")
                    }else{

                        callback(true, "")
                    }
                }
            }
        }

        fun getInfoToMakeTask(customerProcessID: Int, scheduleID: Int, activityID: Int, estimatedDateTime: Date, callback: (ActivityEventResult?, String?) -> Unit) {

            // The estimated time is formatted by DateTimeHelper and placed directly in the URL
            // path.
            val estimatedDateTimeString = DateTimeHelper.Factory.getStringDate(estimatedDateTime)

            NetworkRequestHelper.Factory.get("api/Activity/Generate/$customerProcessID/$scheduleID/$activityID/$estimatedDateTimeString", null) { data, error ->

                if (error != null) {

                    callback(null, error.localizedMessage)
                    return@get
                }else{

                    if (data != null) {

                        // getActivityEventResult builds the result from the whole response object.
                        val activityEventResult = ActivityEventResult.getActivityEventResult(data)

                        callback(activityEventResult, "Ocurrió un error")
                    }else{

                        callback(null, "Ocurrió un error")
                    }
                }
            }
        }

        fun getTaskCompleted(activityEventID: Int, callback: (ActivityEventResult?, String?) -> Unit) {

            // Loads one recorded activity event by its ID and parses it the same way
            // getInfoToMakeTask does, with an empty message on success.
            NetworkRequestHelper.Factory.get("api/Activity/ActivityEvent/$activityEventID", null) { data, error ->

                if (error != null) {

                    callback(null, error.localizedMessage)
                    return@get
                }else{

                    if (data != null) {

                        val activityEventResult = ActivityEventResult.getActivityEventResult(data)

                        callback(activityEventResult, "")
                    }else{

                        callback(null, "Ocurrió un error")
                    }
                }
            }
        }

        fun cancelTaskCompleted(activityEventID: Int, customerProcessID: Int, scheduleID: Int, estimatedDateTime: String, status: String, callback: (Boolean?, String?) -> Unit) {

            val jsonBody = JSONObject().apply {

                // Unlike cancelTaskPending, this cancel identifies the recorded event through
                // activityEventItemID and inspects the reply.
                put("activityEventItemID", activityEventID)
                put("customerProcessID", customerProcessID)
                put("scheduleID", scheduleID)
                put("estimatedDateTime", estimatedDateTime)
                put("failedMeasurement", false)
                put("resetBreach", status == "Held")
                put("Kiosk","")
            }

            NetworkRequestHelper.Factory.post("api/Activity/cancel", jsonBody) { data, error ->

                if (error != null) {

                    callback(false, error.localizedMessage)
                    return@post
                }else{

                    if (data != null) {

                        // A missing "value" defaults to "-1", which counts as failure. Any other
                        // value, including an empty string, counts as success.
                        val result = data.optString("value", "-1")
                        callback(result != "-1", if (result != "-1") "" else "Ocurrió un error")
                    }else{

                        callback(false, "Ocurrió un error")
                    }
                }
            }
        }

        fun addTask(measurements: List<ObservationValueBase>, customerProcessID: Int, scheduledID: Int, scheduleDateTime: String, activityID: Int, startTime: Date, endTime: Date, isAutogenerated: Boolean, callback: (Int?, String?) -> Unit) {

            val credentials = GlobalApp.shared.credentials


            credentials?.let { credentials ->

                var measures = mutableListOf<JSONObject>()

                // Calculated observations are never sent, and decimal or integer observations
                // without a value are skipped. Observations of any other type pass whatever their
                // value is.
                measurements.filter { (!it.isCalculated) && (when (it) {

                    is ObservationValueDecimal -> it.value != null
                    is ObservationValueInteger -> it.value != null
                    else -> true
                })}.forEach { measure ->

                    measures.add(ObservationInputBase.Factory.getObservationInput(measure))
                }


                val endpoint = "api/Activity/add"
                val urlPath = NetworkRequestHelper.Factory.getURL(endpoint)

                val startTimeString = DateTimeHelper.Factory.getStringDate(startTime)
                val endTimeString = DateTimeHelper.Factory.getStringDate(endTime)

                // The header fields are written as quoted strings. scheduleDateTime is inserted
                // exactly as given, while the start and end times are formatted by DateTimeHelper.
                var postValues = "{\"userName\": \"${credentials.userIdentifier}\", \"customerProcessID\": \"$customerProcessID\", \"scheduleID\": \"$scheduledID\", \"estimatedDateTime\": \"$scheduleDateTime\", \"startDateTime\": \"$startTimeString\", \"endDateTime\": \"$endTimeString\", \"activityID\": \"$activityID\", \"measures\": ["

                val stringJson2 = StringBuilder()
                stringJson2.append(postValues)

                measures.forEach { valueDict ->
                    val keys = valueDict.keys()
                    // Loop through each key and append its value
                    stringJson2.append("{")

                    while (keys.hasNext()){

                        val key = keys.next()
                        val value = valueDict.get(key)

                        // Each measure field becomes "key":value, with the value always quoted:
                        // strings go through JSONObject.quote and everything else through
                        // toString. Example: value 5 and unit "mg" give
                        // {"value":"5","unit":"mg",}, and the replacements below remove the comma
                        // before the closing brace.
                        stringJson2.append("\"$key\":${if (value is String) JSONObject.quote(value) else "\"$value\""},")
                    }

                    stringJson2.append("},")
                }

                var postValuesFinal = stringJson2.append("]}").toString()

                postValuesFinal = postValuesFinal.replace(",}", "}")
                postValuesFinal = postValuesFinal.replace(",]", "]")
                // The loop writes a nested JSONObject value in quotes. These two replacements drop
                // those quotes so the value is sent as an object, for example "device":"{"id":1}"
                // becomes "device":{"id":1}.
                postValuesFinal = postValuesFinal.replace(":\"{", ":{")
                postValuesFinal = postValuesFinal.replace("}\"", "}")

                val client = OkHttpClient.Builder()
                val logging = HttpLoggingInterceptor()

                // Set log level
                logging.level = HttpLoggingInterceptor.Level.BODY
                logging.redactHeader("Authorization")

                // Add logging interceptor to OkHttpClient
                client.addInterceptor(logging)

                val body = postValuesFinal.toRequestBody(NetworkRequestHelper.JSON)
                val request = Request.Builder()
                    .addHeader("Authorization", "Bearer ${credentials.token}")
                    .url(urlPath)
                    .post(body)
                    .build()

                Log.d("POST", "$urlPath $postValuesFinal ")
                // Handle the client request
                client.build().newCall(request).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        e.printStackTrace()
                        callback(null, "$e")
                    }

                    override fun onResponse(call: Call, response: Response) {

                        if (!response.isSuccessful) {

                            if (response.code == 401) {

                                // Token expired, refresh it
                                NetworkRequestHelper.Factory.refreshTokens(GlobalApp.shared.domain) { }
                            }else if (response.code == 400 && response.body != null) {

                                println("response.code() == 400")

                                val errorBody = response.body!!.string()

                                try {
                                    val json = JSONObject(errorBody)
                                    val objectResponse = json.getString("error")
                                    callback(null, objectResponse ?: "Ocurrió un error")
                                    return
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }

                            response.close()
                            callback(null, response.message)
                            return
                        }

                        // string() reads the body and closes it. A body of 1234 parses, while a
                        // quoted "1234" or a value with a trailing newline throws
                        // NumberFormatException.
                        val body = response.body!!.string()

                        try {
                            // The success body is expected to be a bare integer id.
                            callback(body.toInt(), null)
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            callback(null, "Ocurrió un error")
                        }
                    }
                })
            }
        }

        fun updateTaskCompleted(activityEventID: Int, measurements: List<ObservationValueBase>, startTime: Date, endTime: Date, isAutogenerated: Boolean, callback: (Int?, String?) -> Unit) {

            var measures = mutableListOf<JSONObject>()

            // Unlike addTask, only calculated observations are filtered out, null values are kept,
            // and isAutogenerated is passed on to getObservationInput.
            measurements.filter { !it.isCalculated}.forEach { measure ->

                measures.add(ObservationInputBase.Factory.getObservationInput(measure, isAutogenerated))
            }

            val endpoint = "api/Activity/amend"
            val urlPath = NetworkRequestHelper.Factory.getURL(endpoint)


            val startTimeString = DateTimeHelper.Factory.getStringDate(startTime)
            val endTimeString = DateTimeHelper.Factory.getStringDate(endTime)

            // Amends an existing event by activityEventID with an empty kiosk field. Measures are
            // serialized the same way as in addTask.
            var postValues = "{\"activityEventID\": \"$activityEventID\", \"startDateTime\": \"$startTimeString\", \"endDateTime\": \"$endTimeString\", \"kiosk\": \"\", \"measures\": ["
            val stringJson2 = StringBuilder()
            stringJson2.append(postValues)

            measures.forEach  { valueDict ->

                val keys = valueDict.keys()

                // Loop through each key and append its value
                stringJson2.append("{")

                while (keys.hasNext()){

                    val key = keys.next()
                    val value = valueDict.get(key)

                    stringJson2.append("\"$key\":${if (value is String) JSONObject.quote(value) else "\"$value\""},")
                }

                stringJson2.append("},")
            }

            var postValuesFinal = stringJson2.append("]}").toString()

            postValuesFinal = postValuesFinal.replace(",}", "}")
            postValuesFinal = postValuesFinal.replace(",]", "]")
            postValuesFinal = postValuesFinal.replace(":\"{", ":{")
            postValuesFinal = postValuesFinal.replace("}\"", "}")

            val client = OkHttpClient.Builder()
            val logging = HttpLoggingInterceptor()

            // Set log level
            logging.level = HttpLoggingInterceptor.Level.BODY
            logging.redactHeader("Authorization")

            // Add logging interceptor to OkHttpClient
            client.addInterceptor(logging)

            val body = postValuesFinal.toRequestBody(NetworkRequestHelper.JSON)
            val request = Request.Builder()
                .addHeader("Authorization", "Bearer ${GlobalApp.shared.credentials?.token}")
                .url(urlPath)
                .post(body)
                .build()

            Log.d("POST", "$urlPath $postValuesFinal ")
            // Handle the client request
            client.build().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.printStackTrace()
                    callback(null, "$e")
                }

                override fun onResponse(call: Call, response: Response) {

                    // Only a 401 gets special handling here. A 400 error body is not parsed, so
                    // the caller receives the HTTP reason phrase.
                    if (!response.isSuccessful) {

                        if (response.code == 401) {

                            // Token expired, refresh it
                            NetworkRequestHelper.Factory.refreshTokens(GlobalApp.shared.domain) { }
                        }

                        response.close()
                        callback(null, response.message)
                        return
                    }

                    val body = response.body!!.string()

                    try {
                        // Catching Exception also covers the NumberFormatException from a body
                        // that is not an integer.
                        callback(body.toInt(), null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        callback(null, "Ocurrió un error")
                    }

                }
            })
        }
    }
}
