/*
 * Tests the dashboard fragment of the main screen: greeting and avatar, the alert, held and
 * today-task counters, the paged list of today's tasks, and the options sheet that marks a task
 * held or cancels it. openDashboard signs in and builds the main screen. showDashboard finds the
 * fragment and its view model and waits until they have loaded, and it runs again after each
 * recreation. Counts are read from the server through fetch, and some tests first change tasks on
 * the server through ActivityPlan to set up the state the dashboard must then show.
 */
package com.talrarex.sentinelprofesional.ui.dashboard

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.ServerTestCase
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.ActivityPlan
import com.talrarex.sentinelprofesional.models.Alert
import com.talrarex.sentinelprofesional.models.Breaches
import com.talrarex.sentinelprofesional.models.PendingTask
import com.talrarex.sentinelprofesional.ui.MainActivity
import com.talrarex.sentinelprofesional.ui.alerts.AlertsActivity
import com.talrarex.sentinelprofesional.ui.patients.PatientsActivity
import com.talrarex.sentinelprofesional.ui.patients.PatientsFragment
import com.talrarex.sentinelprofesional.ui.patients.PatientsViewModel
import com.talrarex.sentinelprofesional.ui.profile.ProfileActivity
import com.talrarex.sentinelprofesional.ui.taskregister.RegisterTaskActivity
import com.talrarex.sentinelprofesional.ui.tasks.TasksActivity
import com.talrarex.sentinelprofesional.views.DashboardElementView
import com.talrarex.sentinelprofesional.views.OptionsPendingTasksBottomSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Dashboard jobs: greeting, avatar, counters, today's tasks and the pending-task options. */
class DashboardJobsTest : ServerTestCase() {

    private lateinit var main: MainActivity
    private lateinit var dashboard: DashboardFragment
    private lateinit var model: DashboardViewModel

    /**
     * The controller is kept so a test can recreate the activity; main, dashboard and model are
     * then found again through showDashboard.
     */
    private lateinit var screen: ActivityController<MainActivity>

    private fun openDashboard() {
        signIn()
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        showDashboard()
    }

    private fun showDashboard() {
        main = screen.get()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        dashboard = host.childFragmentManager.primaryNavigationFragment as DashboardFragment
        model = ViewModelProvider(dashboard)[DashboardViewModel::class.java]
        // Waits for the name, the pending-alerts counter and the model's loading flag together, as
        // each may be ready at a different time.
        waitUntil { dashboard.binding.textName.text.isNotEmpty() && count(dashboard.binding.dashboardPendingAlerts).isNotEmpty() && !model.loading }
    }

    /**
     * Child 1 of a card holds its number as text.
     */
    private fun count(card: DashboardElementView) = (card.getChildAt(1) as TextView).text.toString()

    /**
     * Only the total reported for the first page is used.
     */
    private fun todayTotal() = fetch<Int> { back -> PendingTask.getTodayTasks(0) { _, total, _ -> back(total) } }

    /**
     * Scrolls first so the row is inside the laid-out 1080 by 800 window; a row outside it would
     * have no holder, and the !! would fail.
     */
    private fun row(position: Int): View {
        val recycler = dashboard.binding.recyclerTasks
        recycler.scrollToPosition(position)
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 800)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun options(task: PendingTask): OptionsPendingTasksBottomSheetFragment {
        // The position comes from the model's list by equality, so the task object must still be
        // listed there.
        row(model.pendingTask.value!!.indexOf(task)).findViewById<View>(R.id.btn_options)!!.performClick()
        waitUntil { dashboard.childFragmentManager.fragments.any { it is OptionsPendingTasksBottomSheetFragment && it.isResumed } }
        // Takes the last resumed sheet, since a sheet opened earlier for another task may still be
        // in the manager.
        return dashboard.childFragmentManager.fragments.filterIsInstance<OptionsPendingTasksBottomSheetFragment>().last { it.isResumed }
    }

    private fun confirm(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
    }

    /**
     * Matches on schedule id and time together, rather than on the id alone.
     */
    private fun listed(task: PendingTask) = model.pendingTask.value!!.any { it.scheduledID == task.scheduledID && it.scheduleDateTime == task.scheduleDateTime }

