/*
 * Renders one Measurement as a card showing its label, the value with its unit, the short label, a
 * status arrow and colour, a custom-range marker, the time and an icon. Each constructor inflates
 * the layout into this LinearLayout and then calls binding(). Assigning measurement calls
 * binding() again, so the card always reflects the latest value. While measurement is null, the
 * inflated layout is hidden.
 */
package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.GenericMeasurementViewBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.Measurement

class GenericMeasurementView : LinearLayout {

    /**
     * The setter redraws right away, so callers only assign the property and never call binding()
     * themselves.
     */
    var measurement: Measurement? = null
        set(value) {
            field = value
            binding()
        }

    /**
     * It is filled in by init(). Until then, the safe calls in binding() do nothing.
     */
    var binding: GenericMeasurementViewBinding? = null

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
        // The layout is attached to this view. The binding() call that follows hides it, because
        // measurement is still null at that point.
        binding = GenericMeasurementViewBinding.inflate(inflater, this, true)
        binding()
    }

    fun binding() {
        measurement?.let {
            binding?.root!!.visibility = View.VISIBLE
            binding?.title?.text = it.label
            // The decimal count comes from the measurement, and the default locale is used, so the
            // separator may be a comma. For example, value 72.0, decimalDigits 0 and unit "bpm"
            // give "72bpm".
            binding?.value?.text = "${String.format("%.${it.decimalDigits}f", it.value)}${it.measuringUnit}"
            binding?.measurementType?.text = it.shortLabel

            // The status is compared as an exact string. Only "Normal" hides the arrow and shows
            // the value in blue.
            if (it.normalStatus == "Normal"){
                binding?.state?.visibility = View.GONE
                binding?.value?.setTextColor(ContextCompat.getColor(binding?.root!!.context,android.R.color.holo_blue_light))
            } else {
                binding?.value?.setTextColor(ContextCompat.getColor(binding?.root!!.context,android.R.color.holo_red_dark))
                binding?.state?.visibility = View.VISIBLE

                // "Above" gets an up arrow and "Below" a down arrow. Any other status keeps the
                // value red and the arrow slot visible, but with no image.
                when(it.normalStatus){
                    "Above" ->{
                        binding?.state?.setImageDrawable(ContextCompat.getDrawable(binding?.root!!.context, R.drawable.ic_baseline_arrow_drop_up_24))
                        binding?.state?.setColorFilter(ContextCompat.getColor(binding?.root!!.context,android.R.color.holo_red_dark))

                    }
                    "Below" ->{
                        binding?.state?.setImageDrawable(ContextCompat.getDrawable(binding?.root!!.context, R.drawable.ic_baseline_arrow_drop_down_24))
                        binding?.state?.setColorFilter(ContextCompat.getColor(binding?.root!!.context,android.R.color.holo_red_dark))

                    }
                    else -> {
                        binding?.state?.setImageDrawable(null)
                    }
                }
            }
            // INVISIBLE rather than GONE keeps the marker's space, so the row does not shift
            // between measurements.
            binding?.customValues?.visibility = if (it.customNormalValues!!) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            binding?.timeDetails?.setTime(DateTimeHelper.getDate(it.measurementDateTime))
            binding?.icon?.setImageDrawable(it.getIcon(binding?.root!!.context))

        } ?: kotlin.run {
            // GONE removes the card from layout entirely when there is no measurement.
            binding?.root!!.visibility = View.GONE
        }
    }
}
