/*
 * Shows a paged list of referring physicians, where a null entry in the backing list stands for a
 * loading row at the end. getItemViewType sends null entries to the progress layout and every
 * other entry to a physician card, which onBindViewHolder fills. setData replaces the whole list
 * on the first load and otherwise appends only the tail beyond the current size. addLoadingView
 * appends the null row and removeLoadingView drops it only when it is last. Because setData counts
 * a trailing null in the current size, the loading row should be removed before new data is
 * appended. Tapping a card hands the bound physician to onItemClick.
 */
package com.talrarex.sentinelprofesional.views

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ItemRefPhysiciansBinding
import com.talrarex.sentinelprofesional.models.RefPhysicians

/**
 * refPhysicians is swapped for a copy by the first setData call, and the other calls append to it
 * in place. When onItemClick is null, a tap only logs.
 */
class RecyclerRefPhysiciansAdapter(
    private var refPhysicians: MutableList<RefPhysicians?>,
    var allData: Boolean = true,
    var onItemClick: ((RefPhysicians) -> Unit)? ) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Each data holder keeps its own binding, so this field only holds the card inflated most
     * recently.
     */
    lateinit var binding:  ItemRefPhysiciansBinding
    private val VIEW_TYPE_DATA = 0

    private val VIEW_TYPE_LOADING = 1

    /**
     * One holder serves many physicians as rows are recycled, so everything it shows is set again
     * in bindRefPhysicians.
     */
    class RefPhysiciansHolder(
        binding: ItemRefPhysiciansBinding,
        private var onItemClick: ((RefPhysicians) -> Unit)?,
        private var allData: Boolean
    ):  RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        private val item: ItemRefPhysiciansBinding
        /**
         * Set by bindRefPhysicians before the row is shown, so onClick reports the physician
         * currently bound and not an earlier one.
         */
        private lateinit var refPhysicians: RefPhysicians
        init {
            item = binding
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {

            Log.d("RecyclerView", "CLICK!")
            onItemClick?.let { it(refPhysicians) }


        }

        fun bindRefPhysicians(refPhysicians: RefPhysicians){

            this.refPhysicians = refPhysicians

            // A null or empty number becomes "" so the template below never prints "null". For
            // example, contact null and mobile "600" give " 600", which trims to "600".
            val contactTelephone: String? = if (!refPhysicians.contactTelephone.isNullOrEmpty()) {

                refPhysicians.contactTelephone
            }else{
                ""
            }

            val mobileTelephone: String? = if (!refPhysicians.mobileTelephone.isNullOrEmpty()) {

                refPhysicians.mobileTelephone
            }else{
                ""
            }

            item.name.text =  refPhysicians.fullName
            item.email.icon = R.drawable.ic_mail_closed
            item.email.value = refPhysicians.email
            // Both numbers, either of which may be empty; with neither the field shows its
            // placeholder.
            item.telephones.value = "$contactTelephone $mobileTelephone".trim()
            item.telephones.icon = R.drawable.ic_baseline_phone_24
            item.center.text = refPhysicians.refCareCenter?.name
            item.specialtyDescription.text = refPhysicians.specialtyDescription


            // The else branch hides the badge again, so a recycled holder that last showed a
            // disabled physician does not keep the label.
            if(!refPhysicians.enabled){
                item.enable.text = "DESHABILITADO"
                item.enable.setBackgroundColor(Color.RED) //Estilo del holder

                item.enable.visibility = View.VISIBLE
            }else item.enable.visibility = View.GONE


        }

    }
    class LoadingViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_DATA) {
            // The card is inflated without a parent, so its width and height are set here to fill
            // the list width.
            binding = ItemRefPhysiciansBinding.inflate(LayoutInflater.from(parent.context))
            binding.root.setLayoutParams(
                RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            )


            return RefPhysiciansHolder(binding, onItemClick, allData)
        } else {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.progress_loading, parent, false
            )
            return LoadingViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A null entry at the given position marks the loading row, and any other entry is a
        // physician card.
        return if (refPhysicians[position] == null) VIEW_TYPE_LOADING else VIEW_TYPE_DATA
    }
    fun setData(physicians: List<RefPhysicians?>, isFirstTime: Boolean) {

        println("setData $physicians")

        if(isFirstTime) {
            // The list is copied, so later changes to physicians do not reach the adapter
            // until setData is called again.
            refPhysicians= physicians.toMutableList()
            notifyDataSetChanged()
        }
        else{

            // If the current list is empty on a later call, nothing is appended and physicians is
            // ignored.
            if(refPhysicians.size > 0) {

                val lastPosition = refPhysicians.size
                println("setData $isFirstTime lastPosition $lastPosition ${physicians.size}")

                // Only entries past the current size are appended, so physicians must hold the
                // old rows first and at least refPhysicians.size items; a shorter list makes
                // subList throw. Example: 20 shown and 35 passed appends positions 20 to 34.
                refPhysicians.addAll(physicians.subList(lastPosition, physicians.size))
                notifyItemRangeInserted(lastPosition, physicians.size - lastPosition)
            }

        }

    }

    fun addLoadingView() {

        refPhysicians.add(null)
        // The null row sits at the new last index. With 20 physicians shown, it goes in at
        // position 20.
        notifyItemInserted(refPhysicians.size - 1)
    }

    fun removeLoadingView() {

        if (refPhysicians.size != 0) {
            //Remove loading item
            if (refPhysicians.get(refPhysicians.size - 1) == null) {
                refPhysicians.removeAt(refPhysicians.size - 1)
                // After the removal, the size equals the index the loading row had. For example,
                // 21 rows become 20 and position 20 is reported as removed.
                notifyItemRemoved(refPhysicians.size)
            }
        }
    }
    override fun getItemCount(): Int  = refPhysicians.size


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Loading rows need no binding, and a null entry is skipped even if a data holder is
        // given.
        if (holder.itemViewType == VIEW_TYPE_DATA) {

            val refPhysician = refPhysicians[position]
            if (refPhysician != null) {
                (holder as RefPhysiciansHolder).bindRefPhysicians(refPhysician)
            }
        }
    }

}
