/*
 * Shows a paged list of alerts, split into Pending, Handled and Closed tabs and backed by
 * AlertsViewModel. onCreateView builds the RecyclerView with a load-more scroll listener, maps tab
 * changes to updateState, and observes the view model's alerts and profile images to fill the
 * adapter. The filter activity's result copies its filters into the view model and reloads from
 * the start. The detail activity's result hands an edited alert to updateAlert. The filter item
 * lives on the fragment's toolbar, or in the host's options menu when the app bar is hidden, and
 * setMenu keeps its icon in line with the active filters.
 */
package com.talrarex.sentinelprofesional.ui.alerts

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.FragmentAlertsBinding
import com.talrarex.sentinelprofesional.models.Alert
import com.talrarex.sentinelprofesional.ui.MainActivity
import com.talrarex.sentinelprofesional.ui.alertsFilters.AlertsFilterActivity
import com.talrarex.sentinelprofesional.ui.alertview.AlertDetailsActivity
import com.talrarex.sentinelprofesional.views.OnLoadMoreListener
import com.talrarex.sentinelprofesional.views.RecyclerAlertsAdapter
import com.talrarex.sentinelprofesional.views.RecyclerViewLoadMoreScroll
import com.google.android.material.tabs.TabLayout

class AlertsFragment : Fragment() {

    private lateinit var alertsViewModel: AlertsViewModel

    lateinit var binding: FragmentAlertsBinding
    private lateinit var adapter: RecyclerAlertsAdapter
    lateinit var scrollListener: RecyclerViewLoadMoreScroll
    /**
     * Set by onCreateOptionsMenu and null until then; setMenu reads it only when the app bar is
     * hidden.
     */
    private var menu: Menu? = null