    @Test
    fun theDashboardShowsTheUserTheCountersAndTodaysTasksAndOpensTheirScreens() {
        openDashboard()
        val binding = dashboard.binding

        // The greeting is the Hello string directly followed by the user's first name.
        assertTrue(binding.textName.text.startsWith(main.getString(R.string.Hello) + "Lucía"))
        // The picture url is the domain with port 5003 and the person's image path.
        assertEquals("$DOMAIN:5003/api/image/person/1001", model.pictureUrl.value)
        assertEquals(fetch<Int> { b -> Alert.getAllAlerts(status = "Pending") { _, n, _ -> b(n) } }.toString(), count(binding.dashboardPendingAlerts))
        assertEquals(fetch<Int> { b -> Alert.getAllAlerts(status = "Handled") { _, n, _ -> b(n) } }.toString(), count(binding.dashboardProgressAlerts))

        val total = todayTotal()
        // More than 20, so the first page of 20 rows leaves more to load.
        assertTrue(total > 20)
        assertEquals(total.toString(), binding.taskTodayCount.text.toString())
        assertEquals(20, binding.recyclerTasks.adapter!!.itemCount)
        // A row reads its planned time: the first, overdue for days, by its real age.
        val firstTime = text(row(0), R.id.time_label)
        // firstTime is also the failure message, so a wrong text shows up in the report.
        assertTrue(firstTime, firstTime.startsWith("hace ") && firstTime.contains("d, "))
        assertEquals(DateTimeHelper.getSimpleTimeDescription(DateTimeHelper.getDate(model.pendingTask.value!![0].scheduleDateTime)), firstTime)
        // Scrolling far along the list reaches its end, which loads the next page of 20.
        binding.recyclerTasks.scrollBy(100000, 0)
        waitUntil { model.pendingTask.value!!.size > 20 }
        // Two pages at most: 33 tasks give 33 rows, 57 give 40.
        assertEquals(minOf(40, total), model.pendingTask.value!!.size)

        // Clicks and returns the intent the main activity tried to start, which Robolectric
        // records instead of launching.
        fun opened(click: View): Intent {
            click.performClick()
            return shadowOf(main).nextStartedActivity
        }
        opened(binding.dashboardPendingAlerts).let {
            assertEquals(AlertsActivity::class.java.name, it.component!!.className)
            assertEquals("Pending", it.getStringExtra("state"))
        }
        assertEquals("Handled", opened(binding.dashboardProgressAlerts).getStringExtra("state"))
        opened(binding.dashboardHeldTasks).let {
            assertEquals(PatientsActivity::class.java.name, it.component!!.className)
            // The held-tasks card opens the patients list in its only-held mode.
            assertTrue(it.getBooleanExtra("onlyHeld", false))
            // The card counts what the list it opens shows.
            val held = Robolectric.buildActivity(PatientsActivity::class.java, it).setup().get()
            val list = held.supportFragmentManager.findFragmentById(R.id.root_container) as PatientsFragment
            waitUntil { !ViewModelProvider(list)[PatientsViewModel::class.java].loading }
            // Compared as text, the way the card shows its count.
            assertEquals(list.binding.recyclerPatients.adapter!!.itemCount.toString(), count(binding.dashboardHeldTasks))
        }
        assertEquals(TasksActivity::class.java.name, opened(binding.btnViewAll).component!!.className)
        assertEquals(ProfileActivity::class.java.name, opened(binding.imgAvatar).component!!.className)
    }

    @Test
    fun aTaskRegisteredFromTheDashboardLeavesTheListAndTheCountDrops() {
        openDashboard()
        val total = model.totalTasks
        val rows = dashboard.binding.recyclerTasks.adapter!!.itemCount
        val task = model.pendingTask.value!![0]

        row(0).findViewById<View>(R.id.cardview)!!.performClick()
        // Runs the work posted by the click before reading the started intent.
        shadowOf(Looper.getMainLooper()).idle()
        val register = shadowOf(main).nextStartedActivity
        assertEquals(RegisterTaskActivity::class.java.name, register.component!!.className)
        // The register screen is opened for the task's schedule id.
        assertEquals(task.scheduledID, register.getIntExtra("scheduleID", 0))

        // The register screen hands back what it registered (RegisterTaskActivity.onBackPressed).
        val result = Intent().putExtra("activityEventResultID", 4242)
            .putExtra("scheduleID", register.getIntExtra("scheduleID", 0))
            .putExtra("activityID", register.getIntExtra("activityID", 0))
            .putExtra("customerProcessID", register.getIntExtra("customerProcessID", 0))
        // Hands the result to main as if the register screen had returned it, without running that
        // screen.
        shadowOf(main).receiveResult(register, Activity.RESULT_OK, result)
        waitUntil { !listed(task) }

        // One registered task lowers both the counter and the row count by one.
        assertEquals((total - 1).toString(), dashboard.binding.taskTodayCount.text.toString())
        assertEquals(rows - 1, dashboard.binding.recyclerTasks.adapter!!.itemCount)
    }

