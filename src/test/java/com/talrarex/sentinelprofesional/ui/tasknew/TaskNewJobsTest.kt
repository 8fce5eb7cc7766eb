/*
 * Tests the new-task flow started from the patient details' bottom navigation: the group list, the
 * template picker, the register screen's numeric values, and the details screen reloading the
 * patient on return. Two more tests call ActivityGroup.getAllActivityGroup directly: one checks
 * that it answers exactly once, the other that a failing load is reported. Results are passed back
 * with returnResult in the order the stack unwinds: picker to new task, new task to details, and
 * register to details.
 */
package com.talrarex.sentinelprofesional.ui.tasknew

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.ServerTestCase
import com.talrarex.sentinelprofesional.models.ActivityGroup
import com.talrarex.sentinelprofesional.models.Patient
import com.talrarex.sentinelprofesional.ui.patientview.PatientDetailsActivity
import com.talrarex.sentinelprofesional.ui.patientview.PatientDetailsViewModel
import com.talrarex.sentinelprofesional.ui.taskregister.RegisterTaskActivity
import com.talrarex.sentinelprofesional.views.RegisterTaskNumericalValueView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** A new task for a patient from the patient details' bottom navigation. */
class TaskNewJobsTest : ServerTestCase() {

    private fun rows(recycler: RecyclerView): List<View> {
        // Measures with an exact 20000 px height, so that every item is laid out at once.
        // findViewHolderForAdapterPosition only finds laid-out items, and the !! fails otherwise.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 20000)
        return (0 until recycler.adapter!!.itemCount).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    @Test
    fun aTemplateOfAGroupOpensTheRegisterScreenAndThePatientReloadsOnReturn() {
        signIn()
        var patient: Patient? = null
        Patient.getPatientsSummary(personID = 1, onlyMine = false) { patients, _, _ -> patient = patients.first() }
        waitUntil { patient != null }
        // A bare FragmentActivity acts as the caller that starts the details screen.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PatientDetailsActivity.viewPatientDetails(host, patient!!)
        val details: PatientDetailsActivity = openStarted(host)
        val detailsModel = ViewModelProvider(details)[PatientDetailsViewModel::class.java]
        // Waits for the patient's measurements, so the later check for the new value has a loaded
        // list to compare against.
        waitUntil { detailsModel.patient.value?.measurements?.isNotEmpty() == true }

        details.binding.bottomNavigation.selectedItemId = R.id.action_new_task
        val taskNew: TaskNewActivity = openStarted(details)
        waitUntil { taskNew.binding.recyclerTypesActivities.adapter!!.itemCount == 5 }
        val groups = rows(taskNew.binding.recyclerTypesActivities)
        // The group whose count reads 3 is the one whose three templates the next screen lists.
        val vital = groups.single { text(it, R.id.count_group) == "3" }
        vital.performClick()

        val templates: TaskSelectByTemplateActivity = openStarted(taskNew)
        waitUntil { templates.binding.recyclerActivities.adapter!!.itemCount == 3 }
        rows(templates.binding.recyclerActivities).single { text(it, R.id.name_activity) == "Peso y talla" }.performClick()
        // The chosen template goes back to the new-task screen, which returns to details, and
        // details then opens the register screen.
        returnResult(taskNew, templates)
        returnResult(details, taskNew)

        val register: RegisterTaskActivity = openStarted(details)
        waitUntil { register.binding.nameActivity.text.isNotEmpty() }
        assertEquals("Peso y talla", register.binding.nameActivity.text.toString())
        val values = mutableListOf<RegisterTaskNumericalValueView>()
        // Walks the view tree depth first to collect the numeric value views in layout order.
        fun collect(v: View) { if (v is RegisterTaskNumericalValueView) values.add(v) else if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i)) }
        collect(register.binding.measurementsView)
        // The first field takes a comma decimal, and the saved measurement reads it as 61.5.
        values[0].binding!!.valueField.setText("61,5")
        values[1].binding!!.valueField.setText("158")
        register.binding.buttonSave.performClick()
        // The test treats the save button leaving VISIBLE as the save having finished.
        waitUntil { register.binding.buttonSave.visibility != View.VISIBLE }
        register.onBackPressed()
        returnResult(details, register)

        // The patient reload on return must bring the new value.
        waitUntil { detailsModel.patient.value!!.measurements.any { it.referenceCode == "PESO" && it.value == 61.5 } }
    }

    @Test
    fun theGroupsOfAPlanAnswerOnce() {
        signIn()
        val patient = fetch<List<Patient>> { b -> Patient.getPatientsSummary(personID = 1, onlyMine = false) { p, _, _ -> b(p) } }.first()
        // The list is synchronized because the callback may run off the test thread.
        val answers = java.util.Collections.synchronizedList(mutableListOf<String?>())
        ActivityGroup.getAllActivityGroup(patient.customerAssistancePlanID) { _, error -> answers.add(error) }
        waitUntil { answers.isNotEmpty() }
        // The pause gives a duplicate callback time to arrive before the answers are counted.
        Thread.sleep(300)
        // Exactly one answer, with a null error.
        assertEquals(listOf<String?>(null), answers.toList())
    }

    @Test
    fun groupsThatFailToLoadAreReported() {
        signIn()
        val patient = fetch<Patient> { b -> Patient.getPatientsSummary(personID = 1, onlyMine = false) { p, _, _ -> b(p.first()) } }
        // The test expects the groups of this plan ID to fail to load.
        patient.customerAssistancePlanID = 999999
        Robolectric.buildActivity(TaskNewActivity::class.java, Intent().putExtra("patient", patient)).setup()
        // Any toast counts as the report of the failed load.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
    }
}
