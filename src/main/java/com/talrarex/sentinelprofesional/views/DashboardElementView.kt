package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * Dashboard counter card: an icon and a count in the card's colour above a title. Its three
 * children are made here, so it needs no layout of its own.
 */
class DashboardElementView : LinearLayout {
    /**
     * Property initialisers run after the superclass constructor and before init(), so context is
     * already set.
     */
    private val icon = ImageView(context)
    private val count = TextView(context)
    private val title = TextView(context)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Sized in sp, so the count follows the user's font scale.
        count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        title.gravity = Gravity.CENTER
        addView(icon)
        addView(count)
        addView(title)
    }

    /**
     * color is a colour value, not a resource id; it tints both the count and the icon.
     */
    fun setDashboardElement(title: String, count: Int, icon: Drawable, @ColorInt color: Int) {
        this.title.text = title
        this.count.text = count.toString()
        this.count.setTextColor(color)
        this.icon.setImageDrawable(icon)
        // setColorFilter(int) uses SRC_ATOP, painting the icon's opaque pixels in color.
        this.icon.setColorFilter(color)
    }
}
