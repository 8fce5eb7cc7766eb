package com.talrarex.sentinelprofesional.ui.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.databinding.ActivityLoginBinding
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.talrarex.sentinelprofesional.models.Notifications

/**
 * Sign-in screen. On a token it finishes with RESULT_OK and the user name. On failure it stays
 * open, shows an error and enables the button again.
 */
class LoginActivity : AppCompatActivity() {
    lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A log out keeps the user name, so only the password has to be typed again.
        binding.domain.setText(GlobalApp.shared.domain)
        binding.username.setText(GlobalApp.shared.credentials?.userIdentifier)

        binding.buttonLogin.setOnClickListener {
            // Stays disabled until the callback answers, so one tap sends one request.
            binding.buttonLogin.isEnabled = false
            binding.loading.visibility = View.VISIBLE
            binding.errorLabel.visibility = View.GONE
            // The user name is trimmed and is both sent and returned. The password is sent exactly
            // as typed.
            val user = binding.username.text.toString().trim()
            // On success authenticate stores the domain and the session; the callback may run off
            // the main thread.
            NetworkRequestHelper.authenticate(binding.domain.text.toString().trim(), user, binding.password.text.toString()) { token ->
                runOnUiThread {
                    if (token != null) {
                        // The push token is registered in the background; signing in does not wait
                        // for it.
                        Notifications.shared.createToken { _, _ -> }
                        val intent = Intent()
                        intent.putExtra("user", user)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        binding.buttonLogin.isEnabled = true
                        // INVISIBLE, unlike GONE, keeps the progress view's space, so the layout
                        // does not shift.
                        binding.loading.visibility = View.INVISIBLE
                        binding.errorLabel.text = "No se pudo iniciar sesión. Revisa el servidor, el usuario y la contraseña"
                        binding.errorLabel.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    companion object Factory {
        /**
         * The caller's launcher gets RESULT_OK with the user name under "user" once signed in.
         */
        fun openLogin(activity: FragmentActivity?, launcher: ActivityResultLauncher<Intent>) {
            val intent = Intent(activity, LoginActivity::class.java)
            launcher.launch(intent)
        }
    }
}
