/*
 * Tests the tasks list reached from the dashboard's "view all" button, with state, order, filter,
 * paging, row options and registering from a row. `openTasks` signs in, starts `MainActivity`,
 * taps the button on the dashboard fragment, and takes the started `TasksActivity` once its first
 * page has rows. Most checks compare the rows with what `PendingTask.getAllTasks` returns from the
 * server for the same parameters. Child screens are taken with `openStarted`, and their results
 * are handed back to the list with `returnResult`, which is what triggers its refresh.
 */
package com.talrarex.sentinelprofesional.ui.tasks

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.ServerTestCase
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.ActivityEventResult
import com.talrarex.sentinelprofesional.models.ActivityPlan
import com.talrarex.sentinelprofesional.models.PendingTask
import com.talrarex.sentinelprofesional.ui.MainActivity
import com.talrarex.sentinelprofesional.ui.dashboard.DashboardFragment
import com.talrarex.sentinelprofesional.ui.taskhistory.TasksHistoryActivity
import com.talrarex.sentinelprofesional.ui.taskregister.RegisterTaskActivity
import com.talrarex.sentinelprofesional.ui.tasksFilters.TasksFilterActivity
import com.talrarex.sentinelprofesional.views.OptionsPendingTasksBottomSheetFragment
import com.talrarex.sentinelprofesional.views.RegisterTaskNumericalValueView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Tasks from the dashboard's "view all": list, state, order, filter, paging, row actions; a registered task. */
class TasksJobsTest : ServerTestCase() {

