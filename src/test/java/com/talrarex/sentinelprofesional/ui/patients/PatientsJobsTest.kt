/*
 * Robolectric tests that drive the patients screens against the server and check what the list,
 * filter, held list, details, risk dialog, additional data, contacts and documents show, and which
 * activities they start with which extras. Each test signs in first. It then either opens
 * MainActivity and switches to the patients tab, or starts the target activity directly. The list
 * helpers read PatientsViewModel through a ViewModelProvider on the fragment, so they see the
 * instance the fragment uses, and they wait until it has stopped loading and holds a list.
 * Expected values are either literals or come from server(), which asks for the same data through
 * Patient.getPatientsSummary.
 */
package com.talrarex.sentinelprofesional.ui.patients

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.ServerTestCase
import com.talrarex.sentinelprofesional.databinding.ItemPatientBinding
import com.talrarex.sentinelprofesional.models.ActivityPlan
import com.talrarex.sentinelprofesional.models.ImageProfile
import com.talrarex.sentinelprofesional.models.Measurement
import com.talrarex.sentinelprofesional.models.Patient
import com.talrarex.sentinelprofesional.ui.MainActivity
import com.talrarex.sentinelprofesional.ui.contacts.ContactsActivity
import com.talrarex.sentinelprofesional.ui.dashboard.DashboardFragment
import com.talrarex.sentinelprofesional.ui.documents.DocumentsActivity
import com.talrarex.sentinelprofesional.ui.patientAdditionalData.PatientAdditionalDataActivity
import com.talrarex.sentinelprofesional.ui.patientsFilters.PatientsFilterActivity
import com.talrarex.sentinelprofesional.ui.patientview.PatientDetailsActivity
import com.talrarex.sentinelprofesional.ui.patientview.PatientDetailsViewModel
import com.talrarex.sentinelprofesional.views.InfoLineWithIcon
import com.talrarex.sentinelprofesional.views.RecyclerPatientsAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Calendar

/** Patients: list, filter, held list, details, risk level, additional data, contacts, documents. */
class PatientsJobsTest : ServerTestCase() {

    /**
     * Builds MainActivity only after signIn. It then waits for the shared credentials to carry a
     * user, so the test starts once the signed-in user is available to the app.
     */
    private fun openMain(): MainActivity {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { GlobalApp.shared.credentials?.user != null }
        return main
    }

    /**
     * Setting selectedItemId only posts the navigation. Idling the main looper runs it, so the nav
     * host's primary fragment is the patients fragment before the cast, which would throw
     * otherwise.
     */
    private fun openPatients(main: MainActivity): PatientsFragment {
        main.binding.navView.selectedItemId = R.id.navigation_patients
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val fragment = host.childFragmentManager.primaryNavigationFragment as PatientsFragment
        waitLoaded(fragment)
        return fragment
    }

    /**
     * A ViewModelProvider on the same fragment returns the view model already stored for that
     * owner, so each call sees the fragment's live state.
     */
    private fun model(fragment: PatientsFragment) = ViewModelProvider(fragment)[PatientsViewModel::class.java]

    /**
     * Both checks are needed: a non-null list alone would also match a reload that has started but
     * not finished.
     */
    private fun waitLoaded(fragment: PatientsFragment) = waitUntil { !model(fragment).loading && model(fragment).patients.value != null }

    /**
     * Finds the InfoLineWithIcon by id inside a row and reads its label. The !! fails the test if
     * the row has no such view.
     */
    private fun line(row: View, id: Int) = line(row.findViewById<InfoLineWithIcon>(id)!!)

    private fun visibility(row: View, id: Int) = row.findViewById<View>(id)!!.visibility

    /**
     * The view's binding is nullable and forced here, so a line without a binding fails the test
     * instead of reading an empty string.
     */
    private fun line(view: InfoLineWithIcon) = view.binding!!.label.text.toString()

    /** What the server holds for these filters: (patients of the first page, total). */
    private fun server(personID: Int? = null, breaches: Boolean? = null): Pair<List<Patient>, Int> {
        var result: Pair<List<Patient>, Int>? = null
        // onlyMine is false so the server answers for every patient. The error argument of the
        // callback is ignored; only the patients and the total are kept.
        Patient.getPatientsSummary(personID = personID, onlyMine = false, breaches = breaches) { patients, total, _ -> result = patients to total }
        // The callback may arrive on another thread, so the test polls until the result is set.
        waitUntil { result != null }
        return result!!
    }

