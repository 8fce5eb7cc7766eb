/*
 * Lists ActivityGroup entries in a RecyclerView, each row showing a name, a template-based icon
 * and a count badge, and reports taps through a callback. The adapter holds the list, which
 * setData replaces as a whole, and passes the callback to every holder at creation. Each holder
 * keeps the group it last bound, so a click can return it.
 */
package com.talrarex.sentinelprofesional.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrarex.sentinelprofesional.databinding.ItemActivityGroupBinding
import com.talrarex.sentinelprofesional.models.ActivityGroup

class RecyclerActivitiesGroupAdapter(activitiesGroup:List<ActivityGroup>, itemClick: ((ActivityGroup,Int)->Unit)?): RecyclerView.Adapter<RecyclerActivitiesGroupAdapter.ActivitiesGroupHolder>() {
    /**
     * Every onCreateViewHolder call overwrites this, so it refers to the newest row; binding data
     * uses each holder's own reference instead.
     */
    lateinit var binding: ItemActivityGroupBinding
    private var activitiesGroup: List<ActivityGroup> = activitiesGroup
    var onItemClick: ((ActivityGroup, Int)->Unit)? = itemClick
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivitiesGroupHolder {
        // The row is inflated without a parent, so the params below make it full width with a
        // height that wraps the content.
        binding = ItemActivityGroupBinding.inflate(LayoutInflater.from(parent.context))
        val layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        binding.root.layoutParams = layoutParams
        return ActivitiesGroupHolder(binding, onItemClick)
    }
    fun setData(activitiesGroup: List<ActivityGroup>) {
        this.activitiesGroup = activitiesGroup
        notifyDataSetChanged()
    }
    override fun getItemCount(): Int = activitiesGroup.size

    override fun onBindViewHolder(holder: ActivitiesGroupHolder, position: Int) {
        holder.bind(activitiesGroup[position])
    }
    class ActivitiesGroupHolder(binding: ItemActivityGroupBinding,itemClick: ((ActivityGroup,Int)->Unit)?): RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        private var activitiesGroup: ActivityGroup? = null
        private val onItemClick: ((ActivityGroup, Int) -> Unit)? = itemClick
        private val item = binding

        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // The second argument is the id of the row's root view, not the adapter position.
            onItemClick?.invoke(activitiesGroup!!,v.id)
        }
        fun bind(activitiesGroup: ActivityGroup?) {
            this.activitiesGroup = activitiesGroup
            // For a null group the views keep showing whatever was bound before.
            activitiesGroup?.let{
                item.nameGroup.text = it.name
                item.iconGroup.setImageDrawable(ActivityGroup.getIcon(item.root.context,it.template))
                item.countGroup.text = it.cant.toString()
                // The badge and its background hide together. A count of 3 shows "3" on its
                // background, while 0 shows neither; INVISIBLE keeps the badge's space.
                item.countGroup.visibility = if(it.cant == 0) View.INVISIBLE else View.VISIBLE
                item.countBackground.visibility = if(it.cant == 0) View.INVISIBLE else View.VISIBLE
            }
        }
    }
}