    /**
     * The dashboard is the primary navigation fragment of the nav host, so its "view all" button
     * starts the tasks screen.
     */
    private fun openTasks(): TasksActivity {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for the signed-in user to be in the shared credentials before the dashboard is
        // used.
        waitUntil { GlobalApp.shared.credentials?.user != null }
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        (host.childFragmentManager.primaryNavigationFragment as DashboardFragment).binding.btnViewAll.performClick()
        val tasks: TasksActivity = openStarted(main)
        waitUntil { tasks.binding.recyclerTasks.adapter!!.itemCount > 0 }
        return tasks
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The rows' view holders, all laid out. */
    private fun rows(recycler: RecyclerView): List<View> {
        // The rows are measured in a 60000-pixel-tall frame so every row of a page is laid out and
        // has a view holder. Otherwise `findViewHolderForAdapterPosition(...)!!` throws for rows
        // off screen.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 60000)
        return (0 until recycler.adapter!!.itemCount).map { recycler.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Queries the whole team's tasks with the default order field and returns the first page with
     * the total count. A null status covers every state.
     */
    private fun serverTasks(status: String?, firstName: String? = null, careCenterID: Int? = null, asc: Boolean = true): Pair<List<PendingTask>, Int> {
        var result: Pair<List<PendingTask>, Int>? = null
        PendingTask.getAllTasks(status, firstName = firstName, onlyMine = false, careCenterID = careCenterID, orderByAsc = asc, order = "") { list, total, _ -> result = list to total }
        waitUntil { result != null }
        return result!!
    }

    private fun event(id: Int): ActivityEventResult {
        var event: ActivityEventResult? = null
        ActivityPlan.getTaskCompleted(id) { e, _ -> event = e }
        waitUntil { event != null }
        return event!!
    }

    private fun count(tasks: TasksActivity) = tasks.binding.recyclerTasks.adapter!!.itemCount

    /** The list shows the first page of the server's tasks in [status]. */
    private fun showsServerPage(recycler: RecyclerView, status: String?) =
        rows(recycler).map { text(it, R.id.name_user) + "/" + text(it, R.id.title) } ==
            serverTasks(status).first.map { it.patient.fullName + "/" + it.activityName }

    @Test
    fun theTaskListFollowsStateOrderFilterAndPaging() {
        val tasks = openTasks()
        val recycler = tasks.binding.recyclerTasks
        // The first page holds at most 20 rows. For example, with 7 pending tasks it shows 7.
        assertEquals(minOf(20, serverTasks("Pending").second), count(tasks))

        tasks.binding.spinnerState.setSelection(4)   // Todas
        val all = serverTasks(null).second
        // Choosing all states reloads a full first page of 20 rows.
        waitUntil { count(tasks) == 20 }
        // paging: scrolling to the end brings the next page
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1500)
        recycler.scrollBy(0, 100000)
        waitUntil { count(tasks) == minOf(40, all) }

        tasks.binding.orderBy.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 1, 1)
        assertEquals(tasks.getString(R.string.more_older_end), tasks.binding.orderBy.text.toString())
        val newest = serverTasks(null, asc = false).first.first()
        // Reordering restarts from a single page of 20, headed by the newest task the server
        // returns for descending order.
        waitUntil { count(tasks) == 20 && text(rows(recycler)[0], R.id.name_user) == newest.patient.fullName }
        assertEquals(newest.activityName, text(rows(recycler)[0], R.id.title))
        // the newest task is still to come: it reads its planned time and is not shown overdue
        val time = rows(recycler)[0].findViewById<TextView>(R.id.time_label)!!
        // A task still to come shows its time in the form starting "en ", in orange rather than an
        // overdue style.
        assertEquals(DateTimeHelper.getSimpleTimeDescription(DateTimeHelper.getDate(newest.scheduleDateTime)), time.text.toString())
        assertTrue(time.text.startsWith("en "))
        assertEquals(tasks.getColor(android.R.color.holo_orange_light), time.currentTextColor)

        // filter: patient name and care center (listed from the server)
        tasks.onOptionsItemSelected(RoboMenuItem(R.id.action_filter))
        val filter: TasksFilterActivity = openStarted(tasks)
        // Waits until both spinners are filled from the server, with 3 center entries and 4
        // collective entries.
        waitUntil { filter.binding.spinnerCenter.adapter?.count == 3 && filter.binding.spinnerColective.adapter?.count == 4 }
        filter.binding.patientNameFilter.setText("Carmen")
        filter.binding.spinnerCenter.setSelection(1)
        filter.binding.buttonSave.performClick()
        returnResult(tasks, filter)
        // The list is compared with a server query for the name "Carmen" and care center 1,
        // matching the center chosen at index 1.
        val carmen = serverTasks(null, firstName = "Carmen", careCenterID = 1)
        // The filter must actually narrow the list: at least one task, and fewer than all of them.
        assertTrue(carmen.second in 1 until all)
        waitUntil { count(tasks) == minOf(20, carmen.second) && rows(recycler).all { text(it, R.id.name_user) == carmen.first[0].patient.fullName } }

        // delete-filter brings every task back
        tasks.onOptionsItemSelected(RoboMenuItem(R.id.action_filter))
        val filter2: TasksFilterActivity = openStarted(tasks)
        waitUntil { filter2.binding.spinnerCenter.adapter?.count == 3 }
        // Reopening the filter screen shows the filter currently applied.
        assertEquals("Carmen", filter2.binding.patientNameFilter.text.toString())
        // Deleting the filter clears the name and resets the center to its first entry.
        filter2.onOptionsItemSelected(RoboMenuItem(R.id.action_delete_filter))
        assertEquals("", filter2.binding.patientNameFilter.text.toString())
        assertEquals(0, filter2.binding.spinnerCenter.selectedItemPosition)
        filter2.binding.buttonSave.performClick()
        returnResult(tasks, filter2)
        // With the filter removed, a full page with other patients comes back.
        waitUntil { count(tasks) == 20 && rows(recycler).any { text(it, R.id.name_user) != carmen.first[0].patient.fullName } }
    }

    @Test
    fun aPendingRowIsRegisteredOnItsScreenAndItsOptionsCancelOrMarkItHeld() {
        val tasks = openTasks()
        val recycler = tasks.binding.recyclerTasks
        val pending = serverTasks("Pending").first
        // The row index is taken from the server's pending list, which the first page shows in the
        // same order.
        val index = pending.indexOfFirst { it.activityID == 101 }
        rows(recycler)[index].findViewById<View>(R.id.cardview)!!.performClick()
        val register: RegisterTaskActivity = openStarted(tasks)
        waitUntil { register.binding.nameActivity.text.isNotEmpty() }
        val values = mutableListOf<RegisterTaskNumericalValueView>()
        fun collect(v: View) { if (v is RegisterTaskNumericalValueView) values.add(v) else if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i)) }
        collect(register.binding.measurementsView)
        values[0].binding!!.valueField.setText("125")
        values[1].binding!!.valueField.setText("85")
        register.binding.buttonSave.performClick()
        // A hidden Save button marks the end of a successful save.
        waitUntil { register.binding.buttonSave.visibility != View.VISIBLE }
        register.onBackPressed()
        returnResult(tasks, register)
        waitUntil { showsServerPage(recycler, "Pending") }
        // The registered occurrence, identified by its scheduled ID and time together, is no
        // longer pending.
        assertFalse(serverTasks("Pending").first.any { it.scheduledID == pending[index].scheduledID && it.scheduleDateTime == pending[index].scheduleDateTime })

