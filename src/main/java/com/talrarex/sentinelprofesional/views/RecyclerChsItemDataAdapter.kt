/*
 * Shows a mixed list of activity records and clinical-history measurements in a RecyclerView, with
 * one row layout for each of the two item classes. setData flattens the given activity lists and
 * the measurement groups into one list. reloadData then sorts that list either newest-first by
 * date or by each item's order value, and refreshes every row. While binding, a row shows a group
 * header only in order-by-type mode, and only when its type differs from the row above. Both
 * holders pass clicks to the shared onItemClick callback, along with the id of the view that was
 * clicked.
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
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ItemChsActivityDataBinding
import com.talrarex.sentinelprofesional.databinding.ItemChsMeasureClinicalHistoryDataBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.helpers.GlobalHelper
import com.talrarex.sentinelprofesional.models.CHSActivityData
import com.talrarex.sentinelprofesional.models.CHSItemData
import com.talrarex.sentinelprofesional.models.CHSMeasurement
import com.talrarex.sentinelprofesional.models.CHSMeasurementClinicalHistory

/**
 * orderByTime is only read by reloadData and onBindViewHolder, so after changing it call
 * reloadData to re-sort. showOptions is handed to activity holders when they are created, so
 * changing it later affects only holders created afterwards.
 */
class RecyclerChsItemDataAdapter(
    private var chsItemData: MutableList<CHSItemData>,
    var orderByTime: Boolean,
    var showOptions: Boolean,
    var onItemClick: ((CHSItemData?, Int) -> Unit)?
) :
    RecyclerView.Adapter<RecyclerChsItemDataAdapter.BaseViewHolder<*>>() {

    /**
     * View type 1 builds the activity layout and any other value builds the measurement layout.
     * The rows are inflated without a parent, so RecyclerView layout params are set by hand to
     * make each row span the full width.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        if (viewType == 1) {
            val binding = ItemChsActivityDataBinding.inflate(LayoutInflater.from(parent.context))
            val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            binding.root.layoutParams = layoutParams
            return CHSActivityDataHolder(binding, onItemClick, showOptions)
        } else {
            val binding = ItemChsMeasureClinicalHistoryDataBinding.inflate(LayoutInflater.from(parent.context))
            val layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            binding.root.layoutParams = layoutParams
            // The adapter's callback takes any CHSItemData, so it is accepted where the holder
            // expects the narrower measurement type.
            return CHSMeasurementClinicalHistoryDataHolder(binding, onItemClick)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every item that is not a CHSActivityData gets type 2, so the casts in onBindViewHolder
        // match the holder that onCreateViewHolder built.
        return (if (chsItemData[position] is CHSActivityData) 1 else 2)
    }

    /**
     * Replaces the whole list. Activities come first, in vararg order, then vital signs,
     * laboratory data, device and other measurements, and null groups are skipped. For example,
     * setData(null, a, b) holds the items of a followed by those of b. Because the sort is stable,
     * this order is kept among items with equal sort keys.
     */
    fun setData(chsMeasurements: CHSMeasurement? = null, vararg chsActivitiesData: List<CHSItemData>) {
        // A fresh list is assigned, so the list given to the constructor is no longer touched.
        chsItemData = mutableListOf()
        chsActivitiesData.forEach{ chsData ->
            chsData.forEach {activity ->
                chsItemData.add(activity)
                System.out.println("act ${activity.type} ${activity.namePretty}")
            }
        }
        chsMeasurements?.vitalSigns?.forEach {
            chsItemData.add(it)
        }
        chsMeasurements?.laboratoryData?.forEach {
            chsItemData.add(it)
        }
        chsMeasurements?.deviceMeasurements?.forEach {
            chsItemData.add(it)
        }
        chsMeasurements?.otherMeasurements?.forEach {
            chsItemData.add(it)
        }

        // Sorting and notifying happen here, so callers do not need to call reloadData again.
        reloadData()
    }

    override fun getItemCount(): Int = chsItemData.size

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val chsItemData = chsItemData[position]
        // this. is needed because the local val shadows the field; the first row has no
        // predecessor and always gets a header when grouping.
        val previousItem = if (position > 0) this.chsItemData[position-1] else null
        // Header shown only when grouping by type and the type changes from the previous row
        val showHeader = !this.orderByTime && (previousItem == null || previousItem.type != chsItemData.type)
        // Items that are neither class have no branch, so they receive no bind call.
        when (chsItemData) {
            is CHSActivityData -> (holder as CHSActivityDataHolder).bind(chsItemData, showHeader)
            is CHSMeasurementClinicalHistory -> (holder as CHSMeasurementClinicalHistoryDataHolder).bind(chsItemData, showHeader)
        }
    }

    class CHSActivityDataHolder(private val binding: ItemChsActivityDataBinding, private var onItemClick: ((CHSActivityData?, Int) -> Unit)?, var showOptions: Boolean) :
        BaseViewHolder<CHSActivityData>(binding.root), View.OnClickListener {
        private var chsActivityData: CHSActivityData? = null

        /**
         * The root listener reports whatever item was bound last, and bind also adds listeners on
         * the options button and the card.
         */
        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            Log.d("RecyclerView", "CLICK!")
            onItemClick?.invoke(chsActivityData, v.id)
        }


        /**
         * On null only the header visibility is updated, so the other views keep the content of
         * the item this recycled row showed before.
         */
        override fun bind(item: CHSActivityData?, showHeader: Boolean) {
            chsActivityData = item
            binding.nameTitle.isVisible = showHeader
            if (item == null) {
                return
            }
            binding.nameTitle.text = item.namePretty
            binding.title.text = item.activityName

            binding.timeDetails.setTime(DateTimeHelper.getDate(item.realizationDateTime))
            // Holders are recycled, so without clearing, auxiliary rows from earlier items would
            // pile up.
            binding.llAuxiliarData.removeAllViews()
            // The two notes templates show a picture, or the notes icon when none is stored. Other
            // templates hide the image but keep its space, and list their auxiliary label/value
            // pairs instead.
            if(item.templateUsage == "MedicalReportNotes" || item.templateUsage == "MedicalImageNotes"){
                binding.image.isVisible = true
                if(!item.reducedPicture.isNullOrEmpty())
                binding.image.setImageBitmap(GlobalHelper.decodeImage(item.reducedPicture!!))
                else binding.image.setImageResource(R.drawable.ic_notes)
            } else{
                binding.image.isInvisible = true
                item.auxiliarDatas.forEach {
                    val auxiliarData = AuxiliarDataCHSActivityData(binding.root.context)
                    auxiliarData.setLabel(it.shortLabel)
                    auxiliarData.setValue(it.value)
                    binding.llAuxiliarData.addView(auxiliarData)
                }
            }

            binding.description.text = item.caption
            binding.icon.setImageDrawable(item.getDrawable(binding.root.context))
            // Listeners are set again on each bind so they capture the current item rather than
            // one from an earlier binding.
            binding.btnOptions.setOnClickListener {
                onItemClick?.invoke(item, it.id)
            }
            binding.cardview.setOnClickListener {
                onItemClick?.invoke(item, it.id)
            }
            binding.btnOptions.isInvisible = !showOptions
        }
    }

    class CHSMeasurementClinicalHistoryDataHolder(private val binding: ItemChsMeasureClinicalHistoryDataBinding, private var onItemClick: ((CHSMeasurementClinicalHistory?, Int) -> Unit)?) :
        BaseViewHolder<CHSMeasurementClinicalHistory>(binding.root), View.OnClickListener {
        private var chsMeasurementClinicalHistory: CHSMeasurementClinicalHistory? = null

        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            Log.d("RecyclerView", "CLICK!")
            onItemClick?.invoke(chsMeasurementClinicalHistory, v.id)
        }


        /**
         * With a null item, only the header visibility changes.
         */
        override fun bind(item: CHSMeasurementClinicalHistory?, showHeader: Boolean) {
            chsMeasurementClinicalHistory = item
            binding.nameTitle.isVisible = showHeader
            if (item != null) {
                binding.nameTitle.text = item.namePretty
                binding.title.text = item.label

                // Builds a format string from decimalLength. For example, decimalLength 2, value
                // 36.567 and unit "°C" give "36.57°C", with no space before the unit.
                // String.format uses the default locale, so the decimal separator may be a comma.
                val value = "%.${item.decimalLength}f".format(item.value) + item.measuringUnit
                binding.value.text = value
                binding.measurementType.text = item.shortLabel

                // Only the exact status "Normal" is blue with no arrow. Any other status is red
                // and shows the state view: "Above" gets a red up arrow, "Below" a red down arrow,
                // and any other text clears the image while the view stays visible.
                if (item.normalStatus == "Normal") {
                    binding.state.isVisible = false
                    binding.value.setTextColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            android.R.color.holo_blue_light
                        )
                    )
                } else {
                    binding.value.setTextColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            android.R.color.holo_red_dark
                        )
                    )
                    binding.state.isVisible = true
                    when (item.normalStatus) {
                        "Above" -> {
                            binding.state.setImageDrawable(
                                ContextCompat.getDrawable(
                                    binding.root.context,
                                    R.drawable.ic_baseline_arrow_drop_up_24
                                )
                            )
                            binding.state.setColorFilter(
                                ContextCompat.getColor(
                                    binding.root.context,
                                    android.R.color.holo_red_dark
                                )
                            )
                        }

                        "Below" -> {
                            binding.state.setImageDrawable(
                                ContextCompat.getDrawable(
                                    binding.root.context,
                                    R.drawable.ic_baseline_arrow_drop_down_24
                                )
                            )
                            binding.state.setColorFilter(
                                ContextCompat.getColor(
                                    binding.root.context,
                                    android.R.color.holo_red_dark
                                )
                            )
                        }

                        else -> {
                            binding.state.setImageDrawable(null)
                        }
                    }
                }

                // Invisible rather than gone, so the row keeps its width whether or not custom
                // normal values apply.
                binding.customValues.isInvisible = !item.customNormalValues

                binding.timeDetails.setTime(DateTimeHelper.getDate(item.realizationDateTime))
                binding.icon.setImageDrawable(item.getIcon(binding.root.context))
                // Measurement rows always hide the options button, though its listener is still
                // set.
                binding.btnOptions.isInvisible = true
                binding.btnOptions.setOnClickListener {
                    onItemClick?.invoke(item, it.id)
                }
                binding.cardview.setOnClickListener {
                    onItemClick?.invoke(item, it.id)
                }
            }
        }
    }

    /**
     * Common base so the adapter can hold both row types; bind takes a nullable item and the
     * header flag.
     */
    abstract class BaseViewHolder <T> (itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: T?, showHeader: Boolean)
    }

    /**
     * Sorting in place changes positions, so onBindViewHolder recomputes headers from the new
     * neighbours.
     */
    fun reloadData() {
        if (this.orderByTime) {
            System.out.println("orderByTime")
            if(chsItemData.size > 1){
                // Newest first. Items whose dateTimeData or time is null compare as smallest, so
                // they end up last.
                chsItemData.sortByDescending {it.dateTimeData?.time}
            }
        } else {
            System.out.println("orderByType")
            // Lists with zero or one item are already in order, so sorting is skipped.
            if(chsItemData.size > 1){
                chsItemData.sortBy {it.order}
            }
        }

        // Every row is rebound because headers depend on neighbours, which any sort may change.
        notifyDataSetChanged()
    }
}
