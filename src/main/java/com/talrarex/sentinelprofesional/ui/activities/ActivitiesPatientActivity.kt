/*
 * Lists a patient's activity plans and lets the user narrow them by status, through a spinner, and
 * by active flag, through a filter screen opened from the menu. The patient arrives as the
 * "patient" intent extra, which the ViewModel reads through its SavedStateHandle. Each filter
 * change is written into the ViewModel's fields and followed by loadData, and the lists it posts
 * reach setData through the activities observer. An OK result from the details or filter screen
 * reloads the list and refreshes the filter icon.
 */
package com.talrarex.sentinelprofesional.ui.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityPatientPlanBinding
import com.talrarex.sentinelprofesional.models.ActivityPlan
import com.talrarex.sentinelprofesional.models.Patient
import com.talrarex.sentinelprofesional.ui.activitiesFilters.ActivitiesFilterActivity
import com.talrarex.sentinelprofesional.ui.activityview.ActivityPatientDetailsActivity
import com.talrarex.sentinelprofesional.views.RecyclerPlanAdapter

class ActivitiesPatientActivity : AppCompatActivity() {

    lateinit var binding: ActivityPatientPlanBinding
    private var menu: Menu? = null
    private lateinit var adapter: RecyclerPlanAdapter
    private lateinit var activitiesViewModel: ActivitiesPatientViewModel

    companion object Factory {
        /**
         * Starts the screen for the given patient. The extra key "patient" must match the key the
         * ViewModel reads from its SavedStateHandle.
         */
        fun listActivitiesActivity(activity: FragmentActivity, patient: Patient) {
            val intent = Intent(activity, ActivitiesPatientActivity::class.java)
            intent.putExtra("patient", patient)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPatientPlanBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.recyclerActivities.layoutManager = LinearLayoutManager(this)
        // Item taps open the details screen through registerActivity, so an OK result there
        // triggers a reload. Null items are ignored.
        adapter = RecyclerPlanAdapter(arrayListOf()) { activity, _ ->
            if (activity != null) {
                ActivityPatientDetailsActivity.viewActivityPlanDetails(this , activity, registerActivity)
            }
        }
        binding.recyclerActivities.adapter = adapter
        ArrayAdapter.createFromResource(
            this,
            R.array.activities_status,
            R.layout.spinner_drop_item
        ).also { adapter ->
            val states = resources.getStringArray(R.array.activities_status)
            adapter.setDropDownViewResource(R.layout.spinner_general_drop_item)
            binding.spinnerState.adapter = adapter
            binding.spinnerState.setSelection(0)
            // The ViewModel is obtained before the observer and spinner listener are attached
            // because setData and the listener both read it.
            activitiesViewModel =
                ViewModelProvider(this)[ActivitiesPatientViewModel::class.java]
            activitiesViewModel.activities.observe(this) {
                it?.let { data ->
                    setData(data)
                }
            }
            binding.spinnerState.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(parent: AdapterView<*>?) {
                    Log.d("TaskActivity", "onNothingSelected ")
                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    Log.d("TaskActivity", "onItemSelected $position")
                    // Position 0 clears the state filter, and the ViewModel then sends "All". Any
                    // other position sends that entry of activities_status; for example, position
                    // 2 sends states[2].
                    activitiesViewModel.selectedState = if (position == 0) null else states[position]
                    activitiesViewModel.loadData()
                }
            }
        }
    }

    /**
     * Shows the list. When the list is empty, the ViewModel's loading flag tells a pending load
     * from a finished one: loadData sets the flag before posting its first empty list and clears
     * it before posting the result.
     */
    fun setData(activities: List<ActivityPlan>) {
        adapter.setData(activities)
        if (activities.isEmpty()) {
            if (activitiesViewModel.loading) {
                binding.emptyView.text = getText(R.string.loading)
            } else {
                binding.emptyView.text = getText(R.string.no_activities_found)
            }
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.INVISIBLE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_tasks, menu)
        // Kept so that setMenu can update the filter icon later from result callbacks. Until this
        // runs, setMenu does nothing.
        this.menu = menu
        setMenu()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            R.id.action_filter -> {
                var status: String? = null
                // Maps selectedActive to the filter screen's labels: true gives "Activas", false
                // gives "No activas", and null leaves status null.
                activitiesViewModel.selectedActive?.apply {
                    status = if (this) "Activas" else "No activas"
                }
                ActivitiesFilterActivity.viewActivitiesFilters(this, status, filtersActivity)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    //region Handle Results

    private val registerActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only an OK result that carries an intent reloads the list, but the icon is
                // refreshed on any OK result.
                result.data?.let {
                    activitiesViewModel.loadData()
                }
                setMenu()
            }
        }

    /**
     * Both launchers are created in property initializers, so they exist before the activity
     * starts, as registerForActivityResult requires. This one reverses the menu's mapping: a
     * missing status means no filter, "Activas" means true and any other string means false.
     */
    private val filtersActivity =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let {
                    val status = it.getStringExtra("status")
                    activitiesViewModel.selectedActive = if (status == null) null else status == "Activas"
                    activitiesViewModel.loadData()
                }
                setMenu()
            }
        }

    //endregion


    private fun setMenu() {
        Log.d("setMenu", "setMenu ${activitiesViewModel.selectedActive}")
        menu?.findItem(R.id.action_filter)?.let {
            Log.d("setMenu", "setMenu ${activitiesViewModel.selectedActive}")
            // An outlined icon means no active-flag filter and a filled icon means one is set. The
            // filled icon shows at start because selectedActive defaults to true.
            if (activitiesViewModel.selectedActive == null) {
                it.icon = ContextCompat.getDrawable(this, R.drawable.ic_filter_white)
            } else {
                it.icon = ContextCompat.getDrawable(this, R.drawable.ic_filter_white_fill)
            }
        }
    }
}
