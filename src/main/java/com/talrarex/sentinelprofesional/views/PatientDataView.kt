/*
 * A LinearLayout that inflates its own patient layout and fills it from a Patient: name, care
 * group, age, care center, sex icon and avatar. Every constructor calls init, so binding is set
 * once construction ends. setPatient can hide the age and sex icon for a shorter display.
 */
package com.talrarex.sentinelprofesional.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.PatientDataViewBinding
import com.talrarex.sentinelprofesional.models.Patient

class PatientDataView : LinearLayout {

    /**
     * Set in init by each constructor, which is why setPatient can use !! on it.
     */
    var binding : PatientDataViewBinding? = null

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
        // The attributes are not read; only the layout is inflated.
        val inflater = getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Passing true attaches the inflated views as children of this layout.
        binding = PatientDataViewBinding.inflate(inflater, this, true)
    }

    /**
     * With allData false, the age and sex icon are hidden, but their content is still set.
     */
    fun setPatient(patient:Patient, allData: Boolean = true){
        Log.d("Patient",patient.fullName)
        binding?.name?.text = patient.fullName
        binding?.morbilities?.text = patient.careGroup
        binding?.age?.visibility = if(allData) View.VISIBLE else View.GONE
        binding?.icoSex?.visibility = if(allData) View.VISIBLE else View.GONE
        // Example: an age() of 42 shows "42 años".
        binding?.age?.text = "${patient.age()} años"
        binding?.center?.text = patient.careCenter.caption
        binding?.let {
            it.icoSex?.apply {
                setImageDrawable(ContextCompat.getDrawable(it.root.context,
                    when(patient.sex){
                        "Male" -> R.drawable.ic_men
                        else -> R.drawable.ic_women
                    }
                ))
            }
        }
        // Glide loads the profile image when one exists. If imageProfile or its image is null, the
        // default user drawable is shown, which also replaces an avatar left from an earlier
        // patient.
        patient.imageProfile?.image?.let {
            Glide.with(binding!!.root.context).load(it).into(binding!!.avatarUser)
        } ?: run {

            binding!!.avatarUser.setImageDrawable(ContextCompat.getDrawable(binding!!.root.context,R.drawable.user))
        }
    }
}
