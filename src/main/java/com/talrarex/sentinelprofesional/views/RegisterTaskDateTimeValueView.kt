/*
 * Shows a labelled date or date-time observation value and lets the user change the date through a
 * DatePickerDialog. setRegisterTaskValue fills the label, marks required values with "*", picks
 * the display format from the value's type and wires a click on the field to pickDate. A pick is
 * stored in selectedDate, passed to changeEvent and then written back into the field in the format
 * set by dateTypeEnum. Only the day can be picked; the time of day comes from the dialog's
 * starting date or the current time.
 */
package com.talrarex.sentinelprofesional.views

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.RelativeLayout
import android.widget.TextView
import com.talrarex.sentinelprofesional.databinding.RegisterTaskDatetimeValueViewBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.ObservationValueBase
import com.talrarex.sentinelprofesional.models.ObservationValueDate
import com.talrarex.sentinelprofesional.models.ObservationValueDateTime
import java.util.Calendar
import java.util.Date

class RegisterTaskDateTimeValueView : RelativeLayout {
    /**
     * Chooses the display format: Date shows dd/MM/yyyy, DateTime uses DateTimeHelper's default
     * format.
     */
    enum class DateTypeEnum{
        Date,
        DateTime
    }

    var binding: RegisterTaskDatetimeValueViewBinding? = null
    var dateTypeEnum: DateTypeEnum
    var selectedDate: Date? = null

    constructor(context: Context) : super(context){
        dateTypeEnum = DateTypeEnum.Date
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        dateTypeEnum = DateTypeEnum.Date
        init(context, attrs)
    }

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ): super(context, attrs, defStyleAttr) {
        dateTypeEnum = DateTypeEnum.Date
        init(context, attrs)
    }

    private fun init(
        context: Context,
        attrs: AttributeSet?
    ){
        // Attaching to this view makes the layout's children children of this RelativeLayout;
        // attrs is not read.
        this.binding = RegisterTaskDatetimeValueViewBinding.inflate(context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater,
            this, true)

        this.binding?.nameLabel?.text = ""
        this.binding?.valueField?.text = ""
    }

    /**
     * The calendar starts at startDate, or at the current time when startDate is null.
     */
    private fun pickDate(textView: TextView, startDate: Date?, changeEvent: ((picker: DatePicker, date: Date?) -> Unit)?){
        val calendar = Calendar.getInstance()

        if (startDate != null)
            calendar.time = startDate

        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        DatePickerDialog(this.context, { datePicker, selectedYear, selectedMonth, selectedDay ->
            calendar.set(selectedYear, selectedMonth, selectedDay)
            selectedDate = calendar.time

            // Copies the field's tag, the observationID, onto the picker so changeEvent can tell
            // which observation changed.
            datePicker.tag = textView.tag

            // The callback runs before the field text is updated.
            changeEvent?.invoke(datePicker, selectedDate)

            if (dateTypeEnum == DateTypeEnum.DateTime){
                this.binding?.valueField?.text = selectedDate?.let { DateTimeHelper.getTimeDescription(it) } ?: "Sin especificar"
            } else {
                this.binding?.valueField?.text = selectedDate?.let { DateTimeHelper.getTimeDescription(it, "dd/MM/yyyy") } ?: "Sin especificar"
            }
        }, year, month, day).show()
    }

    /**
     * editMode only enables or disables the field, and a disabled field ignores taps, so the
     * picker cannot be opened.
     */
    fun setRegisterTaskValue(value: ObservationValueBase, editMode: Boolean, changeEvent: ((picker: DatePicker, date: Date?) -> Unit)?){
        binding?.apply {
            valueField.isEnabled = editMode
            
            nameLabel.text = "${value.label}${if (value.required) "*" else ""}"
            valueField.tag = value.observationID
            // A pick made for an earlier value is not carried over to this one.
            selectedDate = null

            // A value of any other type leaves dateTypeEnum and the field text as they were.
            if (value is ObservationValueDate){
                dateTypeEnum = DateTypeEnum.Date
                valueField.text = value.value?.let { DateTimeHelper.getTimeDescription(it, "dd/MM/yyyy") } ?: "Sin especificar"
            } else if (value is ObservationValueDateTime){
                dateTypeEnum = DateTypeEnum.DateTime
                valueField.text = value.value?.let { DateTimeHelper.getTimeDescription(it) } ?: "Sin especificar"
            }

            valueField.setOnClickListener {
                // The picker starts from an earlier pick, else from the stored value.
                this@RegisterTaskDateTimeValueView.pickDate(this.valueField, selectedDate ?: (value as? ObservationValueDate)?.value ?: (value as? ObservationValueDateTime)?.value, changeEvent)
            }

            // INVISIBLE hides the label and field but keeps their space in the layout.
            nameLabel.visibility = if (value.visible) View.VISIBLE else View.INVISIBLE
            valueField.visibility = if (value.visible) View.VISIBLE else View.INVISIBLE
        }
    }
}
