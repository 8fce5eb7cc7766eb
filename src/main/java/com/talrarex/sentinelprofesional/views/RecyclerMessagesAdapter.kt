/*
 * Lists messages in a RecyclerView with paging, where each row is either a message or a loading
 * spinner and a null entry marks the spinner. getItemViewType maps null to the loading type,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder binds only message rows.
 * The caller pages in order: addLoadingView appends the null while the next page loads,
 * removeLoadingView drops it, and setData with isFirstTime false appends only the items beyond
 * those already held. Taps on message rows go to onItemClick.
 */
package com.talrarex.sentinelprofesional.views

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ItemMessageBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.Message

class RecyclerMessagesAdapter(
    private var messages: MutableList<Message?>,
    var onItemClick: ((Message) -> Unit)?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Overwritten on each data-row creation, so it only refers to the latest inflated message row.
     */
    lateinit var binding: ItemMessageBinding

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class MessageHolder(binding: ItemMessageBinding,
                        private val onItemClick: ((Message) -> Unit)?
    ) : View.OnClickListener, RecyclerView.ViewHolder(binding.root) {

        private val item = binding
        private lateinit var message: Message

        init {
            item.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            Log.d("RecyclerView", "CLICK!")
            onItemClick?.invoke(message)
        }

        fun bind(message: Message) {
            this.message = message
            item.title.text = message.title

            // Only status "Read" shows the open envelope on grey; any other status shows the
            // closed envelope on purple.
            setRead(message.status == "Read")

            item.personDetails.setPatient(message.patient)
            // Type "Ingoing" shows the sender after "De: "; every other type shows the recipient
            // after "Para: ".
            item.notifiedToLabel.text = if (message.type == "Ingoing") "De: "+message.from else "Para: "+message.to
            item.timeDetails.setTime(DateTimeHelper.Factory.getDate(message.dateTime))
        }

        private fun setRead(isRead : Boolean) {
            item.icon.setBackgroundColor(ContextCompat.getColor(item.root.context,
                if (isRead) android.R.color.darker_gray else R.color.purple_200)
            )

            item.icon.setImageDrawable(ContextCompat.getDrawable(item.root.context,
                if (isRead) R.drawable.ic_mail_open else R.drawable.ic_mail_closed))
        }
    }

    companion object {
        private const val VIEW_TYPE_DATA = 0
        private const val VIEW_TYPE_LOADING = 1
    }

    override fun getItemViewType(position: Int): Int {
        return if (messages[position] == null) { VIEW_TYPE_LOADING } else { VIEW_TYPE_DATA }
    }

    /**
     * isFirstTime replaces the list and redraws everything. Otherwise the incoming list is read as
     * the full list so far and only its tail is appended: holding 20 and receiving 40 appends
     * items 20 to 39 and reports 20 inserted at position 20. An empty adapter ignores the append.
     */
    fun setData(messages: List<Message?>, isFirstTime: Boolean) {
        println("setData $messages")
        if (isFirstTime) {
            this.messages = messages.toMutableList()
            notifyDataSetChanged()
        } else {
            if (this.messages.size > 0) {
                // A trailing null placeholder would be counted here and stay in the list, so
                // removeLoadingView goes before this call.
                val lastPosition = this.messages.size
                println("setData $isFirstTime lastPosition $lastPosition ${messages.size}")

                this.messages.addAll(messages.subList(lastPosition, messages.size))
                notifyItemRangeInserted(lastPosition, messages.size - lastPosition)
            }
        }
    }

    fun addLoadingView() {
        this.messages.add(null)
        notifyItemInserted(this.messages.size - 1)
    }

    fun removeLoadingView() {
        if (this.messages.size == 0) { return }
        if (this.messages[this.messages.size - 1] == null) {
            this.messages.removeAt(this.messages.size - 1)
            // After removeAt the size equals the removed index: 21 items become 20, so position 20
            // is reported removed.
            notifyItemRemoved(this.messages.size)
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        //check what type of view our position is
        if (viewType == VIEW_TYPE_DATA) {
            binding = ItemMessageBinding.inflate(LayoutInflater.from(parent.context))
            binding.root.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            holder = MessageHolder(binding, onItemClick)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.progress_loading, parent,
                false)

            holder = LoadingViewHolder(view)
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //check what type of view our position is
        if (holder.itemViewType == VIEW_TYPE_DATA) {
            val incomingMessage: Message? = messages[position]

            incomingMessage?.let {
                (holder as MessageHolder).bind(it)
            }
        }
    }
}
