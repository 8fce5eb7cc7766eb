/*
 * Lets the user edit a set of patient list filters and hands the chosen values back to the caller
 * as an activity result. The Factory companion builds the launch Intent and starts it through the
 * caller's ActivityResultLauncher. onCreate inflates the binding, fills both spinners from
 * string-array resources, wires the birthday picker and the save button, then calls setData to
 * copy the view model's fields into the views. Save copies the views back into the view model and
 * returns them under the same extra keys used at launch. The delete menu item clears the view
 * model and resets every view.
 */
package com.talrarex.sentinelprofesional.ui.patientsFilters

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityPatientsFilterBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import java.util.Calendar
import java.util.Date

class PatientsFilterActivity : AppCompatActivity() {

    companion object Factory {
        /**
         * Starts the activity through the given launcher, so the caller's registered result
         * callback receives whatever the save button returns. The extra keys here match the keys
         * save writes into the result Intent, so the caller can read both with the same names.
         */
        fun viewPatientsFilters(
            activity: Activity?,
            alertLevel: String?,
            nameQuery: String?,
            lastnameQuery: String?,
            lastname2Query: String?,
            onlyMe: Boolean,
            breaches: String?,
            birthdayQuery: String?,
            roomNumberQuery: String?,
            diningRoomNumberQuery: String?,
            diningTableNumberQuery: String?,
            livingGroupQuery: String?,
            callback: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(activity, PatientsFilterActivity::class.java)
            intent.apply {
                this.putExtra("alertLevel", alertLevel)
                this.putExtra("breaches", breaches)
                this.putExtra("nameQuery", nameQuery)
                this.putExtra("lastnameQuery", lastnameQuery)
                this.putExtra("lastname2Query", lastname2Query)
                this.putExtra("onlyMe", onlyMe)
                this.putExtra("birthdayQuery", birthdayQuery)
                this.putExtra("roomNumberQuery", roomNumberQuery)
                this.putExtra("diningRoomNumberQuery", diningRoomNumberQuery)
                this.putExtra("diningTableNumberQuery", diningTableNumberQuery)
                this.putExtra("livingGroupQuery", livingGroupQuery)
            }
            callback.launch(intent)

        }
    }

    /**
     * Assigned at the start of onCreate, before any listener or setData can touch it.
     */
    lateinit var binding: ActivityPatientsFilterBinding
    /**
     * Obtained from ViewModelProvider, so the filter values outlive a configuration change, and
     * setData restores them into the recreated views.
     */
    private lateinit var patientsFilterViewModel: PatientsFilterViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPatientsFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        patientsFilterViewModel = ViewModelProvider(this).get(PatientsFilterViewModel::class.java)

        //Seteo el adapter para el spinner
        ArrayAdapter.createFromResource(
            this,
            R.array.alerts_levels,
            R.layout.spinner_drop_item
        ).apply {
            // The closed spinner shows items with spinner_drop_item, while the open list uses
            // spinner_general_drop_item.
            setDropDownViewResource(R.layout.spinner_general_drop_item)
            binding.alertLevelSpinner.adapter = this
            // Starts at the first entry; setData later moves it to the stored value, once the
            // adapter is already attached.
            binding.alertLevelSpinner.setSelection(0)
        }

        ArrayAdapter.createFromResource(
            this,
            R.array.held_status,
            R.layout.spinner_drop_item
        ).apply {
            setDropDownViewResource(R.layout.spinner_general_drop_item)
            binding.heldStatusSpinner.adapter = this
            binding.heldStatusSpinner.setSelection(0)
        }

