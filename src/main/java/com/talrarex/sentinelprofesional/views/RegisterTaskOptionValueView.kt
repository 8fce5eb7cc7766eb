/*
 * Presents one choice-type observation as a label and a spinner, built by setRegisterTaskValue
 * from either an options value or a yes/no value. In both cases a "not specified" entry with id -1
 * sits at position 0, the stored answer is preselected, and selectedOption records it. Spinner
 * selections go to changeEvent as the item at the same position in options.
 */
package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import android.widget.Spinner

import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.RegisterTaskOptionValueViewBinding
import com.talrarex.sentinelprofesional.models.ObservationOptionItem
import com.talrarex.sentinelprofesional.models.ObservationValueBase
import com.talrarex.sentinelprofesional.models.ObservationValueBoolean
import com.talrarex.sentinelprofesional.models.ObservationValueOption

import java.util.ArrayList

class RegisterTaskOptionValueView : RelativeLayout {
    var binding: RegisterTaskOptionValueViewBinding? = null
    /**
     * Backs the spinner adapter; spinner position N maps to options[N] in the selection listener.
     */
    var options: MutableList<ObservationOptionItem> = mutableListOf()
    /**
     * Set only in setRegisterTaskValue; the item listener below does not update it.
     */
    var selectedOption: ObservationOptionItem? = null
    /**
     * Placeholder entry whose id of -1 marks that nothing was chosen.
     */
    var unSelectedOption: ObservationOptionItem =
        ObservationOptionItem(-1, "Sin especificar")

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
        val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = RegisterTaskOptionValueViewBinding.inflate(inflater, this, true)
    }

    fun setRegisterTaskValue(
        value: ObservationValueBase, inComplete: Boolean,
        changeEvent: ((valueField: Spinner, optionSelected:ObservationOptionItem?) -> Unit)?
    ) {
        binding?.apply {
            valueField.isEnabled = inComplete
            valueField.tag = value.observationID
            val text = "${value.label}${if (value.required) "*" else ""}"
            nameLabel.text = text
            if (value is ObservationValueOption) {
                // toMutableList makes a new list, so inserting the placeholder leaves
                // value.options untouched.
                options = value.options.toMutableList()
                // Position 0 always holds the "not specified" entry
                options.add(0,unSelectedOption)
                val adapter = ArrayAdapter(root.context, R.layout.spinner_person_drop_item, options)
                adapter.setDropDownViewResource(R.layout.spinner_person_drop_item)
                valueField.adapter = adapter
                value.optionValue?.let {
                    Log.d("value.optionValue?.let","value.optionValue")
                    selectedOption = it
                    // Matched by id rather than by identity; indexOfFirst returns -1 when the
                    // stored option is absent.
                    val position = options.indexOfFirst { x ->
                        x.id == it.id
                    }
                    // There is no setSelection call for -1 (not found) or 0. In that case
                    // selectedOption still holds the stored option.
                    if(position>0) {
                        Log.d("setSelection","setSelection $position")
                        valueField.setSelection(position)
                    }
                } ?: run {
                    Log.d("value.optionValue?.let","none")
                    selectedOption = unSelectedOption
                    valueField.setSelection(0)
                }
            } else if (value is ObservationValueBoolean) {
                // Starting from an empty list, inserting the placeholder in front leaves SI at
                // index 1 and NO at index 2, the indices used below.
                options.add(ObservationOptionItem(1,"SI"))
                options.add(ObservationOptionItem(2,"NO"))
                options.add(0,unSelectedOption)
                val adapter = ArrayAdapter(root.context, R.layout.spinner_person_drop_item, options)
                adapter.setDropDownViewResource(R.layout.spinner_person_drop_item)
                valueField.adapter = adapter
                value.value?.let {
                    Log.d("value.optionValue?.let","setSelection")
                    selectedOption = if(it) {
                        options[1]
                    } else {
                        options[2]
                    }
                    // true selects position 1 (SI), false selects position 2 (NO).
                    valueField.setSelection(if(!it) 2 else 1)
                } ?: run {
                    Log.d("value.optionValue?.let","setSelection 0")
                    selectedOption = unSelectedOption
                    valueField.setSelection(0)
                }
            } else {
                // Other value types get an empty list, and no adapter is set here.
                options = ArrayList()
            }

            valueField.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?, view: View?, position: Int, id: Long
                ) {
                    Log.d("TaskActivity", "onItemSelected $position")
                    // Reads the options field at selection time. Choosing the placeholder passes
                    // the item with id -1, not null.
                    changeEvent?.invoke(valueField,options[position])
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
            // GONE removes hidden rows from the layout entirely.
            nameLabel.visibility = if (value.visible) View.VISIBLE else View.GONE
            valueField.visibility = if (value.visible) View.VISIBLE else View.GONE
        }
    }
}
