/*
 * Shows a patient's clinical history in three tabs (personal history, medication, follow-up),
 * using data that ClinicalHistoryViewModel loads for the customerProcessID passed in the intent.
 * Whenever the summary LiveData changes or a tab is selected, selectTab refills the single shared
 * adapter from the matching part of the summary and toggles the empty message. Tapping a row opens
 * a measurement-evolution or task screen. The row's options button opens a bottom sheet, and that
 * sheet's history action comes back here through onHistoryClick.
 */
package com.talrarex.sentinelprofesional.ui.clinicalhistory

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityClinicalHistoryBinding
import com.talrarex.sentinelprofesional.models.CHSActivityData
import com.talrarex.sentinelprofesional.models.CHSItemData
import com.talrarex.sentinelprofesional.models.CHSMeasurementClinicalHistory
import com.talrarex.sentinelprofesional.models.ClinicalHistorySummary
import com.talrarex.sentinelprofesional.models.Patient
import com.talrarex.sentinelprofesional.ui.clinicalhistorydetail.HistoryActivityCHSActivity
import com.talrarex.sentinelprofesional.ui.patientevolution.PatientEvolutionMeasurementsActivity
import com.talrarex.sentinelprofesional.ui.taskregister.RegisterTaskActivity
import com.talrarex.sentinelprofesional.views.OptionsClinicalHistoryItemBottomSheetFragment
import com.talrarex.sentinelprofesional.views.RecyclerChsItemDataAdapter
import com.google.android.material.tabs.TabLayout

/**
 * Implements the bottom sheet's ItemClickListener so that the sheet created in the adapter
 * callback can report a history tap back to this activity.
 */
