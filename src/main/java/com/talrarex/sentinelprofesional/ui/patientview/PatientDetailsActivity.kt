/*
 * Shows one patient's detail screen: contact fields, optional location labels, a one-row paged
 * list of measurements, another of care plan activities, and a toolbar and bottom bar that open
 * related screens. Data comes from PatientDetailsViewModel as LiveData (patient, activitiesPlan,
 * error, existAdditionalData), and the observers registered in onCreate push it into the views and
 * adapters. Toolbar item state is recomputed from the current patient both in setData and in
 * onPrepareOptionsMenu, because either the patient or the menu may exist first. Creating a task
 * chains launchers: newTask gets the chosen activity and starts registration, and newTaskResult
 * then calls loadData so the screen refreshes.
 */
package com.talrarex.sentinelprofesional.ui.patientview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityPatientDetailsBinding
import com.talrarex.sentinelprofesional.models.Patient
import com.talrarex.sentinelprofesional.models.Profile
import com.talrarex.sentinelprofesional.models.SelectActivity
import com.talrarex.sentinelprofesional.ui.activities.ActivitiesPatientActivity
import com.talrarex.sentinelprofesional.ui.activityview.ActivityPatientDetailsActivity
import com.talrarex.sentinelprofesional.ui.alerts.AlertsActivity
import com.talrarex.sentinelprofesional.ui.breaches.BreachesActivity
import com.talrarex.sentinelprofesional.ui.clinicalhistory.ClinicalHistoryActivity
import com.talrarex.sentinelprofesional.ui.contacts.ContactsActivity
import com.talrarex.sentinelprofesional.ui.documents.DocumentsActivity
import com.talrarex.sentinelprofesional.ui.measurements.MeasurementsPatientActivity
import com.talrarex.sentinelprofesional.ui.patientAdditionalData.PatientAdditionalDataActivity
import com.talrarex.sentinelprofesional.ui.patientevolution.PatientEvolutionMeasurementsActivity
import com.talrarex.sentinelprofesional.ui.tasknew.TaskNewActivity
import com.talrarex.sentinelprofesional.ui.taskregister.RegisterTaskActivity
import com.talrarex.sentinelprofesional.views.RecyclerMeasurementsPatientAdapter
import com.talrarex.sentinelprofesional.views.RecyclerPlanAdapter

class PatientDetailsActivity: AppCompatActivity() {
    lateinit var binding: ActivityPatientDetailsBinding

    /**
     * Null until onCreateOptionsMenu runs, so updateMenuItems uses safe calls and leaves the
     * toolbar untouched before then.
     */
    private var menu: Menu? = null
    private lateinit var adapterPlanData: RecyclerPlanAdapter
    private lateinit var adapterMeasurements: RecyclerMeasurementsPatientAdapter
    /**
     * Assigned in onCreate after both adapters are built. This is fine because their click lambdas
     * only read it when tapped, and the observers are registered after the assignment.
     */
    private lateinit var patientDetailsViewModel: PatientDetailsViewModel

