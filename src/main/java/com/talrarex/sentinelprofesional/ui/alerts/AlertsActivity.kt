package com.talrarex.sentinelprofesional.ui.alerts

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityAlertsBinding

class AlertsActivity: AppCompatActivity() {

    lateinit var binding: ActivityAlertsBinding


    companion object Factory {
        /*
            * Function that is called like AlertsActivity.Factory.listAlertActivity()
            * to easy start list alerts activity for an attended person
            */
        fun listAlertActivity(activity: FragmentActivity?,
                              attendedPersonID: Int) {
            // The activity may be null; then the intent is built but startActivity is skipped, so
            // nothing opens.
            val intent = Intent(activity, AlertsActivity::class.java)
            intent.putExtra("attendedPersonID", attendedPersonID)
            activity?.startActivity(intent)
        }
        /* To call with an alert state */
        fun listAlertActivity(activity: FragmentActivity?,
                              state: String) {
            val intent = Intent(activity, AlertsActivity::class.java)
            intent.putExtra("state", state)
            activity?.startActivity(intent)
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAlertsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // -1 stands for "no attended person": getIntExtra returns it when the extra is absent, as
        // with the state launcher, so the fragment gets null instead of an invalid ID.
        val attendedPersonID = intent.getIntExtra("attendedPersonID", -1).let {
            if (it == -1) null else it
        }
        val state = intent.getStringExtra("state")

        // Only on a first creation: after recreation the fragment manager restores the fragment
        // in root_container, with its view model, filters and loaded pages.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(R.id.root_container,
                AlertsFragment.newInstance(attendedPersonID, state))
            .commitAllowingStateLoss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Toolbar home arrow behaves like the back button.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

}
