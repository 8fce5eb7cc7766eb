/*
 * Feeds a RecyclerView with contact rows from a list in which a null entry marks a trailing
 * loading row. getItemViewType maps each entry to an item or loading view type, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills only the contact holders. A paging
 * caller loads the first page with setData(isFirstTime = true), shows the spinner with
 * addLoadingView, drops it with removeLoadingView, and appends the next page with
 * setData(isFirstTime = false). Every contact holder receives the click callback and the allData
 * flag when it is created.
 */
package com.talrarex.sentinelprofesional.views

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ItemContactBinding
import com.talrarex.sentinelprofesional.models.ContactPerson

class RecyclerContactsAdapter( private var  contactsPerson: MutableList<ContactPerson?>,
                               var allData: Boolean = true,
                               var onItemClick: ((ContactPerson?) -> Unit)?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    /**
     * Reassigned on each item inflation, so it only refers to the most recently created row, not
     * to any particular position.
     */
    lateinit var binding: ItemContactBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == RecyclerDataItemType.VIEW_TYPE_ITEM) {
            binding = ItemContactBinding.inflate(LayoutInflater.from(parent.context))
            val params = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            binding.root.layoutParams = params
            ContactPersonHolder(binding, onItemClick, allData)
        } else LoadingViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.progress_loading, parent, false)
        )

    }

    override fun getItemViewType(position: Int): Int {
        // Null entries, added by addLoadingView, get the loading type; every other entry is a
        // contact row.
        return if (contactsPerson[position] != null)
            RecyclerDataItemType.VIEW_TYPE_ITEM else RecyclerDataItemType.VIEW_TYPE_LOADING

    }

    /**
     * When isFirstTime is false, the incoming list must start with the entries already held and be
     * at least as long, because only the tail beyond the current size is copied. For example, with
     * 10 held and 15 given, entries 10 to 14 are appended and an insertion of 5 at position 10 is
     * notified. A shorter list makes subList throw, and an empty adapter ignores the call.
     */
    fun setData(contactsPerson: List<ContactPerson?>, isFirstTime: Boolean) {
        println("setData " + contactsPerson)
        if (isFirstTime) {
            // toMutableList builds a new list, so later appends and loading rows don't change the
            // caller's list.
            this.contactsPerson = contactsPerson.toMutableList()
            notifyDataSetChanged()
        } else if (this.contactsPerson.size > 0) {
            val lastPosition = this.contactsPerson.size
            println("setData $isFirstTime lastPosition $lastPosition ${contactsPerson.size}")
            this.contactsPerson.addAll(contactsPerson.subList(lastPosition, contactsPerson.size))
            notifyItemRangeInserted(lastPosition, contactsPerson.size - lastPosition)
        }
    }

    // A null entry stands for the loading row at the end of the list
    fun addLoadingView() {
        contactsPerson.add(null)
        notifyItemInserted(contactsPerson.size - 1)
    }

    fun removeLoadingView() {
        if (contactsPerson.size != 0 && contactsPerson[contactsPerson.size - 1] == null) {
            contactsPerson.removeAt(contactsPerson.size - 1)
            // After removal the size equals the removed index: 11 entries with null at 10 become
            // 10, so position 10 is reported.
            notifyItemRemoved(contactsPerson.size)
        }
    }

    override fun getItemCount(): Int = contactsPerson.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows have no data to bind.
        if (holder.itemViewType == RecyclerDataItemType.VIEW_TYPE_ITEM) {
            contactsPerson[position]?.let {
                    (holder as ContactPersonHolder).bindContactPerson(
                        it
                    )
                }
        }
    }

    class ContactPersonHolder(
        binding: ItemContactBinding,
        itemClick: ((ContactPerson?) -> Unit)?,
        allData: Boolean
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {


        /**
         * Set on each bind so that a click passes the contact currently shown; it stays null until
         * the first bind.
         */
        private var contactPerson: ContactPerson? = null

        private var item = binding
        private var onItemClick = itemClick
        private var allData = allData

        init {
            binding.root.setOnClickListener(this)
        }
        override fun onClick(v: View) {
            Log.d("RecyclerView", "CLICK!")
            onItemClick?.let { it(contactPerson) }
        }

        fun bindContactPerson(contactPerson: ContactPerson) {

            // A null or empty number yields an empty string; otherwise "(EMERGENCIA)" is appended
            // when the matching flag is set, so "555" flagged becomes "555(EMERGENCIA)".
            val contactTelephone = contactPerson.contactTelephone?.let {
                if(it.isNotEmpty())  it +  if(contactPerson.contactEmergencyTelephone) "(EMERGENCIA)" else "" else ""
            } ?: ""

            val mobileTelephone = contactPerson.mobileTelephone?.let {
                if(it.isNotEmpty()) it + if(contactPerson.mobileEmergencyTelephone) "(EMERGENCIA)" else "" else ""
            } ?: ""

            this.contactPerson = contactPerson
            item.name.text = contactPerson.fullName
            item.email.icon = R.drawable.ic_mail_closed
            item.email.value = contactPerson.email
            // Both numbers, either of which may be empty; with neither the field shows its
            // placeholder.
            item.telephones.value = "$contactTelephone $mobileTelephone".trim()
            item.telephones.icon = R.drawable.ic_baseline_phone_24
            item.relationshipName.text ="(${contactPerson.relationshipName})"
            item.legalGuardian.text =  if(contactPerson.legalGuardian) "TUTOR LEGAL" else ""
            // INVISIBLE rather than GONE keeps the badge's space, so rows keep the same layout
            // whether or not they are flagged.
            item.legalGuardian.visibility = if(contactPerson.legalGuardian) View.VISIBLE else View.INVISIBLE
            item.urgency.text =  if(contactPerson.urgentContact) "URGENCIA" else ""
            item.urgency.visibility= if(contactPerson.urgentContact) View.VISIBLE else View.INVISIBLE
        }


    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
