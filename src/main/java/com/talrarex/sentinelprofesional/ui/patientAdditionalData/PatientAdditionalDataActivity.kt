/*
 * Shows one patient's extra record as a read-only screen. onCreate binds the layout, gets the
 * ViewModel and observes its three LiveData streams, then fills the form and the
 * referring-physicians list when a record arrives. The Factory starts this screen with a
 * "personID" extra. The default ViewModel factory hands the intent extras to the ViewModel's
 * SavedStateHandle, so that key is how the ID reaches the loader. setData writes each model field
 * into its view and relies on the adapter created in onCreate, while error text raises a toast and
 * a separate flag shows or hides the address block.
 */
package com.talrarex.sentinelprofesional.ui.patientAdditionalData

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityPatientAdditionalDataBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.PatientAdditionalData
import com.talrarex.sentinelprofesional.views.RecyclerRefPhysiciansAdapter
import android.widget.Toast

class PatientAdditionalDataActivity : AppCompatActivity() {

    // Get a reference to the ViewModel scoped to this Activity
    private lateinit var patientAdditionalDataViewModel: PatientAdditionalDataViewModel
    lateinit var binding: ActivityPatientAdditionalDataBinding
    /**
     * Assigned in onCreate after the observers are registered. LiveData only dispatches once the
     * activity is started, which is after onCreate returns, so setData finds the adapter already
     * assigned.
     */
    private lateinit var adapter: RecyclerRefPhysiciansAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPatientAdditionalDataBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Get a new or existing ViewModel from the ViewModelProvider.
        patientAdditionalDataViewModel = ViewModelProvider(this).get(PatientAdditionalDataViewModel::class.java)

        // Show the patient data whenever it is loaded.
        patientAdditionalDataViewModel.patientAdditionalData.observe(this) { data ->
            data?.let { setData(it) }
        }

        // Null or empty messages are dropped, so a failed load that reports no text shows no
        // toast.
        patientAdditionalDataViewModel.error.observe(this) { error ->
            error.let {
                if (!it.isNullOrEmpty()) {
                    Toast.makeText(this, it, Toast.LENGTH_LONG).show()
                }
            }
        }

        // GONE rather than INVISIBLE, so a patient without an address leaves no blank space where
        // the block would be.
        patientAdditionalDataViewModel.existAddress.observe(this) { exist ->
            binding.rlAddress.visibility  = if (exist) View.VISIBLE else View.GONE
        }