    private fun search(fragment: PatientsFragment, query: String) {
        // Passing true for submit runs the query-submit path rather than only changing the text,
        // and that path reloads the list.
        fragment.binding.searchBar.setQuery(query, true)
        waitLoaded(fragment)
    }

    /** Searches the patient in the list and taps its row, as the user does. */
    private fun openDetails(main: MainActivity, query: String): PatientDetailsActivity {
        val fragment = openPatients(main)
        search(fragment, query)
        // The search must narrow the list to exactly one patient. Otherwise the tap at position 0
        // could open a different one.
        assertEquals(1, fragment.binding.recyclerPatients.adapter!!.itemCount)
        row(fragment.binding.recyclerPatients, 0).performClick()
        // Hands over to the overload below, which takes the details activity that the row tap
        // started.
        return openDetails(main)
    }

    private fun openDetails(from: Activity): PatientDetailsActivity {
        // The declared type tells openStarted which activity it must find.
        val details: PatientDetailsActivity = openStarted(from)
        val model = ViewModelProvider(details)[PatientDetailsViewModel::class.java]
        // Waits for every request the details screen makes: plans, the additional-data flag and
        // the risk levels. This keeps later menu and dialog checks from racing those loads.
        waitUntil { !model.loading && model.activitiesPlan.value != null && model.existAdditionalData.value != null && model.getRiskLevels().isNotEmpty() }
        return details
    }

    private fun started(from: Activity, type: Class<*>): Intent {
        // nextStartedActivity removes the intent from the shadow's queue, so successive calls
        // check successive starts in order. Only class names are compared, which lets callers pass
        // classes obtained with Class.forName.
        val intent = shadowOf(from).nextStartedActivity!!
        assertEquals(type.name, intent.component!!.className)
        return intent
    }