class ClinicalHistoryActivity : AppCompatActivity(),
    OptionsClinicalHistoryItemBottomSheetFragment.ItemClickListener {

    lateinit var binding: ActivityClinicalHistoryBinding
    private lateinit var clinicalHistoryViewModel: ClinicalHistoryViewModel

    private lateinit var adapter: RecyclerChsItemDataAdapter

    companion object Factory {
        /**
         * Opens the clinical history screen for the given patient
         */
        fun clinicalHistoryActivity(activity: FragmentActivity?, patient: Patient) {
            val intent = Intent(activity, ClinicalHistoryActivity::class.java)

            // These keys must match the ones the ViewModel reads from its SavedStateHandle, which
            // is filled from the intent extras; with any other key the ViewModel's
            // customerProcessID stays null and nothing is loaded.
            intent.putExtra("customerProcessID", patient.customerProcessID)
            intent.putExtra("patient", patient)

            // When activity is null the intent is still built, but no screen is started.
            activity?.startActivity(intent)
        }
    }

    /**
     * Registered in a property initializer so it exists before the activity starts, as the result
     * API requires; the detail screens receive it and launch themselves through it.
     */
    private val viewTaskResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // The returned result is not used
            result.resultCode
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClinicalHistoryBinding.inflate(layoutInflater)
        val view = binding.root

        setContentView(view)

        clinicalHistoryViewModel =
            ViewModelProvider(this)[ClinicalHistoryViewModel::class.java]

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerActivityData.layoutManager = layoutManager

        // The adapter starts empty and ordered by type. The callback gets the tapped item together
        // with a view id, which is compared with R.id.btn_options.
        adapter = RecyclerChsItemDataAdapter(
            ArrayList(),
            orderByTime = false,
            showOptions = true,
            { data: CHSItemData?, itemSelected: Int ->
                if (itemSelected == R.id.btn_options) {
                    // Mostrar diálogo de opciones
                    val bundle = Bundle()
                    // The item reaches the bottom sheet serialized under "chsItemData". Passing
                    // this as the listener routes the sheet's history action to onHistoryClick.
                    bundle.putSerializable("chsItemData", data)

                    OptionsClinicalHistoryItemBottomSheetFragment.newInstance(bundle, this).let {
                        it.show(supportFragmentManager, it.tag)
                    }
                } else {
                    // Measurement items open the evolution screen and activity items open the task
                    // screen. Both need the patient held by the ViewModel, so while it is null the
                    // tap does nothing; any other item type is ignored.
                    if ((data is CHSMeasurementClinicalHistory)) {
                        val patient = clinicalHistoryViewModel.patient.value

                        if (patient != null) {
                            PatientEvolutionMeasurementsActivity.viewEvolutionByCHS(
                                this,
                                data,
                                patient,
                                viewTaskResult
                            )
                        }
                    } else data?.let {

                        if (it is CHSActivityData) {
                            val patient = clinicalHistoryViewModel.patient.value
                            if (patient != null) {
                                RegisterTaskActivity.viewTask(
                                    this,
                                    it,
                                    patient,
                                    viewTaskResult
                                )
                            }
                        }
                    }
                }
            }
        )

        binding.recyclerActivityData.adapter = adapter
        // Only a new selection refreshes the list; reselecting the current tab does nothing.
        binding.tabStates.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(selectedTab: TabLayout.Tab) {
                selectTab()
            }

        })

        // Index 2 is the follow-up tab, so the screen opens on it. Selecting it after the listener
        // is attached runs selectTab, which has no effect until the summary has loaded.
        val followUpTab = binding.tabStates.getTabAt(2)

        if (followUpTab != null) {
            followUpTab.select()
        }

        val array = resources.getStringArray(R.array.chs_order)

        binding.orderBy.text = this.getText(R.string.by_type)
        binding.orderBy.setOnClickListener {
            val builder = AlertDialog.Builder(this, R.style.Style_Dialog_Rounded_Corner)
            builder.setTitle(getString(R.string.order_by))
            // Only index 1 of the chs_order array switches to ordering by time; any other index,
            // such as 0, switches back to ordering by type. The label always follows the chosen
            // mode, and reloadData then applies it.
            builder.setItems(array) { _: DialogInterface, i: Int ->
                if (i == 1) {
                    adapter.orderByTime = true
                    binding.orderBy.text = getText(R.string.by_date)
                } else {
                    adapter.orderByTime = false
                    binding.orderBy.text = getText(R.string.by_type)
                }

                adapter.reloadData()
            }

            builder.create()
            builder.show()
        }

        // The emitted value is ignored because selectTab rereads it. While loading, which includes
        // the null posted at the start of loadData, the list is hidden and the empty view is shown
        // with whatever text it last had.
        clinicalHistoryViewModel.clinicalHistory.observe(this) { _: ClinicalHistorySummary? ->
            if (!clinicalHistoryViewModel.loading) {
                selectTab()

                binding.recyclerActivityData.visibility = View.VISIBLE
            } else {
                binding.recyclerActivityData.visibility = View.INVISIBLE
                binding.emptyView.visibility = View.VISIBLE
            }

        }
        clinicalHistoryViewModel.error.observe(this) {
            // Null and empty strings are skipped, so a toast appears only when there is an error
            // message.
            if (!it.isNullOrEmpty()) Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Does nothing until a summary has loaded. Position 0 passes allergies, problems, assessments
     * and surgery notes; position 1 passes medications; position 2 passes the follow-up groups.
     * The first setData argument is the measurements group, which is null outside follow-up. The
     * empty message appears only when every list for the tab is empty; for example, a single vital
     * sign on follow-up hides it.
     */
    fun selectTab() {
        val clinicalHistory = clinicalHistoryViewModel.clinicalHistory.value
        if (clinicalHistory != null) {
            if (binding.tabStates.selectedTabPosition == 0) {

                adapter.setData(
                    null,
                    clinicalHistory.personalHistory.getAllergies(),
                    clinicalHistory.personalHistory.getProblems(),
                    clinicalHistory.personalHistory.getAssessments(),
                    clinicalHistory.personalHistory.getSurgeryNotes()
                )

                if (clinicalHistory.personalHistory.getAllergies().isEmpty() &&
                    clinicalHistory.personalHistory.getProblems().isEmpty() &&
                    clinicalHistory.personalHistory.getAssessments().isEmpty() &&
                    clinicalHistory.personalHistory.getSurgeryNotes().isEmpty()
                ) {
                    binding.emptyView.text = getText(R.string.no_clinical_history)

                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.emptyView.text = ""
                    binding.emptyView.visibility = View.INVISIBLE
                }
            } else if (binding.tabStates.selectedTabPosition == 1) {

                adapter.setData(null, clinicalHistory.medication.medications)

                if (clinicalHistory.medication.medications.isEmpty()) {
                    binding.emptyView.text = getText(R.string.no_medication)

                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.emptyView.text = ""
                    binding.emptyView.visibility = View.INVISIBLE
                }
            } else if (binding.tabStates.selectedTabPosition == 2) {

                adapter.setData(
                    clinicalHistory.followUp.measurements,
                    clinicalHistory.followUp.assessmentTest,
                    clinicalHistory.followUp.algorithms,
                    clinicalHistory.followUp.followUpNotes,
                    clinicalHistory.followUp.medicalReports,
                    clinicalHistory.followUp.medicalImages
                )

                // The measurements group counts as empty only when all four of its lists are
                // empty: device, other, vital signs and laboratory.
                if (
                    clinicalHistory.followUp.measurements.deviceMeasurements.isEmpty() &&
                    clinicalHistory.followUp.measurements.otherMeasurements.isEmpty() &&
                    clinicalHistory.followUp.measurements.vitalSigns.isEmpty() &&
                    clinicalHistory.followUp.measurements.laboratoryData.isEmpty() &&
                    clinicalHistory.followUp.assessmentTest.isEmpty() &&
                    clinicalHistory.followUp.algorithms.isEmpty() &&
                    clinicalHistory.followUp.followUpNotes.isEmpty() &&
                    clinicalHistory.followUp.medicalReports.isEmpty() &&
                    clinicalHistory.followUp.medicalImages.isEmpty()
                ) {
                    binding.emptyView.text = getText(R.string.no_followUp)

                    binding.emptyView.visibility = View.VISIBLE
                } else {
                    binding.emptyView.text = ""
                    binding.emptyView.visibility = View.INVISIBLE
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow behaves like the back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Opens the history of the chosen activity, identified by its customerProcessID and
     * activityID.
     */
    override fun onHistoryClick(chsActivityData: CHSActivityData) {
        HistoryActivityCHSActivity.viewHistoryActivityCHS(
            this,
            chsActivityData.customerProcessID,
            chsActivityData.activityID
        )
    }
}
