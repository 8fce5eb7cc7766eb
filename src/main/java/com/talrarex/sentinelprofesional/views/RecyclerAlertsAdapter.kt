/*
 * Shows a paged list of alerts, with a spinner row at the end while more alerts load. The backing
 * list holds null entries as loading markers. getItemViewType maps a null entry to the loading
 * type, onCreateViewHolder then builds a LoadingViewHolder instead of an AlertHolder, and
 * onBindViewHolder fills only alert rows. A caller adds the marker with addLoadingView before a
 * fetch and drops it with removeLoadingView. It then passes the whole list so far to setData,
 * which appends only the new tail. Taps on an alert row hand the bound Alert to onItemClick.
 */
package com.talrarex.sentinelprofesional.views

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ItemAlertBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.Alert

class RecyclerAlertsAdapter(private var alerts: MutableList<Alert?>, var onItemClick: ((Alert?) -> Unit)?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var binding: ItemAlertBinding

    /**
     * VIEW_TYPE_ITEM is an alert row and any other type is the loading row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == RecyclerDataItemType.VIEW_TYPE_ITEM) {
            // Inflated with no parent, so the params below supply the row's full-width,
            // wrap-height size.
            binding = ItemAlertBinding.inflate(
                LayoutInflater.from(parent.context)
            )
            val layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.root.layoutParams = layoutParams
            AlertHolder(binding, onItemClick)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.progress_loading, parent, false)
            LoadingViewHolder(view)
        }
    }

    // A null entry stands for the loading row
    override fun getItemViewType(position: Int): Int {
        return if (alerts[position] == null) RecyclerDataItemType.VIEW_TYPE_LOADING else RecyclerDataItemType.VIEW_TYPE_ITEM
    }

    /**
     * With isFirstTime the list is replaced outright. Otherwise the passed list is read as the
     * whole list so far, and only entries past the current size are appended. Example: with 20
     * rows shown, a 30-item list gives subList(20, 30), inserted at position 20 with a count of
     * 10. When the current list is empty and isFirstTime is false, nothing changes.
     */
    fun setData(alerts: List<Alert>, isFirstTime: Boolean) {
        println("setData $alerts")
        if (isFirstTime) {
            // Copied into a mutable list so that later appends and loading markers can be added.
            this.alerts = alerts.toMutableList()
            notifyDataSetChanged()
        } else {
            if (this.alerts.size > 0) {
                val lastPosition = this.alerts.size
                println("setData $isFirstTime lastPosition $lastPosition ${alerts.size}")
                this.alerts.addAll(alerts.subList(lastPosition, alerts.size))
                notifyItemRangeInserted(lastPosition, alerts.size - lastPosition)
            }

        }
    }

    fun addLoadingView() {
        //Add loading item
        alerts.add(null)
        // The marker is now the last entry, so its position is size minus one.
        notifyItemInserted(alerts.size - 1)
    }

    fun removeLoadingView() {
        //Remove loading item
        if (alerts.size != 0) {
            // Only a trailing null counts as the loading row; a list that ends in an alert is left
            // unchanged.
            if (alerts[alerts.size - 1] == null) {
                alerts.removeAt(alerts.size - 1)
                // After removal the size equals the removed entry's old index; for example, 11
                // entries become 10 and position 10 is reported.
                notifyItemRemoved(alerts.size)
            }
        }
    }

    override fun getItemCount(): Int = alerts.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == RecyclerDataItemType.VIEW_TYPE_ITEM) {
            // The cast holds because only non-null entries get the item view type.
            alerts[position]?.let { (holder as AlertHolder).bindAlert(it) }
        }
    }

    class AlertHolder(
        binding: ItemAlertBinding,
        private var onItemClick: ((Alert?) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        private var item: ItemAlertBinding = binding
        private var alert: Alert? = null

        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            Log.d("RecyclerView", "CLICK!")
            onItemClick?.invoke(alert)
        }

        fun bindAlert(alert: Alert) {
            this.alert = alert
            item.icon.setImageDrawable(alert.measurement?.getIcon(item.root.context))
            item.personDetails.setPatient(alert.patient)
            item.alertState.setColorFilter(alert.colorAlertlLevel)
            item.titleAlert.text = alert.reason.lowercase()
            item.notifiedToLabel.text =
                "${item.root.context.getText(R.string.notified_to)} ${alert.notifiedTo}"
            item.timeDetails.setTime(DateTimeHelper.Factory.getDate(alert.dateTime))
            // Option and Text alerts show no value and return before the colour step.
            if (alert.type == "Option" || alert.type == "Text") {
                item.valueAlert.text = ""
                return
            } else {
                // Integer values drop their fraction, so 7.9 shows as 7. Other types use
                // decimalDigits as the precision, so 3.14159 with 2 digits becomes "%.2f" and
                // shows 3.14. The measuring unit is appended after the number.
                val value = when (alert.type) {
                    "Integer" -> {
                        alert.measurement?.value?.toInt().toString()
                    }

                    else -> {
                        String.format(
                            "%." + (alert.measurement?.decimalDigits) + "f",
                            alert.measurement?.value
                        )
                    }
                }
                item.valueAlert.text = value + alert.measurement?.measuringUnit
            }
            // The value turns blue only when it lies strictly between the minimum and maximum
            // normal values. A value equal to either bound, or a missing bound, gives red.
            // Example: with bounds 36 and 38, a value of 37 is blue and 36 is red.
            if (alert.measurement?.minimumNormalValue != null && alert.measurement?.value?.compareTo(
                    alert.measurement?.minimumNormalValue!!
                )!! > 0 && alert.measurement?.maximumNormalValue != null && alert.measurement?.value?.compareTo(
                    alert.measurement?.maximumNormalValue!!
                )!! < 0
            ) {
                item.valueAlert.setTextColor(
                    ContextCompat.getColor(
                        item.root.context,
                        android.R.color.holo_blue_light
                    )
                )
            } else {
                item.valueAlert.setTextColor(
                    ContextCompat.getColor(
                        item.root.context,
                        android.R.color.holo_red_dark
                    )
                )
            }
        }
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
