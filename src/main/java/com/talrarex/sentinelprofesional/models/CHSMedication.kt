/*
 * Builds a medication list from JSON by turning each element of the "medications" array into a
 * CHSActivityData. Gson then creates the wrapper object, and its medications are replaced with
 * that list.
 */
package com.talrarex.sentinelprofesional.models

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

import java.lang.reflect.Type

class CHSMedication(var medications: List<CHSActivityData>) {

    companion object Factory {
        public fun getMedicationData(data: JSONObject): CHSMedication {
            System.out.print("getMedicationData $data")
            val medicationsList: MutableList<CHSActivityData> = mutableListOf()
            // A missing "medications" key leaves the list empty. Elements for which
            // getCHSActivityDataData returns null are skipped, and getJSONObject throws if an
            // element is not an object.
            data.optJSONArray("medications")?.let { medicationsArray ->
                for (i in 0..medicationsArray.length() - 1) {
                    val medicationObject = medicationsArray.getJSONObject(i)
                    CHSActivityData.getCHSActivityDataData(medicationObject)?.let { activity ->
                        medicationsList.add(activity)
                    }
                }

            }


            val gson = Gson()
            val type: Type = object : TypeToken<CHSMedication?>() {}.getType()

            val medicationData = gson.fromJson(data.toString(), type) as CHSMedication
            // Assigned after Gson so the list built above overrides whatever Gson read for
            // "medications".
            medicationData.medications = medicationsList

            return medicationData
        }
    }
}
