/*
 * Shows the activities of one activity group and returns the one the user taps to the launcher.
 * newTaskByTemplate copies patient identifiers and the group into intent extras. The activity
 * observes the view model's activities list and switches between the list and an empty view. A tap
 * stores the SelectActivity under "activity", sets RESULT_OK and finishes, which is what
 * TaskNewActivity's launcher expects.
 */
package com.talrarex.sentinelprofesional.ui.tasknew

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityTaskSelectByTemplateBinding
import com.talrarex.sentinelprofesional.models.ActivityGroup
import com.talrarex.sentinelprofesional.models.Patient
import com.talrarex.sentinelprofesional.models.SelectActivity
import com.talrarex.sentinelprofesional.views.RecyclerActivitiesAdapter

class TaskSelectByTemplateActivity : AppCompatActivity() {
    companion object Factory{
        fun newTaskByTemplate(activity: FragmentActivity?, patient: Patient, activityGroup: ActivityGroup, callback: ActivityResultLauncher<Intent>){

            val intent = Intent(activity, TaskSelectByTemplateActivity::class.java)
            // processChartID is stored under "careGroupID" and customerAssistancePlanID under
            // "customerProcessID". The Patient object itself is not passed.
            intent.putExtra("personID", patient.personID)
            intent.putExtra("careGroupID", patient.processChartID)
            intent.putExtra("customerProcessID", patient.customerAssistancePlanID)
            intent.putExtra("activityGroup", activityGroup)
            callback.launch(intent)
        }
    }
    lateinit var binding: ActivityTaskSelectByTemplateBinding
    private lateinit var adapter: RecyclerActivitiesAdapter
    private lateinit var taskSelectByTemplateViewModel: TaskSelectByTemplateViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTaskSelectByTemplateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerActivities.layoutManager = layoutManager

        // The selection goes back under the same "activity" key that TaskNewActivity's launcher
        // reads, so renaming it on one side breaks the relay.
        adapter = RecyclerActivitiesAdapter(mutableListOf()){selectActivity, cell->
            val result = Intent()
            result.putExtra("activity", selectActivity)
            setResult(Activity.RESULT_OK, result)
            finish()
        }

        binding.recyclerActivities.adapter = adapter

        taskSelectByTemplateViewModel = ViewModelProvider(this).get(TaskSelectByTemplateViewModel::class.java)

        taskSelectByTemplateViewModel.activities.observe(this) { activities ->
            // Refresh the list every time new activities are emitted
            if(activities != null){
                setData(activities)
            }
        }
        // Read once here rather than observed, so the title is set only if the group is already
        // present when onCreate runs. A null value, or one of another type, leaves the default
        // title.
        val activityGroup = taskSelectByTemplateViewModel.activityGroup.value as? ActivityGroup
        if (activityGroup != null){
            Log.d("actionBar", "actionBar ${activityGroup.name}")
            setTitle(activityGroup.name)
        }
    }

    /**
     * Same logic as TaskNewActivity.setData: an empty list hides the recycler and shows the empty
     * view, whose text depends on the view model's loading flag.
     */
    fun setData(activities: List<SelectActivity>) {

        if(activities.isNotEmpty()){
            adapter.setData(activities)
            binding.recyclerActivities.adapter = adapter
            binding.recyclerActivities.visibility = View.VISIBLE
            binding.emptyView.visibility = View.INVISIBLE
        }else{
            binding.recyclerActivities.visibility = View.INVISIBLE
            binding.emptyView.visibility = View.VISIBLE
            if (taskSelectByTemplateViewModel.loading){
                binding.emptyView.text = getText(R.string.loading)
            }else{
                binding.emptyView.text = getText(R.string.No_activities_found)
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Going back without choosing sets no result, so TaskNewActivity's launcher gets
            // RESULT_CANCELED and that screen stays open.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
