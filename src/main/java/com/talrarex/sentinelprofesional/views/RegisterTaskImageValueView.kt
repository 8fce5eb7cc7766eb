/*
 * Shows one image field of an observation: a label, marked with an asterisk when required, and
 * either the stored bitmap or a placeholder photo icon. Tapping an ObservationValueImage opens a
 * list dialog. The chosen row is passed to the mChangeEvent callback as one of the strings "view",
 * "camera" or "gallery", and taking or showing the picture is left to whoever set that callback.
 * The view's tag is set to the observation ID so a host can find it again.
 */
package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.RegisterTaskImageValueViewBinding
import com.talrarex.sentinelprofesional.models.ObservationValueBase
import com.talrarex.sentinelprofesional.models.ObservationValueImage

class RegisterTaskImageValueView : RelativeLayout {
    var binding: RegisterTaskImageValueViewBinding? = null

    /**
     * Receives this view and the event string chosen in the dialog; set through setOnChange.
     */
    var mChangeEvent: ((view: RegisterTaskImageValueView, event: String)-> Unit)? = null
    var decimalDigits = 0
    var length = 0
    var observationID: Int? = null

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
        // attachToRoot is true, so the inflated layout becomes this RelativeLayout's children.
        binding = RegisterTaskImageValueViewBinding.inflate(inflater, this, true)
    }

    fun setOnChange(listener: ((view: RegisterTaskImageValueView, event: String) -> Unit)?) {
        mChangeEvent = listener
    }

    fun setRegisterTaskValue(value: ObservationValueBase, inComplete: Boolean) {
        Log.d("setRegisterTaskValue", "setRegisterTaskValue ${value.label}")
        observationID = value.observationID
        binding?.let {
            tag = value.observationID.toString()
            // For example, a required value labelled Photo shows Photo*.
            val labelString = "${value.label}${if (value.required) "*" else ""}"
            it.nameLabel.setText(labelString)
            // Captured by the click listener below, so the dialog reflects the bitmap present when
            // this method last ran, not one set later on the value.
            var bitmap: Bitmap? = null
            if (value is ObservationValueImage) {
                if( value.getBitmap() != null) {
                    bitmap = value.getBitmap()
                    it.valueField.setImageBitmap(bitmap)
                } else {
                    it.valueField.setImageResource(R.drawable.ic_photo)
                }
            } else {
                it.valueField.setImageResource(R.drawable.ic_photo)
            }

            // A hidden value hides both children but leaves this view itself visible.
            it.nameLabel.setVisibility(if (value.visible) VISIBLE else GONE)
            it.valueField.setVisibility(if (value.visible) VISIBLE else GONE)

            it.valueField.setOnClickListener {
                Log.d("valueField", "valueField $value")
                // Non-image values still get a click listener, but it does nothing for them.
                if (value is ObservationValueImage) {
                    val options =
                        if (bitmap == null) resources.getStringArray(R.array.pick_picture) else resources.getStringArray(R.array.change_picture)
                    val builder = AlertDialog.Builder(context, R.style.Style_Dialog_Rounded_Corner)
                    builder.setTitle(
                        context.getString(
                            if (bitmap == null) R.string.select_image else R.string.open_or_cahnge_image
                        )
                    )
                    // Row indices depend on which array is shown. With no bitmap, 0 is camera and
                    // 1 is gallery; with a bitmap, 0 is view, 1 is camera and 2 is gallery. Any
                    // other index just dismisses the dialog, so the string arrays must list their
                    // items in this order.
                    builder.setItems(options) { dialog, which ->
                        if (bitmap == null) {
                            when (which) {
                                0 -> mChangeEvent?.invoke(this, "camera")
                                1 -> mChangeEvent?.invoke(this, "gallery")
                                else -> dialog.dismiss()
                            }
                        } else {
                            when (which) {
                                0 -> mChangeEvent?.invoke(this, "view")
                                1 -> mChangeEvent?.invoke(this, "camera")
                                2 -> mChangeEvent?.invoke(this, "gallery")
                                else -> dialog.dismiss()
                            }
                        }
                    }
                    builder.create()
                    builder.show()
                }
            }
        }
    }
}
