/*
 * Sets fixed mode and fill gravity in every constructor, so the tabs divide the bar equally
 * instead of scrolling.
 */
package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/**
 * Tab bar whose tabs share the whole width, however few they are.
 */
class ScalableTabLayout : TabLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * This runs after TabLayout's constructor has read the XML attributes, so these two values
     * override any set in the layout.
     */
    private fun init() {
        tabMode = MODE_FIXED
        tabGravity = GRAVITY_FILL
    }
}
