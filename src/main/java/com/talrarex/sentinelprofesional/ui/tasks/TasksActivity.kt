/*
 * Shows a paged list of pending tasks in a RecyclerView, backed by TasksViewModel. Filter, state
 * and sort choices are written onto the view model, followed by loadData(true) for a full reload;
 * scrolling near the end calls loadData(false) for the next page. LiveData observers then push
 * lists, selection updates, errors and profile images back into the adapter. Results from the
 * filter screen and the task register screen, and local broadcasts about new or updated tasks,
 * change the shown tasks through the view model as well.
 */
package com.talrarex.sentinelprofesional.ui.tasks

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityTasksBinding
import com.talrarex.sentinelprofesional.models.ActivityEventResult
import com.talrarex.sentinelprofesional.models.CareCenter
import com.talrarex.sentinelprofesional.models.CareGroup
import com.talrarex.sentinelprofesional.models.PendingTask
import com.talrarex.sentinelprofesional.ui.taskregister.RegisterTaskActivity
import com.talrarex.sentinelprofesional.ui.tasksFilters.TasksFilterActivity
import com.talrarex.sentinelprofesional.views.OnLoadMoreListener
import com.talrarex.sentinelprofesional.views.OptionsPendingTasksBottomSheetFragment
import com.talrarex.sentinelprofesional.views.RecyclerTasksAdapter
import com.talrarex.sentinelprofesional.views.RecyclerViewLoadMoreScroll

/**
 * Also acts as the click listener for the options bottom sheet, so its cancel and held actions end
 * up in this activity's confirmation dialogs.
 */
class TasksActivity : AppCompatActivity(), OptionsPendingTasksBottomSheetFragment.ItemClickListener {

    private lateinit var tasksViewModel: TasksViewModel
    lateinit var binding: ActivityTasksBinding
    /**
     * Stays null until onCreateOptionsMenu runs; setMenu does nothing while it is null.
     */
    private var menu: Menu? = null
    /**
     * Set in onCreate and unregistered in onDestroy, so it only receives broadcasts while this
     * activity exists.
     */
    private var br: TasksActivityBroadcastReceiver? = null

    private lateinit var adapter: RecyclerTasksAdapter

    lateinit var scrollListener: RecyclerViewLoadMoreScroll

