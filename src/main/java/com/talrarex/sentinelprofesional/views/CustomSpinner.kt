package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

/**
 * Spinner that also reports picking the item that is already selected, which a plain spinner
 * ignores, so a list can be reloaded by picking its current state again.
 */
class CustomSpinner : AppCompatSpinner {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun setSelection(position: Int) {
        // Compared before super changes the selection; afterwards the two would always match.
        val sameSelected = position == selectedItemPosition
        super.setSelection(position)
        // Only for the same position, because for a new position the spinner notifies the listener
        // itself.
        if (sameSelected) reselected(position)
    }

    override fun setSelection(position: Int, animate: Boolean) {
        val sameSelected = position == selectedItemPosition
        super.setSelection(position, animate)
        if (sameSelected) reselected(position)
    }

    private fun reselected(position: Int) {
        // Calls the listener directly and at once, with the current selected view and id.
        onItemSelectedListener?.onItemSelected(this, selectedView, position, selectedItemId)
    }
}
