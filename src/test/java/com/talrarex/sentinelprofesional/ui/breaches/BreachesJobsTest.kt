/*
 * Tests the breaches screen reached from a patient's details: the options sheet of a row resets a
 * breach, and both the list and the server lose it. The first test cancels all but one of the
 * patient's breaches on the server first, so the reset empties the list and the empty view can be
 * checked. The static openers are called with a null activity. A sheet left open while the screen
 * is recreated is checked to still reset its breach.
 */
package com.talrarex.sentinelprofesional.ui.breaches

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.ServerTestCase
import com.talrarex.sentinelprofesional.models.ActivityPlan
import com.talrarex.sentinelprofesional.models.Breaches
import com.talrarex.sentinelprofesional.models.Patient
import com.talrarex.sentinelprofesional.ui.MainActivity
import com.talrarex.sentinelprofesional.ui.patientview.PatientDetailsActivity
import com.talrarex.sentinelprofesional.views.OptionsBreachesBottomSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Breaches job: the held breaches of a patient, reset from a row's options. */
class BreachesJobsTest : ServerTestCase() {

    /**
     * The breaches the server holds for the given plan id, read again after each change.
     */
    private fun held(cp: Int) = fetch<List<Breaches>> { b -> Breaches.getAllBreaches(cp) { list, _ -> b(list) } }

    @Test
    fun theLastBreachOfAPatientIsResetFromItsOptionsAndTheListSaysSo() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // breaches = true asks the summary for patients with breaches; the first one is used, so
        // the test needs at least one.
        val patient = fetch<List<Patient>> { b -> Patient.getPatientsSummary(breaches = true) { list, _, _ -> b(list) } }.first()
        val cp = patient.customerAssistancePlanID
        // Each breach but the first is cancelled on the server, so single() below fails unless
        // exactly one is left.
        for (other in held(cp).drop(1))
            fetch<Boolean?> { b -> ActivityPlan.cancelTaskCompleted(other.activityEventID, other.customerProcessID, other.scheduleID, other.activityDateTime, other.status) { ok, _ -> b(ok) } }
        val last = held(cp).single()

        // Details are opened from the main screen and the breaches screen from the details menu,
        // as a user reaches them.
        PatientDetailsActivity.viewPatientDetails(main, patient)
        val details: PatientDetailsActivity = openStarted(main)
        shadowOf(details).clickMenuItem(R.id.action_view_breaches)
        val breaches: BreachesActivity = openStarted(details)
        val list = breaches.binding.recyclerBreaches
        waitUntil { list.adapter!!.itemCount == 1 }

        // Laid out at 1080 by 1920 pixels so row 0 has a view holder whose options button can be
        // clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_options)!!.performClick()
        lateinit var sheet: OptionsBreachesBottomSheetFragment
        waitUntil {
            // The sheet may not have been added yet, so the lambda returns false until it is; once
            // found, the wait also needs it resumed and done loading.
            sheet = breaches.supportFragmentManager.fragments.filterIsInstance<OptionsBreachesBottomSheetFragment>().firstOrNull() ?: return@waitUntil false
            sheet.isResumed && sheet.binding.loading.visibility == View.INVISIBLE
        }
        // The sheet holds the row's breach, the only one left on the server.
        assertEquals(last.scheduleID, sheet.breaches!!.scheduleID)
        // The reset option is shown for this breach.
        assertEquals(View.VISIBLE, sheet.binding.optionReset.visibility)
        sheet.binding.optionReset.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the dialog resets the breach; the list drops to zero rows.
        waitUntil { list.adapter!!.itemCount == 0 }

        // An empty list shows the empty view with the no-breaches text, and the server holds none.
        assertEquals(View.VISIBLE, breaches.binding.emptyView.visibility)
        assertEquals(breaches.getString(R.string.no_breaches_found), breaches.binding.emptyView.text.toString())
        assertTrue(held(cp).isEmpty())
    }

    @Test
    fun openingTheListWithNoActivityStartsNothing() {
        // A detached fragment hands over a null activity.
        BreachesActivity.listBreachesActivity(null, 1)
        // Both forms are called with null; the test passes as long as neither throws.
        BreachesActivity.listBreachesActivity(null)
    }

    @Test
    fun theOptionsOfABreachShownWhileTheScreenIsRecreatedStillResetIt() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val patient = fetch<List<Patient>> { b -> Patient.getPatientsSummary(breaches = true) { list, _, _ -> b(list) } }.first()
        val before = held(patient.customerAssistancePlanID).size
        PatientDetailsActivity.viewPatientDetails(main, patient)
        val details: PatientDetailsActivity = openStarted(main)
        shadowOf(details).clickMenuItem(R.id.action_view_breaches)
        // The screen is built from the intent the details screen tried to start, so the test holds
        // its controller and can recreate it.
        val screen = Robolectric.buildActivity(BreachesActivity::class.java, shadowOf(details).nextStartedActivity).setup()
        // The count before comes from the server, so the list must show every breach the server
        // holds.
        waitUntil { screen.get().binding.recyclerBreaches.adapter!!.itemCount == before }
        row(screen.get().binding.recyclerBreaches, 0).findViewById<View>(R.id.btn_options)!!.performClick()
        waitUntil { screen.get().supportFragmentManager.fragments.any { it is OptionsBreachesBottomSheetFragment && it.isResumed } }
        // Recreated while the sheet is open; the restored sheet must still reset its breach
        // without the old activity.
        screen.recreate()

        // single() proves exactly one sheet exists after recreation, the restored one.
        screen.get().supportFragmentManager.fragments.filterIsInstance<OptionsBreachesBottomSheetFragment>().single().binding.optionReset.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { screen.get().binding.recyclerBreaches.adapter!!.itemCount == before - 1 }
        // The server agrees: one breach fewer than before.
        assertEquals(before - 1, held(patient.customerAssistancePlanID).size)
    }
}