    /**
     * Registered as a property initializer, so registration happens at construction, before the
     * activity is started, which the Activity Result API requires.
     */
    private val launchSomeActivity = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
    { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            if (data != null) {
                // With no onlyMe extra the value falls back to true, which narrows the list to the
                // current user.
                tasksViewModel.onlyMe = data.getBooleanExtra("onlyMe", true)
                tasksViewModel.careCenterSelected = data.getSerializableExtra("careCenter") as CareCenter?
                tasksViewModel.careGroupSelected = data.getSerializableExtra("careGroup") as CareGroup?
                tasksViewModel.lastnamePatientQuery = data.getStringExtra("lastnameQuery")
                tasksViewModel.lastnamePatient2Query = data.getStringExtra("lastname2Query")
                tasksViewModel.namePatientQuery = data.getStringExtra("nameQuery")
                tasksViewModel.nameActivityQuery = data.getStringExtra("activityNameStartsWith")

                // Every returned filter value is copied onto the view model first, so this single
                // full reload uses all of them together.
                tasksViewModel.loadData(true)
            }
            // Runs for any OK result, even without data, so the filter icon always matches the
            // view model's current filters.
            setMenu()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTasksBinding.inflate(layoutInflater)
        setContentView(binding.root)

        tasksViewModel = ViewModelProvider(this).get(TasksViewModel::class.java)

        val layoutManager = LinearLayoutManager(this@TasksActivity)
        binding.recyclerTasks.layoutManager = layoutManager
        binding.recyclerTasks.setHasFixedSize(true)

        // One callback serves the whole row: the options button opens a bottom sheet, and any
        // other action with a task opens the register screen.
        adapter = RecyclerTasksAdapter(ArrayList(), { pendingTask: PendingTask?, action: Int, position: Int? ->
            Log.d("TasksActivity", "pendingTask $action")
            if (action == R.id.btn_options) {
                val fragment = OptionsPendingTasksBottomSheetFragment.newInstance(
                    Bundle().apply {
                        putSerializable("pendingTask", pendingTask)
                        // The position is only added when known; without it the bundle carries
                        // just the task.
                        if (position != null) {
                            putInt("position", position)
                        }
                    }, this@TasksActivity)
                fragment.show(this@TasksActivity.supportFragmentManager, fragment.tag)
            } else if (pendingTask != null) {
                tasksViewModel.selectPendingTask(pendingTask)
                // The result of the register screen comes back through the registerTask launcher
                // below.
                RegisterTaskActivity.registerTask(this@TasksActivity, pendingTask, registerTask)
            }
        })
        binding.recyclerTasks.adapter = adapter

        scrollListener = RecyclerViewLoadMoreScroll(layoutManager)
        // The scroll listener decides when the list end is near; loadMoreData then decides whether
        // another page exists.
        scrollListener.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                println("loadMore")
                loadMoreData()
            }
        })
        binding.recyclerTasks.addOnScrollListener(scrollListener)

        val spinnerAdapter = ArrayAdapter.createFromResource(
            this,
            R.array.task_states,
            R.layout.spinner_drop_item
        )
        // The value array is indexed by the same position as the label array, so position 2 in the
        // spinner selects the third value.
        val stateValues = resources.getStringArray(R.array.task_states_values)
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_general_drop_item)
        binding.spinnerState.adapter = spinnerAdapter
        binding.spinnerState.setSelection(0)
        binding.spinnerState.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                Log.d("TaskActivity", "onItemSelected $position")
                // A reload happens only when the value really changes, so a listener call that
                // repeats the current state does not refetch the list.
                if (tasksViewModel.selectedState != stateValues[position])
                {
                    tasksViewModel.selectedState = stateValues[position]
                    tasksViewModel.loadData(true)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                Log.d("TaskActivity", "onNothingSelected ")
            }
        }

        tasksViewModel.pendingTask.observe(this) {
            // firstTime is read as the refresh flag for setData, so the adapter can tell a first
            // page or full reload from an appended page.
            val refresh = tasksViewModel.firstTime
            // Both calls come before any data handling so the loading row added by loadMoreData
            // disappears and the scroll listener can fire again, even when the result is empty.
            adapter.removeLoadingView()
            scrollListener.setLoaded()
            if (it != null) {
                if (it.isNotEmpty()) {
                    adapter.setData(it, refresh)
                    binding.recyclerTasks.visibility = View.VISIBLE
                    binding.emptyView.visibility = View.INVISIBLE
                } else {
                    binding.recyclerTasks.visibility = View.INVISIBLE
                    binding.emptyView.visibility = View.VISIBLE
                    // An empty list during a load shows the loading text instead of the
                    // empty-state text.
                    if (tasksViewModel.loading) {
                        binding.emptyView.text = getText(R.string.loading_tasks)
                    } else {
                        binding.emptyView.text = getText(R.string.No_tasks_found)
                    }
                }
            }
        }

        tasksViewModel.selectedPendingTask.observe(this) {
            println("selectedPendingTask observe changed")
            if (it != null) {
                adapter.updateItem(it)
            }
        }

        tasksViewModel.error.observe(this) { message ->
            if (!message.isNullOrEmpty()) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            }
        }

        tasksViewModel.imageProfile.observe(this) {
            // Reads both LiveData values directly instead of the observed argument, because
            // matching needs the current task list as well as the images.
            val imageProfiles = tasksViewModel.imageProfile.value
            val pendingTasks = tasksViewModel.pendingTask.value
            if (imageProfiles != null && pendingTasks != null && imageProfiles.isNotEmpty()) {
                for(i in 0..pendingTasks.size-1) {
                    // Tasks are matched to images by the patient's personID; a task with no
                    // matching image keeps its current one.
                    val imageProfile = imageProfiles.firstOrNull { img -> img?.personID == pendingTasks[i].patient.personID }
                    if (imageProfile != null) {
                        pendingTasks[i].patient.imageProfile = imageProfile
                        // The loop index is used as the adapter position, so this relies on the
                        // adapter showing the view model's list in the same order.
                        adapter.notifyItemChanged(i)
                    }

                }
            }
        }

        // The dialog index picks the sort below, so this array's order must match the when
        // branches.
        val orderByArray = resources.getStringArray(R.array.order_by_values)
        //set text whit actual order by
        binding.orderBy.setOnClickListener {
            val builder = AlertDialog.Builder(this, R.style.Style_Dialog_Rounded_Corner)
            builder.setTitle(getString(R.string.order_by))
            builder.setItems(orderByArray) { _, which ->
                // The 'which' argument contains the index position
                // of the selected item

                when (which) {
                    // Oldest first: ascending order with no field list.
                    0 -> {
                        binding.orderBy.text = getText(R.string.more_older_first)
                        tasksViewModel.orderAsc = true
                        tasksViewModel.order = ""
                        tasksViewModel.loadData(true)
                    }
                    // Newest first: descending order with no field list.
                    1 -> {
                        binding.orderBy.text = getText(R.string.more_older_end)
                        tasksViewModel.orderAsc = false
                        tasksViewModel.order = ""
                        tasksViewModel.loadData(true)
                    }
                    2 -> {
                        binding.orderBy.text = "Paciente,  fecha, actividad"
                        tasksViewModel.orderAsc = false
                        // A pipe-separated list of sort fields sent to the view model; it replaces
                        // the date-only ordering of the first two choices.
                        tasksViewModel.order = "firstname|lastname|lastname2|scheduledatetime|activityname"
                        tasksViewModel.loadData(true)
                    }
                    3 -> {
                        binding.orderBy.text = "Actividad, fecha, paciente"
                        tasksViewModel.orderAsc = false
                        tasksViewModel.order = "activityname|scheduledatetime|firstname|lastname|lastname2"
                        tasksViewModel.loadData(true)
                    }
                }
            }
            builder.create()
            builder.show()
        }
        val filter = IntentFilter()
        filter.addAction("com.talrarex.sentinelprofesional.new_alert")
        filter.addAction("com.talrarex.sentinelprofesional.new_task")
        filter.addAction("com.talrarex.sentinelprofesional.update_task")
        filter.addAction("com.talrarex.sentinelprofesional.update_tasks")
        br = object : TasksActivityBroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    "com.talrarex.sentinelprofesional.new_task",
                    "com.talrarex.sentinelprofesional.update_task",
                    "com.talrarex.sentinelprofesional.update_tasks" -> {

                        // With an event in the intent only that task is updated; without one the
                        // whole list is reloaded from the first page.
                        val activityEventResult: ActivityEventResult? = intent.getSerializableExtra("activityEvent") as? ActivityEventResult
                        if (activityEventResult != null) {
                            tasksViewModel.updateTaskSelected(activityEventResult.id, activityEventResult.activityID, activityEventResult.scheduleID)
                        } else {
                            tasksViewModel.loadData(true)
                        }
                    }
                }
            }

        }
        // Registration is with LocalBroadcastManager, so only broadcasts sent inside this app
        // through it reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(br!!, filter)
    }

    override fun onDestroy() {
        if (br != null)
            // br is set in onCreate, so the null check only matters if onCreate did not reach that
            // point.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(br!!)

        super.onDestroy()
    }

    /**
     * Receives the result of RegisterTaskActivity, launched from the adapter callback.
     */
    private val registerTask = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        Log.d("registerTask", "registerForActivityResult ")
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            if (data != null) {
                // Missing extras default to 0, which fails the positive checks below, so a result
                // without IDs changes nothing.
                val activityEventResultID = data.getIntExtra("activityEventResultID", 0)
                val customerProcessID = data.getIntExtra("customerProcessID", 0)
                val activityID = data.getIntExtra("activityID", 0)
                val scheduleID = data.getIntExtra("scheduleID", 0)
                val alreadyRegistered = data.getBooleanExtra("alreadyRegistered", false)
                val status = data.getStringExtra("status")

                // Example: activityEventResultID 0 with alreadyRegistered true and the three other
                // IDs above 0 passes the check, and the task is updated with status "Completed"
                // instead of the returned status.
                if ((activityEventResultID > 0 || alreadyRegistered) && customerProcessID > 0 && activityID > 0 && scheduleID > 0) {
                    tasksViewModel.updateTaskSelected(activityEventResultID, activityID, scheduleID, if (alreadyRegistered) "Completed" else status)
                }
            }
        }
    }

    /**
     * Called by the scroll listener. It adds a loading row and requests the next page only while
     * fewer tasks are loaded than totalTasks. With no list loaded yet it does nothing.
     */
    fun loadMoreData() {
        val pendingTasks = tasksViewModel.pendingTask.value
        if (pendingTasks != null) {
            val pendingTasksSize = pendingTasks.size
            println("total $pendingTasksSize + ${tasksViewModel.totalTasks}")
            // Example: with 20 tasks loaded and totalTasks 45, a loading row is added and the next
            // page is requested; with 45 of 45 loaded nothing happens.
            if (pendingTasksSize < tasksViewModel.totalTasks) {
                adapter.addLoadingView()
                tasksViewModel.loadData( false)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_tasks, menu)
        // Kept so setMenu can later change the filter icon.
        this.menu = menu
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home button behaves like the back button.
                onBackPressed()
                true
            }
            R.id.action_filter -> {
                // Passes the current filters so the filter screen opens with them filled in; its
                // result returns through launchSomeActivity.
                TasksFilterActivity.viewTasksFilters(
                    this,
                    tasksViewModel.nameActivityQuery,
                    tasksViewModel.careCenterSelected,
                    tasksViewModel.careGroupSelected,
                    tasksViewModel.namePatientQuery,
                    tasksViewModel.lastnamePatientQuery,
                    tasksViewModel.lastnamePatient2Query,
                    tasksViewModel.onlyMe,
                    launchSomeActivity
                )
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setMenu() {
        val miFilter = this.menu?.findItem(R.id.action_filter)
        if (miFilter != null) {
            // The filled icon shows whenever onlyMe is true, or any text query is non-empty, or a
            // care center or care group is chosen; only with all of them unset does the plain icon
            // return.
            if (tasksViewModel.onlyMe || !(tasksViewModel.nameActivityQuery.isNullOrEmpty() && tasksViewModel.lastnamePatientQuery.isNullOrEmpty() && tasksViewModel.namePatientQuery.isNullOrEmpty() && tasksViewModel.lastnamePatient2Query.isNullOrEmpty() && tasksViewModel.careCenterSelected == null && tasksViewModel.careGroupSelected == null)) {
                miFilter.icon = ContextCompat.getDrawable(this, R.drawable.ic_filter_white_fill)
            } else {
                miFilter.icon = ContextCompat.getDrawable(this, R.drawable.ic_filter_white)
            }

        }
    }

    /**
     * Asks for confirmation before marking a task as held; only the positive button calls the view
     * model.
     */
    private fun confirmHeldTask(pendingTask: PendingTask) {
        val builder = AlertDialog.Builder(this, R.style.Style_Dialog_Rounded_Corner)
        builder.setTitle(getString(R.string.mark_as_held))
        builder.setMessage(R.string.mark_as_held_message)
            .setPositiveButton(
                R.string.mark_as_held
            ) { dialog, id ->
                tasksViewModel.updateTaskToBreach(pendingTask)
                dialog.dismiss()
            }
            .setNeutralButton(
                R.string.cancel
            ) { dialog, id ->
                // User cancelled the dialog
                dialog.dismiss()
            }
        builder.create()
        builder.show()
    }

    /**
     * Same pattern for cancelling, but the cancel action sits on the negative button and the
     * neutral button only closes the dialog.
     */
    private fun confirmCancelTask(pendingTask: PendingTask) {
        val builder = AlertDialog.Builder(this, R.style.Style_Dialog_Rounded_Corner)
        builder.setTitle(getString(R.string.cancel_task))
        builder.setMessage(R.string.cancel_task_message)
            .setNegativeButton(
                R.string.cancel_task
            ) { dialog, id ->
                tasksViewModel.cancelTask(pendingTask)
                dialog.dismiss()
            }
            .setNeutralButton(
                R.string.cancel
            ) { dialog, id ->
                // User cancelled the dialog
                dialog.dismiss()
            }
        builder.create()
        builder.show()
    }

    /**
     * Lets the receiver in onCreate be stored in a field typed to this activity's own receiver
     * kind.
     */
    abstract class TasksActivityBroadcastReceiver : BroadcastReceiver()

    companion object Factory {

        /**
         * Starts this screen through the caller's launcher, so the caller's callback gets the
         * result when it finishes.
         */
        fun startTasksActivity(activity: FragmentActivity, callback: ActivityResultLauncher<Intent>) {
            val intent = Intent(activity, TasksActivity::class.java)
            callback.launch(intent)
        }
    }

    /**
     * Called by the options bottom sheet; the position is not used, and the dialog decides whether
     * the task is really cancelled.
     */
    override fun onCancelTaskClick(pendingTask: PendingTask, position: Int) {
        confirmCancelTask(pendingTask)
    }

    override fun onHeldTaskClick(pendingTask: PendingTask, position: Int) {
        confirmHeldTask(pendingTask)
    }


}
