/*
 * Converts between Dates and the server's "yyyy-MM-dd'T'HH:mm:ss" text. It also computes day
 * boundaries, builds Android-localized fragments such as day, time and month names, and writes
 * relative Spanish phrases like "hace 3h". Every method creates its own SimpleDateFormat, so no
 * formatter is shared between calls or threads. Formatting and parsing use the default locale and
 * time zone.
 */
package com.talrarex.sentinelprofesional.helpers

import android.text.format.DateFormat

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.floor

class DateTimeHelper {
    companion object Factory{
        var generalDateTimeFormat = "yyyy-MM-dd'T'HH:mm:ss"

        /**
         * A null date gives null; the milliseconds are dropped by the pattern.
         */
        fun getStringDate(date: Date?): String? {
            if (date == null) {
                return null
            }
            return SimpleDateFormat(generalDateTimeFormat).format(date)
        }
        /**
         * A ParseException prints its stack and gives null; any other exception reaches the
         * caller.
         */
        fun getDate(date: String?, format: String?): Date? {
            val sdf = SimpleDateFormat(format)
            return try {
                sdf.parse(date)
            } catch (e: ParseException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Null, empty and the literal text "null" all give null before any parsing is tried. This
         * overload hardcodes its pattern, so changing generalDateTimeFormat does not change what
         * it can parse.
         */
        fun getDate(date: String?): Date?{
            if (date == null){
                return null
            }
            return try {
                if (date == ""){
                    return null
                }
                if (date == "null") {
                    return null
                }
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                sdf.parse(date)
            }catch (e: Exception){
                e.localizedMessage
                null
            }
        }

        fun startOfDay(date: Date): Date {
            val calendar: Calendar = Calendar.getInstance()
            calendar.time = date
            // Calendar.set with these fields leaves the millisecond field untouched, so the next
            // two lines truncate it: 14:32:10.457 becomes 00:00:00.457 and then 00:00:00.000.
            calendar.set(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DATE], 0, 0, 0)
            val ms =  calendar.time.time
            return Date(ms - ms % 1000)
        }

        fun endOfDay(date: Date): Date {
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.set(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DATE], 23, 59, 59)
            val ms = calendar.time.time
            // 23:59:59.457 becomes 23:59:59.000 and then .999, the last millisecond of the day.
            return Date(ms - ms % 1000 + 999)
        }

        @Throws(ParseException::class)
        fun getDay(date: Date?): String{
            return DateFormat.format("dd", date) as String
        }
        @Throws(ParseException::class)
        fun getTime(date: Date?): String{
            return DateFormat.format("HH:mm", date) as String
        }
        @Throws(ParseException::class)
        fun getMonthName(date: Date?): String{
            return DateFormat.format("MMM", date) as String
        }

        @Throws(ParseException::class)
        fun getWeekDay(date: Date?): String{
            return DateFormat.format("EEEE", date) as String
        }

        @Throws(ParseException::class)
        fun getWeekDayLetters(date: Date?): String{
            return DateFormat.format("E", date) as String
        }


        /**
         * The difference is positive for future dates. TimeUnit.convert truncates toward zero, so
         * 90 minutes ago gives 0 days and -1 hour, which reads "hace 1h", and 25 hours ahead reads
         * "en 1d, HH:mm". Only dates more than 30 days in the past switch to an absolute date.
         * Anything within a minute either way falls through to "hace 0min".
         */
        fun getSimpleTimeDescription(date: Date?): String{
            if (date == null){
                return "Desconocido"
            }
            val today = Date()
            val diff: Long = date.time - today.time
            val days: Long = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)
            val hours: Long = TimeUnit.HOURS.convert(diff, TimeUnit.MILLISECONDS)
            val minutes: Long = TimeUnit.MINUTES.convert(diff, TimeUnit.MILLISECONDS)
            return try {
                if (days < -30){
                    java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT).format(date)
                } else if (days > 0){
                    "en ${abs(days)}d, ${getTime(date)}"
                } else if (days < 0){
                    "hace ${abs(days)}d, ${getTime(date)}"
                } else if (hours > 0){
                    "en ${abs(hours)}h"
                } else if (hours < 0){
                    "hace ${abs(hours)}h"
                } else if (minutes > 0){
                    "en ${abs(minutes)}min"
                } else {
                    "hace ${abs(minutes)}min"
                }
            } catch (e: ParseException){
                e.printStackTrace()
                ""
            }
        }

        fun getTimeDescription(dateTime: Date, formatter: String? = null ): String{
            // With no formatter it uses the locale's medium date and short time, removes the
            // period from any abbreviation followed by a space, and returns the text in lower
            // case.
            val sdf = formatter?.let { SimpleDateFormat(it) } ?: return java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT).format(dateTime).uppercase(Locale.getDefault()).replace(". "," ").lowercase(Locale.getDefault())
            return sdf.format(dateTime)
        }

        /**
         * Needs at least one date. Dates match when they fall on the same calendar day in the
         * default time zone.
         */
        fun isSameDay(vararg dates: Date): Boolean {
            val dateFormat = SimpleDateFormat("yyyyMMdd")
            val first = dateFormat.format(dates[0])
            return dates.all { dateFormat.format(it) == first }
        }

        /**
         * Fractional hours are split at the floor. For example, 1.75 gives floor 1 and floor(105)
         * % 60 = 45, which prints "1h: 45min".
         */
        fun convertToTime(value: Double):String {
            return String.format("%dh: %02dmin", floor(value).toInt(), (floor(value * 60.0) % 60.0).toInt())
        }
    }
}
