/*
 * Shows one numeric observation as a label and an editable field, set up by setRegisterTaskValue
 * from either an integer or a decimal value. That call sets the keyboard type, the input filter
 * and the limits kept in length and decimalDigits. It fills in the current value, colours it
 * against the normal range when the field is locked, and shows the last-data date. Later text
 * edits go to the caller's changeEvent together with the field.
 */
package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.RegisterTaskNumericalValueViewBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.ObservationValueBase
import com.talrarex.sentinelprofesional.models.ObservationValueDecimal
import com.talrarex.sentinelprofesional.models.ObservationValueInteger

class RegisterTaskNumericalValueView : RelativeLayout {
    var binding: RegisterTaskNumericalValueViewBinding? = null
    /**
     * Length limit handed to the input filter by the last setRegisterTaskValue call. It is 0 until
     * then and keeps its old value when the value is neither integer nor decimal.
     */
    var length: Int = 0
    /**
     * Decimal places in use: 0 for integer values, the value's own count for decimal ones.
     */
    var decimalDigits = 0

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater =
            getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing true attaches the inflated layout to this view, so the binding's views render
        // inside it.
        binding = RegisterTaskNumericalValueViewBinding.inflate(inflater, this, true)
    }

    fun setRegisterTaskValue(
        value: ObservationValueBase, inComplete: Boolean,
        changeEvent: ((EditText, String?) -> Unit)?
    ) {
        // binding is assigned in init, which every constructor calls.
        binding?.apply {
            valueField.isEnabled = inComplete
            // The field carries the observation ID in its tag, and the field itself is what
            // changeEvent receives.
            valueField.tag = value.observationID
            // Required observations get a trailing asterisk, e.g. label "Peso" becomes "Peso*".
            val text = "${value.label}${if (value.required) "*" else ""}"
            nameLabel.text = text
            valueField.hint = value.unitOfMeasuseMnemonic

            if (value is ObservationValueInteger) {
                // Number class without the decimal or signed flags, so neither a decimal point nor
                // a minus sign is accepted.
                valueField.inputType = InputType.TYPE_CLASS_NUMBER
                valueField.filters = arrayOf(NumericalFormatInputFilter(0, value.length))
                length = value.length
                decimalDigits = 0
                value.value?.let {
                    valueField.setText(it.toString())
                    // The range check is inclusive on both ends: with min 10 and max 20, both 10
                    // and 20 are blue and 25 is red.
                    val color =
                        if (it >= value.minNormalValue && it <= value.maxNormalValue) {
                            ContextCompat.getColor(context, android.R.color.holo_blue_light)
                        } else {
                            ContextCompat.getColor(context, android.R.color.holo_red_dark)
                        }
                    // An editable field always shows the primary text colour; the blue/red range
                    // colour appears only when the field is locked.
                    valueField.setTextColor(
                        if (inComplete)
                            ContextCompat.getColor(context, R.color.primary_text_color)
                        else
                            color
                    )
                }
            } else if (value is ObservationValueDecimal) {
                // Unlike integer values, decimal values also allow a decimal point and a minus
                // sign.
                valueField.inputType = InputType.TYPE_CLASS_NUMBER or
                        InputType.TYPE_NUMBER_FLAG_DECIMAL or
                        InputType.TYPE_NUMBER_FLAG_SIGNED
                valueField.filters =
                    arrayOf(NumericalFormatInputFilter(value.decimalDigits, value.length))
                decimalDigits = value.decimalDigits
                length = value.length
                value.value?.let {
                    // Shown with exactly decimalDigits places: with 2 digits, 3.14159 becomes
                    // "3.14" and 5.0 becomes "5.00".
                    valueField.setText(String.format("%." + decimalDigits + "f", it))
                    val color =
                        if (it >= value.minNormalValue && it <= value.maxNormalValue) {
                            ContextCompat.getColor(context, android.R.color.holo_blue_light)
                        } else {
                            ContextCompat.getColor(context, android.R.color.holo_red_dark)
                        }
                    valueField.setTextColor(
                        if (inComplete)
                            ContextCompat.getColor(context, R.color.primary_text_color)
                        else
                            color
                    )
                }
            }
            
            nameLabel.visibility = if (value.visible) View.VISIBLE else View.GONE
            valueField.visibility = if (value.visible) View.VISIBLE else View.GONE
            // INVISIBLE rather than GONE keeps the date's space in the layout when there is no
            // last date.
            dateLabel.visibility =
                if (!value.lastDataDateTime.isNullOrEmpty()) View.VISIBLE else View.INVISIBLE

            val date = DateTimeHelper.getDate(value.lastDataDateTime)
            dateLabel.text = DateTimeHelper.getSimpleTimeDescription(date)
            // The watcher is added after setText, so it does not report the prefilled value. Each
            // later edit passes the field and its full new text to changeEvent.
            valueField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    sequence: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    sequence: CharSequence?, start: Int, before: Int, count: Int
                ) {
                    Log.d("onTextChanged", "onTextChanged $sequence")
                    changeEvent?.invoke(valueField, sequence?.toString())
                }

                override fun afterTextChanged(editable: Editable?) {
                }
            })
        }
    }
}
