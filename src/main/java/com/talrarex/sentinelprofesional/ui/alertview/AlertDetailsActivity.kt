/*
 * Shows one alert's details and lets the user add or edit its actions, mark it handled or archive
 * it, then hands the current alert back to the caller. A caller starts it through
 * Factory.viewAlertDetails. The activity never reads the "alert" extra itself; the view model
 * supplies both the alert property and alertLiveData. Each non-null emission goes through setData,
 * which fills the views and picks the bottom-bar menu from the status. Menu taps and dialogs call
 * into the view model, action-screen results come back through launchSomeActivity, and back
 * navigation returns the alert under "alertUpdated".
 */
package com.talrarex.sentinelprofesional.ui.alertview

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityAlertDetailsBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.Alert
import com.talrarex.sentinelprofesional.models.AlertAction
import com.talrarex.sentinelprofesional.ui.alertaction.AlertNewActionActivity
import com.talrarex.sentinelprofesional.ui.patientview.PatientDetailsActivity
import com.talrarex.sentinelprofesional.views.RecyclerAlertActionsAdapter
import java.util.Locale

class AlertDetailsActivity : AppCompatActivity() {
    companion object Factory {
        /**
         * Puts the alert, possibly null, under key "alert" and starts the screen through the
         * caller's launcher, so the caller gets the RESULT_OK intent built in onBackPressed.
         */
        fun viewAlertDetails(activity: FragmentActivity?, alert: Alert?, callback: ActivityResultLauncher<Intent>) {
            val intent = Intent(activity, AlertDetailsActivity::class.java)
            intent.putExtra("alert", alert)
            callback.launch(intent)
        }
    }
    /**
     * Assigned first thing in onCreate; every other member reads it only after that.
     */
    lateinit var binding: ActivityAlertDetailsBinding
    /**
     * Read both directly through its alert property, at click time, and through the observed
     * alertLiveData.
     */
    private lateinit var alertDetailsViewModel: AlertDetailsViewModel
    /**
     * Created with an empty list and refilled by setData on each emitted alert.
     */
    private lateinit var adapterAlertActions: RecyclerAlertActionsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAlertDetailsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        val linearLayoutManager = LinearLayoutManager(this)
        binding.recyclerAlertActions.layoutManager = linearLayoutManager

        // The click lambda reads alertDetailsViewModel only when an item is tapped, so it can be
        // built before the view model is assigned below. The tapped action may be null and is
        // passed on as-is for editing.
        adapterAlertActions = RecyclerAlertActionsAdapter(arrayListOf()) { res: AlertAction? ->
            if (this.alertDetailsViewModel.alert !== null) {
                AlertNewActionActivity.editAlertAction(
                    this,
                    res,
                    this.alertDetailsViewModel.alert!!,
                    launchSomeActivity
                )
            }
            else {
                Toast.makeText(this,"No se encontró la alerta", Toast.LENGTH_LONG).show()
            }
        }

        binding.recyclerAlertActions.adapter = adapterAlertActions

        // An activity-scoped provider keeps the same view model across configuration changes, so
        // the loaded alert survives rotation.
        alertDetailsViewModel = ViewModelProvider(this)[AlertDetailsViewModel::class.java]