    /**
     * On RESULT_OK with data, a missing onlyMe extra falls back to true and missing strings become
     * null, then loadData(true) reloads. setMenu runs on every result, including a cancel, so the
     * icon always matches the current filters.
     */
    private val launchSomeActivity = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            Log.d("Alert Fragments", "launchSomeActivity RESULT_OK")
            val data = result.data
            data?.let {
                alertsViewModel.onlyMe = it.getBooleanExtra("onlyMe", true)
                alertsViewModel.selectedLevel = it.getStringExtra("alertLevel")
                alertsViewModel.namePatientQuery = it.getStringExtra("nameQuery")
                alertsViewModel.lastnamePatientQuery = it.getStringExtra("lastnameQuery")
                alertsViewModel.loadData(true)
            }
        }
        setMenu()
    }

    private val openAlert = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            data?.let {
                // The safe cast turns a missing extra or one of another type into null, and then
                // nothing is updated.
                val alert: Alert? = it.getSerializableExtra("alertUpdated") as? Alert
                Log.d("AlertFragment", "alert" + alert)
                alert?.let{
                    alertsViewModel.updateAlert(it)
                }
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoped to the fragment rather than its view, so a recreated view gets back the same view
        // model, with its list, filters and state.
        alertsViewModel = ViewModelProvider(this).get(AlertsViewModel::class.java)
        binding = FragmentAlertsBinding.inflate(layoutInflater)

        val manager = LinearLayoutManager(activity)
        binding.recyclerAlerts.layoutManager = manager
        // The adapter starts empty. A click opens the details through openAlert, so any edited
        // alert comes back to that callback.
        adapter = RecyclerAlertsAdapter(ArrayList(), {
                alert -> AlertDetailsActivity.viewAlertDetails(activity, alert, openAlert)
        })
        binding.recyclerAlerts.adapter = adapter

        // Calls loadMoreData when scrolling nears the end. The alerts observer re-arms it through
        // setLoaded.
        scrollListener = RecyclerViewLoadMoreScroll(manager)
        scrollListener.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore() {
                println("loadMore")
                loadMoreData()
            }
        })
        binding.recyclerAlerts.addOnScrollListener(scrollListener)
        // newInstance always sets hideToolbar, so embedded instances lose the app bar and rely on
        // the host's options menu.
        arguments?.getBoolean("hideToolbar", false)?.let{
            if (it)
                binding.appBar.visibility = View.GONE
        }

        // The view model's state starts from the "state" argument and follows the chosen tab, so a
        // restored fragment selects the tab whose list it holds.
        val state = alertsViewModel.selectedState.value
        state?.let {
            // Any state other than Pending or Handled selects the third tab. The selection runs
            // before the listener below is added, so restoring the tab does not call updateState.
            val index = when (it) {
                "Pending" -> 0
                "Handled" -> 1
                else -> 2
            }
            binding.tabStates.getTabAt(index)?.select()
        }
        binding.tabStates.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                println("onTabSelected")
                // Reads the position rather than the tab argument. Positions 0 and 1 give Pending
                // and Handled, and any other position gives Closed, mirroring the mapping above.
                alertsViewModel.updateState(when(binding.tabStates.selectedTabPosition){
                    0 -> "Pending"
                    1 -> "Handled"
                    else -> "Closed"
                })
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        alertsViewModel.alerts.observe(viewLifecycleOwner, Observer {
            val alerts = alertsViewModel.alerts.value
            val first = alertsViewModel.firstTime

            // The loading footer is removed and the listener re-armed on every emission, before
            // the list is checked, so an empty page still allows later loads.
            adapter.removeLoadingView()
            scrollListener.setLoaded()

            alerts?.let {
                if (it.isEmpty()) {
                    binding.recyclerAlerts.visibility = View.INVISIBLE
                    binding.emptyView.visibility = View.VISIBLE
                    // While the view model is still loading, an empty list shows the loading text
                    // instead of the no-alerts text.
                    if (alertsViewModel.loading)
                        binding.emptyView.text = getText(R.string.loading_alerts)
                    else
                        binding.emptyView.text = getText(R.string.No_alerts_found)
                } else {
                    adapter.setData(it, first)
                    binding.recyclerAlerts.visibility = View.VISIBLE
                    binding.emptyView.visibility = View.INVISIBLE
                }
            }
            // The badge is refreshed on every emission, and only when the host is a MainActivity.
            val mainActivity = activity as? MainActivity
            mainActivity?.updateBadge(R.id.navigation_alerts, GlobalApp.shared.newAlerts)
        })
        alertsViewModel.imageProfile.observe(viewLifecycleOwner, Observer{
            val image = alertsViewModel.imageProfile.value
            val alerts = alertsViewModel.alerts.value

            // The patient objects are changed in place, and only rows that gain a profile are
            // redrawn. For example, with alerts for persons 7 and 9 and images only for person 9,
            // only row 1 is notified.
            image?.let { images ->
                alerts?.let{
                    if (images.isNotEmpty()) {
                        // Each alert takes the first profile of its patient
                        for (j in 0..alerts.size-1){
                            val profile = images.firstOrNull { it.personID == alerts[j].patient.personID }
                            profile?.let {
                                alerts[j].patient.imageProfile = it
                                adapter.notifyItemChanged(j)
                            }
                        }
                    }
                }
            }
        })

        // Opens the filters with the current values. It returns true only for the filter item, so
        // other items are left to other handlers.
        binding.toolbar.setOnMenuItemClickListener {
            if (it?.itemId == R.id.action_filter){
                AlertsFilterActivity.viewAlertsFilters(activity, alertsViewModel.selectedLevel, alertsViewModel.namePatientQuery, alertsViewModel.lastnamePatientQuery, alertsViewModel.onlyMe, launchSomeActivity)
                return@setOnMenuItemClickListener true
            }
            return@setOnMenuItemClickListener false
        }

        return binding.root
    }

    fun loadMoreData(){
        // A null list does nothing. With 20 loaded and totalAlerts at 45, the footer is added and
        // loadData(false) fetches more. At 45 of 45, nothing happens.
        val total = alertsViewModel.alerts.value?.size
        total?.let {
            println("total "+it+" + "+alertsViewModel.totalAlerts)
            if (it < alertsViewModel.totalAlerts) {
                adapter.addLoadingView()
                alertsViewModel.loadData(false)
            }
        }
    }

    companion object Factory{
        /**
         * attendedPersonID and state are stored only when non-null. hideToolbar is always true
         * here.
         */
        fun newInstance(personID: Int?, state: String?): Fragment {
            val fragment = AlertsFragment()
            var args = Bundle()
            personID?.let{
                args.putInt("attendedPersonID", it)
            }
            state?.let {
                args.putString("state", it)
            }
            args.putBoolean("hideToolbar", true)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu would not run, and menu
        // would stay null.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_alerts, menu)
        // Kept so that setMenu can change the icon later, from the filter result callback.
        this.menu = menu
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // In AlertsActivity the filter item sits in the activity's action bar, not on the toolbar.
        if (item.itemId == R.id.action_filter) {
            AlertsFilterActivity.viewAlertsFilters(activity, alertsViewModel.selectedLevel, alertsViewModel.namePatientQuery, alertsViewModel.lastnamePatientQuery, alertsViewModel.onlyMe, launchSomeActivity)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Re-applies the icon each time the host rebuilds or prepares its menu.
        setMenu()
    }

    private fun setMenu() {
        // Filled icon whenever any filter differs from the defaults
        // The fragment's own toolbar shows the item unless it is hidden (AlertsActivity), where the
        // activity's action bar shows it.
        val filterItem = (if (binding.appBar.visibility == View.VISIBLE) binding.toolbar.menu else menu)?.findItem(R.id.action_filter)
        filterItem?.let {
            // The defaults are onlyMe true, both names null or empty, and no level. Any single
            // change, such as onlyMe false alone, gives the filled icon.
            if (!alertsViewModel.onlyMe || !alertsViewModel.lastnamePatientQuery.isNullOrEmpty() || !alertsViewModel.namePatientQuery.isNullOrEmpty() || alertsViewModel.selectedLevel != null){
                it.icon = activity?.let { it1 ->  ContextCompat.getDrawable(it1, R.drawable.ic_filter_fill) }
            }else{
                it.icon = activity?.let { it1 ->  ContextCompat.getDrawable(it1, R.drawable.ic_filter) }
            }
        }
    }

}
