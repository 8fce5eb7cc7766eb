/*
 * A form screen that creates a new action for an alert or edits an existing one. The companion
 * functions launch it with the extras "alertAction", "measurement" and "alertID", and
 * AlertNewActionViewModel reads those same keys from its SavedStateHandle. Pressing save validates
 * the input, covers the form with a loading overlay and hands the trimmed text to the ViewModel. A
 * save result puts the saved action in the result intent and closes the screen, while an error
 * removes the overlay so the user can try again.
 */
package com.talrarex.sentinelprofesional.ui.alertaction

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.talrarex.sentinelprofesional.databinding.ActivityAlertNewActionBinding
import com.talrarex.sentinelprofesional.models.Alert
import com.talrarex.sentinelprofesional.models.AlertAction

class AlertNewActionActivity : AppCompatActivity() {

    lateinit var binding: ActivityAlertNewActionBinding
    private lateinit var alertNewActionViewModel: AlertNewActionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAlertNewActionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        alertNewActionViewModel =
                ViewModelProvider(this).get(AlertNewActionViewModel::class.java)

        // Refills the fields whenever the stored action changes, including when a successful save
        // posts the returned action.
        alertNewActionViewModel.alertAction.observe(this, this::setData)

        alertNewActionViewModel.newAlertActionResult.observe(this, {
            Log.d("newAlert", "newAlert")

            val returnIntent = Intent()
            // Reads the action the ViewModel posted just before this result, so the caller gets
            // the saved version rather than the one passed in.
            returnIntent.putExtra("alertAction", alertNewActionViewModel.alertAction.value)
            setResult(RESULT_OK, returnIntent)
            finish()
        })

        // A null error still restores the form, but no toast is shown.
        alertNewActionViewModel.errorToSave.observe(this, { error: String? ->

            binding.buttonSave.isEnabled = true
            binding.darkView.visibility = View.INVISIBLE
            binding.loading.visibility = View.INVISIBLE
            if (error != null) {
                Toast.makeText(this, error, Toast.LENGTH_LONG).show()

            }
        })


        binding.buttonSave.setOnClickListener {
            if (this.validate()) {
                // Disabling the button stops a second request from being sent while the first is
                // still pending.
                binding.buttonSave.isEnabled = false
                binding.darkView.visibility = View.VISIBLE
                binding.loading.visibility = View.VISIBLE

                val action: String = binding.action.text.trim().toString()
                val description: String = binding.description.text.trim().toString()
                alertNewActionViewModel.updateOrCreate(action, description)
            }


        }
        // An observer is not called while the LiveData has no value, so this direct call is what
        // sets up the screen in the create case: fields cleared, overlay hidden, measurement
        // shown.
        this.setData(alertNewActionViewModel.alertAction.value)

    }

    /**
     * Only the action text is required, and a description that is empty after trimming passes.
     */
    private fun validate(): Boolean {
        val action: String = binding.action.text.trim().toString()
        val description: String = binding.description.text.trim().toString()

        if (action.isEmpty()) {
            Toast.makeText(this, "Debes especificar la acción", Toast.LENGTH_LONG).show()
            return false
        }
        return true
    }

    /**
     * Besides filling the fields, this hides the overlay and binds the measurement, so a null
     * action gives an empty form for a new entry.
     */
    fun setData(alertAction: AlertAction?) {
        println("setData alertAction")
        binding.darkView.visibility = View.INVISIBLE
        binding.loading.visibility = View.INVISIBLE
        binding.measurement.measurement = alertNewActionViewModel.measurement.value

        if (alertAction == null) {
            binding.action.setText("")
            binding.description.setText("")

        } else {
            binding.action.setText(alertAction.action)
            binding.description.setText(alertAction.description)


        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow acts like the back button.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    companion object Factory {
        /**
         * A null alertAction leaves that extra null, so the ViewModel treats the save as a create.
         */
        fun editAlertAction(
            activity: FragmentActivity?,
            alertAction: AlertAction?,
            alert: Alert,
            callback: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(activity, AlertNewActionActivity::class.java)
            intent.putExtra("alertAction", alertAction)
            intent.putExtra("measurement", alert.measurement)
            intent.putExtra("alertID", alert.id)
            callback.launch(intent)
        }

        /**
         * Without an "alertAction" extra, the ViewModel's action has no value and saving takes the
         * add path.
         */
        fun newAlertAction(
            activity: FragmentActivity?,
            alert: Alert,
            callback: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(activity, AlertNewActionActivity::class.java)
            intent.putExtra("measurement", alert.measurement)
            intent.putExtra("alertID", alert.id)
            callback.launch(intent)
        }
    }
}
