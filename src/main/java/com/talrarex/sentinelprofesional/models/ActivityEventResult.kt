/*
 * Builds one activity event from a JSONObject: scalar fields are read with defaults so missing
 * keys never fail, measures are turned into ObservationValueBase entries through
 * ObservationValueBase.getObservation, and indicators become IndicatorItem lists of observation
 * ids. The status string then drives the three predicates that classify the event as editable,
 * cancelled or superseded. The class is Serializable, so its property values must be serializable
 * as well for the whole object to be written.
 */
package com.talrarex.sentinelprofesional.models

import java.io.Serializable
import org.json.JSONObject

class ActivityEventResult(
    var id : Int,
    val kind : String?,
    val activityID : Int,
    val scheduleID : Int,
    val estimatedDateTime : String,
    val start : String,
    var end : String,
    var caption : String,
    var explanation : String,
    var status : String,
    val templateUsage : String,
    var pattern : Pattern? = null,
    val cancelReason : String,
    val canceledBy : String,
    val cancelDateTime : String,
    val registeredDateTime : String,
    val registeredByFullName : String,
    val hasAncestor : Boolean,
    var measures : List<ObservationValueBase>,
    val indicators : List<IndicatorItem>,
    val kiosk : String) : Serializable {

    /**
     * Matches are exact and case-sensitive; a missing status, read as an empty string, makes all
     * three predicates false.
     */
    fun isForEditing() : Boolean = status == "Pending" || status == "Initiated" || status == "Scheduled" || status == "Held"
    fun isCancel() : Boolean = status == "Cancelled" || status == "Aborted"
    /**
     * The literal must match the status text exactly as spelled here.
     */
    fun isSuperceded() : Boolean = status == "Superceded"

    companion object Factory {
        fun getActivityEventResult(data : JSONObject): ActivityEventResult {
            val id = data.optInt("id", 0)
            // Unlike the other strings, kind falls back to "Unknown", so the factory never leaves
            // the nullable kind null.
            val kind = data.optString("kind", "Unknown")
            val activityID = data.optInt("activityID", 0)
            val scheduleID = data.optInt("scheduleID", 0)
            val estimatedDateTime = data.optString("estimatedDateTime", "")
            val start = data.optString("start", "")
            val end = data.optString("end", "")
            val caption = data.optString("caption", "")
            val explanation = data.optString("explanation", "")
            val status = data.optString("status", "")
            val templateUsage = data.optString("templateUsage", "")
            val cancelReason = data.optString("cancelReason", "")
            val canceledBy = data.optString("canceledBy", "")
            val cancelDateTime = data.optString("cancelDateTime", "")
            val registeredDateTime = data.optString("registeredDateTime", "")
            val registeredByFullName = data.optString("registeredByFullName", "")
            val hasAncestor = data.optBoolean("hasAncestor", false)
            // optJSONArray yields null when the key is absent or not an array; both cases end up
            // as empty lists below.
            val measures = data.optJSONArray("measures")
            val indicators = data.optJSONArray("indicators")
            val kiosk = data.optString("kiosk", "")

            // building measures
            val observations = ArrayList<ObservationValueBase>()
            if (measures != null) {
                for (i in 0 until measures.length()) {
                    val obs = ObservationValueBase.getObservation(measures.getJSONObject(i))
                    // Entries for which getObservation returns null are dropped, so measures can
                    // be shorter than the JSON array.
                    if (obs != null) { observations.add(obs) }
                }
            }

            // building indicators
            val listIndicators = ArrayList<IndicatorItem>()
            if (indicators != null) {
                for (i in 0 until indicators.length()) {
                    // getJSONObject here and getInt below throw JSONException on an element of the
                    // wrong type, which aborts the whole parse instead of skipping the entry.
                    val ind = indicators.getJSONObject(i)

                    val indName = ind.optString("name", "")
                    val indID = ind.optInt("id", 0)

                    val observationIDs = ind.optJSONArray("observationIDs")
                    val listObservations = ArrayList<Int>()

                    if (observationIDs != null) {
                        for (e in 0 until observationIDs.length()) {
                            listObservations.add(observationIDs.getInt(e))
                        }
                    }

                    listIndicators.add(IndicatorItem(id = indID, name = indName, observationIDs = listObservations))
                }
            }

            // pattern is not read from JSON and stays null. Measures are sorted by order with a
            // stable sort, so equal orders keep their JSON order, while indicators keep the order
            // they had in the input.
            return ActivityEventResult(
                id = id,
                kind = kind,
                activityID = activityID,
                scheduleID = scheduleID,
                estimatedDateTime = estimatedDateTime,
                start = start,
                end = end,
                caption = caption,
                explanation = explanation,
                status = status,
                templateUsage = templateUsage,
                cancelReason = cancelReason,
                canceledBy = canceledBy,
                cancelDateTime = cancelDateTime,
                registeredDateTime = registeredDateTime,
                registeredByFullName = registeredByFullName,
                hasAncestor = hasAncestor,
                measures = observations.sortedBy { it.order },
                indicators = listIndicators,
                kiosk = kiosk
            )
        }
    }
}
