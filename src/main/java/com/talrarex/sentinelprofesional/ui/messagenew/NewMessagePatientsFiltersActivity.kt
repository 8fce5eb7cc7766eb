/*
 * Shows a form for filtering patients by name, first and second last name and an only-me flag, and
 * hands the chosen values back to the screen that launched it. The companion factory packs the
 * current filters into intent extras and launches through the caller's result launcher. The filter
 * view model picks those values up from the extras, and setData copies them into the form. Save
 * reads the form back, stores it in the view model and returns it under the same four keys with
 * RESULT_OK.
 */
package com.talrarex.sentinelprofesional.ui.messagenew

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityMessagenewPatientsFiltersBinding

class NewMessagePatientsFiltersActivity : AppCompatActivity() {

    companion object Factory {
        /**
         * These key names must match the ones NewMessagePatientsFilterViewModel reads and the ones
         * the Save handler returns, because all three use the same keys.
         */
        fun viewPatientsFilters(
            activity: Activity?,
            nameQuery: String?,
            lastnameQuery: String?,
            lastname2Query: String?,
            onlyMeQuery: Boolean,
            callback: ActivityResultLauncher<Intent>
        ) {
            val itemIntent = Intent(activity, NewMessagePatientsFiltersActivity::class.java)
            itemIntent.putExtra("nameQuery", nameQuery)
            itemIntent.putExtra("lastnameQuery", lastnameQuery)
            itemIntent.putExtra("lastname2Query", lastname2Query)
            itemIntent.putExtra("onlyMeQuery", onlyMeQuery)
            callback.launch(itemIntent)
        }
    }

    private lateinit var newMessagePatientsFilterViewModel: NewMessagePatientsFilterViewModel
    lateinit var binding: ActivityMessagenewPatientsFiltersBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessagenewPatientsFiltersBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The default provider factory fills the view model's SavedStateHandle from this
        // activity's intent extras, which is how the launch values reach the form.
        newMessagePatientsFilterViewModel =
            ViewModelProvider(this).get(NewMessagePatientsFilterViewModel::class.java)

        binding.buttonSave.setOnClickListener {
            // toString() never yields null, so an empty field comes back as an empty string rather
            // than null, even after Delete filters.
            newMessagePatientsFilterViewModel.nameQuery = binding.patientNameFilter.text.toString()
            newMessagePatientsFilterViewModel.lastnameQuery =
                binding.patientLastnameFilter.text.toString()
            newMessagePatientsFilterViewModel.lastname2Query =
                binding.patientLastname2Filter.text.toString()
            newMessagePatientsFilterViewModel.onlyMeQuery = binding.onlyMe.isChecked

            val resultIntent = Intent()
            resultIntent.putExtra("nameQuery", newMessagePatientsFilterViewModel.nameQuery)
            resultIntent.putExtra("lastnameQuery", newMessagePatientsFilterViewModel.lastnameQuery)
            resultIntent.putExtra(
                "lastname2Query",
                newMessagePatientsFilterViewModel.lastname2Query
            )
            resultIntent.putExtra("onlyMeQuery", newMessagePatientsFilterViewModel.onlyMeQuery)
            // Finishing right after setResult delivers these extras to the caller's launcher.
            // Leaving by Back or Up sets no result, so the caller sees RESULT_CANCELED.
            setResult(RESULT_OK, resultIntent)
            finish()
        }

        // This runs after the view model is obtained, because setData reads from it and writes
        // into the inflated binding.
        setData()
    }


    fun setData() {
        binding.patientNameFilter.setText(newMessagePatientsFilterViewModel.nameQuery)
        binding.patientLastnameFilter.setText(newMessagePatientsFilterViewModel.lastnameQuery)
        binding.patientLastname2Filter.setText(newMessagePatientsFilterViewModel.lastname2Query)
        binding.onlyMe.isChecked = newMessagePatientsFilterViewModel.onlyMeQuery
    }

    //----------------------------------------------------------------------------------------------
    //region About Events

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_new_message_patients_filters, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // Up behaves like Back and closes the screen without returning any filters.
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            // The view model clears onlyMeQuery as the checkbox is unchecked; Save reads the
            // checkbox, so the returned flag is false.
            R.id.action_delete_filter -> {
                // This only clears the form and the view model; the caller receives nothing until
                // Save is pressed.
                newMessagePatientsFilterViewModel.deleteAllFilters()
                binding.patientNameFilter.setText("")
                binding.patientLastnameFilter.setText("")
                binding.patientLastname2Filter.setText("")
                binding.onlyMe.isChecked = false
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    //endregion
    //----------------------------------------------------------------------------------------------

}