        // ################## Setup RecyclerView ########## //
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerRefPhysicians.layoutManager = layoutManager
        // Configurar el click listener
        adapter = RecyclerRefPhysiciansAdapter(ArrayList(), true) { _ ->
        }
        binding.recyclerRefPhysicians.adapter = adapter
        // ############################################## //

    }

    companion object Factory {

        /**
         * A null activity returns before the intent is built, so nothing is started. The extra key
         * must stay "personID" to match the key the ViewModel reads from its SavedStateHandle.
         */
        fun viewAdditionalData(activity: FragmentActivity?, personID: Int) {
            val intent = Intent(activity ?: return, PatientAdditionalDataActivity::class.java)
            intent.putExtra("personID", personID)
            activity?.startActivity(intent)
        }

    }

    /**
     * Copies every field of the loaded record into its view. Optional nested values such as
     * nssNumber, deathInsurer and insurer are passed as null through safe calls. Each date goes
     * through DateTimeHelper.getDate and then getSimpleTimeDescription before it is shown.
     */
    @Suppress("DEPRECATION")
    fun setData(patientAdditionalData: PatientAdditionalData) {

        with(binding) {
            aboBloodTypeField.setText(patientAdditionalData.aboBloodType)
            birthplaceField.setText(patientAdditionalData.birthplace)
            citizenshipCommentsField.setText(patientAdditionalData.citizenshipComments)
            citizenshipField.setText(patientAdditionalData.citizenship)
            educationLevelField.setText(patientAdditionalData.educationLevel)
            fathersNameField.setText(patientAdditionalData.fathersName)
            mothersNameField.setText(patientAdditionalData.mothersName)
            languageField.setText(patientAdditionalData.language)
            maritalStatusField.setText(patientAdditionalData.maritalStatus)
            policyNumberField.setText(patientAdditionalData.policyNumber)
            rhFactorField.setText(patientAdditionalData.rhFactor)
            religiouspreferenceField.setText(patientAdditionalData.religiouspreference)
            nssNumberField.setText(patientAdditionalData.nssNumber?.idNumber)
            deathDateTimeField.setText(DateTimeHelper.getSimpleTimeDescription(DateTimeHelper.getDate(patientAdditionalData.deathDateTime)))
            deathPolicyField.setText(patientAdditionalData.deathInsurer?.name)
            deathPolicyNumberField.setText(patientAdditionalData.deathPolicyNumber)
            commentsField.setText(patientAdditionalData.comments)
            insurerField.setText(patientAdditionalData.insurer?.name)
            lastAdmissionDateTimeField.setText(DateTimeHelper.getSimpleTimeDescription(DateTimeHelper.getDate(patientAdditionalData.lastAdmissionDateTime)))
            val incapability = patientAdditionalData.incapability
            // A nullable flag shown as text: true gives "SI", while false and null both give "NO",
            // so a missing value reads the same as a no.
            incapabilityField.setText(if (incapability == null) "NO" else if (incapability) "SI" else "NO")
            incapabilityCommentField.setText(patientAdditionalData.incapabilityComment)
            incapabilityFromDateField.setText(DateTimeHelper.getSimpleTimeDescription(DateTimeHelper.getDate(patientAdditionalData.incapabilityFromDate)))
            val internment = patientAdditionalData.internment
            // Same mapping as incapability: only true yields "SI".
            internmentField.setText(if (internment == null) "NO" else if (internment) "SI" else "NO")
            internmentCommentField.setText(patientAdditionalData.internmentComment)
            internmentFromDateField.setText(DateTimeHelper.getSimpleTimeDescription(DateTimeHelper.getDate(patientAdditionalData.internmentFromDate)))
            val socialSecuriyConcert = patientAdditionalData.socialSecuriyConcert
            // Same mapping again, so a null social security value is displayed as "NO".
            socialSecuriyConcertField.setText(if (socialSecuriyConcert == null) "NO" else if (socialSecuriyConcert) "SI" else "NO")
            socialSecuriyConcertCommentField.setText(patientAdditionalData.socialSecuriyConcertComment)
            socialSecuriyConcertFromDateField.setText(DateTimeHelper.getSimpleTimeDescription(DateTimeHelper.getDate(patientAdditionalData.socialSecuriyConcertFromDate)))
            degreeOfDependencyField.setText(patientAdditionalData.degreeOfDependency)
            lastEvaluationDependencyField.setText(DateTimeHelper.getSimpleTimeDescription(DateTimeHelper.getDate(patientAdditionalData.degreeOfDependencyLastAssessmentDate)))
            addressField.setText(patientAdditionalData.address)
            cityField.setText(patientAdditionalData.city)
            comunityField.setText(patientAdditionalData.state)
            zipField.setText(patientAdditionalData.zip)
            countryField.setText(patientAdditionalData.country)
            provinceField.setText(patientAdditionalData.province)

            //Setup Referrend Physicians
            adapter.setData(patientAdditionalData.refPhysicians, true)
            println("refPhysicians ${patientAdditionalData.refPhysicians.size}")
            // Para cuando no hay médicos de referencia
            if (patientAdditionalData.refPhysicians.isEmpty()) {
                // With an empty list, the placeholder text depends on the ViewModel flag: the
                // loading string while it is set, otherwise the no-contacts string. loadData
                // clears the flag before it posts the record that reaches this method.
                if (patientAdditionalDataViewModel.loading) {
                    emptyView.text = getText(R.string.loading)
                } else {
                    emptyView.text = getText(R.string.no_contacts_found)
                }
                emptyView.visibility = View.VISIBLE
            } else {
                // INVISIBLE hides the placeholder but keeps its space in the layout.
                emptyView.visibility = View.INVISIBLE
            }

        }
    }

    /**
     * The action bar home button behaves like back. Any other item falls through to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
