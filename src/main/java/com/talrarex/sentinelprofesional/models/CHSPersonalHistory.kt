/*
 * Groups a patient's allergies, problems, assessments and surgery notes as four read-only lists of
 * CHSActivityData. The Factory builds each list from the matching JSON array, logs the four sizes
 * and passes the lists to the constructor. The getters return those same lists.
 */
package com.talrarex.sentinelprofesional.models

import org.json.JSONObject

/**
 * The lists are private and exposed only through the getters below, so callers cannot reassign
 * them.
 */
class CHSPersonalHistory(private val allergies: List<CHSActivityData>,
                         private val problems: List<CHSActivityData>,
                         private val assessments: List<CHSActivityData>,
                         private val surgeryNotes: List<CHSActivityData>) {


    public fun getAllergies(): List<CHSActivityData> {
        return allergies;
    }

    public fun getProblems(): List<CHSActivityData> {
        return problems;
    }

    public fun getAssessments(): List<CHSActivityData> {
        return assessments;
    }

    public fun getSurgeryNotes(): List<CHSActivityData> {
        return surgeryNotes;
    }



    companion object Factory {
        /**
         * All four arrays go through the same steps. A missing key gives an empty list, and
         * elements that getCHSActivityDataData returns as null are dropped. So an input with three
         * allergies, one of them invalid, and no "problems" key gives sizes 2 and 0.
         */
        public fun getPersonalHistoryData(data: JSONObject): CHSPersonalHistory {
            val allergiesList: MutableList<CHSActivityData> = mutableListOf()
            data.optJSONArray("allergies")?.let { allergiesArray ->

                for (i in 0..allergiesArray.length() - 1) {
                    // getJSONObject throws JSONException if this array element is not a JSON
                    // object, which stops the whole parse.
                    val allergyObject = allergiesArray.getJSONObject(i)
                    CHSActivityData.getCHSActivityDataData(allergyObject)?.let { activity ->
                        allergiesList.add(activity)
                    }
                }

            }

            val problemsList: MutableList<CHSActivityData> = mutableListOf()
            data.optJSONArray("problems")?.let { problemsArray ->
                for (i in 0..problemsArray.length() - 1) {
                    val problemsObject = problemsArray.getJSONObject(i)
                    CHSActivityData.getCHSActivityDataData(problemsObject)?.let { activity ->
                        problemsList.add(activity)
                    }
                }
            }

            val assessmentList: MutableList<CHSActivityData> = mutableListOf()
            data.optJSONArray("assessments")?.let { assessmentArray ->
                for (i in 0..assessmentArray.length() - 1) {
                    val assessmentObject = assessmentArray.getJSONObject(i)
                    CHSActivityData.getCHSActivityDataData(assessmentObject)?.let { activity ->
                        assessmentList.add(activity)
                    }
                }
            }

            val surgeryNoteList: MutableList<CHSActivityData> = mutableListOf()
            data.optJSONArray("surgeryNotes")?.let { surgeryNotesArray ->
                for (i in 0..surgeryNotesArray.length() - 1) {
                    val surgeryNoteObject = surgeryNotesArray.getJSONObject(i)
                    CHSActivityData.getCHSActivityDataData(surgeryNoteObject)?.let { activity ->
                        surgeryNoteList.add(activity)
                    }
                }
            }

            // Logs the final size of each list in constructor order: allergies, problems,
            // assessments, surgery notes.
            System.out.println("CHSPersonalHistory ${allergiesList.size} ${problemsList.size} ${assessmentList.size} ${surgeryNoteList.size}")

            // The argument order must match the constructor's order, because all four parameters
            // share the same type and a swap would still compile.
            return CHSPersonalHistory(allergiesList, problemsList, assessmentList, surgeryNoteList)
        }
    }
}
