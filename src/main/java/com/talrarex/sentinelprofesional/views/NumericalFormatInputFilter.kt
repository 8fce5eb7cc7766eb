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

        // Bounds are one below the limits, e.g. length 4 and decimalDigits 2 give up to 3 integer
        // digits and a dot with 1 decimal.
        val pattern = "[0-9]{0," + (mLength - 1) + "}+((\\.[0-9]{0," + (mDecimalDigits - 1) + "})?)||(\\.)?"
        mPattern = Pattern.compile(pattern)
    }

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {


        dest?.let {
            // Only the current text is checked, not the text as it would be after the edit.
            val matcher = mPattern.matcher(it)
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
