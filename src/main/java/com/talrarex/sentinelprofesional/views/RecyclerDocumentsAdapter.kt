/*
 * Feeds a RecyclerView with document rows, using a null entry as a trailing loading row that shows
 * a progress layout instead of data. The view type, holder creation and binding all follow from
 * whether an entry is null, and only non-null entries are bound. The first page arrives through
 * setData with isFirstTime true; later pages are appended through setData with isFirstTime false,
 * between addLoadingView and removeLoadingView calls. Clicking a row hands its last bound document
 * to onItemClick.
 */
package com.talrarex.sentinelprofesional.views

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ItemDocumentBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.Document

class RecyclerDocumentsAdapter(
    private var documents: MutableList<Document?>,
    var allData: Boolean = true,
    var onItemClick: ((Document?) -> Unit)?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {

    /**
     * Overwritten by each item inflation, so it holds only the latest row's binding.
     */
    lateinit var binding: ItemDocumentBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == RecyclerDataItemType.VIEW_TYPE_ITEM) {
            binding = ItemDocumentBinding.inflate(LayoutInflater.from(parent.context))
            val params = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            binding.root.layoutParams = params
            DocumentHolder(binding, onItemClick, allData)
        } else LoadingViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.progress_loading, parent, false)
        )

    }

    override fun getItemViewType(position: Int): Int {
        return if (documents[position] != null)
            RecyclerDataItemType.VIEW_TYPE_ITEM else RecyclerDataItemType.VIEW_TYPE_LOADING

    }

    /**
     * Appending needs the incoming list to start with the entries already held. With 20 held and
     * 30 given, entries 20 to 29 are added and a 10-item insertion at position 20 is notified. A
     * trailing null from addLoadingView counts toward the held size, so removeLoadingView belongs
     * before this call.
     */
    fun setData(documents: List<Document?>, isFirstTime: Boolean) {
        println("setData " + documents)
        if (isFirstTime) {
            // The copy keeps later appends and loading rows out of the caller's list.
            this.documents = documents.toMutableList()
            notifyDataSetChanged()
        } else if (this.documents.size > 0) {
            val lastPosition = this.documents.size
            println("setData $isFirstTime lastPosition $lastPosition ${documents.size}")
            this.documents.addAll(documents.subList(lastPosition, documents.size))
            notifyItemRangeInserted(lastPosition, documents.size - lastPosition)
        }
    }

    // A null entry stands for the loading row at the end of the list
    fun addLoadingView() {
        documents.add(null)
        notifyItemInserted(documents.size - 1)
    }

    fun removeLoadingView() {
        if (documents.size != 0 && documents[documents.size - 1] == null) {
            documents.removeAt(documents.size - 1)
            // Reports the old last index, which is now the size.
            notifyItemRemoved(documents.size)
        }
    }

    override fun getItemCount(): Int = documents.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == RecyclerDataItemType.VIEW_TYPE_ITEM) {
            documents[position]?.let {
                    (holder as DocumentHolder).bindDocument(
                        it
                    )
                }
        }
    }

    class DocumentHolder(
        binding: ItemDocumentBinding,
        itemClick: ((Document?) -> Unit)?,
        allData: Boolean
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {





        /**
         * Null until bindDocument runs, so a click before any bind reports null.
         */
        private var document: Document? = null

        private var item = binding
        private var onItemClick = itemClick
        private var allData = allData

        init {
            binding.root.setOnClickListener(this)
        }
        override fun onClick(v: View) {
            Log.d("RecyclerView", "CLICK!")
            onItemClick?.let { it(document) }
        }

        fun bindDocument(document: Document) {
            this.document = document
            item.name.text = document.name
            item.description.text = document.description
            // The upload date goes through DateTimeHelper.Factory.getDate and then
            // getSimpleTimeDescription for display.
            item.uploadTime.text = DateTimeHelper.Factory.getSimpleTimeDescription(DateTimeHelper.Factory.getDate(document.uploadedDate))
            item.uploadBy.text = document.uploadedBy
        }


    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
