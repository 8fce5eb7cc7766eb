/*
 * Tests the alerts screens end to end against the server. These are the alerts tab of the main
 * screen with its badge, tabs, paging and filter, the alerts screen opened from the dashboard or
 * with a state extra, and the details screen with manage, archive and actions. The fields main,
 * alerts and model are set by startMain and openAlertsTab, or by a test itself, and the helpers
 * below read them, so one of those must run before a helper is used. Expected counts and states
 * are read from the server through fetch, so the assertions compare the screens with what the
 * server holds and not with fixed numbers.
 */
package com.talrarex.sentinelprofesional.ui.alerts

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.talrarex.sentinelprofesional.MyFirebaseMessagingService
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.ServerTestCase
import com.talrarex.sentinelprofesional.models.Alert
import com.talrarex.sentinelprofesional.models.Patient
import com.talrarex.sentinelprofesional.ui.MainActivity
import com.talrarex.sentinelprofesional.ui.alertaction.AlertNewActionActivity
import com.talrarex.sentinelprofesional.ui.alertsFilters.AlertsFilterActivity
import com.talrarex.sentinelprofesional.ui.alertview.AlertDetailsActivity
import com.talrarex.sentinelprofesional.ui.alertview.AlertDetailsViewModel
import com.talrarex.sentinelprofesional.ui.dashboard.DashboardFragment
import com.talrarex.sentinelprofesional.ui.patientview.PatientDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Locale

/** Alerts jobs: the list with its tabs, paging and filter, the details with manage/archive, and actions. */
class AlertsJobsTest : ServerTestCase() {

    /**
     * Set by startMain; screens opened from the main activity are captured and answered through
     * it.
     */
    private lateinit var main: MainActivity
    /**
     * Reassigned by tests that reach the list another way, so helpers read whichever list was
     * found last.
     */
    private lateinit var alerts: AlertsFragment
    /**
     * Fetched with the fragment as owner, so this is the same view model instance the fragment
     * itself uses.
     */
    private lateinit var model: AlertsViewModel

