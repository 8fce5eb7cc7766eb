/*
 * Shows a list of pattern strings as grid cells and highlights those also found in the selected
 * list. When creating a holder, the adapter sizes the cell from columnWidth. At bind time it
 * passes each string to the holder, together with whether selecteds contains it. The holder
 * formats the label according to the type it was built with, and it reports the last bound string
 * and the clicked view's id through onItemClick.
 */
package com.talrarex.sentinelprofesional.views

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ItemPatternBinding
import com.talrarex.sentinelprofesional.models.Pattern

class RecyclerPatternsAdapter(
    private var type:Int,
    private var patterns: List<String>,
    private var selecteds: List<Any?>,
    var columnWidth: Int,
    var onItemClick: ((String?, clickedItemId:Int) -> Unit)?
): RecyclerView.Adapter<RecyclerPatternsAdapter.PatternHolder>() {

    /**
     * Reassigned on each onCreateViewHolder, so it refers only to the most recently inflated row;
     * each holder keeps its own binding.
     */
    lateinit var binding: ItemPatternBinding

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PatternHolder {
        binding = ItemPatternBinding.inflate(LayoutInflater.from(parent.context))
        // columnWidth is used as a pixel width, less 32 for spacing. For example, 200 gives a 168
        // px cell.
        val param = GridLayout.LayoutParams(ViewGroup.LayoutParams(columnWidth - 32, ViewGroup.LayoutParams.WRAP_CONTENT))
        param.bottomMargin = 8
        binding.rootContainer.layoutParams = param

        return PatternHolder(binding, onItemClick, type)
    }

    override fun getItemCount(): Int {
        return patterns.size
    }

    override fun onBindViewHolder(holder: PatternHolder, position: Int) {
        val pattern = patterns[position]
        // Membership uses equals on the raw string, so selecteds must hold the same unformatted
        // keys as patterns, not the text shown on screen.
        holder.bind(pattern, selecteds.contains(pattern))
    }

    /**
     * Replaces only the list; selecteds is left as it is, so rows are highlighted against the same
     * selection during the full redraw.
     */
    fun setData(pattern: List<String>) {
        patterns = pattern
        notifyDataSetChanged()
    }

    class PatternHolder(binding: ItemPatternBinding, private var onItemClick: ((String?, clickedItemId:Int) -> Unit)?, val type:Int)
        : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        private val item = binding
        /**
         * Remembered at bind so a click reports the string of the row as currently bound; it stays
         * null until the first bind.
         */
        private var selectPattern: String? = null

        init {
            binding.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            onItemClick?.invoke(selectPattern, v.id)
        }

        fun bind(pattern: String?, selected: Boolean){
            selectPattern = pattern
            pattern?.let {
                // For a type other than 0, 1 or 2 nothing is set, so the row keeps whatever its
                // views already held.
                when(type){
                    // time of day
                    0 -> setTime(it, selected)
                    // day of month
                    1 -> setDay(it, selected)
                    // day of week
                    2 -> setDayWeek(it, selected)
                }
            }
        }

        private fun setTime(time: String, selected: Boolean){
            // Strips the H_ prefix and then turns the remaining underscores into colons, so
            // H_08_30 is shown as 08:30.
            item.namePattern.text = time.replace("H_","").replace("_",":")

            // Background and text colour are set in both the selected and the unselected case, so
            // a recycled cell never keeps a previous row's highlight.
            item.rootContainer.background = if (selected) ContextCompat.getDrawable(item.rootContainer.context, R.drawable.background_pattern) else null
            item.namePattern.setTextColor(if (selected) Color.WHITE else Color.GRAY )
        }

        private fun setDay(day: String, selected: Boolean){
            // Removes every occurrence of Day, so Day15 is shown as 15.
            item.namePattern.text = day.replace("Day","")

            item.rootContainer.background = if (selected) ContextCompat.getDrawable(item.rootContainer.context, R.drawable.background_pattern) else null
            item.namePattern.setTextColor(if (selected) Color.WHITE else Color.GRAY )
        }

        private fun setDayWeek(dayWeek: String, selected: Boolean){
            // The label comes from Pattern.getName with the row's context rather than from the raw
            // key.
            item.namePattern.text = Pattern.getName(item.rootContainer.context, dayWeek)

            item.rootContainer.background = if (selected) ContextCompat.getDrawable(item.rootContainer.context, R.drawable.background_pattern) else null
            item.namePattern.setTextColor(if (selected) Color.WHITE else Color.GRAY )
        }
    }
}
