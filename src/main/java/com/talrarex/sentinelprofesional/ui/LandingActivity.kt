/*
 * Entry screen that decides on every resume whether to open LoginActivity or go on to
 * MainActivity, based on the credentials held in GlobalApp.shared. Missing credentials or an empty
 * password lead to login. An expired token is refreshed through NetworkRequestHelper.authenticate
 * first. A valid token goes straight on. Each path that starts MainActivity also finishes this
 * activity.
 */
package com.talrarex.sentinelprofesional.ui

import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.databinding.ActivityLandingBinding
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.talrarex.sentinelprofesional.ui.ui.login.LoginActivity
import java.util.Date

class LandingActivity() : AppCompatActivity() {
    lateinit var binding: ActivityLandingBinding
    /**
     * Registered as a field initializer so it exists before the activity starts, as the result API
     * requires. Only an OK result that carries an Intent leads on to MainActivity.
     */
    private val loginResult =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == AppCompatActivity.RESULT_OK) {
                result.data?.let { data ->
                    data.getStringExtra("user")
                    MainActivity.startMain(this)
                    finish()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLandingBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        supportActionBar?.hide()
    }

    override fun onResume() {
        super.onResume()
        if (GlobalApp.shared.credentials != null) {
            val password = GlobalApp.shared.credentials?.password
            if (password.isNullOrEmpty()) {
                LoginActivity.openLogin(this, loginResult)
            } else {
                // A non-empty password is taken to mean an expiry is stored; the !! throws if it
                // is not.
                val tokenExp = GlobalApp.shared.credentials?.tokenTimeExpire!!
                val currentDate = Date()
                // An expiry earlier than now, for example 10:00 checked at 10:05, means the token
                // has lapsed, so re-authentication is tried before entering.
                if (tokenExp.getTime() < currentDate.getTime()) {
                    NetworkRequestHelper.authenticate { response ->
                        this.runOnUiThread {
                            if (response != null) {
                                MainActivity.startMain(this)
                                finish()
                            } else {
                                LoginActivity.openLogin(this, loginResult)
                            }

                        }
                    }
                } else {
                    MainActivity.startMain(this)
                    finish()
                }
            }
        } else {
            System.out.print("GlobalApp.shared.credentials null")
            LoginActivity.openLogin(this, loginResult)
        }
    }
}
