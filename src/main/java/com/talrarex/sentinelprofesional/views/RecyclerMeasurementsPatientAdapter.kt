/*
 * Shows a patient's measurements in a RecyclerView, one row per Measurement, and passes row taps
 * to the caller. onCreateViewHolder inflates a row and wraps it in a holder that keeps the click
 * callback. onBindViewHolder hands the measurement at each position to the holder's bind, which
 * fills in the texts, colours and icons. setData replaces the whole list and redraws every row, so
 * callers pass the full list each time.
 */
package com.talrarex.sentinelprofesional.views

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ItemMeasurementPatientBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.Measurement

class RecyclerMeasurementsPatientAdapter(
    private var measurements: List<Measurement>,
    var onItemClick: ((Measurement) -> Unit)?
) :
    RecyclerView.Adapter<RecyclerMeasurementsPatientAdapter.MeasurementsPatientHolder>() {

    /**
     * Reassigned by every onCreateViewHolder call, so it refers only to the most recently inflated
     * row; each holder keeps its own binding.
     */
    lateinit var binding: ItemMeasurementPatientBinding

    class MeasurementsPatientHolder(binding: ItemMeasurementPatientBinding,
                                    private val onItemClick: ((Measurement) -> Unit)?) :
        View.OnClickListener, RecyclerView.ViewHolder(binding.root) {

        private val item = binding
        /**
         * Set by bind before the row is shown, so a click reports the measurement the row
         * currently displays, not the one it was created for.
         */
        private lateinit var measurement : Measurement

        init {
            item.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            Log.d("RecyclerView", "CLICK!")
            onItemClick?.invoke(measurement)
        }

        fun bind(measurement: Measurement) {
            Log.d("RecyclerView", "bind measurement decimalDigits ${measurement.decimalDigits}")
            this.measurement = measurement
            item.title.text = measurement.label
            // Precision comes from the measurement: decimalDigits 1 and value 36.55 format as
            // "36.6" (with a comma in locales that use one), and the unit is appended with no
            // space.
            item.value.text = String.format("%.${measurement.decimalDigits}f", measurement.value)+ measurement.measuringUnit
            item.measurementType.text = measurement.shortLabel

            // Only the exact string "Normal" counts as in range; it hides the arrow and shows the
            // value in blue.
            if (measurement.normalStatus ==  "Normal") {
                item.state.visibility = View.GONE
                item.value.setTextColor(ContextCompat.getColor(item.root.context, android.R.color.holo_blue_light))
            } else {

                item.value.setTextColor(ContextCompat.getColor(item.root.context, android.R.color.holo_red_dark))
                item.state.visibility = View.VISIBLE

                // Every other status keeps the value red and the state view visible. "Above" and
                // "Below" pick an up or down arrow, and anything else clears the image so a
                // recycled row keeps no arrow from its previous measurement.
                when (measurement.normalStatus) {
                    "Above" -> {
                        item.state.setImageDrawable(
                            ContextCompat.getDrawable(item.root.context, R.drawable.ic_baseline_arrow_drop_up_24))
                        item.state.setColorFilter(ContextCompat.getColor(item.root.context, android.R.color.holo_red_dark))
                    }
                    "Below" -> {
                        item.state.setImageDrawable(
                            ContextCompat.getDrawable(item.root.context, R.drawable.ic_baseline_arrow_drop_down_24))
                        item.state.setColorFilter(ContextCompat.getColor(item.root.context, android.R.color.holo_red_dark))
                    }
                    else -> {
                        item.state.setImageDrawable(null)
                    }
                }
            }

            // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not
            // custom normal values apply.
            item.customValues.visibility = if (measurement.customNormalValues) View.VISIBLE else View.INVISIBLE

            item.timeDetails.setTime(DateTimeHelper.Factory.getDate(measurement.measurementDateTime))

            item.icon.setImageDrawable(measurement.getIcon(item.root.context))
        }
    }

    fun setData(measurements: List<Measurement>) {
        this.measurements = measurements
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return measurements.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeasurementsPatientHolder {
        binding = ItemMeasurementPatientBinding.inflate(LayoutInflater.from(parent.context))
        // Inflating without a parent leaves the root with no layout params, so they are set here
        // to fill the width and wrap the height.
        binding.root.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        return MeasurementsPatientHolder(binding, onItemClick)
    }

    override fun onBindViewHolder(holder: MeasurementsPatientHolder, position: Int) {
        val measurement : Measurement = measurements[position]
        holder.bind(measurement)
    }
}
