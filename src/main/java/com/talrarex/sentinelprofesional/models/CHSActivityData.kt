/*
 * Models one clinical activity entry, with nested measurements and child activities, as a
 * CHSItemData whose date comes from realizationDateTime and whose type is templateUsage. The
 * factory parses a JSON object with Gson and then sets those two inherited values from the parsed
 * fields. getDrawable picks an icon from the template.
 */
package com.talrarex.sentinelprofesional.models

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class CHSActivityData(val customerProcessID: Int,
                      val activityID: Int,
                      val activityEventID: Int,
                      val activityName: String,
                      val activityStatus: String,
                      val templateUsage: String,
                      val caption: String,
                      val realizationDateTime: String,
                      val reducedPicture: String?,
                      val notificationActID: Int,
                      val auxiliarDatas: List<CHSMeasurementData>,
                      val childFeaturedData: List<CHSActivityData>,
                      val hasAlert: Boolean): CHSItemData(DateTimeHelper.getDate(realizationDateTime), templateUsage) {

    init {
        this.dateTimeData = DateTimeHelper.getDate(this.realizationDateTime)
    }

    fun getDrawable(context: Context): Drawable? {
        // Normalizes the template into a resource name, so "Vital-Signs Note" becomes
        // ic_vital_signs_note. When getIdentifier returns 0, the ic_sa001 icon is used.
        val img = templateUsage.replace("-", "_").replace(" ", "_").toLowerCase()
        val resourceID = context.resources.getIdentifier("ic_${img}", "drawable", context.packageName)
        if (resourceID != 0) {
            return ContextCompat.getDrawable(context, resourceID)
        } else {
            return ContextCompat.getDrawable(context, R.drawable.ic_sa001)
        }
    }

    companion object Factory {
        fun getCHSActivityDataData(data: JSONObject) : CHSActivityData? {

            val gson = Gson()
            val objectType = object : TypeToken<CHSActivityData>() {}.type
            val item =  gson.fromJson<CHSActivityData>(data.toString(), objectType)

            // A missing realizationDateTime is passed on as an empty string, and a missing
            // templateUsage gives the type Unknow.
            item?.dateTimeData = DateTimeHelper.getDate(item?.realizationDateTime ?: "")
            item?.type = item?.templateUsage ?: "Unknow"

            return item

        }
    }

}
