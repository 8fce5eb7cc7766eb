/*
 * Shows activity plans as full-width rows. Each row has the plan's name, its pattern description,
 * its upper-cased status on a status-coloured background, an icon, and an options button that is
 * visible only for editable plans. setData swaps the list and redraws all rows. Each holder keeps
 * the plan it was last bound to, so a click on the row reports that plan with the clicked view's
 * id.
 */
package com.talrarex.sentinelprofesional.views

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrarex.sentinelprofesional.databinding.ItemPlanBinding
import com.talrarex.sentinelprofesional.models.ActivityPlan
import java.util.Locale

class RecyclerPlanAdapter(
    private var activities: List<ActivityPlan>,
    var onItemClick: ((ActivityPlan?, clickedItemId:Int) -> Unit)?
): RecyclerView.Adapter<RecyclerPlanAdapter.ActivitiesPlanHolder>() {

    /**
     * Overwritten for each new holder; row binding uses only the holder's own binding.
     */
    lateinit var binding: ItemPlanBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivitiesPlanHolder {
        binding = ItemPlanBinding.inflate(LayoutInflater.from(parent.context))
        // Without these params the row would take the RecyclerView's defaults instead of matching
        // its width.
        binding.root.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        return ActivitiesPlanHolder(binding, onItemClick)
    }

    override fun getItemCount(): Int {
        return activities.size
    }

    override fun onBindViewHolder(holder: ActivitiesPlanHolder, position: Int) {
        holder.bind(activities[position])
    }

    fun setData(activities: List<ActivityPlan>) {
        this.activities = activities
        notifyDataSetChanged()
    }

    class ActivitiesPlanHolder(binding: ItemPlanBinding, private var onItemClick: ((ActivityPlan?, clickedItemId:Int) -> Unit)?)
        : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        private val item = binding
        /**
         * Null until the first bind, in which case a click passes null.
         */
        private var activity: ActivityPlan? = null

        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            Log.d("RecyclerView", "CLICK!")
            onItemClick?.invoke(activity, v.id)
        }

        fun bind(activityPlan: ActivityPlan) {
            activity = activityPlan
            item.title.text = activityPlan.name
            // Blank when the plan has no pattern, because the safe call yields null text.
            item.namePattern.text = activityPlan.pattern?.getDescription(item.root.context)
            item.state.text = activityPlan.statusName.uppercase(Locale.getDefault())
            item.state.setBackgroundResource(activityPlan.getColorState())
            item.icon.setImageDrawable(activityPlan.getIcon(item.root.context))
            // INVISIBLE keeps the button's space, so the layout is the same for editable and
            // read-only plans.
            item.btnOptions.visibility = if (activityPlan.isEditable) View.VISIBLE else View.INVISIBLE
        }
    }
}
