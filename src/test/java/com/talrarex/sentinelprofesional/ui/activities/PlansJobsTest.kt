/*
 * Follows a patient's plans from the bottom navigation of the details screen: the plan list, its
 * state spinner, the separate filter screen and the detail of one plan. The patient comes from the
 * server summary, the details screen is opened from a bare host activity, and each later screen is
 * captured as started by the previous one. Rows are read by laying the recycler out by hand and
 * joining each row's title and state. Every step waits for the list to show one exact expected
 * result.
 */
package com.talrarex.sentinelprofesional.ui.activities

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.ServerTestCase
import com.talrarex.sentinelprofesional.models.Patient
import com.talrarex.sentinelprofesional.ui.activitiesFilters.ActivitiesFilterActivity
import com.talrarex.sentinelprofesional.ui.activityview.ActivityPatientDetailsActivity
import com.talrarex.sentinelprofesional.ui.patientview.PatientDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The plans of a patient from the patient details' bottom navigation. */
class PlansJobsTest : ServerTestCase() {

    /**
     * Lays the list out 1080 by 20000 pixels so every item gets a view holder;
     * findViewHolderForAdapterPosition returns null for an item not laid out, and the !! would
     * then fail.
     */
    private fun rows(recycler: RecyclerView): List<View> {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 20000)
        return (0 until recycler.adapter!!.itemCount).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Gives each row as "title/state", for example "Constantes vitales/EN CURSO", so a whole list
     * compares as one list of strings.
     */
    private fun shown(recycler: RecyclerView) = rows(recycler).map {
        it.findViewById<TextView>(R.id.title)!!.text.toString() + "/" + it.findViewById<TextView>(R.id.state)!!.text.toString()
    }

    @Test
    fun thePlanListFiltersByStateAndActivityAndOpensAPlanDetail() {
        signIn()
        var patient: Patient? = null
        // The callback runs later, hence the wait; the first patient of this summary is the one
        // whose plans are checked.
        Patient.getPatientsSummary(personID = 4, onlyMine = false) { patients, _, _ -> patient = patients.first() }
        waitUntil { patient != null }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PatientDetailsActivity.viewPatientDetails(host, patient!!)
        val details: PatientDetailsActivity = openStarted(host)
        // Waits until the bottom navigation has items, so the selection below has something to
        // select.
        waitUntil { details.binding.bottomNavigation.menu.size() > 0 }

        // Selecting the item starts the plans screen as a new activity, so it is picked up as
        // started by the details screen.
        details.binding.bottomNavigation.selectedItemId = R.id.action_plan_settings
        val plans: ActivitiesPatientActivity = openStarted(details)
        val recycler = plans.binding.recyclerActivities
        // opens on the active plans
        waitUntil { shown(recycler) == listOf("Constantes vitales/EN CURSO") }

        plans.binding.spinnerState.setSelection(7)   // Cancelado
        waitUntil { shown(recycler) == listOf("Nota de seguimiento/CANCELADO") }

        // Back to the first state, so that below the cancelled plan is brought back by the filter
        // screen's result and not by the spinner.
        plans.binding.spinnerState.setSelection(0)
        waitUntil { shown(recycler) == listOf("Constantes vitales/EN CURSO") }
        plans.onOptionsItemSelected(org.robolectric.fakes.RoboMenuItem(R.id.action_filter))
        val filter: ActivitiesFilterActivity = openStarted(plans)
        // The filter screen opens on "Activas", matching the active plans the list shows.
        assertEquals("Activas", filter.binding.statusSpinner.selectedItem.toString())
        filter.binding.statusSpinner.setSelection(2)   // No activas
        filter.binding.buttonSave.performClick()
        returnResult(plans, filter)
        waitUntil { shown(recycler) == listOf("Nota de seguimiento/CANCELADO") }

        // Tapping the only row opens the plan's detail screen, fed from that row's plan.
        rows(recycler)[0].performClick()
        val detail: ActivityPatientDetailsActivity = openStarted(plans)
        waitUntil { detail.binding.nameActivity.text.isNotEmpty() }
        assertEquals("Nota de seguimiento", detail.binding.nameActivity.text.toString())
        assertEquals("Nota libre de evolución", detail.binding.descriptionActivity.text.toString())
        assertEquals(detail.getString(R.string.Daily), detail.binding.spinnerPattern.selectedItem.toString())
        assertEquals("1", detail.binding.spinnerCant.selectedItem.toString())
        assertEquals(View.VISIBLE, detail.binding.dateEndLl.visibility)
        // Counts the collection-time rows that have a background set; this plan shows exactly one.
        assertEquals(1, rows(detail.binding.collectionTimes).count { it.findViewById<View>(R.id.root_container)!!.background != null })

        detail.onBackPressed()
        // Going back without changes still answers RESULT_OK, and once that result is handed back
        // the list keeps showing the cancelled plan.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        returnResult(plans, detail)
        waitUntil { shown(recycler) == listOf("Nota de seguimiento/CANCELADO") }
    }
}
