/*
 * Builds a follow-up record from a JSON object by combining the parsed measurements with five
 * lists of CHSActivityData. The assessment test, algorithm and follow-up note lists each come from
 * a nested object's "$values" array. Medical reports and images are read from plain arrays
 * instead. Every entry goes through CHSActivityData.getCHSActivityDataData, and any missing key
 * makes the whole call throw a JSONException.
 */
package com.talrarex.sentinelprofesional.models

import org.json.JSONObject

class CHSFollowUp(
    val measurements: CHSMeasurement,
    val assessmentTest: List<CHSActivityData>,
    val algorithms: List<CHSActivityData>,
    val followUpNotes: List<CHSActivityData>,
    val medicalReports: List<CHSActivityData>,
    val medicalImages: List<CHSActivityData>
) {
    companion object Factory {
        fun getFollowUpData(data: JSONObject): CHSFollowUp? {
            // Throws JSONException if "measurements" is absent or not an object; its content is
            // split into four lists by CHSMeasurement.getMeasurements.
            val measurements = data.getJSONObject("measurements").let {
                CHSMeasurement.getMeasurements(it)
            }
            val testAssessment = arrayListOf<CHSActivityData>()
            data.getJSONObject("assessmentTest")
                .getJSONArray("\$values").apply {
                    for (i in 0 until length()) {
                        CHSActivityData.getCHSActivityDataData(getJSONObject(i))?.let {
                            testAssessment.add(it)
                        }
                    }
                }
            val algorithms = arrayListOf<CHSActivityData>()
            data.getJSONObject("algorithms")
                .getJSONArray("\$values").apply {
                    for (i in 0 until length()) {
                        CHSActivityData.getCHSActivityDataData(getJSONObject(i))?.let {
                            algorithms.add(it)
                        }
                    }
                }
            val followUp = arrayListOf<CHSActivityData>()
            data.getJSONObject("followUpNotes")
                .getJSONArray("\$values").apply {
                    for (i in 0 until length()) {
                        CHSActivityData.getCHSActivityDataData(getJSONObject(i))?.let {
                            followUp.add(it)
                        }
                    }
                }
            val medicalReports = arrayListOf<CHSActivityData>()
            // Unlike the three lists above, medical reports and images are read as direct arrays
            // with no "$values" wrapper object.
            data.getJSONArray("medicalReports").apply {
                    for (i in 0 until length()) {
                        CHSActivityData.getCHSActivityDataData(getJSONObject(i))?.let {
                            medicalReports.add(it)
                        }
                    }
                }
            val medicalImages = arrayListOf<CHSActivityData>()
            data.getJSONArray("medicalImages").apply {
                for (i in 0 until length()) {
                    CHSActivityData.getCHSActivityDataData(getJSONObject(i))?.let {
                        medicalImages.add(it)
                    }
                }
            }
            // getMeasurements has a non-null return type, so this let always runs and a follow-up
            // is returned whenever no exception was thrown.
            return measurements?.let {
                CHSFollowUp(
                    measurements = it,
                    assessmentTest = testAssessment,
                    algorithms = algorithms,
                    followUpNotes = followUp,
                    medicalReports = medicalReports,
                    medicalImages = medicalImages
                )
            }
        }
    }
}
