/*
 * Shows encoder entries, each with a name and a code, in a RecyclerView with one view type and no
 * loading row. setData swaps in a whole new list and redraws everything. Each bind stores the
 * entry in its holder so that a tap can report it. The click callback receives that entry together
 * with the id of the tapped view.
 */
package com.talrarex.sentinelprofesional.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talrarex.sentinelprofesional.databinding.ItemEncoderBinding
import com.talrarex.sentinelprofesional.models.EncoderEntry

class RecyclerEncodersAdapter(
    private var encodersEntry: List<EncoderEntry>,
    var onItemClick: ((EncoderEntry?, Int) -> Unit)?
) :
    RecyclerView.Adapter<RecyclerEncodersAdapter.EncoderHolder>() {

    lateinit var binding: ItemEncoderBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EncoderHolder {

        binding = ItemEncoderBinding.inflate(LayoutInflater.from(parent.context))
        val params = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )
        binding.root.layoutParams = params

        return EncoderHolder(binding, onItemClick)

    }

    fun setData(encodersEntry: List<EncoderEntry>) {
        println("encodersEntry " + encodersEntry.size )
        // Keeps the given list itself rather than a copy, so the adapter sees any later change to
        // it only after another notify.
        this.encodersEntry = encodersEntry
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = encodersEntry.size

    override fun onBindViewHolder(holder: EncoderHolder, position: Int) {
        println("onBindViewHolder "+ encodersEntry.size)
        holder.bindEncoder(encodersEntry[position])
    }

    class EncoderHolder(binding: ItemEncoderBinding, itemClick: ((EncoderEntry?, Int) -> Unit)?) :
        RecyclerView.ViewHolder(binding.root), View.OnClickListener {


        private var encoderEntry: EncoderEntry? = null

        private var item = binding
        private var onItemClick = itemClick

        override fun onClick(v: View) {
            // The listener is set only on the row root, so the id passed is the root view's id.
            onItemClick?.let { it(encoderEntry, v.id) }
        }


        init {
            binding.root.setOnClickListener(this)
        }

        fun bindEncoder(encoderEntry: EncoderEntry?) {
            print("encoderEntry "+encoderEntry?.name )
            this.encoderEntry = encoderEntry

            // A null entry leaves a recycled row showing its previous name and code.
            if (encoderEntry != null) {
                item.name.text = encoderEntry.name
                item.code.text = encoderEntry.code
            }
        }
    }

}
