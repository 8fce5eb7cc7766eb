/*
 * Lists SelectActivity items in a RecyclerView, each row showing a caption and a code, and reports
 * taps through one callback. The adapter owns the current list, which setData replaces as a whole,
 * and hands the callback to each holder it creates. Each holder remembers the item it last bound,
 * so a click can pass that item back together with the clicked view's id.
 */
package com.talrarex.sentinelprofesional.views

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talrarex.sentinelprofesional.databinding.ItemActivityBinding
import com.talrarex.sentinelprofesional.models.SelectActivity

class RecyclerActivitiesAdapter(selectActivities:List<SelectActivity>, itemClick: ((SelectActivity,Int)->Unit)?): RecyclerView.Adapter<RecyclerActivitiesAdapter.ActivitiesHolder>() {
     lateinit var binding: ItemActivityBinding
    private var selectActivities: List<SelectActivity> = selectActivities
    /**
     * Each holder copies this when it is created, so reassigning it affects only holders created
     * afterwards.
     */
    var onItemClick: ((SelectActivity, Int)->Unit)? = itemClick
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivitiesHolder {
        // The row is inflated without a parent, so its layout params are set explicitly below: the
        // full width of the list and a height that wraps the content.
        binding = ItemActivityBinding.inflate(LayoutInflater.from(parent.context))
        val layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        binding.root.layoutParams = layoutParams
        return ActivitiesHolder(binding, onItemClick)
    }
    fun setData(selectActivity: List<SelectActivity>) {
        this.selectActivities = selectActivity
        // This rebinds every visible row, because no finer change notification is given.
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int = selectActivities.size

    override fun onBindViewHolder(holder: ActivitiesHolder, position: Int) {
        holder.bind(selectActivities[position])
    }
    class ActivitiesHolder(binding: ItemActivityBinding,itemClick: ((SelectActivity,Int)->Unit)?): RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        private var selectActivity: SelectActivity? = null
        private val onItemClick: ((SelectActivity, Int) -> Unit)? = itemClick
        private val item = binding

        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The Int passed is the id of the row's root view, not the adapter position.
            onItemClick?.invoke(selectActivity!!,v.id)
        }
        fun bind(selectActivity: SelectActivity?) {
            this.selectActivity = selectActivity
            if (selectActivity != null) {
                item.nameActivity.text = selectActivity.caption
                item.codeActivity.text = selectActivity.code
            }
        }
    }
}