        // Opens a date picker seeded from the stored birthday, or from today when none is stored.
        binding.birthday.setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            if (patientsFilterViewModel.birthdayQuery != null) {
                // Read back with the pattern the picker writes below; text that cannot be parsed
                // opens the picker on today's date instead of failing.
                val date = DateTimeHelper.getDate(patientsFilterViewModel.birthdayQuery, "d/M/yyyy") ?: Date()
                calendar.time = date
            }
            // Calendar.MONTH is zero-based, which is the same convention DatePickerDialog uses, so
            // the month passes through unchanged.
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)

            val dpd =
                DatePickerDialog(this, { _, year2, month2, day2 ->
                    calendar.set(year2, month2, day2)
                    // The picker's month is zero-based, hence the +1, so picking 5 March 2001
                    // gives month2 = 2 and the text "5/3/2001". This matches the "d/M/yyyy"
                    // pattern used when reading it back.
                    binding.birthday.text = "$day2/${month2+1}/$year2"
                }, year, month, day)
            dpd.show()
        }

        // Takes values from the views rather than from the view model, so anything typed since
        // setData is what gets saved.
        binding.buttonSave.setOnClickListener {

            patientsFilterViewModel.nameQuery = binding.patientNameFilter.text.toString()
            patientsFilterViewModel.lastnameQuery = binding.patientLastnameFilter.text.toString()
            patientsFilterViewModel.lastname2Query =
                binding.patientLastname2Filter.text.toString()
            patientsFilterViewModel.onlyMe = binding.alertOnlyMe.isChecked
            // Maps the spinner position into the view model's list. That list must have the same
            // order and length as R.array.alerts_levels.
            patientsFilterViewModel.alertLevel =
                patientsFilterViewModel.alertsLevels[binding.alertLevelSpinner.selectedItemPosition]
            // Same rule as above, but the list here must line up with R.array.held_status.
            patientsFilterViewModel.breachesQuery =
                patientsFilterViewModel.heldStatusList[binding.heldStatusSpinner.selectedItemPosition]
            // Stores the shown text as is, which is an empty string when no date was picked or
            // after the delete action.
            patientsFilterViewModel.birthdayQuery = binding.birthday.text.toString()
            patientsFilterViewModel.roomNumberQuery = binding.roomNumber.text.toString()
            patientsFilterViewModel.diningRoomNumberQuery =
                binding.diningRoomNumber.text.toString()
            patientsFilterViewModel.diningTableNumberQuery =
                binding.diningTableNumber.text.toString()
            patientsFilterViewModel.livingGroupQuery = binding.livingGroup.text.toString()

            // The result reuses the launch key names. Note that breachesQuery goes out under
            // "breaches".
            val data = Intent()
            data.apply {
                this.putExtra("alertLevel", patientsFilterViewModel.alertLevel)
                this.putExtra("nameQuery", patientsFilterViewModel.nameQuery)
                this.putExtra("lastnameQuery", patientsFilterViewModel.lastnameQuery)
                this.putExtra("lastname2Query", patientsFilterViewModel.lastname2Query)
                this.putExtra("onlyMe", patientsFilterViewModel.onlyMe)
                this.putExtra("breaches", patientsFilterViewModel.breachesQuery)
                this.putExtra("birthdayQuery", patientsFilterViewModel.birthdayQuery)
                this.putExtra("roomNumberQuery", patientsFilterViewModel.roomNumberQuery)
                this.putExtra(
                    "diningRoomNumberQuery",
                    patientsFilterViewModel.diningRoomNumberQuery
                )
                this.putExtra(
                    "diningTableNumberQuery",
                    patientsFilterViewModel.diningTableNumberQuery
                )
                this.putExtra("livingGroupQuery", patientsFilterViewModel.livingGroupQuery)
            }

            // Only this path sets RESULT_OK. Leaving by the back or home action sets no result, so
            // the caller gets RESULT_CANCELED.
            setResult(Activity.RESULT_OK, data)
            finish()
        }

        // Runs after both adapters are attached, so the spinner selections set here point into
        // populated lists.
        setData()

    }

     /**
      * Copies each stored filter into its view, overriding the spinner defaults set in onCreate.
      */
     fun setData(){
        binding.patientNameFilter.setText(patientsFilterViewModel.nameQuery)
        binding.patientLastnameFilter.setText(patientsFilterViewModel.lastnameQuery)
        binding.patientLastname2Filter.setText(patientsFilterViewModel.lastname2Query)
        binding.alertOnlyMe.isChecked = patientsFilterViewModel.onlyMe
        // The view model turns the stored alert level back into a spinner position, reversing the
        // lookup done on save.
        binding.alertLevelSpinner.setSelection(patientsFilterViewModel.getAlertLevelIndex())
        binding.heldStatusSpinner.setSelection(patientsFilterViewModel.getHeldStatusIndex())
        binding.birthday.text = patientsFilterViewModel.birthdayQuery
        binding.roomNumber.setText(patientsFilterViewModel.roomNumberQuery)
        binding.diningRoomNumber.setText(patientsFilterViewModel.diningRoomNumberQuery)
        binding.diningTableNumber.setText(patientsFilterViewModel.diningTableNumberQuery)
        binding.livingGroup.setText(patientsFilterViewModel.livingGroupQuery)
    }

    /**
     * Returning true makes the filter menu visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_alerts_filters, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_delete_filter -> {
                // Clears the view model and then resets each view to match. Nothing is returned to
                // the caller until save is pressed.
                patientsFilterViewModel.deleteAllFilters()
                binding.patientNameFilter.setText("")
                binding.patientLastnameFilter.setText("")
                binding.patientLastname2Filter.setText("")
                binding.alertOnlyMe.isChecked = false
                binding.alertLevelSpinner.setSelection(0)
                binding.heldStatusSpinner.setSelection(0)
                // Clearing the text makes a later save store an empty birthday. The picker's parse
                // of that text then falls back to today.
                binding.birthday.text = ""
                binding.roomNumber.setText("")
                binding.diningRoomNumber.setText("")
                binding.diningTableNumber.setText("")
                binding.livingGroup.setText("")
                true
            }
            // The toolbar's up arrow behaves like back, so the activity finishes without a result.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


}
