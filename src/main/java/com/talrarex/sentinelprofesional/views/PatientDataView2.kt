/*
 * Shows one patient's summary card. A custom LinearLayout inflates its own binding when it is
 * constructed, and setPatient then copies a Patient's name, age, identifier, sex icon, avatar and
 * assistance degree into it. The avatar comes from one of three sources, chosen by what the image
 * profile holds: image data already present, a server request carrying the session token, or a
 * bundled default drawable.
 */
package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.PatientDataView2Binding
import com.talrarex.sentinelprofesional.models.Patient
import java.util.Locale

class PatientDataView2 : LinearLayout {
    var binding : PatientDataView2Binding? = null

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
        binding = PatientDataView2Binding.inflate(inflater, this, true)
    }

    fun setPatient(patient:Patient) {
        Log.d("Patient",patient.fullName)
        binding?.name?.text = patient.fullName
        binding?.age?.text = "${patient.age()} años"
        binding?.dni?.text = patient.identifierType + ":" + patient.identifier
        // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift between
        // patients with and without an identifier; the type and colon are written either way.
        binding?.dni?.visibility = if (patient.identifier.isEmpty()) View.INVISIBLE else View.VISIBLE
        // Only the exact string "Male" selects the men icon; any other value, including another
        // letter case, selects the women icon.
        binding?.icoSex?.setImageDrawable(if (patient.sex == "Male")ContextCompat.getDrawable(binding?.root!!.context, R.drawable.ic_men) else ContextCompat.getDrawable(
            binding?.root!!.context, R.drawable.ic_women))

        // The checks run in order: image data already in the profile wins, a profile without data
        // triggers the server request, and no profile at all gives the default avatar.
        if (patient.imageProfile != null && patient.imageProfile?.image != null) {
            Glide.with(binding?.root!!.context).load(patient.imageProfile?.image).into(binding?.avatarUser!!)
        } else if (patient.imageProfile != null){
            // No local image: fetch it from the server with the session token
            val imageURL = "${GlobalApp.shared.domain}:5003/api/image/person/${patient.personID}"
            val glideUrl = GlideUrl(imageURL, LazyHeaders.Builder()
                .addHeader("Authorization", "Bearer ${GlobalApp.shared.credentials?.token}")
                .build())

            Glide.with(this).load(glideUrl).into(binding?.avatarUser!!)
        }else{
            binding?.avatarUser!!.setImageDrawable(ContextCompat.getDrawable(binding?.root!!.context, R.drawable.user))
        }

        // A null degree makes the comparison false, so the label stays visible with no text; only
        // an empty string hides it.
        binding?.state?.visibility = if (patient.assistanceDegree?.isEmpty() == true) View.INVISIBLE else View.VISIBLE
        binding?.state?.text = patient.assistanceDegree?.uppercase(Locale.getDefault())
        // Below Android O the label keeps whatever background the layout gave it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding?.state?.setBackgroundColor(patient.assistanceDegreeColor)
        }
    }
}