    /**
     * Fills every view from one patient and is called by the patient observer each time a new
     * value arrives. Each optional label below is shown with its prefix only when the value is
     * non-null and non-empty. Otherwise it is cleared and set to GONE so it takes no space.
     */
    private fun setData(patient: Patient)
    {
        binding.patientData.setPatient(patient)
        binding.mail.value = patient.email
        binding.mail.icon = R.drawable.ic_mail_closed

        binding.mobilePhone.value = patient.mobileTelephone
        binding.mobilePhone.icon = R.drawable.ic_baseline_phone_android_24

        binding.phone.value = patient.contactTelephone
        binding.phone.icon = R.drawable.ic_baseline_phone_24

        binding.center.value = patient.careCenter.caption
        binding.center.icon = R.drawable.ic_build

        // Para mostra la habitacion del paciente
        if (patient.roomNumber != null && patient.roomNumber?.isNotEmpty() == true) {
            binding.roomNumberLabel.value = "N. Habitación: ".plus(patient.roomNumber)
            binding.roomNumberLabel.visibility = View.VISIBLE
        }else{
            binding.roomNumberLabel.value = ""
            binding.roomNumberLabel.visibility = View.GONE
        }

        //Numero de Mesa
        if (patient.diningTableNumber != null && patient.diningTableNumber?.isNotEmpty() == true) {
            binding.diningTableNumberLabel.value = "N. Mesa: ".plus(patient.diningTableNumber)
            binding.diningTableNumberLabel.visibility = View.VISIBLE
        }else{
            binding.diningTableNumberLabel.value = ""
            binding.diningTableNumberLabel.visibility = View.GONE
        }

        //Numero de Comedor
        if (patient.diningRoomNumber != null && patient.diningRoomNumber?.isNotEmpty() == true) {
            binding.roomDiningNumberLabel.value = "N. Comedor: ".plus(patient.diningRoomNumber)
            binding.roomDiningNumberLabel.visibility = View.VISIBLE
        }else{
            binding.roomDiningNumberLabel.value = ""
            binding.roomDiningNumberLabel.visibility = View.GONE
        }

        //G.C
        if (patient.livingGroup != null && patient.livingGroup?.isNotEmpty() == true) {
            binding.livingGroupLabel.value = "G.C: ".plus(patient.livingGroup)
            binding.livingGroupLabel.visibility = View.VISIBLE
        }else{
            binding.livingGroupLabel.value = ""
            binding.livingGroupLabel.visibility = View.GONE
        }

        //Para mostrar la morbilidades del paciente
        binding.morbilities.text = patient.processChartName



        // While loading, both empty views stay visible and the measurements adapter keeps its
        // previous data. Once loaded, the plan empty view shows only for an empty plan list,
        // which arrives through its own observer.
        if (patientDetailsViewModel.loading) {
            binding.measurementEmptyView.visibility = View.VISIBLE
            binding.asistencialPlanEmptyView.visibility = View.VISIBLE
        } else {
            binding.asistencialPlanEmptyView.visibility = if (patientDetailsViewModel.activitiesPlan.value?.isEmpty() == true) View.VISIBLE else View.INVISIBLE
            binding.measurementEmptyView.visibility = if (patient.measurements.isEmpty()) View.VISIBLE else View.INVISIBLE

            // Cleared when measurements exist, so the invisible view keeps no stale message.
            binding.measurementEmptyView.text =
                    if (patient.measurements.isEmpty()) getText(R.string.no_measurements_found)
                    else ""

            // Replaced only after loading has finished, so a patient delivered mid-load does not
            // overwrite the list.
            adapterMeasurements.setData(patient.measurements)
        }

        // The patient may arrive after the menu was inflated, so the alert, breach,
        // additional-data and document items are refreshed here as well.
        updateMenuItems()
    }

