/*
 * Models a person with names, sex, birth date and contact data, from which an age and a display
 * name are derived. The birth date stays as text and is parsed through DateTimeHelper each time it
 * is read. RefPhysicians extends this class.
 */
package com.talrarex.sentinelprofesional.models

import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import java.io.Serializable
import java.util.Calendar
import java.util.Date

open class User(var personID: Int, var firstName: String, var lastName: String, var lastName2: String
                , var sex: String?, var birthDate: String?, var mobileTelephone: String?, var contactTelephone: String?, var email: String?) : Serializable {

    /**
     * Re-parses birthDate on every access, so edits to the text affect the next age() call.
     */
    private val parsedBirthDate : Date?
        get() {
            return DateTimeHelper.Factory.getDate(birthDate)
        }

    /**
     * Compares month and day, so a birthday later in the year than today subtracts one: today
     * 10 April, birthday 30 May gives one less. An unparsed birth date falls back to today and
     * yields 0.
     */
    fun age() : Int {

        val today = Calendar.getInstance()
        val birthDay = Calendar.getInstance()

        birthDay.time = if (parsedBirthDate != null) parsedBirthDate!! else today.time

        val year = today.get(Calendar.YEAR)
        // Packs month and day into one comparable number; Calendar months start at 0, so 10 April
        // gives 3*100+10 = 310.
        val day = today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH)

        val yearBirth = birthDay.get(Calendar.YEAR);
        val dayOfMonthBirth = birthDay.get(Calendar.MONTH) * 100 + birthDay.get(Calendar.DAY_OF_MONTH);

        var age = year - yearBirth
        if (day < dayOfMonthBirth) {
            age--
        }

        println("age " + year + " " + yearBirth)

        return age
    }

    val fullName: String
        get() = "$firstName $lastName $lastName2".trim()

    override fun toString(): String {
        return "User(personID=$personID, firstName='$firstName', lastName='$lastName', lastName2='$lastName2', sex='$sex', birthDate='$birthDate', mobileTelephone='$mobileTelephone', contactTelephone='$contactTelephone', email=$email)"
    }

}
