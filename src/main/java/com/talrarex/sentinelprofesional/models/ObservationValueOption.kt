/*
 * Represents a single-choice observation: value holds the chosen option id and optionValue the
 * matching ObservationOptionItem from options. The companion factory parses the option list and
 * the selected id from JSON, copies the base fields and passes a null measurement device, and the
 * constructor resolves the id to its item. Later selections go through setOption, which updates
 * value and optionValue together.
 */
package com.talrarex.sentinelprofesional.models

import android.util.Log
import org.json.JSONObject

class ObservationValueOption : ObservationValueBase {

    var value: Int? = null
    val options: List<ObservationOptionItem>
    var optionValue: ObservationOptionItem? = null
    constructor(id:Int,
                observationID:Int,
                order:Int,
                label:String,
                shortLabel:String,
                explanation:String,
                unitOfMeasuseMnemonic:String,
                normalStatus:String,
                isCalculated:Boolean,
                required:Boolean,
                visible:Boolean,
                lastDataDateTime:String?,
                measurementDevice:MeasurementDevice?,
                value:Int?,
                options: List<ObservationOptionItem>): super(id, observationID, order, label,shortLabel, explanation, unitOfMeasuseMnemonic, normalStatus, isCalculated,required, visible, lastDataDateTime, measurementDevice){

        this.options = options
        this.value = value
        // Null or -1 means nothing is selected, so optionValue stays null. Example: value 3 with
        // option ids [1, 3] picks the second item; if ids repeat, the first match wins.
        if (value != null && value != -1) {
            Log.d("ObservationValueOption", "value " + value)
            for ( i in 0..options.size - 1 ){
                if (this.value != null && options[i].id == this.value) {
                    Log.d("ObservationValueOption", "value " + options[i])
                    optionValue = options[i]
                    break
                }
            }
        }
    }


    /**
     * Stores the option's id in value, then sets optionValue to the passed option once an entry in
     * options with that id is found; an option with id -1 only updates value.
     */
    fun setOption(option: ObservationOptionItem) {

        Log.d("setOption", "setOption " + option.id + " " + option.caption)
        this.value = option.id

        if (this.value == null || this.value == -1) {
            return
        }

        for ( i in 0..options.size - 1 ){
            if (this.value != null && options[i].id == this.value) {
                Log.d("setOption", "options " + this.value)
                optionValue = option
                break
            }
        }

    }



    companion object Factory {
        fun getObservationValue(obsValue:ObservationValueBase, data:JSONObject) : ObservationValueOption{
            val options = data.optJSONArray("options")
            val obsOptions:MutableList<ObservationOptionItem> = mutableListOf()

            // A missing options array yields an empty list; an element that is not a JSON object
            // makes getJSONObject throw out of this factory.
            if (options != null) {
                val optionsLength = options.length()
                for (k in 0..optionsLength-1) {
                    val optionItem = options.getJSONObject(k)
                    val id = optionItem.optInt("id", 0)
                    val caption = optionItem.optString("caption","")
                    obsOptions.add( ObservationOptionItem(id, caption))
                }
            }

            var value:Int?
            try {
                value = data.getInt("value")
            } catch (e: Exception) {
                value = null
            }

            return ObservationValueOption(obsValue.id, obsValue.observationID, obsValue.order, obsValue.label, obsValue.shortLabel, obsValue.explanation, obsValue.unitOfMeasuseMnemonic, obsValue.normalStatus, obsValue.isCalculated, obsValue.required, obsValue.visible, obsValue.lastDataDateTime, null, value, obsOptions)
        }
    }
}
