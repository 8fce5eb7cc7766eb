/*
 * Shows a single text line next to an icon. Setting either value or icon redraws both, and init()
 * draws the defaults once right after inflating the layout.
 */
package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.InfoLineWithIconViewBinding

class InfoLineWithIcon : LinearLayout {

    var value: String? = null
        set(value) {
            field = value
            binding()
        }

    /**
     * This holds a drawable resource id, not a drawable.
     */
    var icon: Int? = null
        set(value) {
            field = value
            binding()
        }

    var binding: InfoLineWithIconViewBinding? = null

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
        binding = InfoLineWithIconViewBinding.inflate(inflater, this, true)
        binding()
    }

    fun binding() {
        // Both a null and an empty value show the placeholder text "Sin especificar" instead of a
        // blank line.
        binding?.label?.text = if (value.isNullOrEmpty()){ "Sin especificar" } else { value }
        // A null icon falls back to the round dot drawable.
        binding?.icon?.setImageResource(icon ?: R.drawable.ic_baseline_fiber_manual_record_24)
    }
}
