/*
 * Shows a dashboard screen with a greeting and avatar, summary cards for breaches and alerts, a
 * message badge, and a sideways-paging two-row grid of pending tasks that loads more as the user
 * scrolls. Data comes from DashboardViewModel through LiveData observers attached in
 * onViewCreated, and the fragment turns each emitted value into view and adapter updates. Reloads
 * are started from onResume, from local broadcasts (registered in onCreateView, unregistered in
 * onDestroyView) and from the results of launched activities. Task actions (register, cancel, mark
 * as held) start from the adapter callback or the bottom sheet, call ActivityPlan.Factory, and
 * write the outcome back into the view model.
 */
package com.talrarex.sentinelprofesional.ui.dashboard

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.FragmentDashboardBinding
import com.talrarex.sentinelprofesional.models.ActivityPlan
import com.talrarex.sentinelprofesional.models.PendingTask
import com.talrarex.sentinelprofesional.ui.MainActivity
import com.talrarex.sentinelprofesional.ui.alerts.AlertsActivity
import com.talrarex.sentinelprofesional.ui.patients.PatientsActivity
import com.talrarex.sentinelprofesional.ui.profile.ProfileActivity
import com.talrarex.sentinelprofesional.ui.taskregister.RegisterTaskActivity
import com.talrarex.sentinelprofesional.ui.tasks.TasksActivity
import com.talrarex.sentinelprofesional.views.OnLoadMoreListener
import com.talrarex.sentinelprofesional.views.OptionsPendingTasksBottomSheetFragment
import com.talrarex.sentinelprofesional.views.RecyclerPendingTasksAdapter
import com.talrarex.sentinelprofesional.views.RecyclerViewLoadMoreScroll

/**
 * Implements the bottom sheet's ItemClickListener so it can be passed as `this` to
 * OptionsPendingTasksBottomSheetFragment.newInstance and receive onCancelTaskClick and
 * onHeldTaskClick back.
 */
class DashboardFragment : Fragment(), OptionsPendingTasksBottomSheetFragment.ItemClickListener {

    /**
     * Assigned in onCreateView; the observers and activity-result callbacks all read it, so
     * nothing may touch it before the view is inflated.
     */
    lateinit var binding: FragmentDashboardBinding
    private lateinit var dashboardViewModel: DashboardViewModel
    private lateinit var adapter: RecyclerPendingTasksAdapter
    /**
     * Assigned in onViewCreated; the pendingTask observer calls setLoaded on it, so it must exist
     * before that observer is attached, which the order in onViewCreated ensures.
     */
    lateinit var scrollListener: RecyclerViewLoadMoreScroll
    /**
     * Created anew on every onCreateView and paired with the unregister in onDestroyView, so
     * registration follows the view lifecycle rather than the fragment's.
     */
    private var br: DashboardBroadcastReceiver? = null


