/*
 * Shows one free-text observation as a label and an edit field, filled by setRegisterTaskValue
 * from either a plain text value or an evaluation text value. The matching value object is kept in
 * its own property, and each later edit goes to changeEvent with the field.
 */
package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout

import com.talrarex.sentinelprofesional.databinding.RegisterTaskTextValueViewBinding
import com.talrarex.sentinelprofesional.models.ObservationValueBase
import com.talrarex.sentinelprofesional.models.ObservationValueEvalText
import com.talrarex.sentinelprofesional.models.ObservationValueText

class RegisterTaskTextValueView : RelativeLayout {
    var binding: RegisterTaskTextValueViewBinding? = null
    var observationValueText: ObservationValueText? = null
    var observationValueEvalText: ObservationValueEvalText? = null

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
        binding = RegisterTaskTextValueViewBinding.inflate(inflater, this, true)
        // The view starts blank, so nothing shows before setRegisterTaskValue fills it.
        binding?.nameLabel?.text = ""
        binding?.valueField?.setText("")
    }

    fun setRegisterTaskValue(
        value: ObservationValueBase, editMode: Boolean,
        changeEvent: ((valueField: EditText, text: String?) -> Unit)?
    ) {
        binding?.apply {
            // With editMode false the field is locked but still shows its text.
            valueField.isEnabled = editMode
            val text = "${value.label}${if (value.required) "*" else ""}"
            nameLabel.text = text
            // The observation ID in the tag travels with the field handed to changeEvent.
            valueField.tag = value.observationID
            if (value is ObservationValueText) {
                observationValueText = value
                // A null text value shows as an empty field.
                valueField.setText(observationValueText?.value ?: "")
            } else if (value is ObservationValueEvalText) {
                observationValueEvalText = value
                valueField.setText(observationValueEvalText?.value ?: "")
            }
            // INVISIBLE keeps the row's space, unlike the GONE used by the numerical and option
            // views.
            nameLabel.visibility = if (value.visible) View.VISIBLE else View.INVISIBLE
            valueField.visibility = if (value.visible) View.VISIBLE else View.INVISIBLE

            // The watcher is attached after the text is set, so it does not report the prefilled
            // text.
            valueField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    sequence: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    sequence: CharSequence?, start: Int, before: Int, count: Int
                ) {
                    Log.d("onTextChanged", "onTextChanged $sequence")
                    changeEvent?.invoke(valueField,sequence?.toString())
                }

                override fun afterTextChanged(editable: Editable?) {
                }
            })
        }
    }
}