    private fun startMain() {
        // Signs in before the main screen is built, so the screen starts with a session to load
        // data with.
        signIn()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun openAlertsTab() {
        // The tab switch goes through navigation, so the wait below holds until the alerts
        // fragment has become the primary one.
        main.binding.navView.selectedItemId = R.id.navigation_alerts
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        waitUntil { host.childFragmentManager.primaryNavigationFragment is AlertsFragment }
        alerts = host.childFragmentManager.primaryNavigationFragment as AlertsFragment
        model = ViewModelProvider(alerts)[AlertsViewModel::class.java]
        // Also waits for the first rows, since the assertions read both the model and the
        // recycler.
        waitUntil { !model.loading && alerts.binding.recyclerAlerts.adapter!!.itemCount > 0 }
    }

    /**
     * Takes only the total the callback reports, so the count doesn't depend on how many alerts
     * one page carries.
     */
    private fun total(status: String, level: String? = null) =
        fetch<Int> { b -> Alert.getAllAlerts(status = status, alertLevel = level) { _, n, _ -> b(n) } }

    /**
     * The !! fails the test right where it checks the server, if the server returns no alert.
     */
    private fun serverAlert(id: Int) = fetch<Alert?> { b -> Alert.getAlert(id) { a, _ -> b(a) } }!!

    /**
     * True only when the list is non-empty and each alert has the given status; an empty list
     * never counts as showing a tab.
     */
    private fun shown(status: String) = model.alerts.value!!.isNotEmpty() && model.alerts.value!!.all { it.status == status }

    /** Opens the first alert of the list and waits until the details have been fetched from the server. */
    private fun openFirstAlert(): AlertDetailsActivity {
        // Kept by reference: the wait below needs the view model to hold a different object, which
        // happens only after the screen's own fetch.
        val shown = model.alerts.value!![0]
        row(alerts.binding.recyclerAlerts, 0).performClick()
        val details: AlertDetailsActivity = openStarted(main)
        // The screen starts from the list's alert and replaces it with the one it fetches.
        waitUntil { ViewModelProvider(details)[AlertDetailsViewModel::class.java].alert !== shown }
        return details
    }

    /**
     * Presses the positive button of the latest dialog, so the caller must have just opened a
     * confirmation.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun theAlertsListClearsTheBadgePagesSwitchesTabsAndFilters() {
        startMain()
        // An incoming message carrying an alertid, delivered straight to the service, is what
        // lights the alerts badge on the main screen.
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
            .onMessageReceived(RemoteMessage(mapOf("alertid" to "1")))
        // Runs the work posted to the main thread, so the badge update has happened before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.binding.navView.getBadge(R.id.navigation_alerts)!!.isVisible)

        openAlertsTab()
        // Opening the tab clears the badge.
        assertFalse(main.binding.navView.getBadge(R.id.navigation_alerts)!!.isVisible)
        val pending = total("Pending")
        // More than 50 pending, so the first page can't hold them all and the paging step below
        // has more to load.
        assertTrue(pending > 50)
        assertEquals(pending, model.totalAlerts)
        // The first page holds 50 alerts while totalAlerts reports the server's full count.
        assertEquals(50, model.alerts.value!!.size)
        assertTrue(shown("Pending"))

        // Binds the first row, so the list has been laid out before it is scrolled.
        row(alerts.binding.recyclerAlerts, 0)
        // Scrolling far past the end reaches the last row, which makes the list load its next
        // page.
        alerts.binding.recyclerAlerts.scrollBy(0, 1000000)
        waitUntil { model.alerts.value!!.size > 50 }
        // Two pages at most: with 73 pending the list holds 73, with 120 it holds 100.
        assertEquals(minOf(100, pending), model.alerts.value!!.size)

        alerts.binding.tabStates.getTabAt(1)!!.select()
        // Both conditions are needed, since the Pending alerts may still be listed while the
        // Handled ones load.
        waitUntil { !model.loading && shown("Handled") }
        assertEquals(total("Handled"), model.totalAlerts)
        alerts.binding.tabStates.getTabAt(0)!!.select()
        waitUntil { !model.loading && shown("Pending") }

        alerts.binding.toolbar.menu.performIdentifierAction(R.id.action_filter, 0)
        val filter: AlertsFilterActivity = openStarted(main)
        // Position 4 of the level spinner is the one the assertions below expect to give only
        // Critical alerts.
        filter.binding.alertLevelSpinner.setSelection(4)
        filter.binding.buttonSave.performClick()
        returnResult(main, filter)
        waitUntil { !model.loading && model.alerts.value!!.isNotEmpty() }

        // The level filter narrows the list while keeping the tab's Pending state, and the total
        // follows the same pair of conditions.
        assertTrue(model.alerts.value!!.all { it.status == "Pending" && it.alertLevel == "Critical" })
        assertEquals(total("Pending", "Critical"), model.totalAlerts)
        // Compared by constant state, since each getDrawable call gives a new object; the filled
        // icon marks that a filter is set.
        assertEquals(ContextCompat.getDrawable(main, R.drawable.ic_filter_fill)!!.constantState,
            alerts.binding.toolbar.menu.findItem(R.id.action_filter).icon!!.constantState)
    }

    @Test
    fun theDashboardsInProgressCardListsHandledAlertsWithTheirFilter() {
        startMain()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val dashboard = host.childFragmentManager.primaryNavigationFragment as DashboardFragment
        // Child 1 of the card holds its count, and once it has text the dashboard has loaded.
        waitUntil { (dashboard.binding.dashboardProgressAlerts.getChildAt(1) as TextView).text.isNotEmpty() }

        dashboard.binding.dashboardProgressAlerts.performClick()
        val activity: AlertsActivity = openStarted(main)
        // Inside AlertsActivity the list sits in root_container and not in a navigation host.
        alerts = activity.supportFragmentManager.findFragmentById(R.id.root_container) as AlertsFragment
        model = ViewModelProvider(alerts)[AlertsViewModel::class.java]
        waitUntil { !model.loading && model.alerts.value!!.isNotEmpty() }

        // Opening from the in-progress card selects tab 1, the Handled one, without a tap.
        assertEquals(1, alerts.binding.tabStates.selectedTabPosition)
        assertTrue(shown("Handled"))
        // The app bar is hidden on this screen, but the filter menu item still works and starts
        // the filter screen.
        assertEquals(View.GONE, alerts.binding.appBar.visibility)
        shadowOf(activity).clickMenuItem(R.id.action_filter)
        assertEquals(AlertsFilterActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aPendingAlertIsSeenManagedAndArchivedFromItsDetails() {
        startMain()
        openAlertsTab()
        val first = model.alerts.value!![0]
        // The first alert and the total are kept to check the list after each return from the
        // details.
        val count = model.totalAlerts

        // Seen and left unchanged, the alert stays in the Pending list.
        var details = openFirstAlert()
        // Back without changes, so the alert is still first and the count is unchanged.
        details.onBackPressed()
        returnResult(main, details)
        assertEquals(first.id, model.alerts.value!![0].id)
        assertEquals(count, model.totalAlerts)

        details = openFirstAlert()
        val view = details.binding
        // The level text comes from the alert's own resource id; the status is shown upper-cased
        // in the default locale.
        assertEquals(main.getString(first.getAlertLevelName()), view.alertLevel.text.toString())
        assertEquals(main.getString(R.string.Pending).uppercase(Locale.getDefault()), view.alertStatus.text.toString())
        assertEquals(first.reason, view.alertTitle.text.toString())
        // A delta of 0.0 means the measurement must equal the alert's value exactly.
        assertEquals(first.value, view.measurement.measurement!!.value, 0.0)
        // The managed-by block stays hidden while the alert is Pending.
        assertEquals(View.GONE, view.llManagedBy.visibility)
        view.patientData.performClick()
        // Under Robolectric the patient screen is only recorded as started, so its extras can be
        // read from the intent.
        val patient = shadowOf(details).nextStartedActivity
        assertEquals(PatientDetailsActivity::class.java.name, patient.component!!.className)
        assertEquals(first.patient.personID, (patient.getSerializableExtra("patient") as Patient).personID)

        view.bottonBar.menu.performIdentifierAction(R.id.action_manage, 0)
        confirm()
        // Managing it shows Handled on the screen and on the server, and reveals who managed it.
        waitUntil { view.alertStatus.text.toString() == main.getString(R.string.Handled).uppercase(Locale.getDefault()) }
        assertEquals(View.VISIBLE, view.llManagedBy.visibility)
        assertEquals("Handled", serverAlert(first.id).status)

        view.bottonBar.menu.performIdentifierAction(R.id.action_archive, 0)
        confirm()
        // Archiving it shows Archived on the screen while the server reports Closed, and the
        // bottom bar is made invisible.
        waitUntil { view.alertStatus.text.toString() == main.getString(R.string.Archived).uppercase(Locale.getDefault()) }
        assertEquals(View.VISIBLE, view.llArchivedBy.visibility)
        assertEquals(View.INVISIBLE, view.bottonBar.visibility)
        assertEquals("Closed", serverAlert(first.id).status)

        details.onBackPressed()
        returnResult(main, details)
        // Back in the Pending tab the closed alert leaves the list and the total falls by one.
        waitUntil { model.alerts.value!!.none { it.id == first.id } }
        assertEquals(count - 1, model.totalAlerts)
    }

    @Test
    fun anActionIsRefusedWhenEmptyThenAddedAndEditedOnAnAlert() {
        startMain()
        openAlertsTab()
        val details = openFirstAlert()
        val alertID = model.alerts.value!![0].id
        val actions = details.binding.recyclerAlertActions
        // Counted before adding, so the new action is expected at position before.
        val before = actions.adapter!!.itemCount

        details.binding.bottonBar.menu.performIdentifierAction(R.id.action_new_action, 0)
        val add: AlertNewActionActivity = openStarted(details)
        // Saving with the action left empty shows the toast and keeps the screen open.
        add.binding.buttonSave.performClick()
        assertEquals("Debes especificar la acción", ShadowToast.getTextOfLatestToast())
        assertFalse(add.isFinishing)

        add.binding.action.setText("Aviso al médico")
        add.binding.description.setText("Llamada a las 19:00")
        add.binding.buttonSave.performClick()
        waitUntil { add.isFinishing }
        returnResult(details, add)
        // The new row appears only after the result is handed back to the details screen.
        waitUntil { actions.adapter!!.itemCount == before + 1 }
        assertEquals("Aviso al médico", row(actions, before).findViewById<TextView>(R.id.action_label)!!.text.toString())
        // The server's record holds the action with both its fields, not only the list row.
        assertTrue(serverAlert(alertID).actions.any { it.action == "Aviso al médico" && it.description == "Llamada a las 19:00" })

        // Tapping an action row opens the same screen filled in, for editing.
        row(actions, before).performClick()
        val edit: AlertNewActionActivity = openStarted(details)
        assertEquals("Aviso al médico", edit.binding.action.text.toString())
        edit.binding.action.setText("Aviso al médico de guardia")
        edit.binding.buttonSave.performClick()
        waitUntil { edit.isFinishing }
        returnResult(details, edit)
        waitUntil { row(actions, before).findViewById<TextView>(R.id.action_label)!!.text.toString() == "Aviso al médico de guardia" }
        // Editing replaces the action in place: the row count stays at before + 1, and on the
        // server just one action starts with "Aviso", now renamed.
        assertEquals(before + 1, actions.adapter!!.itemCount)
        assertEquals(listOf("Aviso al médico de guardia"), serverAlert(alertID).actions.map { it.action }.filter { it.startsWith("Aviso") })
    }

    @Test
    fun aRecreatedAlertsScreenKeepsItsTabAndList() {
        signIn()
        // The state extra picks Handled as the starting tab; the test then moves to tab 2 to see
        // that recreation keeps the user's choice over the extra.
        val screen = Robolectric.buildActivity(AlertsActivity::class.java, Intent().putExtra("state", "Handled")).setup()
        // Looks up the fragment and model anew, as recreation builds new ones, and stores both in
        // the fields.
        fun list() {
            alerts = screen.get().supportFragmentManager.findFragmentById(R.id.root_container) as AlertsFragment
            model = ViewModelProvider(alerts)[AlertsViewModel::class.java]
            waitUntil { !model.loading }
        }
        list()
        alerts.binding.tabStates.getTabAt(2)!!.select()
        waitUntil { !model.loading && shown("Closed") }
        screen.recreate()
        list()
        // Tab 2 is still selected and the list still shows Closed alerts after the recreation.
        assertEquals(2, alerts.binding.tabStates.selectedTabPosition)
        assertTrue(shown("Closed"))
    }

    @Test
    fun anAlertThatFailsToReloadKeepsItsDetails() {
        signIn()
        // A real alert is given an id that the test takes as unknown to the server, so the
        // screen's reload of it fails.
        val alert = fetch<Alert> { b -> Alert.getAllAlerts(status = "Pending") { list, _, _ -> b(list[0]) } }.apply { id = 999999 }
        // The alert reaches the screen through the "alert" extra of its intent.
        val details = Robolectric.buildActivity(AlertDetailsActivity::class.java, Intent().putExtra("alert", alert)).setup().get()
        fetch<Alert?> { b -> Alert.getAlert(999999) { a, _ -> b(a) } }   // after the screen's own failed fetch
        details.onBackPressed()
        // The result still carries the alert as it was handed in, under "alertUpdated".
        assertEquals(alert.reason, (shadowOf(details).resultIntent.getSerializableExtra("alertUpdated") as Alert).reason)
    }
}