    /**
     * Runs each time the fragment returns to the foreground, including after any launched activity
     * closes, so the counters refresh even when no result callback fires.
     */
    override fun onResume() {
        super.onResume()
        dashboardViewModel.reloadDashboard()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to this fragment, so the same view model instance and its loaded lists are reused
        // when the view is destroyed and recreated.
        dashboardViewModel = ViewModelProvider(this)[DashboardViewModel::class.java]
        binding = FragmentDashboardBinding.inflate(layoutInflater)
        // Four actions are listed, but only the three task actions also reload the task list
        // below; new_alert refreshes the counters alone.
        val filter = IntentFilter()
        filter.addAction("com.talrarex.sentinelprofesional.new_alert")
        filter.addAction("com.talrarex.sentinelprofesional.new_task")
        filter.addAction("com.talrarex.sentinelprofesional.update_task")
        filter.addAction("com.talrarex.sentinelprofesional.update_tasks")
        br = object : DashboardBroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A broadcast with a null action is ignored. Any listed action reloads the
                // dashboard counters; task actions also call reloadPendingTasks(true), the same
                // argument used after TasksActivity returns, while loadMoreData passes false.
                intent.action?.let {
                    dashboardViewModel.reloadDashboard()
                    when (it) {
                        "com.talrarex.sentinelprofesional.new_task",
                        "com.talrarex.sentinelprofesional.update_task",
                        "com.talrarex.sentinelprofesional.update_tasks" ->
                            dashboardViewModel.reloadPendingTasks(true)
                    }
                }
            }
        }

        // Registration needs a host activity; with none, br is built but never registered.
        activity?.let {
            if (br != null) LocalBroadcastManager.getInstance(it).registerReceiver(br!!, filter)
        }

        return binding.root
    }

    /**
     * Unregistering before super keeps the receiver from calling into the view model after the
     * view and its binding are torn down.
     */
    override fun onDestroyView() {
        if (br != null) {
            context?.let {
                LocalBroadcastManager.getInstance(it)
                    .unregisterReceiver(br!!)
            }
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Two spans with horizontal orientation lay tasks out in two rows that scroll sideways;
        // the same manager is given to the load-more scroll listener.
        val manager = GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false)
        binding.recyclerTasks.layoutManager = manager
        binding.recyclerTasks.setHasFixedSize(true)
        // The callback reports which view was tapped. The options button opens the bottom sheet
        // with the task serialized under "pendingTask" and, when known, its "position". Any other
        // tap with a non-null task selects it in the view model and opens the registration screen
        // through the registerTask launcher.
        adapter = RecyclerPendingTasksAdapter(ArrayList()) { pendingTask, id, position ->
            if (id == R.id.btn_options) {
                val optionsFragment = OptionsPendingTasksBottomSheetFragment.newInstance(Bundle().also {
                    it.putSerializable("pendingTask", pendingTask)
                    if (position != null) {
                        it.putInt("position", position)
                    }
                }, this
                )
                optionsFragment.show(childFragmentManager, optionsFragment.tag)
            } else if (pendingTask != null) {
                dashboardViewModel.selectPendingTask(pendingTask)
                RegisterTaskActivity.Factory.registerTask(activity, pendingTask, registerTask)
            }
        }
        binding.recyclerTasks.adapter = adapter
        // When the scroll listener detects the end of the grid, onLoadMore calls loadMoreData,
        // which decides whether another page is needed.
        scrollListener = RecyclerViewLoadMoreScroll(manager)
        scrollListener.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                System.out.println("loadMore")
                loadMoreData()
            }
        })
        binding.recyclerTasks.addOnScrollListener(scrollListener)

        // PagerSnapHelper.attachToRecyclerView throws if the RecyclerView already has an
        // OnFlingListener, so it is only attached when none is set.
        if (binding.recyclerTasks.onFlingListener == null) {
            PagerSnapHelper().attachToRecyclerView(binding.recyclerTasks)
        }

        // TasksActivity is started through clickViewTasksActivity, whose callback reloads the task
        // list whatever the result.
        binding.btnViewAll.setOnClickListener {
            activity?.let {
                TasksActivity.Factory.startTasksActivity(
                    activity = it,
                    clickViewTasksActivity
                )
            }
        }
        binding.imgAvatar.setOnClickListener {
            activity?.let {
                ProfileActivity.Factory.viewProfile(it, launchProfileActivity)
            }
        }


        // Observers bound to viewLifecycleOwner detach when the view is destroyed, so a recreated
        // view does not get duplicate callbacks.
        dashboardViewModel.user.observe(viewLifecycleOwner) {
            setUserData()
        }
        dashboardViewModel.dashboard.observe(viewLifecycleOwner) {
            setDashboardData()
        }
        // The avatar request carries an Authorization bearer header built from
        // GlobalApp.shared.credentials; a null URL leaves the current image unchanged.
        dashboardViewModel.pictureUrl.observe(viewLifecycleOwner) {
            val url = dashboardViewModel.pictureUrl.value
            url?.let {
                val credentials = GlobalApp.shared.credentials

                val glideUrl = GlideUrl(
                    it, LazyHeaders.Builder()
                        .addHeader("Authorization", "Bearer ${credentials?.token}")
                        .build()
                )
                Glide.with(this)
                    .load(glideUrl)
                    .into(binding.imgAvatar)
            }
        }
        // The loading row is removed and the scroll listener marked loaded before the list is
        // inspected, so a later scroll to the end can request another page even when this emission
        // is empty. The count label always shows totalTasks, not the list size. An empty list
        // hides the grid and shows either the loading or the no-tasks text, chosen by the view
        // model's loading flag.
        dashboardViewModel.pendingTask.observe(viewLifecycleOwner) { list ->
            Log.d("DashboardFragment", "dashboardViewModel.pendingTask")
            val totalTasks = dashboardViewModel.totalTasks
            val firstTime = dashboardViewModel.firstTime
            adapter.removeLoadingView()
            scrollListener.setLoaded()
            list?.let {
                if (it.isNotEmpty()) {
                    binding.taskTodayCount.text = totalTasks.toString()
                    adapter.setData(it, firstTime)
                    binding.recyclerTasks.visibility = View.VISIBLE
                    binding.emptyView.visibility = View.INVISIBLE
                } else {
                    binding.taskTodayCount.text = totalTasks.toString()
                    binding.recyclerTasks.visibility = View.INVISIBLE
                    binding.emptyView.visibility = View.VISIBLE
                    binding.emptyView.text = if (dashboardViewModel.loading)
                        context?.getText(R.string.loading_tasks)
                    else
                        context?.getText(R.string.No_tasks_found)
                }
            }
        }
        // Each task takes the first image whose personID matches its patient's, and the patient
        // object is changed in place inside the LiveData list. For example, if task 3's patient
        // has personID 7 and an image with personID 7 is present, that image is set on it and only
        // item 3 is redrawn. Nothing happens while either list is null or no images have arrived.
        dashboardViewModel.imageProfile.observe(viewLifecycleOwner) {
            val listImages = dashboardViewModel.imageProfile.value
            val listPendingTask = dashboardViewModel.pendingTask.value
            if (listImages != null && listPendingTask != null) {
                if (listImages.isNotEmpty()) {
                    for (i in listPendingTask.indices) {
                        val image =
                            listImages.firstOrNull { listPendingTask[i].patient.personID == it.personID }
                        image?.let {
                            listPendingTask[i].patient.imageProfile = image
                            adapter.notifyItemChanged(i)
                        }
                    }
                }
            }
        }
    }

    /**
     * The greeting string and the full name are joined with no separator added here.
     */
    private fun setUserData() {
        val user = dashboardViewModel.user.value
        user?.let {
            binding.textName.text = getString(R.string.Hello) + it.fullName
        }
    }

    /**
     * More tasks are requested only while fewer are loaded than the server total. For example,
     * with 10 loaded and totalTasks 25, a loading row is added and reloadPendingTasks(false) is
     * called; with 25 of 25, or no list yet, nothing happens.
     */
    fun loadMoreData() {
        val list = dashboardViewModel.pendingTask.value
        list?.let {
            val sizeContent = it.size
            System.out.println("total ${sizeContent} + ${dashboardViewModel.totalTasks}")
            if (sizeContent < dashboardViewModel.totalTasks) {
                adapter.addLoadingView()
                dashboardViewModel.reloadPendingTasks(false)
            }
        }
    }

    /**
     * Declared as a property initializer so it is registered while the fragment is being
     * constructed, as registerForActivityResult requires. Missing extras read as 0 or false. The
     * task is removed only if the result ID is positive or alreadyRegistered is set, and customer
     * process, activity and schedule IDs are all positive. For example, alreadyRegistered true
     * with IDs 0, 5, 8, 12 passes. The counter is then lowered by one locally, without a server
     * reload.
     */
    private var registerTask =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            println("registerTask")
            if (it.resultCode == Activity.RESULT_OK) {
                val data: Intent? = it.data
                if (data != null) {
                    val activityEventResultID = data.getIntExtra("activityEventResultID", 0)
                    val customerProcessID = data.getIntExtra("customerProcessID", 0)
                    val activityID = data.getIntExtra("activityID", 0)
                    val scheduleID = data.getIntExtra("scheduleID", 0)
                    val alreadyRegistered = data.getBooleanExtra("alreadyRegistered", false)
                    if ((activityEventResultID > 0 || alreadyRegistered) && customerProcessID > 0 && activityID > 0 && scheduleID > 0
                ) {
                        dashboardViewModel.removePendingTask(
                            activityEventResultID,
                            activityID,
                            scheduleID
                        )
                        dashboardViewModel.totalTasks -= 1
                        binding.taskTodayCount.text = dashboardViewModel.totalTasks.toString()
                    }
                }
            }
        }

    /**
     * Each entry is matched by its task name; names other than "Breaches", "Alert" and "Message"
     * are skipped. "Alert" fills two cards, pending and in progress, whose clicks open
     * AlertsActivity filtered by "Pending" and "Handled". "Message" stores the pending count in
     * GlobalApp.shared.newMessages and sets the navigation badge only when the host is
     * MainActivity.
     */
    private fun setDashboardData() {
        val dashboard = dashboardViewModel.dashboard.value
        dashboard?.let {
            for (item in it.tasks) {
                when (item.task) {
                    "Breaches" -> {
                        binding.dashboardHeldTasks.setDashboardElement(
                            title = requireContext().getString(R.string.title_dashboard_held_tasks),
                            item.pending,
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_exclamation)!!,
                            ContextCompat.getColor(requireContext(), android.R.color.holo_orange_light)
                        )
                        binding.dashboardHeldTasks.setOnClickListener {
                            PatientsActivity.Factory.listPatientsActivity(activity, true)
                        }
                    }
                    "Alert" -> {
                        binding.dashboardPendingAlerts.setDashboardElement(
                            title = requireContext().getString(R.string.title_dashboard_pending_alerts),
                            item.pending,
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_bell_fill)!!,
                            ContextCompat.getColor(requireContext(), android.R.color.holo_red_dark)
                        )
                        binding.dashboardPendingAlerts.setOnClickListener {
                            AlertsActivity.Factory.listAlertActivity(activity, "Pending")
                        }
                        binding.dashboardProgressAlerts.setDashboardElement(
                            title = requireContext().getString(R.string.title_dashboard_progress_alerts),
                            item.inProgress,
                            ContextCompat.getDrawable(requireContext(), R.drawable.ic_bell_fill)!!,
                            ContextCompat.getColor(
                                requireContext(),
                                android.R.color.holo_orange_dark
                            )
                        )
                        binding.dashboardProgressAlerts.setOnClickListener {
                            AlertsActivity.Factory.listAlertActivity(activity, "Handled")
                        }
                    }
                    "Message" -> {
                        GlobalApp.shared.newMessages = item.pending
                        (activity as? MainActivity)?.updateBadge(
                            R.id.navigation_messages,
                            GlobalApp.shared.newMessages
                        )
                    }
                }
            }
        }
    }

    /**
     * A RESULT_OK result carrying logOut true finishes the host activity.
     */
    private var launchProfileActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val data: Intent? = it.data
                if (data != null) {
                    val logOut = data.getBooleanExtra("logOut", false)
                    if (logOut) {
                        activity?.finish()
                    }
                }

            }
        }

    /**
     * Reloads the task list for any result code, including a cancelled one.
     */
    private var clickViewTasksActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            dashboardViewModel.reloadPendingTasks(true)
        }

    /**
     * The position reported by the bottom sheet is not used for cancelling; the task is removed
     * from the view model by object.
     */
    override fun onCancelTaskClick(pendingTask: PendingTask, position: Int) {
        confirmCancelTask(pendingTask)
    }

    override fun onHeldTaskClick(pendingTask: PendingTask, position: Int) {
        confirmHeldTask(pendingTask, position)
    }

    /**
     * Has no members; it only gives br a named type.
     */
    abstract class DashboardBroadcastReceiver : BroadcastReceiver()

    /**
     * The dialog is dismissed right after the request starts, without waiting for its result. Only
     * success == true counts as success, so a null result shows the error toast. On success the
     * status becomes "Held", the view model is updated, and the dashboard is reloaded to refresh
     * the breach counter. The toast is posted with runOnUiThread and is skipped if the fragment
     * has lost its activity by then.
     */
    private fun confirmHeldTask(pendingTask: PendingTask, position: Int) {
        context?.let {
            val builder: AlertDialog.Builder = AlertDialog.Builder(
                it,
                R.style.Style_Dialog_Rounded_Corner
            )
            builder.setTitle(getString(R.string.mark_as_held))
            builder.setMessage(R.string.mark_as_held_message)
                .setPositiveButton(
                    R.string.mark_as_held
                ) { dialog, _ ->
                    ActivityPlan.Factory.updateTaskToBreach(
                        pendingTask.customerProcessID,
                        pendingTask.scheduledID,
                        pendingTask.scheduleDateTime
                    ) { success, reasonPhrase ->
                        if (success == true) {
                            pendingTask.status = "Held"
                            dashboardViewModel.updatePendingTask(pendingTask)
                            dashboardViewModel.reloadDashboard()
                        } else {
                            (activity)?.runOnUiThread {
                                Toast.makeText(
                                    activity,
                                    "Ocurrió un error marcando la tarea como incumplimiento",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }

                    }
                    dialog.dismiss()
                }
                .setNeutralButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
            builder.create()
            builder.show()
        }
    }

    /**
     * Uses the negative button as the confirming action and the neutral button to back out. The
     * task's current status is sent with the cancel request. On success the task is removed from
     * the view model; unlike registerTask, totalTasks is not changed here.
     */
    private fun confirmCancelTask(pendingTask: PendingTask) {
        context?.let {
            val builder: AlertDialog.Builder = AlertDialog.Builder(
                it,
                R.style.Style_Dialog_Rounded_Corner
            )
            builder.setTitle(getString(R.string.cancel_task))
            builder.setMessage(R.string.cancel_task_message)
                .setNegativeButton(
                    R.string.cancel_task
                ) { dialog, _ ->
                    ActivityPlan.Factory.cancelTaskPending(
                        pendingTask.customerProcessID,
                        pendingTask.scheduledID,
                        pendingTask.scheduleDateTime,
                        pendingTask.status
                    ) { success, reason ->
                        if (success == true) {
                            dashboardViewModel.removePendingTask(pendingTask)
                        } else {
                            (activity)?.runOnUiThread {
                                Toast.makeText(
                                    activity,
                                    "Ocurrió un error cancelando la tarea",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                    dialog.dismiss()
                }
                .setNeutralButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
            builder.create()
            builder.show()
        }
    }

}