        // options of a row: cancel
        fun options(row: Int): OptionsPendingTasksBottomSheetFragment {
            // Opens the options sheet for a row. `last()` takes the newest sheet in case earlier
            // ones are still held by the fragment manager.
            rows(recycler)[row].findViewById<View>(R.id.btn_options)!!.performClick()
            idle()
            return tasks.supportFragmentManager.fragments.filterIsInstance<OptionsPendingTasksBottomSheetFragment>().last()
        }
        val first = serverTasks("Pending").first[0]
        var before = count(tasks)
        options(0).binding.cancelTask.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { serverTasks("Cancelled").first.any { it.scheduledID == first.scheduledID && it.scheduleDateTime == first.scheduleDateTime } }
        // The list refreshes and loses the cancelled row.
        waitUntil { count(tasks) == before - 1 }

        // and mark held
        val second = serverTasks("Pending").first[0]
        before = count(tasks)
        options(0).binding.optionHeld.performClick()
        idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { serverTasks("Held").first.any { it.scheduledID == second.scheduledID && it.scheduleDateTime == second.scheduleDateTime } }
        waitUntil { count(tasks) == before - 1 }
    }

    @Test
    fun aRegisteredTaskIsViewedEditedWithHistoryAndDeleted() {
        val tasks = openTasks()
        val recycler = tasks.binding.recyclerTasks
        // Index 1 of the state spinner selects completed tasks.
        tasks.binding.spinnerState.setSelection(1)   // Completadas
        val completed = serverTasks("Completed").first
        val index = completed.indexOfFirst { it.activityID == 101 }
        waitUntil { showsServerPage(recycler, "Completed") }
        rows(recycler)[index].findViewById<View>(R.id.cardview)!!.performClick()
        val register: RegisterTaskActivity = openStarted(tasks)
        waitUntil { register.binding.nameActivity.text.isNotEmpty() }

        // view mode: read-only rows grouped under the indicators
        assertEquals(View.VISIBLE, register.binding.bottonBar.visibility)
        // In view mode Save is invisible and the bottom bar of actions is shown.
        assertEquals(View.INVISIBLE, register.binding.buttonSave.visibility)
        val headings = mutableListOf<String>()
        val values = mutableListOf<RegisterTaskNumericalValueView>()
        // Only views whose class is exactly `TextView` count as group headings. Subclasses and
        // views inside the value views are skipped, because numerical views and groups are handled
        // first.
        fun collect(v: View) {
            if (v is RegisterTaskNumericalValueView) values.add(v)
            else if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
            else if (v.javaClass == TextView::class.java) headings.add((v as TextView).text.toString())
        }
        collect(register.binding.measurementsView)
        assertEquals(listOf("Tensión arterial", "Otras constantes"), headings)
        assertFalse(values[0].binding!!.valueField.isEnabled)

        // edit a value and save
        register.binding.bottomNavigation.selectedItemId = R.id.action_edit
        waitUntil { register.binding.buttonSave.visibility == View.VISIBLE }
        // Edit mode rebuilds the rows, so the value views are collected again before use.
        values.clear(); collect(register.binding.measurementsView)
        // The third numerical field holds observation 3, which the server must later return as 88.
        values[2].binding!!.valueField.setText("88")
        register.binding.buttonSave.performClick()
        waitUntil { register.binding.buttonSave.visibility != View.VISIBLE }
        register.onBackPressed()
        returnResult(tasks, register)
        // The amended event is found at the same index of the completed list as before.
        val amended = serverTasks("Completed").first[index]
        assertEquals(88, (event(amended.id).measures.first { it.observationID == 3 } as com.talrarex.sentinelprofesional.models.ObservationValueInteger).value)

        // reopened: history shows who changed it
        waitUntil { showsServerPage(recycler, "Completed") }
        rows(recycler)[index].findViewById<View>(R.id.cardview)!!.performClick()
        val again: RegisterTaskActivity = openStarted(tasks)
        waitUntil { again.binding.nameActivity.text.isNotEmpty() }
        again.binding.bottomNavigation.selectedItemId = R.id.action_history
        val history: TasksHistoryActivity = openStarted(again)
        // The history has two entries, the registration and this amendment. The first one names
        // the current user.
        waitUntil { history.binding.recyclerHistoryTasks.adapter!!.itemCount == 2 }
        assertEquals(GlobalApp.shared.credentials!!.user!!.fullName, text(rows(history.binding.recyclerHistoryTasks)[0], R.id.name_user))

        // delete: confirm cancels it on the server
        again.binding.bottomNavigation.selectedItemId = R.id.action_delete
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { event(amended.id).status == "Cancelled" }
        waitUntil { again.binding.bottonBar.visibility != View.VISIBLE }
    }

    @Test
    fun aHistoryThatFailsToLoadIsReported() {
        signIn()
        // No history is expected for event 999999. The screen reports the failure with a toast and
        // shows the empty-history text.
        val history = Robolectric.buildActivity(TasksHistoryActivity::class.java, Intent().putExtra("activityEventID", 999999)).setup().get()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(history.getString(R.string.without_history), history.binding.emptyView.text.toString())
    }
}
