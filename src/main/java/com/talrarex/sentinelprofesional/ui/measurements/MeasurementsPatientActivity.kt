/*
 * Lists a patient's measurements that arrive as intent extras, and opens the evolution screen for
 * a tapped measurement. The Factory puts the list and the patient under "measurements" and
 * "patient", and MeasurementsPatientViewModel reads those keys from its SavedStateHandle. onCreate
 * observes the list and passes it to setData, which fills the adapter and shows or hides the
 * empty-state text. A tap opens the evolution screen only when the patient LiveData holds a value.
 */
package com.talrarex.sentinelprofesional.ui.measurements

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityMeasurementsPatientBinding
import com.talrarex.sentinelprofesional.models.Measurement
import com.talrarex.sentinelprofesional.models.Patient
import com.talrarex.sentinelprofesional.ui.patientevolution.PatientEvolutionMeasurementsActivity
import com.talrarex.sentinelprofesional.views.RecyclerMeasurementsPatientAdapter

class MeasurementsPatientActivity : AppCompatActivity() {

    lateinit var binding : ActivityMeasurementsPatientBinding

    private lateinit var measurementsViewModel: MeasurementsPatientViewModel

    private lateinit var adapter : RecyclerMeasurementsPatientAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMeasurementsPatientBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerMeasurements.layoutManager = layoutManager

        // The ViewModel is assigned further down, which works because the lambda reads it only
        // when an item is tapped. A tap is ignored while no patient is loaded; otherwise the
        // tapped measurement goes to the evolution screen with openEvolutionMeasurement as its
        // launcher.
        adapter = RecyclerMeasurementsPatientAdapter(ArrayList()) {
            if(measurementsViewModel.patient.value != null) {
                PatientEvolutionMeasurementsActivity.viewEvolution(
                    this,
                    it,
                    measurementsViewModel.patient.value!!,
                    openEvolutionMeasurement
                )
            }

        }
        binding.recyclerMeasurements.adapter = adapter

        measurementsViewModel = ViewModelProvider(this).get(MeasurementsPatientViewModel::class.java)

        measurementsViewModel.measurements.observe(this, Observer {

            if(it != null) {
                setData(it)
            }

        })


    }

    /**
     * The text reads "loading" while the ViewModel's loading flag is true, and "no measurements
     * found" once it is false. For example, an empty extra list arrives after loadData has cleared
     * the flag, so the no-measurements text is shown. A non-empty list hides the text with
     * INVISIBLE, which keeps its space in the layout.
     */
    fun setData(measurements: List<Measurement>) {
        adapter.setData(measurements)

        if (measurements.isEmpty()) {

            if(measurementsViewModel.loading) {

                binding.emptyView.setText(
                    this.getText(R.string.loading)
                )

            } else {
                binding.emptyView.setText(
                    this.getText(R.string.no_measurements_found)
                )
            }
            binding.emptyView.visibility = View.VISIBLE


        } else {
            binding.emptyView.visibility = View.INVISIBLE
        }
    }

    /**
     * This is a property so it is registered while the activity is constructed, before it starts,
     * as registerForActivityResult requires.
     */
    private val openEvolutionMeasurement =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->

            if (result.resultCode == Activity.RESULT_OK) {

                result.data

            }
        }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)

        }
    }

    companion object Factory {
        fun listMeasurementsPatientActivity(
            activity: FragmentActivity,
            measurements : List<Measurement>,
            patient: Patient
        ) {

            val intent = Intent(
                activity,
                MeasurementsPatientActivity::class.java,

            )

            // The list is copied into an ArrayList so it can be stored as a Serializable extra.
            // Both keys must match the ones MeasurementsPatientViewModel reads.
            intent.putExtra("measurements", ArrayList(measurements))
            intent.putExtra("patient", patient)

            activity.startActivity(intent)

        }
    }
}
