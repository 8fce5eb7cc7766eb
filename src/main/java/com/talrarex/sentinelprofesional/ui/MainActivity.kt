/*
 * Hosts the bottom-navigation screens and keeps the alert and message badges in step with the
 * counters in GlobalApp.shared. onCreate wires the NavController to the action bar and the bottom
 * bar. It then registers a local broadcast receiver for the new_alert and new_message actions, and
 * each broadcast refreshes the matching badge. onResume re-reads both counters. The receiver stays
 * registered until onDestroy unregisters it through the br field.
 */
package com.talrarex.sentinelprofesional.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityMainBinding
import com.google.android.material.bottomnavigation.BottomNavigationView

class MainActivity : AppCompatActivity() {
    lateinit var binding: ActivityMainBinding
    private var br: DashboardBroadcastReceiver? = null

    companion object Factory {
        /**
         * Starts MainActivity with no extra flags. Callers such as LandingActivity finish
         * themselves so they leave the back stack.
         */
        fun startMain(activity: AppCompatActivity) {
            val intent = Intent(activity, MainActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        supportActionBar?.hide()

        // Must come after setContentView, because the nav host fragment lives in the inflated
        // layout.
        val navController = findNavController(R.id.nav_host_fragment)
        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        val appBarConfiguration = AppBarConfiguration(
            setOf(
                R.id.navigation_home, R.id.navigation_alerts, R.id.navigation_messages, R.id.navigation_patients
            )
        )
        setupActionBarWithNavController(navController, appBarConfiguration)
        val navView: BottomNavigationView = binding.navView
        navView.setupWithNavController(navController)

        // Anonymous subclass that reaches the activity through this@MainActivity to update its
        // badges.
        val br: DashboardBroadcastReceiver = object : DashboardBroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                Log.d("onReceive", "onReceive ${intent.action}")
                when (intent.action) {
                    "com.talrarex.sentinelprofesional.new_alert" -> {
                        // The count is read from GlobalApp.shared, not from the intent, so senders
                        // must update the counter before they broadcast.
                        this@MainActivity.updateBadge(R.id.navigation_alerts, GlobalApp.shared.newAlerts)
                    }

                    "com.talrarex.sentinelprofesional.new_message" -> {
                        this@MainActivity.updateBadge(R.id.navigation_messages, GlobalApp.shared.newMessages)
                    }
                }
            }
        }
        // Stored in the field so that onDestroy unregisters this same instance; the local val
        // shadows the field.
        this.br = br
        val filter = IntentFilter()
        // These action strings must match the cases in onReceive exactly, or the broadcast is not
        // delivered or is ignored.
        filter.addAction("com.talrarex.sentinelprofesional.new_alert")
        filter.addAction("com.talrarex.sentinelprofesional.new_message")

        LocalBroadcastManager.getInstance(this).registerReceiver(br, filter)
    }

    override fun onResume() {
        super.onResume()
        updateBadge(R.id.navigation_messages, GlobalApp.shared.newMessages)
        updateBadge(R.id.navigation_alerts, GlobalApp.shared.newAlerts)
    }

    abstract class DashboardBroadcastReceiver : BroadcastReceiver()

    override fun onPause() {
        super.onPause()
    }


    override fun onDestroy() {
        super.onDestroy()
        // br is null only if onCreate never reached the registration, and then there is nothing to
        // unregister.
        br?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
    }

    fun updateBadge(resourceID: Int, number: Int) {
        // A zero count hides and clears an existing badge but never creates one. Any other count
        // creates the badge if needed: 3 shows a visible 3, and a later 0 hides it.
        if(number == 0) {
            val badge = binding.navView.getBadge(resourceID)
            if (badge != null) {
                badge.isVisible = false
                badge.clearNumber()
            }
        } else {
            val badge = binding.navView.getOrCreateBadge(resourceID)
            badge.isVisible = true
            badge.number = number
        }
    }
}