        // Null emissions are ignored, so the last rendered alert stays on screen.
        alertDetailsViewModel.alertLiveData.observe(this) { alert ->
            if (alert != null) {
                setData(alert)
            }
        }
        // The items available depend on which menu setData installed. Returning true consumes the
        // click, and unknown ids return false.
        binding.bottonBar.setOnMenuItemClickListener {
            when (it?.itemId) {
                R.id.action_manage -> {
                    println("action_manage ")

                    // The alert is only marked handled after the user confirms in the dialog.
                    confirmManaged()
                    true
                }
                R.id.action_new_action -> {
                    println("action_new_action")
                    if (this.alertDetailsViewModel.alert !== null) {
                        // The created action comes back through launchSomeActivity and is merged
                        // into the view model there.
                        AlertNewActionActivity.newAlertAction(this, this.alertDetailsViewModel.alert!!, launchSomeActivity)
                    }
                    else {
                        Toast.makeText(this,"Ocurrió un error cargando la alerta", Toast.LENGTH_LONG).show()
                    }
                    true
                }
                R.id.action_archive -> {
                    println("confirmArchived")
                    confirmArchived()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * setResult must run before super finishes the activity, or the caller would not receive the
     * alert. RESULT_OK is sent even when nothing changed.
     */
    override fun onBackPressed() {
        val intent = Intent()
        intent.putExtra("alertUpdated", alertDetailsViewModel.alert)
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        println("onOptionsItemSelected ${item.itemId}")
        when (item.itemId) {

            // The toolbar's up arrow goes through onBackPressed so it returns the same result as
            // the back key.
            android.R.id.home -> {
                // Handle back button press
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * Re-renders every field and the bottom bar, so it is safe to call on each emission.
     */
    private fun setData(alert: Alert) {
        println("setData ${alert}")
        binding.alertLevel.text = getString(alert.getAlertLevelName())
        binding.alertLevel.setBackgroundColor(alert.colorAlertlLevel)
        binding.alertCreatedTime.setTime(DateTimeHelper.getDate(alert.dateTime))
        binding.alertStatus.text = getString(alert.getStatus()).uppercase(Locale.getDefault())
        binding.alertStatus.backgroundTintList = ContextCompat.getColorStateList(this, alert.colorState)
        binding.patientData.setPatient(alert.patient)
        binding.patientData.setOnClickListener {
            PatientDetailsActivity.viewPatientDetails(this, alert.patient)
        }
        binding.alertTitle.text = alert.reason
        binding.alertProtocol.text = alert.title
        binding.measurement.measurement = alert.measurement
        binding.llArchivedBy.visibility = View.VISIBLE
        // Both user names must be non-null here, because !! throws otherwise. An empty name hides
        // its row.
        binding.llArchivedBy.visibility = if (alert.archivedByUserName!!.isEmpty()) View.GONE else View.VISIBLE
        binding.llManagedBy.visibility = if (alert.managedByUserName!!.isEmpty()) View.GONE else View.VISIBLE
        binding.alertManagedTime.setTime(DateTimeHelper.getDate(alert.managedOn))
        // The label is the name followed by ", ", which is placed before the time set on the line
        // above.
        binding.alertManagedUsername.text = "${alert.managedByUserName}, "
        binding.alertArchivedTime.setTime(DateTimeHelper.getDate(alert.archivedOn))
        binding.alertArchivedUsername.text = "${alert.archivedByUserName}, "

        adapterAlertActions.setData(alert.actions)
        Log.d("state", "status ${alert.status}")
        // The status string chooses the actions. For example, "Pending" installs the pending menu
        // and "Handled" installs the managed menu. Any other status hides the bar with INVISIBLE,
        // which keeps its layout space.
        when (alert.status) {
            "Pending" -> {
                binding.bottonBar.replaceMenu(R.menu.menu_alert_details_pending)
                binding.bottonBar.visibility = View.VISIBLE
            }
            "Handled" -> {
                binding.bottonBar.replaceMenu(R.menu.menu_alert_details_managed)
                binding.bottonBar.visibility = View.VISIBLE
            }
            else -> {
                binding.bottonBar.visibility = View.INVISIBLE
            }
        }
    }
    /**
     * This is registered as a property initializer, so registration happens during construction,
     * before the activity starts, as the result API requires. Cancelled results and missing or
     * wrongly typed "alertAction" extras, which as? turns into null, are ignored.
     */
    private val launchSomeActivity
    = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) { // There are no request codes
            val data: Intent? = result.data
            if (data != null) {
                val alertAction = data.getSerializableExtra("alertAction") as? AlertAction
                Log.d("alertAction", "alertAction$alertAction")
                if (alertAction !== null) {
                    alertDetailsViewModel.updateAlertAction(alertAction)
                }
            }
        }
    }
    /**
     * The positive button asks the view model to mark the alert handled and then closes the
     * dialog. Cancel only closes it. The new status reaches the screen only if the view model
     * emits an updated alert.
     */
    private fun confirmManaged() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(getString(R.string.Manage_alert))
        dialogBuilder.setMessage(R.string.Manage_alert_message)
            .setPositiveButton(R.string.Manage, DialogInterface.OnClickListener {
                    dialog, _ ->
                alertDetailsViewModel.handledAlert()
                dialog.dismiss()
            })
            .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener {
                    dialog, _ -> dialog.dismiss()
            })
        dialogBuilder.create()
        dialogBuilder.show()
    }
    /**
     * Works the same way as confirmManaged, but calls archiveAlert instead.
     */
    private fun confirmArchived() {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setTitle(getString(R.string.Archive_alert))
        dialogBuilder.setMessage(R.string.Archive_alert_message)
            .setPositiveButton(R.string.Archive, DialogInterface.OnClickListener {
                    dialog, _ ->
                alertDetailsViewModel.archiveAlert()
                dialog.dismiss()
            })
            .setNegativeButton(R.string.cancel, DialogInterface.OnClickListener {
                    dialog, _ -> dialog.dismiss()
            })
        dialogBuilder.create()
        dialogBuilder.show()
    }

}
