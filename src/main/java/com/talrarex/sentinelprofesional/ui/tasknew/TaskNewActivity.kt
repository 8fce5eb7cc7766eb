/*
 * Lets the user pick an activity group for a patient, then passes the activity chosen on the next
 * screen back to whoever launched it. The caller starts it through newTask, which stores the
 * patient under the "patient" extra. The default ViewModel factory seeds TaskNewViewModel's
 * SavedStateHandle from the intent extras, so the view model reads the patient from that same key
 * and loads the groups. Tapping a group opens TaskSelectByTemplateActivity through the newTask
 * launcher. A returned SelectActivity becomes this activity's own OK result before it finishes.
 */
package com.talrarex.sentinelprofesional.ui.tasknew

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityTaskNewBinding
import com.talrarex.sentinelprofesional.models.ActivityGroup
import com.talrarex.sentinelprofesional.models.Patient
import com.talrarex.sentinelprofesional.models.SelectActivity
import com.talrarex.sentinelprofesional.views.RecyclerActivitiesGroupAdapter

class TaskNewActivity : AppCompatActivity() {
    companion object Factory{
        /**
         * The "patient" key must match the key TaskNewViewModel reads from its SavedStateHandle.
         * The result goes to whatever launcher the caller registered.
         */
        fun newTask(activity: FragmentActivity?, patient: Patient, callback: ActivityResultLauncher<Intent>){
            val intent = Intent(activity, TaskNewActivity::class.java)
            intent.putExtra("patient", patient)
            callback.launch(intent)
        }
    }
    lateinit var binding: ActivityTaskNewBinding
    private lateinit var taskNewViewModel: TaskNewViewModel
    private lateinit var adapter: RecyclerActivitiesGroupAdapter
    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires. This screen stays open for another choice if the pick is cancelled, the data
     * intent is missing, or the extra is not a SelectActivity.
     */
    private val newTask = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            if(data != null){
                val activity = data.getSerializableExtra("activity") as? SelectActivity
                if(activity != null){
                    val result = Intent()
                    result.putExtra("activity", activity)
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTaskNewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerTypesActivities.layoutManager = layoutManager

        // The click callback uses taskNewViewModel, which is assigned further down in onCreate,
        // before any tap can happen. A null group, or a tap before the patient has loaded, is
        // ignored.
        adapter = RecyclerActivitiesGroupAdapter(mutableListOf()){activityGroup, cell->
            if(activityGroup != null){
                taskNewViewModel.patient.value?.let {
                    TaskSelectByTemplateActivity.newTaskByTemplate(this, it, activityGroup, newTask)
                }
            }
        }

        binding.recyclerTypesActivities.adapter = adapter

        taskNewViewModel = ViewModelProvider(this).get(TaskNewViewModel::class.java)

        taskNewViewModel.activitiesGroup.observe(this) { activitiesGroup ->
            // Refresh the list every time new groups are emitted
            if(activitiesGroup != null){
                setData(activitiesGroup)
            }
        }

        taskNewViewModel.error.observe(this) { error ->
            if(error != null){
                Toast.makeText(this, error, Toast.LENGTH_LONG).show()
                if (taskNewViewModel.loading){
                    binding.emptyView.text = getText(R.string.loading)
                }else{
                    binding.emptyView.text = getText(R.string.No_activities_found)
                }
            }
        }
    }


    /**
     * A non-empty list fills the adapter and shows the recycler. An empty list hides it and shows
     * the empty view, with text chosen by the view model's loading flag.
     */
    fun setData(activitiesGroup: List<ActivityGroup>) {

        if(activitiesGroup.isNotEmpty()){
            adapter.setData(activitiesGroup)
            binding.recyclerTypesActivities.adapter = adapter
            binding.recyclerTypesActivities.visibility = View.VISIBLE
            binding.emptyView.visibility = View.INVISIBLE
        }else{
            binding.recyclerTypesActivities.visibility = View.INVISIBLE
            binding.emptyView.visibility = View.VISIBLE
            if (taskNewViewModel.loading){
                binding.emptyView.text = getText(R.string.loading)
            }else{
                binding.emptyView.text = getText(R.string.No_activities_found)
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Finishing through back sets no result, so the caller's launcher receives
            // RESULT_CANCELED.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
