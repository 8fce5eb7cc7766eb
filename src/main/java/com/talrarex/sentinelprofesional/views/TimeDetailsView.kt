/*
 * Builds the row time stamp by inflating time_details_view into this layout in every constructor.
 * Callers then pass a date, a drawable resource and a colour resource through the three setters,
 * in any order.
 */
package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.talrarex.sentinelprofesional.databinding.TimeDetailsViewBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import java.util.Date

/**
 * Row time stamp: an icon and a relative time text ("hace 2h"), both tinted with one colour.
 */
class TimeDetailsView : LinearLayout {
    var binding: TimeDetailsViewBinding? = null

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = TimeDetailsViewBinding.inflate(inflater, this, true)
    }

    /**
     * A null date shows "Desconocido".
     */
    fun setTime(date: Date?) {
        // All formatting, including the null case, comes from DateTimeHelper; this view only
        // displays the result.
        binding?.timeLabel?.text = DateTimeHelper.getSimpleTimeDescription(date)
    }

    fun setColor(@ColorRes color: Int) {
        // color must be a resource id. Resolving it once and applying the same value keeps icon
        // and label tinted alike.
        val colorValue = ContextCompat.getColor(context, color)
        binding?.timeIcon?.setColorFilter(colorValue)
        binding?.timeLabel?.setTextColor(colorValue)
    }

    fun setIcon(@DrawableRes icon: Int) {
        binding?.timeIcon?.setImageResource(icon)
    }
}
