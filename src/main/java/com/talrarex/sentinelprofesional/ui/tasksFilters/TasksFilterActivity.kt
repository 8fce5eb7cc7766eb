/*
 * Filter screen for a task list. A caller starts it through viewTasksFilters, which passes the
 * current filter values as intent extras and a result launcher. The user edits them in four text
 * fields, a checkbox and two spinners. The view model holds the values. The spinners are filled as
 * its center and group lists are observed, and setData copies its values into the views. Pressing
 * save copies the views back into the view model and returns them as a RESULT_OK intent under the
 * same extra keys the launcher used, so the caller reads both with one set of names.
 */
package com.talrarex.sentinelprofesional.ui.tasksFilters

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityTasksFilterBinding
import com.talrarex.sentinelprofesional.models.CareCenter
import com.talrarex.sentinelprofesional.models.CareGroup

class TasksFilterActivity : AppCompatActivity() {

    lateinit var binding: ActivityTasksFilterBinding
    private lateinit var tasksFilterViewModel: TasksFilterViewModel

    companion object Factory {
        /**
         * Null queries are stored as null extras. The chosen filters come back to the caller
         * through callback only when save is pressed.
         */
        fun viewTasksFilters(
            activity: Activity?,
            activityNameQuery: String?,
            careCenter: CareCenter?,
            careGroup: CareGroup?,
            nameQuery: String?,
            lastnameQuery: String?,
            lastname2Query: String?,
            onlyMe: Boolean,
            callback: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(activity, TasksFilterActivity::class.java)

            intent.putExtra("activityNameStartsWith", activityNameQuery)
            intent.putExtra("careCenter", careCenter)
            intent.putExtra("careGroup", careGroup)
            intent.putExtra("nameQuery", nameQuery)
            intent.putExtra("lastnameQuery", lastnameQuery)
            intent.putExtra("lastname2Query", lastname2Query)
            intent.putExtra("onlyMe", onlyMe)

            callback.launch(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTasksFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ViewModelProvider(this) returns the same view model across configuration changes, so
        // edited values survive a rotation.
        tasksFilterViewModel = ViewModelProvider(this)[TasksFilterViewModel::class.java]

        // Values are read from the views only at click time, so edits are not kept in the view
        // model until save is pressed.
        binding.buttonSave.setOnClickListener {
            tasksFilterViewModel.activityNameQuery = binding.activityNameFilter.text.toString()
            tasksFilterViewModel.nameQuery = binding.patientNameFilter.text.toString()
            tasksFilterViewModel.lastnameQuery = binding.patientLastnameFilter.text.toString()
            tasksFilterViewModel.lastname2Query = binding.patientLastname2Filter.text.toString()
            tasksFilterViewModel.onlyMe = binding.alertOnlyMe.isChecked

            // The spinner position indexes the observed list directly, which relies on the adapter
            // having been built from that same list. For example, selected position 2 picks it[2].
            // If the list has no value yet, the previous careCenter is kept.
            tasksFilterViewModel.careCentersList.value?.let { tasksFilterViewModel.careCenter = it[binding.spinnerCenter.selectedItemPosition] }
            tasksFilterViewModel.careGroupList.value?.let { tasksFilterViewModel.careGroup = it[binding.spinnerColective.selectedItemPosition] }

            val intent = Intent()
            intent.putExtra("activityNameStartsWith", tasksFilterViewModel.activityNameQuery)
            // An id of -1 means no filter, so it is sent as null
            intent.putExtra("careCenter", if (tasksFilterViewModel.careCenter?.id == -1) null else tasksFilterViewModel.careCenter)
            intent.putExtra("careGroup", if (tasksFilterViewModel.careGroup?.id == -1) null else tasksFilterViewModel.careGroup)
            intent.putExtra("nameQuery", tasksFilterViewModel.nameQuery)
            intent.putExtra("lastnameQuery", tasksFilterViewModel.lastnameQuery)
            intent.putExtra("lastname2Query", tasksFilterViewModel.lastname2Query)
            intent.putExtra("onlyMe", tasksFilterViewModel.onlyMe)

            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        // Each new list replaces the adapter, so the selection is reapplied from the view model
        // afterwards rather than kept from the old adapter.
        tasksFilterViewModel.careCentersList.observe(this) { centersList ->
            centersList?.let {
                val spinnerAdapter = ArrayAdapter(this, R.layout.spinner_drop_item, centersList)
                spinnerAdapter.setDropDownViewResource(R.layout.spinner_general_drop_item)
                binding.spinnerCenter.adapter = spinnerAdapter

                if (centersList.isNotEmpty()) {
                    binding.spinnerCenter.setSelection(tasksFilterViewModel.careCenterSelectedPosition())
                }
            }
        }

        tasksFilterViewModel.careGroupList.observe(this) { groupList ->
            groupList?.let {
                val spinnerAdapter = ArrayAdapter(this, R.layout.spinner_drop_item, groupList)
                spinnerAdapter.setDropDownViewResource(R.layout.spinner_general_drop_item)
                binding.spinnerColective.adapter = spinnerAdapter

                if (groupList.isNotEmpty()) {
                    binding.spinnerColective.setSelection(tasksFilterViewModel.careGroupSelectedPosition())
                }
            }
        }


        // Observers registered above deliver their lists later in the lifecycle, so their own
        // setSelection calls restore the spinners even if the adapters are not set when setData
        // runs.
        setData()
    }

    /**
     * Copies the view model's current values into the views, so reopening or recreating the screen
     * shows the filters already chosen.
     */
    fun setData() {
        binding.activityNameFilter.setText(tasksFilterViewModel.activityNameQuery)
        binding.patientNameFilter.setText(tasksFilterViewModel.nameQuery)
        binding.patientLastnameFilter.setText(tasksFilterViewModel.lastnameQuery)
        binding.patientLastname2Filter.setText(tasksFilterViewModel.lastname2Query)
        binding.alertOnlyMe.isChecked = tasksFilterViewModel.onlyMe
        binding.spinnerColective.setSelection(tasksFilterViewModel.careGroupSelectedPosition())
        binding.spinnerCenter.setSelection(tasksFilterViewModel.careCenterSelectedPosition())

    }

    /**
     * Returning true makes the menu with the delete action visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_tasks_filters, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            R.id.action_delete_filter -> {
                // The text fields are not bound to the view model, so it and the views are cleared
                // separately. Both spinners go back to their first entry.
                tasksFilterViewModel.deleteAllFilters()

                binding.activityNameFilter.setText("")
                binding.patientNameFilter.setText("")
                binding.patientLastnameFilter.setText("")
                binding.patientLastname2Filter.setText("")
                binding.alertOnlyMe.isChecked = false

                binding.spinnerCenter.setSelection(0)
                binding.spinnerColective.setSelection(0)

                return true
            }

            android.R.id.home -> {
                // Up is handled like back, which finishes without calling setResult, so the caller
                // receives RESULT_CANCELED and no filter extras.
                onBackPressed()
                return true
            }

        }
        // Items not matched above are left to the default handling.
        return super.onOptionsItemSelected(item)
    }

}
