/*
 * Shows a name and value pair. For DateTime values it formats the stored date string and, in edit
 * mode, lets the user pick a new day from a DatePickerDialog. The pick updates only the shown
 * text; nothing is stored or reported back.
 */
package com.talrarex.sentinelprofesional.views

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.talrarex.sentinelprofesional.databinding.RegisterTaskInfoViewBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import java.util.Calendar

class RegisterTaskInfoView : RelativeLayout {
    var binding: RegisterTaskInfoViewBinding? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(
        context: Context,
        attrs: AttributeSet?
    ) {
        val inflater = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = RegisterTaskInfoViewBinding.inflate(inflater, this, true)
    }

    fun setRegisterTaskInfo(name: String, value: String, type: RegisterTaskInfoTypeEnum, editMode: Boolean) {
        binding?.let {
            it.nameLabel.setText(name)
            if (type == RegisterTaskInfoTypeEnum.DateTime) {
                // An empty value skips parsing; whenever date is null the field shows the fixed
                // placeholder text.
                val date = if (value.length>0) DateTimeHelper.Factory.getDate(value) else null
                it.valueField.setText(if (date != null) DateTimeHelper.Factory.getTimeDescription(date) else "Sin especificar" )
                // Outside edit mode the field is disabled and not clickable, so the picker cannot
                // open.
                it.valueField.isEnabled = editMode
                it.valueField.isClickable = editMode
                it.valueField.setOnClickListener { _ ->
                    val calendar = Calendar.getInstance()
                    if (date != null)
                        calendar.time = date

                    val year = calendar.get(Calendar.YEAR)
                    val month = calendar.get(Calendar.MONTH)
                    val day = calendar.get(Calendar.DAY_OF_MONTH)

                    // Calendar.MONTH and the dialog both use zero-based months, so the values pass
                    // straight through. calendar.set(year, month, day) then changes only the date
                    // and keeps the hour and minutes from the starting time.
                    val dpd = DatePickerDialog(
                        context,
                        { _, mYear, mMonth, mDay ->
                            calendar.set(mYear, mMonth, mDay)
                            it.valueField.setText(DateTimeHelper.Factory.getTimeDescription(calendar.time))
                        },
                        year,
                        month,
                        day
                    )

                    dpd.show()
                }
            }else
                it.valueField.setText(value)

        }
    }

    enum class RegisterTaskInfoTypeEnum {
        Text,
        DateTime
    }

}