    @Test
    fun aPendingTaskIsMarkedHeldAndAnotherCancelledFromItsOptions() {
        openDashboard()
        // The test needs at least two pending tasks among the rows loaded.
        val pending = model.pendingTask.value!!.filter { it.status == "Pending" }
        val held = pending[0]
        val cancelled = pending[1]

        options(held).binding.optionHeld.performClick()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        confirm(DialogInterface.BUTTON_POSITIVE)
        waitUntil { model.pendingTask.value!!.first { it.scheduledID == held.scheduledID && it.scheduleDateTime == held.scheduleDateTime }.status == "Held" }
        // A held task shows up among the server's breaches for its process, matched by schedule id
        // and time.
        val breaches = fetch<List<Breaches>> { b -> Breaches.getAllBreaches(held.customerProcessID) { list, _ -> b(list) } }
        assertTrue(breaches.any { it.scheduleID == held.scheduledID && it.activityDateTime == held.scheduleDateTime })
        // A held task offers no more actions.
        assertEquals(View.GONE, options(held).binding.cancelTask.visibility)

        val before = model.totalTasks
        val serverBefore = todayTotal()
        val sheet = options(cancelled)
        // A pending task still offers the cancel option.
        assertEquals(View.VISIBLE, sheet.binding.cancelTask.visibility)
        sheet.binding.cancelTask.performClick()
        // The cancel dialog is confirmed with its negative button, unlike the held one above.
        confirm(DialogInterface.BUTTON_NEGATIVE)
        waitUntil { dashboard.binding.taskTodayCount.text.toString() == (before - 1).toString() }
        assertFalse(listed(cancelled))
        // The counter drops by one, the task leaves the list, and the server's total for today
        // drops too.
        assertEquals(serverBefore - 1, todayTotal())
    }

    @Test
    fun aTasksOptionsShownWhileTheScreenIsRecreatedStillMarkItHeld() {
        openDashboard()
        val task = model.pendingTask.value!!.first { it.status == "Pending" }
        options(task)
        // Recreated while the sheet is open; showDashboard then finds the new fragment and model.
        screen.recreate()
        showDashboard()

        // single() proves exactly one sheet exists after recreation, and marking held still works
        // through that restored sheet.
        dashboard.childFragmentManager.fragments.filterIsInstance<OptionsPendingTasksBottomSheetFragment>().single().binding.optionHeld.performClick()
        confirm(DialogInterface.BUTTON_POSITIVE)
        waitUntil { model.pendingTask.value!!.first { it.scheduledID == task.scheduledID && it.scheduleDateTime == task.scheduleDateTime }.status == "Held" }
    }

    @Test
    fun cancellingTheLastTaskEmptiesTheListAndZeroesTheCount() {
        signIn()
        // Up to 500 scheduled tasks are read so that every task but one pending task can be
        // cancelled.
        val all = fetch<List<PendingTask>> { b -> PendingTask.getAllTasks("Scheduled", order = "", numberOfRows = 500) { list, _, _ -> b(list) } }
        val last = all.first { it.status == "Pending" }
        // all - last keeps every task except the chosen one; each is cancelled on the server
        // before the dashboard opens.
        for (task in all - last)
            fetch<Boolean?> { b -> ActivityPlan.cancelTaskPending(task.customerProcessID, task.scheduledID, task.scheduleDateTime, task.status) { ok, _ -> b(ok) } }

        openDashboard()
        // Only one task is left for today, so the counter reads 1.
        assertEquals("1", dashboard.binding.taskTodayCount.text.toString())
        options(model.pendingTask.value!![0]).binding.cancelTask.performClick()
        confirm(DialogInterface.BUTTON_NEGATIVE)
        // The empty view appears once the list has no rows left.
        waitUntil { dashboard.binding.emptyView.visibility == View.VISIBLE }

        assertEquals("0", dashboard.binding.taskTodayCount.text.toString())
        assertEquals(main.getString(R.string.No_tasks_found), dashboard.binding.emptyView.text.toString())
        assertEquals(0, todayTotal())
    }

    @Test
    fun aRefusedMarkAsHeldIsShownAndTheTaskStaysPending() {
        openDashboard()
        val task = model.pendingTask.value!!.first { it.status == "Pending" }
        // Someone else cancelled the task meanwhile: the server refuses to mark it held.
        fetch<Boolean?> { b -> ActivityPlan.cancelTaskPending(task.customerProcessID, task.scheduledID, task.scheduleDateTime, task.status) { ok, _ -> b(ok) } }

        // The task was cancelled on the server, but the dashboard still lists it as pending and
        // offers to mark it held.
        options(task).binding.optionHeld.performClick()
        confirm(DialogInterface.BUTTON_POSITIVE)
        // The refusal is reported as a toast.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }

        assertEquals("Ocurrió un error marcando la tarea como incumplimiento", ShadowToast.getTextOfLatestToast())
        // task is the object read from the model at the start, and it still says Pending.
        assertEquals("Pending", task.status)
        // No breach was made for it on the server.
        assertFalse(fetch<List<Breaches>> { b -> Breaches.getAllBreaches(task.customerProcessID) { list, _ -> b(list) } }
            .any { it.scheduleID == task.scheduledID && it.activityDateTime == task.scheduleDateTime })
    }
}
