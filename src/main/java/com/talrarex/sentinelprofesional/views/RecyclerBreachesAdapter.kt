/*
 * Lists breach entries, each row showing an activity name and its time, coloured by whether the
 * scheduled time has passed. The adapter inflates rows into BreachesHolder and binds them by
 * position, and setData replaces the whole list. Both the row and its options button report to one
 * callback with the Breaches entry and the id of the tapped view, so the receiver tells the two
 * apart by id.
 */
package com.talrarex.sentinelprofesional.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talrarex.sentinelprofesional.databinding.ItemBreachesBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.Breaches

import java.util.Date

class RecyclerBreachesAdapter(
    private var breaches: List<Breaches>,
    var onItemClick: ((Breaches?, Int) -> Unit)?
) : RecyclerView.Adapter<RecyclerBreachesAdapter.BreachesHolder>() {
    lateinit var binding: ItemBreachesBinding
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BreachesHolder {
        // Inflated with no parent, so the params below supply the row's full-width, wrap-height
        // size.
        binding = ItemBreachesBinding.inflate(
            LayoutInflater.from(parent.context)
        )
        val layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.root.layoutParams = layoutParams
        return BreachesHolder(binding, onItemClick)
    }

    fun setData(breaches: List<Breaches>) {
        this.breaches = breaches
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = breaches.size

    override fun onBindViewHolder(holder: BreachesHolder, position: Int) {
        holder.bind(breaches[position])
    }

    class BreachesHolder(
        binding: ItemBreachesBinding,
        private var onItemClick: ((Breaches?, Int) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        private var item: ItemBreachesBinding = binding
        private var breaches: Breaches? = null

        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // v is the row root here, so the root view's id is what gets passed.
            onItemClick?.invoke(breaches, v.id)
        }

        fun bind(breaches: Breaches) {
            this.breaches = breaches
            item.nameTask.text = breaches.activityName
            item.timeDetails.setTime(DateTimeHelper.Factory.getDate(breaches.activityDateTime))
            // Red when the scheduled time is at or before now, orange when it is later or absent.
            // For example, a schedule one minute ago is red and one an hour ahead is orange.
            if (breaches.getScheduleDateTime() != null && breaches.getScheduleDateTime()!!.time <= Date().time) {
                item.timeDetails.setColor(android.R.color.holo_red_dark)
            }else{
                item.timeDetails.setColor(android.R.color.holo_orange_light)
            }
            // Set again on every bind so the listener captures the entry now shown. The row
            // listener, set once in init, reads the breaches field instead.
            item.btnOptions.setOnClickListener {
                onItemClick?.invoke(breaches, it.id)
            }
        }
    }
}
