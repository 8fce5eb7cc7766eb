/*
 * Shows a list of AlertAction entries in a RecyclerView, one row per entry. The adapter inflates
 * each row into an AlertActionHolder that carries the click callback, and onBindViewHolder fills
 * that holder from the list by position. setData swaps in a new list. A tap on a row passes the
 * entry last bound to that holder to onItemClick.
 */
package com.talrarex.sentinelprofesional.views

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talrarex.sentinelprofesional.databinding.ItemAlertActionBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.AlertAction

import java.util.Locale

class RecyclerAlertActionsAdapter(
    private var alertActions: List<AlertAction>,
    var onItemClick: ((AlertAction?) -> Unit)?
) : RecyclerView.Adapter<RecyclerAlertActionsAdapter.AlertActionHolder>() {
    /**
     * Holds only the binding most recently inflated; each holder keeps its own reference, so rows
     * never read this field.
     */
    lateinit var binding: ItemAlertActionBinding
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertActionHolder {
        // The row is inflated with no parent, so its root gets no layout params from the XML; the
        // params set below make each row fill the list width and wrap its height.
        binding = ItemAlertActionBinding.inflate(
            LayoutInflater.from(parent.context)
        )
        val layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.root.layoutParams = layoutParams
        return AlertActionHolder(binding, onItemClick)
    }

    fun setData(alertActions: List<AlertAction>) {
        this.alertActions = alertActions
        // A full refresh with no diffing, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = alertActions.size

    override fun onBindViewHolder(holder: AlertActionHolder, position: Int) {
        holder.bindAlertAction(alertActions[position])
    }

    class AlertActionHolder(
        binding: ItemAlertActionBinding,
        private var onItemClick: ((AlertAction?) -> Unit)?
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        private var item: ItemAlertActionBinding = binding
        /**
         * Null until the first bind, so a tap before binding sends null to the callback.
         */
        private var alertAction: AlertAction? = null

        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            Log.d("RecyclerView", "CLICK!")
            onItemClick?.invoke(alertAction)
        }

        fun bindAlertAction(alertAction: AlertAction) {
            this.alertAction = alertAction
            item.actionLabel.text = alertAction.action
            item.descriptionLabel.text = alertAction.description
            // The user name is shown in upper case using the default locale's rules.
            item.username.text = alertAction.registrationUserName.uppercase(Locale.getDefault())
            item.timeDetails.setTime(DateTimeHelper.Factory.getDate(alertAction.registrationDateTime))
        }
    }
}
