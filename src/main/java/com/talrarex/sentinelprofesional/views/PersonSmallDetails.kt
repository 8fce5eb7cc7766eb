/*
 * Shows a compact card with a person's name, care-center caption and avatar. It inflates its own
 * binding and calls setPatient(null), so the card starts blank. Callers then pass a Patient to
 * fill it or null to blank it again. The avatar comes only from image data already held in the
 * patient's profile; otherwise the bundled default drawable is shown.
 */
package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.PersonSmallDetailsViewBinding
import com.talrarex.sentinelprofesional.models.Patient

class PersonSmallDetails: LinearLayout {
    var binding: PersonSmallDetailsViewBinding? = null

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
        binding = PersonSmallDetailsViewBinding.inflate(inflater, this, true)

        // Starting from the null case means the labels are empty and the default avatar is already
        // set before any patient arrives.
        setPatient(null)
    }

    /**
     * A null argument resets both labels to empty text, so nothing from the previous person stays
     * on screen.
     */
    fun setPatient(personToDisplay: Patient?) {
        if (personToDisplay != null) {
            binding?.name?.text = personToDisplay.fullName
            binding?.centerLabel?.text = personToDisplay.careCenter.caption
        } else {
            binding?.name?.text = ""
            binding?.centerLabel?.text = ""
        }

        // Unlike PatientDataView2, no server fetch is attempted; without image data the default
        // avatar is always shown, and a load still running for an earlier person is cancelled.
        if (personToDisplay?.imageProfile != null && personToDisplay.imageProfile?.image != null) {
            Glide.with(binding?.root!!.context).load(personToDisplay.imageProfile!!.image).into(binding?.avatarUser!!)
        } else {
            Glide.with(binding?.root!!.context).clear(binding?.avatarUser!!)
            binding?.avatarUser?.setImageDrawable(ContextCompat.getDrawable(binding?.root!!.context, R.drawable.user))
        }
    }

}
