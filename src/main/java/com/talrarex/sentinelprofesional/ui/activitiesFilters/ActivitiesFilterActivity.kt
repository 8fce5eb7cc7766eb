/*
 * Lets the user pick an activity status filter from a spinner and hands it back to the launching
 * screen as the "status" result extra. The launcher passes the current status as an intent extra,
 * which seeds the view model's saved state. The spinner is then positioned from that status before
 * the user chooses.
 */
package com.talrarex.sentinelprofesional.ui.activitiesFilters

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.widget.ArrayAdapter
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityActivitiesFiltersBinding

class ActivitiesFilterActivity : AppCompatActivity() {
    private lateinit var activitiesFilterViewModel: ActivitiesFilterViewModel
    lateinit var binding: ActivityActivitiesFiltersBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityActivitiesFiltersBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // The default factory gives the view model's SavedStateHandle the intent extras, so the
        // "status" passed by viewActivitiesFilters is read back there.
        activitiesFilterViewModel = ViewModelProvider(this)[ActivitiesFilterViewModel::class.java]

        val statuses = resources.getStringArray(R.array.activities_active)

        binding.buttonSave.setOnClickListener {
            // The selected position indexes the same string array that fills the spinner, so the
            // stored value is that array's text.
            activitiesFilterViewModel.status = statuses[binding.statusSpinner.selectedItemPosition]

            val returnIntent = Intent()
            // "Cualquiera" stands for no filter, so the caller receives null instead of the text.
            returnIntent.putExtra("status", if(activitiesFilterViewModel.status == "Cualquiera") null else activitiesFilterViewModel.status)
            setResult(RESULT_OK, returnIntent)
            finish()
        }

        // Using status adapter
        var adapter = ArrayAdapter.createFromResource(
            this,
            R.array.activities_active, R.layout.spinner_drop_item
        )
        adapter.setDropDownViewResource(R.layout.spinner_general_drop_item)
        binding.statusSpinner.adapter = adapter
        binding.statusSpinner.setSelection(0)

        // Runs after the adapter is attached, so the stored status overrides the first-position
        // default set just above.
        setData()
    }

    fun setData() {
        // This relies on the spinner's positions following the same order as the view model's
        // statusList.
        binding.statusSpinner.setSelection(activitiesFilterViewModel.getStatusIndex())
    }

    //Menu
    override fun onCreateOptionsMenu(menu: Menu) : Boolean{
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.menu_activities_filters, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var ret: Boolean = true
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.action_delete_filter -> {
                activitiesFilterViewModel.deleteAllFilters()
                // Position 1 matches statusList[1], the status deleteAllFilters just set, so view
                // and model agree; nothing is returned until Save is pressed.
                binding.statusSpinner.setSelection(1)
            }
            else -> ret = super.onOptionsItemSelected(item)
        }
        return ret
    }

    // Companion object
    companion object Factory {
        /**
         * Starts the screen through the given launcher so the result arrives in its callback; a
         * null active becomes a null extra.
         */
        fun viewActivitiesFilters(activity: Activity?, active: String?, callback: ActivityResultLauncher<Intent>) {
            val intent = Intent(activity, ActivitiesFilterActivity::class.java)
            intent.putExtra("status", active)
            callback.launch(intent)
        }
    }
}
