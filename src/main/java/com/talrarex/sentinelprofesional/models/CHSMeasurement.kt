/*
 * Parses the measurements object into four lists of CHSMeasurementClinicalHistory: vital signs,
 * laboratory data, device measurements and other measurements. Each category is an optional
 * wrapper object holding a "$values" array, and a missing wrapper yields an empty list. Each array
 * element is passed to getMeasurementClinicalHistoryData together with its category key, and null
 * results are skipped.
 */
package com.talrarex.sentinelprofesional.models

import org.json.JSONException
import org.json.JSONObject

class CHSMeasurement(
    val vitalSigns: List<CHSMeasurementClinicalHistory>,
    val laboratoryData: List<CHSMeasurementClinicalHistory>,
    val deviceMeasurements: List<CHSMeasurementClinicalHistory>,
    val otherMeasurements: List<CHSMeasurementClinicalHistory>
) {
    companion object Factory {
        /**
         * JSONException escapes when an array element is not an object, or when a vitalSigns or
         * otherMeasurements wrapper exists without a "$values" array.
         */
        @Throws(JSONException::class)
        fun getMeasurements(data: JSONObject): CHSMeasurement {
            val vitalSigns = arrayListOf<CHSMeasurementClinicalHistory>()
            val laboratoryData = arrayListOf<CHSMeasurementClinicalHistory>()
            val deviceMeasurements = arrayListOf<CHSMeasurementClinicalHistory>()
            val otherMeasurements = arrayListOf<CHSMeasurementClinicalHistory>()
            data.optJSONObject("vitalSigns")?.apply {
                // getJSONArray here throws if the wrapper lacks "$values". Below, laboratoryData
                // and deviceMeasurements use optJSONArray and simply stay empty in that case.
                getJSONArray("\$values").apply {
                    if (length() > 0) {
                        for (i in 0 until length()) {
                            val json = getJSONObject(i)
                            // The category key is passed along with each element, so the same
                            // parser handles all four groups.
                            CHSMeasurementClinicalHistory.getMeasurementClinicalHistoryData(json, "vitalSigns")
                                ?.let {
                                    vitalSigns.add(it)
                                }
                        }
                    }
                }
            }
            data.optJSONObject("laboratoryData")?.apply {
                optJSONArray("\$values")?.apply {
                    if (length() > 0) {
                        for (i in 0 until length()) {
                            val json = getJSONObject(i)
                            CHSMeasurementClinicalHistory.getMeasurementClinicalHistoryData(json, "laboratoryData")
                                ?.let {
                                    laboratoryData.add(it)
                                }
                        }
                    }
                }
            }
            data.optJSONObject("deviceMeasurements")?.apply {
                optJSONArray("\$values")?.apply {
                    if (length() > 0) {
                        for (i in 0 until length()) {
                            val json = getJSONObject(i)
                            CHSMeasurementClinicalHistory.getMeasurementClinicalHistoryData(json, "deviceMeasurements")
                                ?.let {
                                    deviceMeasurements.add(it)
                                }
                        }
                    }
                }
            }
            data.optJSONObject("otherMeasurements")?.apply {
                getJSONArray("\$values").apply {
                    if (length() > 0) {
                        for (i in 0 until length()) {
                            val json = getJSONObject(i)
                            CHSMeasurementClinicalHistory.getMeasurementClinicalHistoryData(json, "otherMeasurements")
                                ?.let {
                                    otherMeasurements.add(it)
                                }
                        }
                    }
                }
            }
            // The lists are returned even when empty, so callers get a non-null object for any
            // input that did not throw.
            return CHSMeasurement(
                vitalSigns = vitalSigns,
                laboratoryData = laboratoryData,
                deviceMeasurements = deviceMeasurements,
                otherMeasurements = otherMeasurements
            )
        }
    }
}
