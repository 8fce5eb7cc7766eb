/*
 * Shows one observation value as a name label, a tappable value field and a last-data date label
 * inflated into this layout. setRegisterTaskValue fills all three from an ObservationValueBase and
 * wires taps on the value field to the callback given to setOnChange. The callback is read when a
 * tap happens, so setOnChange may be called before or after setRegisterTaskValue.
 */
package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.talrarex.sentinelprofesional.databinding.RegisterTaskEncoderValueViewBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.ObservationValueBase
import com.talrarex.sentinelprofesional.models.ObservationValueEncoder

class RegisterTaskEncodeValueView : RelativeLayout {
    var binding: RegisterTaskEncoderValueViewBinding? = null
    var length: Int = 0
    var decimalDigits: Int = 0
    /**
     * Receives this view and the observation ID of the shown value when the value field is tapped.
     */
    var mChangeEvent: ((RegisterTaskEncodeValueView, Int) -> Unit)? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing this with attach set to true adds the inflated layout as this view's child.
        binding = RegisterTaskEncoderValueViewBinding.inflate(inflater, this, true)
    }

    fun setOnChange(changeEvent: ((RegisterTaskEncodeValueView, Int) -> Unit)?) {
        mChangeEvent = changeEvent
    }

    fun setRegisterTaskValue(value: ObservationValueBase, inComplete: Boolean) {
        binding?.let {
            // inComplete decides whether the value field can be tapped.
            it.valueField.isEnabled = inComplete
            // The tag carries the observation ID, the same ID passed to mChangeEvent.
            tag = value.observationID
            it.nameLabel.text =
                "${value.label}${if (value.required) "*" else ""}"
            it.valueField.hint = ""
            if (value is ObservationValueEncoder) {
                // An encoder with a null or empty code shows a placeholder; otherwise the field
                // reads "(code) - name".
                if (value.encoder?.code.isNullOrEmpty())
                    it.valueField.text = "Sin especificar"
                else
                    it.valueField.text = "(${value.encoder?.code}) - ${value.encoder?.name}"
            } else {
                it.valueField.text = ""
            }
            it.valueField.setOnClickListener { view ->
                mChangeEvent?.invoke(this, value.observationID)
            }
            it.nameLabel.visibility = if (value.visible) View.VISIBLE else View.GONE
            it.valueField.visibility = if (value.visible) View.VISIBLE else View.GONE
            it.dateLabel.visibility =
                if (value.lastDataDateTime.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE

            val d = DateTimeHelper.Factory.getDate(value.lastDataDateTime)
            it.dateLabel.text = DateTimeHelper.Factory.getSimpleTimeDescription(d)
        }
    }

}
