/*
 * Lists patients in a RecyclerView with paging, where a null entry stands for a loading-spinner
 * row at the end. getItemViewType turns null into the loading type, onCreateViewHolder inflates
 * either a patient row or the progress layout, and onBindViewHolder fills only patient rows.
 * Paging runs through addLoadingView while a page loads, removeLoadingView when it arrives, and
 * setData with isFirstTime false to append the new tail. allData decides whether age and sex are
 * shown, and taps on a patient row go to onItemClick.
 */
package com.talrarex.sentinelprofesional.views

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ItemPatientBinding
import com.talrarex.sentinelprofesional.models.Patient

/**
 * allData is handed to each holder when it is created, so changing it later only affects holders
 * made afterwards.
 */
class RecyclerPatientsAdapter(private var patients: MutableList<Patient?>, var allData: Boolean = true,
                              var onItemClick: ((Patient) -> Unit)?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var binding: ItemPatientBinding

    class PatientHolder(binding: ItemPatientBinding,
                        private val onItemClick: ((Patient) -> Unit)?,
                        private val allData: Boolean
    ) : View.OnClickListener, RecyclerView.ViewHolder(binding.root) {

        private val item = binding
        /**
         * Set by bindPatient, so a click reports the patient currently shown in this recycled row.
         */
        private lateinit var patient: Patient

        init {
            item.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            Log.d("RecyclerView", "CLICK!")
            onItemClick?.invoke(patient)
        }

        fun bindPatient(patient: Patient) {
            Log.d("bindPatient", "patient.careGroup"+ patient.careGroup)
            this.patient = patient
            item.name.text = patient.fullName
            // Falls back to "Ninguna patología" when the process chart name is null or empty.
            item.morbilities.text = if (!patient.processChartName.isNullOrEmpty() &&
                patient.processChartName!!.isNotEmpty()) patient.processChartName else "Ninguna patología"
            item.center.text = patient.careCenter.caption
            item.age.text = patient.age().toString() + " años"
            // With allData false both age and the sex icon are GONE, collapsing their space.
            item.age.visibility = if (allData) View.VISIBLE else View.GONE
            item.icoSex.visibility = if (!allData) View.GONE else View.VISIBLE

            // Only "Male" gets the men icon; any other value gets the women icon.
            item.icoSex.setImageDrawable(when {
                patient.sex == "Male" -> { ContextCompat.getDrawable(item.root.context, R.drawable.ic_men) }
                else -> { ContextCompat.getDrawable(item.root.context, R.drawable.ic_women) }
            })

            // The placeholder branch also cancels a load still running and resets the avatar, so a
            // recycled row never keeps the previous patient's photo.
            if (patient.imageProfile != null && patient.imageProfile?.image != null) {
                Glide
                    .with(item.root.context)
                    .load(patient.imageProfile?.image)
                    .into(item.avatarUser)
            } else {
                Glide.with(item.root.context).clear(item.avatarUser)
                item.avatarUser.setImageDrawable(ContextCompat.getDrawable(item.root.context, R.drawable.user))
            }
        }
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * isFirstTime replaces the list and redraws all rows. Otherwise only incoming items past the
     * current size are appended, e.g. holding 20 and receiving 35 adds items 20 to 34 and reports
     * 15 inserted at 20. An adapter that is still empty ignores the append.
     */
    fun setData(patients: List<Patient?>, isFirstTime: Boolean) {
        println("setData $patients")
        if (isFirstTime) {
            this.patients = patients.toMutableList()
            notifyDataSetChanged()
        } else {
            if (this.patients.size > 0) {
                val lastPosition = this.patients.size
                println("setData $isFirstTime lastPosition $lastPosition ${patients.size}")

                // A shorter incoming list adds nothing, and the range below then reports zero
                // insertions: holding 20 and receiving 15 notifies a count of 0.
                if (lastPosition <= patients.size) {
                    this.patients.addAll(patients.subList(lastPosition, patients.size))
                }

                notifyItemRangeInserted(lastPosition, this.patients.size - lastPosition)
            }
        }
    }

    fun addLoadingView() {
        this.patients.add(null)
        notifyItemInserted(this.patients.size - 1)
    }

    fun removeLoadingView() {
        if (this.patients.size == 0) { return }
        if (this.patients[this.patients.size - 1] == null) {
            this.patients.removeAt(this.patients.size - 1)
            // After removeAt the size equals the index just removed, e.g. 21 items drop to 20 and
            // position 20 is reported.
            notifyItemRemoved(this.patients.size)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (patients[position] == null) { VIEW_TYPE_LOADING } else { VIEW_TYPE_DATA }
    }

    override fun getItemCount(): Int {
        return patients.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_DATA) {
            // The binding is inflated without a parent, so row layout params are set here to fill
            // the width and wrap the height.
            binding = ItemPatientBinding.inflate(LayoutInflater.from(parent.context))
            binding.root.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            PatientHolder(binding, onItemClick, allData)
        } else {

            //inflate your layout and pass it to view holder
            val view = LayoutInflater.from(parent.context).inflate(R.layout.progress_loading, parent, false)

            LoadingViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //check what type of view our position is
        if (holder.itemViewType == VIEW_TYPE_DATA) {
            val patient: Patient? = patients[position]

            patient?.let {
                (holder as PatientHolder).bindPatient(it)
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_DATA = 0
        private const val VIEW_TYPE_LOADING = 1
    }
}
