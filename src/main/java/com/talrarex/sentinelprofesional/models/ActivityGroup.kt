/*
 * Fetches how many activities of each template a customer process has used and turns the response
 * into ActivityGroup items with a readable Spanish name. getAllActivityGroup sends the GET request
 * and parses the JSON array held as a string under "value". It builds one item per element through
 * getActivityGroupData, which names it via getName. getIcon separately maps a template to a
 * drawable for display.
 */
package com.talrarex.sentinelprofesional.models

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

class ActivityGroup(
        val id: Int,
        val name: String,
        val cant: Int,
        val template: String
): Serializable {

    companion object Factory {
        /**
         * Always answers through the callback. A network error gives an empty list and the error
         * message, a JSONException gives the items parsed so far and a generic message, and
         * success gives the full list and a null error.
         */
        fun getAllActivityGroup(customerProcessID: Int, callback: (List<ActivityGroup>, String?) -> Unit) {
            val data: MutableList<ActivityGroup> = mutableListOf()
            val uri = "api/sentinelactivity/gettemplateusagecount/$customerProcessID"
            NetworkRequestHelper.get(uri, null) { jsonObject, error ->
                if (error != null) {
                    callback(data, error.localizedMessage)
                    return@get
                } else {
                    if (jsonObject != null) {
                        // The array arrives as a JSON string rather than a nested array, so it is
                        // read with optString and parsed a second time.
                        val arrResponse = jsonObject.optString("value")
                        try {
                            val values = JSONArray(arrResponse)
                            for (i in 0 until values.length()){
                                val objResponse = values.getJSONObject(i)
                                val itemData = this.getActivityGroupData(objResponse)
                                if (itemData != null) {
                                    data.add(itemData)
                                }
                            }
                            callback(data, null)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            callback(data, "Ocurrió un error")
                        }
                    } else {
                        callback(data, "Ocurrió un error")
                    }
                }
            }
        }

        /**
         * Never returns null, so every array element is added. The id is always 0, and a missing
         * chsComposition or count falls back to an empty template and 0, which getName labels
         * Otro.
         */
        private fun getActivityGroupData(data: JSONObject) : ActivityGroup? {
            val template = data.optString("chsComposition", "")
            val cant = data.optInt("count", 0)
            val name = this.getName(template)
            return ActivityGroup(0, name, cant, template)
        }

        private fun getName(template: String): String {
            return when (template) {
                "AssessmentNotes" -> "Información Relevante de HC"
                "TestNotes" -> "Test de valoración"
                "FollowUpNotes" -> "Notas de seguimiento"
                "AlgorithmsNotes" -> "Algoritmos (CDS)"
                "VitalSigns" -> "Mediciones"
                else -> "Otro"
            }
        }

        /**
         * For example, "TestNotes" gives ic_tests and any unknown template gives ic_notes. When
         * getIdentifier finds no such drawable it returns 0 and ic_sa001 is used instead.
         */
        fun getIcon(context: Context, template: String): Drawable? {
            val img = when(template) {
                "AssessmentNotes" -> "folder"
                "TestNotes" -> "tests"
                "FollowUpNotes" -> "notes"
                "AlgorithmsNotes" -> "algorithms"
                "VitalSigns" -> "measurements"
                else -> "notes"
            }
            val resourceID = context.resources.getIdentifier("ic_${img}", "drawable", context.packageName)
            if (resourceID != 0) {
                return ContextCompat.getDrawable(context, resourceID)
            } else {
                return ContextCompat.getDrawable(context, R.drawable.ic_sa001)
            }
        }
    }
}