    /**
     * Passed to the evolution screen from measurement taps. As a property initializer it is
     * registered during construction, before the activity is created, as the Activity Result API
     * requires.
     */
    private val openEvolutionMeasurement = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            result ->
        if (result.resultCode == Activity.RESULT_OK) {
            result.data
        }
    }

    /**
     * Receives the TaskNewActivity result. On OK it reads the "activity" extra as a SelectActivity
     * and starts registration for the current patient, reporting back to newTaskResult. A missing
     * extra, a failed cast or a null patient ends the chain silently.
     */
    private val newTask = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            result ->
        Log.d("registerTask","registerForActivityResult ")
        if (result.resultCode == Activity.RESULT_OK) {
            val  data = result.data
            if (data != null) {
                val activity = data.getSerializableExtra("activity") as? SelectActivity
                if (activity != null) {
                    patientDetailsViewModel.patient.value?.also {
                        // newTaskResult is declared below, but this lambda only runs after
                        // construction, so the property is already initialized.
                        RegisterTaskActivity.registerTask(this, activity.id, it, newTaskResult)
                    }
                }
            }
        }
    }

    /**
     * Shared by task registration and the plan detail screen. An OK result with data reloads
     * everything through loadData, which in turn drives the patient and plan observers.
     */
    private val newTaskResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            result ->
        if (result.resultCode == Activity.RESULT_OK) {
            if (result.data != null) {
                patientDetailsViewModel.loadData()
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPatientDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A horizontal grid with a span of one is a single-row horizontal list, and the snap
        // helper pages it one card at a time.
        binding.recyclerMeasurements.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
        adapterMeasurements = RecyclerMeasurementsPatientAdapter(ArrayList()) { measurement ->
            patientDetailsViewModel.patient.value?.also { patient ->
                PatientEvolutionMeasurementsActivity.viewEvolution(this, measurement, patient, openEvolutionMeasurement)
            }
        }

        binding.recyclerMeasurements.adapter = adapterMeasurements
        // attachToRecyclerView throws if the RecyclerView already has an OnFlingListener, so the
        // helper is attached only when none is set.
        if (binding.recyclerMeasurements.onFlingListener == null) {
            PagerSnapHelper().attachToRecyclerView(binding.recyclerMeasurements)
        }

        binding.recyclerAsistencialPlan.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
        // Taps with a null plan are ignored. Plan details report back to newTaskResult, so changes
        // made there reload this screen.
        adapterPlanData = RecyclerPlanAdapter(ArrayList()) { plan, activityType ->
            if (plan != null) {
                ActivityPatientDetailsActivity.viewActivityPlanDetails(this, plan, newTaskResult)
            }
        }
        binding.recyclerAsistencialPlan.adapter = adapterPlanData
        if (binding.recyclerAsistencialPlan.onFlingListener == null) {
            PagerSnapHelper().attachToRecyclerView(binding.recyclerAsistencialPlan)
        }


        // Scoped to this activity, so it survives configuration changes, and the new observers
        // immediately receive the last values.
        patientDetailsViewModel = ViewModelProvider(this).get(PatientDetailsViewModel::class.java)

        patientDetailsViewModel.patient.observe(this) { patient ->
            if (patient != null) {
                setData(patient)
                // The bottom navigation is shown only for a nonzero customerProcessID. INVISIBLE
                // keeps its space reserved.
                binding.bottonBar.visibility =  if (patient.customerProcessID != 0) View.VISIBLE else View.INVISIBLE
            }
        }

        patientDetailsViewModel.activitiesPlan.observe(this) {
            if (it != null) {
                adapterPlanData.setData(it)
                // The plan empty text is set only here, since setData toggles that view's
                // visibility but never its text.
                binding.asistencialPlanEmptyView.text = getText(R.string.no_activities_found)
                binding.asistencialPlanEmptyView.visibility = if (it.isEmpty()) View.VISIBLE else View.INVISIBLE
            }
        }

        // Each error value becomes a long toast. A re-registered observer receives the current
        // value again, as LiveData delivers it on subscription.
        patientDetailsViewModel.error.observe(this) {
            Toast.makeText(this, it,Toast.LENGTH_LONG).show()
        }

        binding.btnViewAllMeasurements.setOnClickListener {
            patientDetailsViewModel.patient.value?.also { patient ->
                MeasurementsPatientActivity.listMeasurementsPatientActivity(this, patient.measurements, patient)
            }
        }

        // Returning true marks the item as handled. Known items do so even when no patient is
        // loaded and nothing is started.
        binding.bottomNavigation.setOnNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_new_task -> {
                    patientDetailsViewModel.patient.value?.also {
                        TaskNewActivity.newTask(this, it, newTask)
                    }

                    true
                }
                R.id.action_history -> {
                    patientDetailsViewModel.patient.value?.also {
                        ClinicalHistoryActivity.clinicalHistoryActivity(this, it)
                    }
                    true
                }
                R.id.action_plan_settings -> {
                    Log.d("patientDetailsViewModel","listActivitiesActivity ")
                    patientDetailsViewModel.patient.value?.also {
                        ActivitiesPatientActivity.listActivitiesActivity(this, it)
                    }
                    true
                }
                else -> false
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_toolbar_patient_details, menu)
        // Kept so that updateMenuItems can change items outside the menu callbacks.
        this.menu = menu
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Runs before the menu is shown, so item state reflects the patient at that moment.
        updateMenuItems()
        return super.onPrepareOptionsMenu(menu)
    }


    /**
     * Does nothing while the patient is null. Icons are dimmed to alpha 100 rather than hidden.
     * For example, pendingAlerts 0 and activeAlerts 2 give 255, and 0 and 0 give 100.
     */
    private fun updateMenuItems() {
        patientDetailsViewModel.patient.value?.apply {
            menu?.findItem(R.id.action_view_alerts)?.icon?.also {
                it.alpha = when {
                    pendingAlerts > 0  -> 255
                    activeAlerts > 0 -> 255
                    else -> 100
                }
            }

            menu?.findItem(R.id.action_view_breaches)?.icon?.also {
                it.alpha = if (breaches > 0) 255 else 100
            }

            // Visibility changes only once existAdditionalData holds a value. Until then the item
            // keeps whatever the menu resource declares.
            menu?.findItem(R.id.action_additional_data)?.also { item ->
                patientDetailsViewModel.existAdditionalData.value?.also {
                    item.isVisible = it
                }
            }



            // The let block yields null when profiles is null, so the elvis branch hides the item
            // for missing credentials, a missing user or missing profiles alike. Otherwise
            // permission decides.
            menu?.findItem(R.id.action_documents)?.also { item ->
                GlobalApp.shared.credentials?.user?.let { user ->
                    user.profiles?.also { profiles ->
                        item.isVisible = permission(profiles)
                    }
                } ?: run {
                    item.isVisible = false
                }
            }
        }
    }

    /**
     * Returns true at the first profile whose code exactly matches one of the listed codes, with
     * case counted. An empty list gives false, and ["ENFERMERA"] gives true.
     */
    fun permission(profiles: List<Profile>): Boolean {

        for (profile in profiles) {
            when (profile.code) {
                "MEDICO", "ENFERMERA", "ADMINISTRADOR","TRABAJADORSOCIAL" , "SUPERVISOR", "ADMINISTRATIVO", "RECEPCION", "COORDINADOR", "ADMINISTRATIVOLOCAL" , "DIRECTOR" -> return true
                else -> {
                }
            }
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Log.d("Patient", "onOptionsItemSelected" + item.getItemId());

        // Every handled item returns true even when no patient is loaded, so the tap is consumed
        // without opening anything.
        return when(item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
            // Contacts, additional data, alerts and documents are keyed by personID, while
            // breaches below use customerAssistancePlanID.
            R.id.action_contacts -> {
                patientDetailsViewModel.patient.value?.also { patient ->
                    ContactsActivity.listContactsActivity(this, patient.personID)
                }

                true
            }
            R.id.action_additional_data -> {
                patientDetailsViewModel.patient.value?.also { patient ->
                    PatientAdditionalDataActivity.viewAdditionalData(this, patient.personID)
                }
                true
            }

            // The dialog is built only for a loaded patient, with labels taken from
            // getRiskLevels().
            R.id.action_change_risk -> {
                if (patientDetailsViewModel.patient.value != null) {

                    val riskLevels = patientDetailsViewModel.getRiskLevels()
                    val adapter = ArrayAdapter(this, R.layout.select_dialog_item_custom, riskLevels)

                    val alertDialog = AlertDialog.Builder(this, R.style.Style_Dialog_Rounded_Corner)
                    alertDialog.setTitle("Cambiar nivel de riesgo")
                    // Selecting a row passes its index, not the label, to the ViewModel; the
                    // index follows the dialog's list, getRiskLevels().
                    alertDialog.setAdapter( adapter) { _, which ->
                        patientDetailsViewModel.setRiskLevel(which)
                    }
                    // The neutral button only dismisses the dialog, leaving the risk level
                    // unchanged.
                    alertDialog.setNeutralButton(R.string.cancel) { dialogInterface, i -> dialogInterface.dismiss() }
                    alertDialog.create()
                    alertDialog.show()
                }

                true
            }

            R.id.action_view_alerts-> {
                if (patientDetailsViewModel.patient.value != null) {
                    // The null check above makes the !! safe on the main thread, where the value
                    // is read twice.
                    AlertsActivity.listAlertActivity(this, patientDetailsViewModel.patient.value!!.personID)
                }
                true
            }
            R.id.action_view_breaches-> {
                if (patientDetailsViewModel.patient.value != null) {
                    BreachesActivity.listBreachesActivity(this, patientDetailsViewModel.patient.value!!.customerAssistancePlanID)
                }
                true
            }
            R.id.action_documents -> {
                patientDetailsViewModel.patient.value?.also { patient ->
                    DocumentsActivity.listDocumentsActivity(this, patient.personID)
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object Factory {
        fun viewPatientDetails(activity: FragmentActivity?, patient: Patient) {

            // The patient goes in under the "patient" key, which the ViewModel is expected to
            // read. With a null activity, nothing is started.
            val intent = Intent(activity ?: return, PatientDetailsActivity::class.java)
            intent.putExtra("patient", patient)

            activity?.startActivity(intent)
        }
    }

}
