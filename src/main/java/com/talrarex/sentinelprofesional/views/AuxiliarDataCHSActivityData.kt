/*
 * Compound row view that inflates its label and value layout into itself in every constructor,
 * then offers two setters that write the texts.
 */
package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talrarex.sentinelprofesional.databinding.AuxiliarDataChsActivityDataBinding

/**
 * One short label and value pair of a clinical history activity row.
 */
class AuxiliarDataCHSActivityData : LinearLayout {
    var binding: AuxiliarDataChsActivityDataBinding? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Each constructor ends here, so binding is set once construction returns. Passing this with
     * attach true makes the LinearLayout the parent of the inflated content.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = AuxiliarDataChsActivityDataBinding.inflate(inflater, this, true)
    }

    fun setLabel(label: String) {
        // The safe calls only skip the write while binding is still null.
        binding?.label?.text = label
    }

    fun setValue(value: String) {
        binding?.value?.text = value
    }
}
