/*
 * Shows the signed-in user's name and username and lets the user sign out. onCreate binds the
 * layout, gets ProfileViewModel and fills both text fields each time its user LiveData emits. The
 * save button starts a log-out through Credentials and covers the screen with a loading overlay
 * until the callback reports back. On success the activity returns RESULT_OK with a "logOut" extra
 * to the launcher used in viewProfile; on failure it restores the screen and shows a toast.
 */
package com.talrarex.sentinelprofesional.ui.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.talrarex.sentinelprofesional.databinding.ActivityProfileBinding
import com.talrarex.sentinelprofesional.models.Credentials
import com.talrarex.sentinelprofesional.models.UserProfile

class ProfileActivity : AppCompatActivity() {
    private lateinit var profileViewModel: ProfileViewModel
    lateinit var binding: ActivityProfileBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        profileViewModel = ViewModelProvider(this)[ProfileViewModel::class.java]

        // The observer is bound to this activity's lifecycle, and null values are skipped, so the
        // fields keep whatever they last showed.
        profileViewModel.getUser().observe(this, Observer {
            it?.let {
                setData(it)
            }
        })

        binding.buttonSave.setOnClickListener {
            binding.darkView.visibility = View.VISIBLE
            binding.loading.visibility = View.VISIBLE
            // Disabling the button stops a second logOut from starting while the first one is
            // still pending.
            binding.buttonSave.isEnabled = false
            Credentials.logOut {
                if (it) {
                    // Views are only touched inside runOnUiThread, so the callback may run on any
                    // thread.
                    this.runOnUiThread {
                        val intent = Intent()
                        // The launcher's result callback reads this extra to learn that the
                        // session was closed.
                        intent.putExtra("logOut", true)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                } else {
                    // On failure the overlay is hidden and the button enabled again, so the user
                    // can retry.
                    this.runOnUiThread {
                        binding.buttonSave.isEnabled = true
                        binding.darkView.visibility = View.INVISIBLE
                        binding.loading.visibility = View.INVISIBLE
                        Toast.makeText(
                            this,
                            "Ocurrió un error cerrando la sesión. Inténtalo más tarde",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }

    }

    /**
     * The profile is read with safe calls, so a null profile passes null to both fields instead of
     * throwing.
     */
    fun setData(profile: UserProfile?) {
        binding.apply {
            name.setText(profile?.fullName)
            username.setText(profile?.userName)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The result of this activity goes to the given launcher's callback, which is how the log-out
     * flag reaches the screen that opened it.
     */
    companion object Factory {
        fun viewProfile(
            activity: FragmentActivity?,
            callback: ActivityResultLauncher<Intent>
        ) {
            val intent = Intent(activity, ProfileActivity::class.java)
            callback.launch(intent)
        }
    }
}
