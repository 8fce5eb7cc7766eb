/*
 * Shows a list of history events as rows giving who made the change and a time description of when
 * it was registered. onCreateViewHolder inflates a row binding and wraps it in a
 * TasksHistoryHolder, and onBindViewHolder passes the event at each position to that holder's
 * bind. setData swaps in a new list and redraws every row.
 */
package com.talrarex.sentinelprofesional.views

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrarex.sentinelprofesional.databinding.ItemTasksHistoryBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.HistoryActivityEvent
import java.util.Date

class RecyclerTasksHistoryAdapter(
    private var tasksHistory: List<HistoryActivityEvent>
): RecyclerView.Adapter<RecyclerTasksHistoryAdapter.TasksHistoryHolder>() {
    /**
     * Holds only the row binding inflated most recently, because each call to onCreateViewHolder
     * overwrites it; each holder keeps its own binding.
     */
    lateinit var binding: ItemTasksHistoryBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TasksHistoryHolder {
        binding = ItemTasksHistoryBinding.inflate(LayoutInflater.from(parent.context))
        // The row is inflated without a parent, so it gets no layout params from the RecyclerView;
        // these make it full width and as tall as its content.
        val params = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT)
        binding.root.layoutParams = params
        return TasksHistoryHolder(binding)
    }

    fun setData(tasksHistory: List<HistoryActivityEvent>){
        this.tasksHistory = tasksHistory

        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return tasksHistory.size
    }

    override fun onBindViewHolder(holder: TasksHistoryHolder, position: Int) {
        val tasksHistory = tasksHistory[position]
        holder.bind(tasksHistory)
    }

    class TasksHistoryHolder(private val item: ItemTasksHistoryBinding): RecyclerView.ViewHolder(item.root) {
        fun bind(tasksHistory: HistoryActivityEvent){
            item.nameUser.text = tasksHistory.modifiedBy
            val date = DateTimeHelper.getDate(tasksHistory.registrationDateTime)
            // When getDate yields null, the row describes Date(0), the epoch start, instead of
            // failing.
            item.dateTimeLabel.text = DateTimeHelper.getTimeDescription(date ?: Date(0))
        }
    }
}
