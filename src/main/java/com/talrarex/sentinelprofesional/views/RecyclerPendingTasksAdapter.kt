/*
 * Lists pending tasks in a paged list in which a null entry stands for a loading spinner row at
 * the end. getItemViewType maps null to the loading layout and any task to a task row.
 * addLoadingView and removeLoadingView append and drop that placeholder. setData either replaces
 * the whole list or appends only the tail beyond what is already held. Task rows show patient,
 * centre, activity, start time and avatar, and they report clicks on the row, the options button
 * or the card with the task, the clicked view's id and the bound position.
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
import com.talrarex.sentinelprofesional.databinding.ItemPendingTaskBinding
import com.talrarex.sentinelprofesional.models.PendingTask
import java.util.Date

class RecyclerPendingTasksAdapter(
    private var pendingTasks: MutableList<PendingTask?>,
    var onItemClick: ((PendingTask?, clickedItemId: Int, position: Int?) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Overwritten for each new task holder, so it refers only to the most recently inflated row;
     * holders keep their own binding.
     */
    lateinit var binding: ItemPendingTaskBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // regular task row
            RecyclerDataItemType.VIEW_TYPE_ITEM -> {
                binding = ItemPendingTaskBinding.inflate(LayoutInflater.from(parent.context))
                binding.root.layoutParams =
                    RecyclerView.LayoutParams(
                        android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT
                    )

                PendingTaskHolder(binding, onItemClick)
            }
            // loading placeholder
            else -> {
                // Inflated against the parent with attachToRoot false, so the spinner gets the
                // parent's layout params without being attached twice.
                val view: View =
                    LayoutInflater.from(parent.context).inflate(R.layout.progress_loading, parent, false)
                LoadingViewHolder(view)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // VIEW_TYPE_LOADING marks the null loading placeholder. Every non-null task uses
        // VIEW_TYPE_ITEM.
        return if (pendingTasks[position] == null) RecyclerDataItemType.VIEW_TYPE_LOADING else RecyclerDataItemType.VIEW_TYPE_ITEM
    }

    fun setData(pendingTasks: List<PendingTask>, isFirstTime: Boolean) {
        System.out.print("setData " + isFirstTime)
        // A first load replaces the whole list and redraws every row.
        if (isFirstTime) {
            this.pendingTasks = pendingTasks.toMutableList()
            notifyDataSetChanged()
        } else if (this.pendingTasks.size > 0) {
            // Example: with 20 entries held and a new list of 30, items 20 to 29 are copied in and
            // 10 insertions are notified starting at position 20.
            val lastPosition: Int = this.pendingTasks.size

            System.out.print(
                "setData " + isFirstTime.toString() + " lastPosition " + lastPosition + " " + pendingTasks.size
            )
            this.pendingTasks.addAll(
                pendingTasks.subList(lastPosition, pendingTasks.size)
            )
            notifyItemRangeInserted(lastPosition, pendingTasks.size - lastPosition)
        }
    }

    override fun getItemCount(): Int {
        return pendingTasks.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            RecyclerDataItemType.VIEW_TYPE_ITEM -> {
                // An item row is never null, but the check guards the cast.
                val pendingTask: PendingTask? = pendingTasks[position]
                pendingTask?.let {
                    (holder as PendingTaskHolder).bindPendingTask(it, position)
                }
            }
        }
    }

    class PendingTaskHolder(
        binding: ItemPendingTaskBinding,
        private var onItemClick: ((PendingTask?, clickedItemId: Int, position:Int?) -> Unit)?
    ) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        private val item = binding

        /**
         * Stored at bind so a click on the row root reports the task and position it was last
         * bound with; both stay null until then.
         */
        private var pendingTask: PendingTask? = null
        private var position: Int? = null


        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            Log.d("RecyclerView", "CLICK!")
            onItemClick?.invoke(pendingTask, v.id, position)
        }

        fun bindPendingTask(pendingTask: PendingTask, position:Int) {
            this.pendingTask = pendingTask
            this.position = position

            item.nameUser.text = pendingTask.patient.fullName
            item.centerLabel.text = pendingTask.patient.careCenter.caption
            item.title.text = pendingTask.activityName
            item.timeDetails.setTime(pendingTask.getStartDate())
            // A start at or before the current instant is shown in red, and a future one in
            // orange.
            if (pendingTask.getStartDate().time <= Date().time) {
                item.timeDetails.setColor(android.R.color.holo_red_light)
            } else {
                item.timeDetails.setColor(android.R.color.holo_orange_light)
            }
            item.icon.setImageDrawable(pendingTask.getDrawable(item.root.context))

            // Falls back to the default user drawable, cancelling a load still running, so a
            // recycled row never shows another patient's avatar.
            if (pendingTask.patient.imageProfile != null && pendingTask.patient.imageProfile?.image != null) {
                Glide.with(item.root.context).load(pendingTask.patient.imageProfile?.image).into(item.avatarUser)
            } else {
                Glide.with(item.root.context).clear(item.avatarUser)
                item.avatarUser.setImageDrawable(
                    ContextCompat.getDrawable(
                        item.root.context,
                        R.drawable.user
                    )
                )
            }

            // These listeners are reassigned on every bind so they capture the current task and
            // position; passing the button's or the card's own id lets the receiver tell which
            // part was tapped.
            item.btnOptions.setOnClickListener{
                onItemClick?.invoke(pendingTask, it.id, position)
            }

            item.cardview.setOnClickListener{
                onItemClick?.invoke(pendingTask, it.id, position)
            }
        }

    }

    /**
     * Holds the spinner row and binds nothing, which is why onBindViewHolder ignores the loading
     * view type.
     */
    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun addLoadingView() {
        /**
         * A null entry is the placeholder; getItemViewType turns it into the loading row at the
         * new last index.
         */
        pendingTasks.add(null)
        notifyItemInserted(pendingTasks.size-1)
    }

    fun removeLoadingView() {
        // Only a trailing null is removed, so calling this on an empty list or with no placeholder
        // at the end changes nothing.
        if (pendingTasks.size != 0) {
            if (pendingTasks[pendingTasks.size - 1] == null) {
                pendingTasks.removeAt(pendingTasks.size - 1 )
                // After removal the old last index equals the new size: with 11 entries, the null
                // at 10 is removed and position 10 is notified.
                notifyItemRemoved(pendingTasks.size)
            }
        }
    }

}