    private fun filterFrom(main: MainActivity, fragment: PatientsFragment): PatientsFilterActivity {
        // performIdentifierAction runs the toolbar's filter item as a tap would, and the filter
        // activity it started is then opened.
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.action_filter, 0)
        return openStarted(main)
    }

    @Test
    fun thePatientsListPagesPastItsFirstPageSearchesOnSubmitAndFillsInAvatars() {
        val main = openMain()
        val fragment = openPatients(main)
        val recycler = fragment.binding.recyclerPatients
        // The server's total must exceed one page of 50, so that scrolling has more patients to
        // load.
        val total = server().second
        assertTrue(total > 50)
        assertEquals(50, recycler.adapter!!.itemCount)
        // Avatars are filled in after the rows, so the test waits until every patient of the first
        // page has an image.
        waitUntil { model(fragment).patients.value!!.all { it.imageProfile?.image != null } }

        // The recycler needs a size before scrollBy can move it.
        layout(recycler)
        // Scrolls far past the end so that the last row comes into view. After this the test
        // expects the list to hold the full total.
        recycler.scrollBy(0, 100000)
        waitLoaded(fragment)
        assertEquals(total, recycler.adapter!!.itemCount)
        // Distinct IDs equal to the total show that no page was appended twice.
        assertEquals(total, model(fragment).patients.value!!.map { it.personID }.distinct().size)

        // A submitted search replaces the loaded pages with only the matches.
        search(fragment, "Carmen")
        assertEquals(1, recycler.adapter!!.itemCount)
        assertEquals("Carmen García Pérez", text(row(recycler, 0), R.id.name))
    }

    @Test
    fun aRowReboundToAPatientWithoutPhotoWhileThePreviousOneLoadsKeepsThePlaceholder() {
        val main = openMain()
        // Destructures the first two patients of the first page. The test data must put one with a
        // photo first and one without a photo second.
        val (withPhoto, without) = server().first
        // Downloads the first patient's photo up front, so binding that patient has an image to
        // load.
        withPhoto.imageProfile = fetch<List<ImageProfile>> { b -> ImageProfile.downloadImages(listOf(withPhoto.personID), b) }.single()
        fun row() = RecyclerPatientsAdapter.PatientHolder(ItemPatientBinding.inflate(LayoutInflater.from(main)), null, true).also {
            // Measured 480 px wide and laid out, so the holder's views have a size as they would
            // inside a list.
            it.itemView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            it.itemView.layout(0, 0, 480, it.itemView.measuredHeight)
        }
        // Drawables are compared by constantState, which drawables inflated from the same resource
        // share.
        fun avatar(row: RecyclerPatientsAdapter.PatientHolder) = row.itemView.findViewById<ImageView>(R.id.avatar_user)!!.drawable?.constantState
        val placeholder = ContextCompat.getDrawable(main, R.drawable.user)!!.constantState
        val recycled = row()
        // Rebinding the same holder to the patient without a photo, while the first image may
        // still be loading, is the case under test.
        recycled.bindPatient(withPhoto)
        recycled.bindPatient(without)

        // The same photo in another row: it ends the first row's load, if that is still running.
        val other = row()
        other.bindPatient(withPhoto)
        // Waits until the second holder shows the real photo, not the placeholder.
        waitUntil { avatar(other).let { it != null && it != placeholder } }
        // If the first load had still landed in the recycled holder, it would now show the photo
        // instead of the placeholder.
        assertEquals(placeholder, avatar(recycled))
    }

    @Test
    fun theFilterScreenReloadsTheListKeepsItsValuesAndItsDeleteClearsThem() {
        val main = openMain()
        val fragment = openPatients(main)
        val filter = filterFrom(main, fragment)
        with(filter.binding) {
            alertOnlyMe.isChecked = true
            roomNumber.setText("205")
            diningRoomNumber.setText("2")
            diningTableNumber.setText("1")
            livingGroup.setText("Grupo B")
            birthday.performClick()
            // The latest dialog is the picker that the tap on the birthday field opened.
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            // Calendar.JUNE is 5 because months count from zero. The field shows day/month/year
            // with the month counted from one, so it reads 25/6/1935.
            picker.updateDate(1935, Calendar.JUNE, 25)
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Idles so the date-set listener's update reaches the field before it is read.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals("25/6/1935", birthday.text.toString())
            buttonSave.performClick()
        }
        // returnResult passes the filter screen's result back to main, after which the fragment
        // reloads.
        returnResult(main, filter)
        waitLoaded(fragment)
        // These combined filters match a single patient.
        assertEquals(1, fragment.binding.recyclerPatients.adapter!!.itemCount)
        assertEquals("Dolores Sánchez Moreno", text(row(fragment.binding.recyclerPatients, 0), R.id.name))

        // Reopened, the screen shows the filters in force and the picker opens on the chosen day.
        val again = filterFrom(main, fragment)
        with(again.binding) {
            assertTrue(alertOnlyMe.isChecked)
            assertEquals("205", roomNumber.text.toString())
            assertEquals("Grupo B", livingGroup.text.toString())
            birthday.performClick()
            val picker = (ShadowDialog.getLatestDialog() as DatePickerDialog).datePicker
            assertEquals(listOf(1935, Calendar.JUNE, 25), listOf(picker.year, picker.month, picker.dayOfMonth))
            ShadowDialog.getLatestDialog().dismiss()

            // clickMenuItem fires the delete-filter option through the activity's options-item
            // handling, as a toolbar tap would.
            shadowOf(again).clickMenuItem(R.id.action_delete_filter)
            assertEquals("", birthday.text.toString())
            assertEquals("", livingGroup.text.toString())
            assertFalse(alertOnlyMe.isChecked)
            buttonSave.performClick()
        }
        returnResult(main, again)
        waitLoaded(fragment)
        // With no filters left, the list is back to its first page of 50.
        assertEquals(50, fragment.binding.recyclerPatients.adapter!!.itemCount)
    }

    @Test
    fun theHeldTasksCounterListsTheHeldPatientsAndTheirFilterKeepsHeld() {
        val main = openMain()
        // The test expects the dashboard to be the nav host's primary fragment right after setup.
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val dashboard = host.childFragmentManager.primaryNavigationFragment as DashboardFragment
        // The held-tasks counter only gets its listener once the dashboard has set it up; a tap
        // before that would start nothing.
        waitUntil { dashboard.binding.dashboardHeldTasks.hasOnClickListeners() }
        dashboard.binding.dashboardHeldTasks.performClick()

        val held: PatientsActivity = openStarted(main)
        // The held list is the same PatientsFragment, hosted in PatientsActivity under
        // root_container.
        val fragment = held.supportFragmentManager.findFragmentById(R.id.root_container) as PatientsFragment
        waitLoaded(fragment)
        // breaches = true asks the server for the held patients. The list must hold the same IDs,
        // in the same order.
        val expected = server(breaches = true).first
        assertTrue(expected.isNotEmpty())
        assertEquals(expected.map { it.personID }, model(fragment).patients.value!!.map { it.personID })
        assertEquals(expected.size, fragment.binding.recyclerPatients.adapter!!.itemCount)

        // Its own toolbar is hidden: the filter item sits in the activity's action bar.
        shadowOf(held).clickMenuItem(R.id.action_filter)
        // The filter screen learns that it is filtering the held list from the breaches extra.
        assertEquals("Held", started(held, PatientsFilterActivity::class.java).getStringExtra("breaches"))
    }

    @Test
    fun patientDetailsShowThePatientAndOpenEachOfItsScreens() {
        val main = openMain()
        val details = openDetails(main, "Carmen")
        with(details.binding) {
            assertEquals("611000001", line(mobilePhone))
            assertEquals("913000001", line(phone))
            assertEquals("Residencia San Rafael", line(center))
            assertEquals("N. Habitación: 101", line(roomNumberLabel))
            assertEquals("N. Mesa: 3", line(diningTableNumberLabel))
            assertEquals("N. Comedor: 1", line(roomDiningNumberLabel))
            assertEquals("G.C: Grupo A", line(livingGroupLabel))
            assertEquals("Planta 1 - Asistidos", morbilities.text.toString())
        }
        // The server's record for patient 1 supplies the IDs and counts that the extras below are
        // checked against.
        val patient = server(personID = 1).first.single()

        // Measurements carousel: a tap opens the evolution, "view all" the list.
        assertTrue(details.binding.recyclerMeasurements.adapter!!.itemCount > 0)
        row(details.binding.recyclerMeasurements, 0).performClick()
        val evolution = started(details, Class.forName("com.talrarex.sentinelprofesional.ui.patientevolution.PatientEvolutionMeasurementsActivity"))
        // The evolution screen receives the first measurement and the patient as Serializable
        // extras.
        assertEquals(patient.measurements[0].referenceID, (evolution.getSerializableExtra("measurement") as Measurement).referenceID)
        assertEquals(1, (evolution.getSerializableExtra("patient") as Patient).personID)
        details.binding.btnViewAllMeasurements.performClick()
        val all = started(details, Class.forName("com.talrarex.sentinelprofesional.ui.measurements.MeasurementsPatientActivity"))
        // View all passes every measurement of the patient, not just the ones in the carousel.
        assertEquals(patient.measurements.size, (all.getSerializableExtra("measurements") as ArrayList<*>).size)

        // Plans carousel: a tap opens the plan.
        assertTrue(details.binding.recyclerAsistencialPlan.adapter!!.itemCount > 0)
        // When plans exist, the empty view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, details.binding.asistencialPlanEmptyView.visibility)
        row(details.binding.recyclerAsistencialPlan, 0).performClick()
        val plan = started(details, Class.forName("com.talrarex.sentinelprofesional.ui.activityview.ActivityPatientDetailsActivity"))
        assertEquals(patient.customerProcessID, (plan.getSerializableExtra("activityPlan") as ActivityPlan).customerProcessID)

        // Toolbar: the overflow shows additional data (the patient has it) and documents (the user's profile allows them).
        details.invalidateOptionsMenu()
        shadowOf(Looper.getMainLooper()).idle()
        // Reads the activity's field named menu by reflection. setAccessible lets the test read it
        // even if it is private.
        val menu = PatientDetailsActivity::class.java.getDeclaredField("menu").apply { isAccessible = true }.get(details) as Menu
        assertTrue(menu.findItem(R.id.action_additional_data).isVisible)
        assertTrue(menu.findItem(R.id.action_documents).isVisible)
        shadowOf(details).clickMenuItem(R.id.action_view_alerts)
        assertEquals(1, started(details, Class.forName("com.talrarex.sentinelprofesional.ui.alerts.AlertsActivity")).getIntExtra("attendedPersonID", 0))
        shadowOf(details).clickMenuItem(R.id.action_view_breaches)
        // The breaches screen receives the patient's customerAssistancePlanID under the key
        // customerProcessID.
        assertEquals(patient.customerAssistancePlanID, started(details, Class.forName("com.talrarex.sentinelprofesional.ui.breaches.BreachesActivity")).getIntExtra("customerProcessID", 0))
        shadowOf(details).clickMenuItem(R.id.action_additional_data)
        assertEquals(1, started(details, PatientAdditionalDataActivity::class.java).getIntExtra("personID", 0))
        shadowOf(details).clickMenuItem(R.id.action_documents)
        assertEquals(1, started(details, DocumentsActivity::class.java).getIntExtra("personID", 0))
        shadowOf(details).clickMenuItem(R.id.action_contacts)
        assertEquals(1, started(details, ContactsActivity::class.java).getIntExtra("personID", 0))

        // Bottom navigation.
        details.binding.bottomNavigation.selectedItemId = R.id.action_new_task
        assertEquals(1, (started(details, Class.forName("com.talrarex.sentinelprofesional.ui.tasknew.TaskNewActivity")).getSerializableExtra("patient") as Patient).personID)
        details.binding.bottomNavigation.selectedItemId = R.id.action_history
        val history = started(details, Class.forName("com.talrarex.sentinelprofesional.ui.clinicalhistory.ClinicalHistoryActivity"))
        assertEquals(patient.customerProcessID, history.getIntExtra("customerProcessID", 0))
        details.binding.bottomNavigation.selectedItemId = R.id.action_plan_settings
        assertEquals(1, (started(details, Class.forName("com.talrarex.sentinelprofesional.ui.activities.ActivitiesPatientActivity")).getSerializableExtra("patient") as Patient).personID)
    }

    @Test
    fun aPatientWithoutPlansSaysSoOnItsDetails() {
        val main = openMain()
        val fragment = openPatients(main)
        // Takes the first patient with personID 100 or more, which the test expects to have no
        // plans. The first page must contain such a patient for row() to get a valid position.
        val position = model(fragment).patients.value!!.indexOfFirst { it.personID >= 100 }
        row(fragment.binding.recyclerPatients, position).performClick()
        val details = openDetails(main)

        assertEquals(0, details.binding.recyclerAsistencialPlan.adapter!!.itemCount)
        assertEquals(View.VISIBLE, details.binding.asistencialPlanEmptyView.visibility)
        assertEquals(details.getString(R.string.no_activities_found), details.binding.asistencialPlanEmptyView.text.toString())
    }

    @Test
    fun theRiskLevelPickedAfterTheCurrentOneIsStoredAndShown() {
        val main = openMain()
        val details = openDetails(main, "Dolores")
        // The state label shows the level in upper case.
        assertEquals("BAJO", details.binding.patientData.binding!!.state.text.toString())

        shadowOf(details).clickMenuItem(R.id.action_change_risk)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val list = dialog.listView
        // Only the levels above the current one are offered.
        assertEquals(listOf("Moderado", "Alto"), (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })
        // Index 1 picks the second offered level. The label then shows it as ALTO, and the server
        // stores it as Alto.
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1L)

        waitUntil { details.binding.patientData.binding!!.state.text.toString() == "ALTO" }
        // Re-reads the same patient, ID 3, from the server to confirm the change was stored and
        // not only shown.
        assertEquals("Alto", server(personID = 3).first.single().assistanceDegree)
    }

    @Test
    fun additionalDataShowTheFieldsTheAddressAndTheReferringPhysicians() {
        val main = openMain()
        val details = openDetails(main, "Carmen")
        shadowOf(details).clickMenuItem(R.id.action_additional_data)
        val data: PatientAdditionalDataActivity = openStarted(details)
        // The fields are filled once the request returns, so the test waits for the first one.
        waitUntil { data.binding.birthplaceField.text.isNotEmpty() }

        with(data.binding) {
            assertEquals("Toledo", birthplaceField.text.toString())
            assertEquals("Pedro", fathersNameField.text.toString())
            assertEquals("281234567890", nssNumberField.text.toString())
            assertEquals("Seguros Salud Plus", insurerField.text.toString())
            assertEquals("SI", incapabilityField.text.toString())
            assertEquals(View.VISIBLE, rlAddress.visibility)
            assertEquals("Calle Alcalá 120", addressField.text.toString())
            assertEquals(2, recyclerRefPhysicians.adapter!!.itemCount)
        }
        val first = row(data.binding.recyclerRefPhysicians, 0)
        assertEquals("915000001 633000001", line(first, R.id.telephones))
        assertEquals("Centro de Salud Retiro", text(first, R.id.center))
        // A physician with only a mobile number, no longer enabled.
        val second = row(data.binding.recyclerRefPhysicians, 1)
        assertEquals("633000002", line(second, R.id.telephones))
        // The enable marker is shown for a physician who is no longer enabled.
        assertEquals(View.VISIBLE, visibility(second, R.id.enable))
    }

    @Test
    fun contactsShowPhonesEmailRelationshipAndMarks() {
        val main = openMain()
        val details = openDetails(main, "Carmen")
        shadowOf(details).clickMenuItem(R.id.action_contacts)
        val contacts: ContactsActivity = openStarted(details)
        // The contacts load asynchronously, so the test waits until both rows are present.
        waitUntil { contacts.binding.recyclerContacts.adapter!!.itemCount == 2 }

        // Ordered by last names, then first name.
        val alberto = row(contacts.binding.recyclerContacts, 0)
        assertEquals("Alberto García López", text(alberto, R.id.name))
        assertEquals("622000002", line(alberto, R.id.telephones))
        assertEquals("(Hijo)", text(alberto, R.id.relationship_name))
        // Unset markers are INVISIBLE rather than GONE, so they keep their space in the row.
        assertEquals(View.INVISIBLE, visibility(alberto, R.id.legal_guardian))
        assertEquals(View.INVISIBLE, visibility(alberto, R.id.urgency))

        val elena = row(contacts.binding.recyclerContacts, 1)
        // Both numbers are joined by a space, with the emergency suffix attached to the last one.
        assertEquals("914000001 622000001(EMERGENCIA)", line(elena, R.id.telephones))
        assertEquals("elena.garcia@correo.example", line(elena, R.id.email))
        assertEquals("(Hija)", text(elena, R.id.relationship_name))
        assertEquals("TUTOR LEGAL", text(elena, R.id.legal_guardian))
        assertEquals(View.VISIBLE, visibility(elena, R.id.urgency))
    }

    @Test
    fun aTappedDocumentIsStoredInTheCacheAndOfferedToAViewer() {
        val main = openMain()
        val details = openDetails(main, "Carmen")
        shadowOf(details).clickMenuItem(R.id.action_documents)
        // The activity is built through its own controller from the started intent, so the test
        // can recreate it below.
        val controller = Robolectric.buildActivity(DocumentsActivity::class.java, started(details, DocumentsActivity::class.java)).setup()
        val documents = controller.get()
        waitUntil { documents.binding.recyclerDocuments.adapter!!.itemCount == 2 }
        val first = row(documents.binding.recyclerDocuments, 0)
        assertEquals("Informe de alta hospitalaria", text(first, R.id.name))

        first.performClick()
        // The document is downloaded before the chooser starts, so the test waits for a started
        // intent.
        waitUntil { shadowOf(documents).peekNextStartedActivity() != null }
        val chooser = shadowOf(documents).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Rotated, the screen does not offer the document again.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // After recreation, no second chooser has been queued.
        assertEquals(null, shadowOf(controller.get()).peekNextStartedActivity())
        @Suppress("DEPRECATION")
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // The URI belongs to the app's FileProvider authority, and the read grant lets the chosen
        // viewer open it.
        assertEquals("com.talrarex.sentinelprofesional.provider", view.data!!.authority)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The file is looked up in the external cache if there is one, else in the internal cache,
        // under the URI's last path segment.
        val cache = documents.externalCacheDir ?: documents.cacheDir
        val file = File(cache, view.data!!.lastPathSegment!!)
        // PDF files begin with %PDF, so this shows the downloaded content was written, not an
        // empty or error body.
        assertTrue(file.readText().startsWith("%PDF"))
    }

    @Test
    fun documentsAndContactsOfAnUnknownPatientSayTheLookupFailed() {
        val main = openMain()
        // Both screens are started through their static starters with an ID the server has no
        // patient for.
        DocumentsActivity.listDocumentsActivity(main, 9999)
        val documents: DocumentsActivity = openStarted(main)
        waitUntil { documents.binding.emptyView.text.toString() == documents.getString(R.string.no_documents_found) }
        // The toast shows the server's error text.
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast())
        // Resetting the toast makes sure the contacts check cannot pass on the toast left by the
        // documents screen.
        ShadowToast.reset()

        ContactsActivity.listContactsActivity(main, 9999)
        val contacts: ContactsActivity = openStarted(main)
        waitUntil { contacts.binding.emptyView.text.toString() == contacts.getString(R.string.no_contacts_found) }
        assertEquals("Not Found", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun openingPatientScreensWithNoActivityStartsNothing() {
        // Both starters receive a null activity. The test passes if neither throws.
        signIn()
        PatientDetailsActivity.viewPatientDetails(null, server(personID = 1).first.single())
        PatientsActivity.listPatientsActivity(null, true)
    }
}
