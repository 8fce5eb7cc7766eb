/*
 * Lets the user edit the alert list filters (patient name, last name, alert level and the
 * only-mine switch) and hands them back as activity-result extras. The caller starts it through
 * viewAlertsFilters, whose extras seed the view model's SavedStateHandle, so onCreate can fill the
 * form with the previous filters via setData. Pressing save copies the form into the view model,
 * puts the same four extras on the result intent with RESULT_OK and finishes. The delete menu item
 * only resets the form, and leaving by home or back returns no result.
 */
package com.talrarex.sentinelprofesional.ui.alertsFilters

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
import com.talrarex.sentinelprofesional.databinding.ActivityAlertsFilterBinding

class AlertsFilterActivity : AppCompatActivity() {

    private lateinit var alertsFilterViewModel: AlertsFilterViewModel
    lateinit var binding: ActivityAlertsFilterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAlertsFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The default factory passes this activity's intent extras into the view model's
        // SavedStateHandle, which is how the launch extras become the starting filter values.
        alertsFilterViewModel = ViewModelProvider(this).get(AlertsFilterViewModel::class.java)


        ArrayAdapter.createFromResource(
            this,
            R.array.alerts_levels,
            R.layout.spinner_drop_item
        ).also { adapter ->
            adapter.setDropDownViewResource(R.layout.spinner_general_drop_item)
            binding.alertLevelSpinner.adapter = adapter
        }
        // setData at the end of onCreate overwrites this default with the index of the stored
        // level.
        binding.alertLevelSpinner.setSelection(0)
        binding.buttonSave.setOnClickListener { view ->
            alertsFilterViewModel.nameQuery = binding.patientNameFilter.text.toString()
            alertsFilterViewModel.lastnameQuery = binding.patientLastnameFilter.text.toString()
            alertsFilterViewModel.onlyMe = binding.alertOnlyMe.isChecked
            // Spinner positions are used as indexes into alertsLevels, so R.array.alerts_levels
            // must list the levels in the same order; position 0 gives "Any".
            alertsFilterViewModel.alertLevel = alertsFilterViewModel.alertsLevels[binding.alertLevelSpinner.selectedItemPosition]

            // transfer info back to the calling activity
            val intent = Intent()
            intent.putExtra("alertLevel", alertsFilterViewModel.alertLevel)
            intent.putExtra("nameQuery", alertsFilterViewModel.nameQuery)
            intent.putExtra("lastnameQuery", alertsFilterViewModel.lastnameQuery)
            intent.putExtra("onlyMe", alertsFilterViewModel.onlyMe)
            setResult(RESULT_OK, intent)
            finish()
        }
        //intent info comes and set data in the UI
        setData()
    }

    fun setData(){
        binding.patientNameFilter.setText(alertsFilterViewModel.nameQuery)
        binding.patientLastnameFilter.setText(alertsFilterViewModel.lastnameQuery)
        binding.alertOnlyMe.isChecked = alertsFilterViewModel.onlyMe
        binding.alertLevelSpinner.setSelection(alertsFilterViewModel.alertLevelIndex)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_alerts_filters, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Clears the form and the view model but sets no result, so the caller only gets the
            // cleared filters if save is pressed afterwards.
            R.id.action_delete_filter -> {
                alertsFilterViewModel.deleteAllFilters()
                binding.patientNameFilter.setText("")
                binding.patientLastnameFilter.setText("")
                binding.alertOnlyMe.isChecked = true
                binding.alertLevelSpinner.setSelection(0)

                true
            }
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object Factory {
        /**
         * The extra keys must match the names the view model reads from SavedStateHandle and the
         * ones save writes back.
         */
        fun viewAlertsFilters(activity: Activity?, alertLevel: String?, nameQuery: String?, lastnameQuery: String?, onlyMe: Boolean, callback: ActivityResultLauncher<Intent>) {
            val intent = Intent(activity, AlertsFilterActivity::class.java)
            intent.putExtra("alertLevel", alertLevel)
            intent.putExtra("nameQuery", nameQuery)
            intent.putExtra("lastnameQuery", lastnameQuery)
            intent.putExtra("onlyMe", onlyMe)
            callback.launch(intent)
        }
    }
}
