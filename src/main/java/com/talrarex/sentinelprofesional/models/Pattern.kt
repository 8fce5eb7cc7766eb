/*
 * Pattern holds a recurring schedule as plain strings: a pattern kind, comma-separated weekdays,
 * month days and hours, plus a date string. Its getters turn these into Android string resource
 * ids, trimmed lists and a Spanish description. Every getter recomputes from the current var
 * values on each call, so changing a field takes effect at once. Instances usually come from JSON
 * through the companion's getPatternData, and getDescription builds its text from day,
 * daysOfMonthFixed and hoursADayFixed.
 */
package com.talrarex.sentinelprofesional.models

import android.content.Context
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.Serializable
import java.text.DateFormat
import java.util.Date
import org.json.JSONObject

class Pattern(var pattern: String, var times: Int, var daysOfMonth: String, var daysOfWeek: String, var hoursADay: String, val date: String) : Serializable{

    /**
     * Compares the whole daysOfWeek string, so a multi-day value such as "Monday,Tuesday" matches
     * no branch and gives R.string.None. It feeds the Weekly and BiWeekly descriptions.
     */
    val day: Int
        get() {
            when(daysOfWeek){
                "Monday" -> return R.string.Monday
                "Tuesday" -> return R.string.Tuesday
                "Wednesday" -> return R.string.Wednesday
                "Thursday" -> return R.string.Thursday
                "Friday" -> return R.string.Friday
                "Saturday" -> return R.string.Saturday
                "Sunday" -> return R.string.Sunday
                "All" -> return R.string.All
                "None" -> return R.string.None
            }
            return R.string.None
        }

    /**
     * Unknown kinds fall back to outPattern, not to None as the weekday getters do.
     */
    val patternStringRes: Int
        get() {
            when(pattern){
                "OnlyOnce" -> return R.string.OnlyOnce
                "Daily" -> return R.string.Daily
                "Weekly" -> return R.string.Weekly
                "BiWeekly" -> return R.string.BiWeekly
                "Monthly" -> return R.string.Monthly
                "BiMonthly" -> return R.string.BiMonthly
                "Quarterly" -> return R.string.Quarterly
                "HalfYearly" -> return R.string.HalfYearly
                "Yearly" -> return R.string.Yearly
                "Custom" -> return R.string.Custom
            }
            return R.string.outPattern
        }

    val hoursList: List<String>
        get() {
            val hours = hoursADay.split(",")
            // Only the single marker "None" yields an empty list. An empty hoursADay splits to
            // [""] and returns one empty string.
            if (hours.size == 1 && hours[0] == "None")
                return mutableListOf()
            val h: MutableList<String> = mutableListOf()
            hours.forEach{
                h.add(it.trim())
            }
            return h
        }

    val daysOfWeekList: List<String>
        get() {
            val days = daysOfWeek.split(",")
            if(days.size == 1 && days[0] == "None")
                return mutableListOf()
            // Trimmed, as in hoursList.
            return days.map { it.trim() }
    }

    val daysOfWeekNames: List<Int>
        get() {
            val days = daysOfWeek.split(",")
            if(days.size == 1 && days[0] == "None")
                return mutableListOf()
            val d: MutableList<Int> = mutableListOf()
            days.forEach{
                // Unknown names map to None, so the result always has one entry per split value.
                // Trimmed, as in hoursList, so "Monday, Tuesday" matches both days.
                when(it.trim()) {
                    "Monday" -> d.add(R.string.Monday)
                    "Tuesday" -> d.add(R.string.Tuesday)
                    "Wednesday" -> d.add(R.string.Wednesday)
                    "Thursday" -> d.add(R.string.Thursday)
                    "Friday" -> d.add(R.string.Friday)
                    "Saturday" -> d.add(R.string.Saturday)
                    "Sunday" -> d.add(R.string.Sunday)
                    "All" -> d.add(R.string.All)
                    "None" -> d.add(R.string.None)
                    else -> d.add(R.string.None)
                }
            }
            return d
        }

    val daysOfMonthList: List<String>
        get() {
            // Unlike the other list getters, entries are not trimmed, so "Day1, Day15" keeps "
            // Day15" with its leading space.
            val days = daysOfMonth.split(",")
            if(days.size == 1 && days[0] == "None")
                return mutableListOf()
            return days
        }

    /**
     * Example: "H_08_30,H_20_00" becomes "08:30,20:00". The "H_" prefix must be removed first, or
     * its underscore would turn into a colon.
     */
    val hoursADayFixed: String
        get() = hoursADay.replace("H_", "").replace("_", ":")

    /**
     * Example: "Day5,Day20" becomes "5,20".
     */
    val daysOfMonthFixed: String
        get() = daysOfMonth.replace("Day", "")


    /**
     * Chooses the text by pattern kind, using hardcoded Spanish phrases. Only the weekday name is
     * resolved through resources, and only for Weekly and BiWeekly. Any unlisted kind gives "Sin
     * pauta".
     */
    fun getDescription(context: Context): String{
        when (this.pattern) {
            "BiMonthly" -> return "Cada 2 meses. $daysOfMonthFixed $hoursADayFixed"
            "OnlyOnce" -> {
                val formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                // When getDate returns null, the next line formats Date(0), so the epoch instant
                // is shown instead of failing.
                val date = DateTimeHelper.getDate(this.date)
                return "Una vez ${formatter.format(date ?: Date(0))}"

            }
            "Weekly" -> return "Cada semana. ${context.getText(day)} $hoursADayFixed"
            "Yearly" -> return "Cada año. $daysOfMonthFixed $hoursADayFixed"
            "Monthly" -> return "Cada mes. $daysOfMonthFixed $hoursADayFixed"
            "Daily" -> return "Cada día. $hoursADayFixed"
            "BiWeekly" -> return "Cada quincena. ${context.getText(day)} $hoursADayFixed"
            "Quarterly" -> return "Cada trimestre. $daysOfMonthFixed $hoursADayFixed"
            "HalfYearly" -> return "Cada semestre. $daysOfMonthFixed $hoursADayFixed"
            "Custom" -> return "$daysOfMonthFixed $hoursADayFixed"
            else -> return "Sin pauta"
        }
    }



    companion object Factory{
        /**
         * Gson fills the fields by reflection from JSON keys that must match the property names. A
         * key missing from the JSON leaves its field null despite the non-null types, and the
         * split-based getters would then fail.
         */
        fun getPatternData(data: JSONObject): Pattern {
            val gson = Gson()
            // Pattern has no type parameters, so this token resolves to the plain Pattern class.
            val patternType = object : TypeToken<Pattern>() {}.type
            return gson.fromJson(data.toString(), patternType)
        }

        /**
         * Maps one weekday value, untrimmed, to its localized text, using the same table as
         * daysOfWeekNames. Unknown values give the None text.
         */
        fun getName(context: Context, value: String): String {
            when(value) {
                "Monday" -> return context.getString(R.string.Monday)
                "Tuesday" -> return context.getString(R.string.Tuesday)
                "Wednesday" -> return context.getString(R.string.Wednesday)
                "Thursday" -> return context.getString(R.string.Thursday)
                "Friday" -> return context.getString(R.string.Friday)
                "Saturday" -> return context.getString(R.string.Saturday)
                "Sunday" -> return context.getString(R.string.Sunday)
                "All" ->  return context.getString(R.string.All)
                "None" -> return context.getString(R.string.None)
                else -> return context.getString(R.string.None)
            }
        }
    }
}
