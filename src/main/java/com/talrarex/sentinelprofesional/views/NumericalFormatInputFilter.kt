package com.talrarex.sentinelprofesional.views

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

/**
 *
 * Format Input Filter
 *
 * This InputFilter Class composes a Regexp Pattern object by the passed parameters and uses it to filter the User's input.
 *
 * @param length             The maximum length on the left side from the comma (integer part),
 * @param decimalDigits     The maximum length on the right side from the comma (decimal part),
 */

class NumericalFormatInputFilter(decimalDigits: Int, length: Int) : InputFilter {

    var mDecimalDigits: Int = 0
    var mLength: Int = 0
    private val mPattern: Pattern

    /**
     * Zero for either limit becomes 1, so the pattern below never gets a negative repetition
     * bound.
     */
    init {
        if (decimalDigits == 0) {
            mDecimalDigits = 1
        } else {
            mDecimalDigits = decimalDigits
        }

        if (length == 0) {
            mLength = 1
        } else {
            mLength = length
        }

        // e.g. length 3 and decimalDigits 2 give up to 3 integer digits (optionally signed) and a
        // dot or comma with up to 2 decimals.
        val pattern = "-?[0-9]{0," + mLength + "}+(([.,][0-9]{0," + mDecimalDigits + "})?)||(\\.)?"
        mPattern = Pattern.compile(pattern)
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {


        dest?.let {
            // The text as it would be after the edit is checked.
            val matcher = mPattern.matcher(it.replaceRange(dstart, dend, source.subSequence(start, end)))
            return if (!matcher.matches()) {
                ""
            } else {
                // Returning an empty string rejects the typed input.
                null // null means that all is ok and the input from the user should be accepted
            }
        } ?:

        return null
    }

}
