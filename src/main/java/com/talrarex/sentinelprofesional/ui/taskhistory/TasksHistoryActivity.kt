/*
 * Lists the history events of one activity event. viewHistory passes the event's ID as the
 * "activityEventID" extra, and TasksHistoryViewModel reads it from saved state. onCreate sets up a
 * list with an empty adapter, then pushes each list from the view model into it and shows any
 * non-empty error as a toast. While the list is empty, a placeholder text shows either a loading
 * message or a no-history message, chosen by the view model's loading flag.
 */
package com.talrarex.sentinelprofesional.ui.taskhistory

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityTasksHistoryBinding
import com.talrarex.sentinelprofesional.models.HistoryActivityEvent
import com.talrarex.sentinelprofesional.views.RecyclerTasksHistoryAdapter

class TasksHistoryActivity : AppCompatActivity() {
    private lateinit var tasksHistoryViewModel: TasksHistoryViewModel
    lateinit var binding: ActivityTasksHistoryBinding
    private lateinit var adapter: RecyclerTasksHistoryAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTasksHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        tasksHistoryViewModel = ViewModelProvider(this)[TasksHistoryViewModel::class.java]

        //Configura la lista
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerHistoryTasks.layoutManager = layoutManager
        // The adapter starts with an empty list so the RecyclerView is bound before any data
        // arrives; setData replaces its contents later.
        adapter = RecyclerTasksHistoryAdapter(arrayListOf())
        binding.recyclerHistoryTasks.adapter = adapter

        tasksHistoryViewModel.historyEvents.observe(this, Observer {
            it?.let {
                setData(it)
            }
        })
        // Null or empty messages are ignored, so only real errors show a toast.
        tasksHistoryViewModel.error.observe(this, Observer {
            if (it.isNullOrEmpty() == false) {
                Toast.makeText(this, it, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Example: loadData first posts an empty list while loading is true, so the loading text
     * shows. If the request then finishes with no events, loading is false and the no-history text
     * replaces it.
     */
    fun setData(historyEvents: List<HistoryActivityEvent>) {
        adapter.setData(historyEvents)
        if (historyEvents.isEmpty() == true) {
            // The flag is read here rather than observed, so the placeholder text only changes
            // when a new list arrives.
            if (tasksHistoryViewModel.loading) {
                binding.emptyView.text = getText(R.string.loading)
            } else {
                binding.emptyView.text = getText(R.string.without_history)
            }
            binding.emptyView.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the placeholder's layout space while the list is shown.
            binding.emptyView.visibility = View.INVISIBLE
        }
    }

    /**
     * Only the home item is handled here; every other menu item falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_register_task, menu)
        return true
    }

    companion object Factory {
        fun viewHistory(
            activity: FragmentActivity,
            activityEventID: Int,
            callback: ActivityResultLauncher<Intent>
        ) {
            Log.d("action_history", "action_history")
            val intent = Intent(activity, TasksHistoryActivity::class.java)
            // The key must match the one TasksHistoryViewModel reads from its SavedStateHandle,
            // which the default view-model factory fills from these intent extras.
            intent.putExtra("activityEventID", activityEventID)
            callback.launch(intent)
        }
    }
}
