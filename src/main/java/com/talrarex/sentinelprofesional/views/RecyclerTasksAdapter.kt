/*
 * Shows a paged list of pending tasks, where a null entry stands for a trailing loading row. The
 * paging flow matches the physicians list: setData replaces or appends, and addLoadingView and
 * removeLoadingView add and drop the null row. Each card shows the patient, the activity and a
 * start time that turns red once it is due. Its status string picks an icon and decides whether
 * the options button shows. Taps on the card or the options button reach onItemClick with the
 * task, the id of the clicked view and the bound position. updateItem finds a shown task by
 * activityID, scheduledID and scheduleDateTime, copies the new status onto it and rebinds only
 * that row.
 */
package com.talrarex.sentinelprofesional.views

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ItemTaskBinding
import com.talrarex.sentinelprofesional.models.PendingTask

import java.util.Date

/**
 * onItemClick receives the task, the id of the view that was tapped and the adapter position given
 * at bind time. Callers can tell the options button from the card by that id.
 */
class RecyclerTasksAdapter(
    private var pendingTasks: MutableList<PendingTask?>,
    var onItemClick: ((PendingTask,Int,Int?) -> Unit)?,

) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Each holder keeps its own binding, so this field only holds the card inflated most recently.
     */
    lateinit var binding: ItemTaskBinding

    private val VIEW_TYPE_DATA = 0

    private val VIEW_TYPE_LOADING = 1

    class PendingTaskHolder(
        binding: ItemTaskBinding,
        private var onItemClick: ((PendingTask,Int,Int?) -> Unit)?,
            ) :  RecyclerView.ViewHolder(binding.root), View.OnClickListener{
        private val item: ItemTaskBinding
        private lateinit var pendingTask: PendingTask
        /**
         * This stores the position passed to the last bind. It is not refreshed until the holder
         * is bound again.
         */
        private  var position: Int? = null

        init {
            item = binding
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {

            Log.d("RecyclerView", "CLICK!")
            // This handles a tap on the root view, so the callback gets the root's id. Taps on the
            // card and options button go through their own listeners set in bindPendingTask.
            onItemClick?.let { it(pendingTask, v.id, position) }


        }

        fun bindPendingTask(pendingTask: PendingTask,position: Int?){

            this.pendingTask = pendingTask
            this.position = position

            item.nameUser.text = pendingTask.patient.fullName
            item.centerLabel.text = pendingTask.patient.careCenter.caption
            item.title.text = pendingTask.activityName
            item.timeDetails.setTime(pendingTask.getStartDate())

            val currentDate =  Date()
            // The comparison is in epoch milliseconds, and a start equal to now counts as overdue,
            // so it is shown red. Later starts are orange.
            if(pendingTask.getStartDate().time <= currentDate.time) //Esta vencida
            {
                item.timeDetails.setColor(android.R.color.holo_red_light)

            }else item.timeDetails.setColor(android.R.color.holo_orange_light)


            item.icon.setImageDrawable(pendingTask.getDrawable(item.root.context))


            // A load still running is cancelled and every branch sets the avatar, so that a
            // recycled holder never keeps the previous patient's image.
            Glide.with(item.root.context).clear(item.avatarUser)
            // A missing profile and a profile with no image both fall back to the default user
            // drawable.
            if(pendingTask.patient.imageProfile != null){

                if(pendingTask.patient.imageProfile?.image != null)
                    Glide.with(item.root.context).load(pendingTask.patient.imageProfile?.image).into(item.avatarUser)
                else
                    item.avatarUser.setImageDrawable(ContextCompat.getDrawable(item.root.context, R.drawable.user))
            }
            else item.avatarUser.setImageDrawable(ContextCompat.getDrawable(item.root.context, R.drawable.user))



            // These listeners are set again on every bind so that the lambdas capture this bind's
            // task and position, not those of a row that used this holder before.
            item.btnOptions.setOnClickListener{ view ->
                onItemClick?.let { it(pendingTask, view.id,position) }
            }

            //ENCIMA DEL CARDVIEW
            item.cardview.setOnClickListener{ view ->
                onItemClick?.let { it(pendingTask, view.id,position) }
            }

            // The status is applied last, and it decides both the status icon and whether the
            // options button shows.
            setStatus(pendingTask)

        }

        /**
         * Matching is exact and case-sensitive. Only Pending and Scheduled show the options
         * button. Any status not listed here, null included, gets the gray exclamation icon with
         * the button hidden.
         */
        private fun setStatus(pendingTask: PendingTask){
            when( pendingTask.status){
                "Completed" -> {

                    item.iconStatus.setColorFilter( ContextCompat.getColor( item.root.context,android.R.color.holo_green_dark))

                    item.iconStatus.setImageDrawable(ContextCompat.getDrawable(item.root.context, R.drawable.ic_completed))
                    // isInvisible hides the button but keeps its space, so the card layout does
                    // not shift between statuses.
                    item.btnOptions.isInvisible = true

                }

                "Confirmed" -> {

                    item.iconStatus.setColorFilter( ContextCompat.getColor( item.root.context,android.R.color.holo_green_dark))

                    item.iconStatus.setImageDrawable(ContextCompat.getDrawable(item.root.context, R.drawable.ic_completed))
                    item.btnOptions.isInvisible = true

                }

                "Cancelled", "Superceded" -> {
                    item.iconStatus.setColorFilter( ContextCompat.getColor( item.root.context,android.R.color.holo_red_dark))

                    item.iconStatus.setImageDrawable(ContextCompat.getDrawable(item.root.context, R.drawable.ic_close))
                    item.btnOptions.isInvisible = true

                }

                "Pending" -> {

                    item.iconStatus.setColorFilter( ContextCompat.getColor( item.root.context,android.R.color.holo_orange_light))

                    item.iconStatus.setImageDrawable(ContextCompat.getDrawable(item.root.context, R.drawable.ic_baseline_access_time_24))
                    // The button is made visible again here because a recycled holder may have
                    // hidden it for a finished task.
                    item.btnOptions.isVisible = true
                }

                "Scheduled" -> {

                    item.iconStatus.setColorFilter( ContextCompat.getColor( item.root.context,android.R.color.holo_orange_light))

                    item.iconStatus.setImageDrawable(ContextCompat.getDrawable(item.root.context, R.drawable.ic_baseline_access_time_24))
                    item.btnOptions.isVisible = true
                }

                "Aborted" -> {


                    item.iconStatus.setColorFilter( ContextCompat.getColor( item.root.context,android.R.color.holo_red_dark))

                    item.iconStatus.setImageDrawable(ContextCompat.getDrawable(item.root.context, R.drawable.ic_close))
                    item.btnOptions.isInvisible = true
                }

                "Held" -> {

                    item.iconStatus.setColorFilter( ContextCompat.getColor( item.root.context,android.R.color.darker_gray))

                    item.iconStatus.setImageDrawable(ContextCompat.getDrawable(item.root.context, R.drawable.ic_exclamation))
                    item.btnOptions.isInvisible = true
                }

                else -> {

                    item.iconStatus.setColorFilter( ContextCompat.getColor( item.root.context,android.R.color.darker_gray))

                    item.iconStatus.setImageDrawable(ContextCompat.getDrawable(item.root.context, R.drawable.ic_exclamation))
                    item.btnOptions.isInvisible = true
                }
            }
        }

    }
    class LoadingViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_DATA) {
            binding = ItemTaskBinding.inflate(LayoutInflater.from(parent.context))
            binding.root.setLayoutParams(
                RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            )

            return PendingTaskHolder(binding, onItemClick)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.progress_loading, parent, false
            )
            return LoadingViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (pendingTasks[position] == null) VIEW_TYPE_LOADING else VIEW_TYPE_DATA
    }
    fun setData(tasks: List<PendingTask?>, isFirstTime: Boolean) {


        println("setData $isFirstTime")
        // A shorter incoming list replaces everything, because the append path below would call
        // subList with a start past its end. For example, with 25 shown and 10 received, the list
        // is replaced. With equal sizes, the append path inserts an empty range.
        if(isFirstTime || tasks.size < pendingTasks.size) {
            pendingTasks= tasks.toMutableList()
            notifyDataSetChanged()
        }
        else{

            // If nothing is shown yet on a later call, the tasks are ignored.
            if(pendingTasks.size > 0) {

                val lastPosition = pendingTasks.size
                println("setData $isFirstTime lastPosition $lastPosition ${tasks.size}")
                // tasks must start with the rows already shown; only indexes from the
                // current size onward are appended. Example: 10 shown and 25 received appends
                // indexes 10 to 24.
                pendingTasks.addAll(tasks.subList(lastPosition, tasks.size))
                notifyItemRangeInserted(lastPosition, tasks.size - lastPosition)
            }
        }

    }

    fun addLoadingView() {

        pendingTasks.add(null)
        // The null row goes at the new last index. With 10 tasks shown, it goes in at position 10.
        notifyItemInserted(pendingTasks.size - 1)
    }

    fun removeLoadingView() {

        if (pendingTasks.size != 0) {
            //Remove loading item
            if (pendingTasks.get(pendingTasks.size - 1) == null) {
                pendingTasks.removeAt(pendingTasks.size - 1)
                // After the removal, the size equals the index the loading row had, so that index
                // is reported as removed.
                notifyItemRemoved(pendingTasks.size)
            }
        }
    }
    override fun getItemCount(): Int  = pendingTasks.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Loading rows need no binding, and a null entry at a data position is skipped.
        if (holder.itemViewType == VIEW_TYPE_DATA) {

            val task = pendingTasks[position]
            if (task != null) {
                (holder as PendingTaskHolder).bindPendingTask(task,position)
            }
        }
    }


    fun updateItem(pendingTask: PendingTask) {

        println("updateItem ${pendingTask.status} ${pendingTask.activityID}  ${pendingTask.scheduleDateTime}")

        // A row matches only when all three fields are equal. The loading row's null entry gives
        // null for each field, so it can match only a task whose three fields are all null.
        val index = pendingTasks.indexOfFirst {
            pendingTask.activityID == it?.activityID &&
                    pendingTask.scheduledID == it?.scheduledID &&
                    pendingTask.scheduleDateTime == it?.scheduleDateTime
        }

        // When no row matches, indexOfFirst returns -1 and the update is dropped without notice.
        if (index != -1) {
            println("updateItem $index ${pendingTasks[index]?.activityID}")

            // Only the status is copied onto the shown task, and its other fields keep their old
            // values. notifyItemChanged then rebinds the row, so setStatus redraws the icon and
            // the options button.
            pendingTasks[index]?.status = pendingTask.status

            notifyItemChanged(index)

        }

    }
}
