/*
 * Hosts PatientsFragment in root_container and passes it an onlyHeld flag read from the launching
 * intent. The companion factory builds that intent and starts the activity from a caller-supplied
 * activity. The toolbar home button is routed to the back action.
 */
package com.talrarex.sentinelprofesional.ui.patients

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityPatientsBinding

import java.io.Serializable

class PatientsActivity : AppCompatActivity() {

    lateinit var binding: ActivityPatientsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPatientsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra reads as false. So does a null stored by listPatientsActivity when
        // onlyHeld is null, since getBooleanExtra falls back to the default for null values.
        val onlyHeld = intent.getBooleanExtra("onlyHeld", false)
        // replace swaps out any fragment already in the container, and commitAllowingStateLoss
        // commits even after state has been saved.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.root_container,
                PatientsFragment.newInstance(null, onlyHeld),
            )
            .commitAllowingStateLoss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object Factory {
        fun listPatientsActivity(activity: FragmentActivity?, onlyHeld: Boolean?) {
            // A null activity returns here, so nothing is started.
            val intent = Intent(activity ?: return, PatientsActivity::class.java).apply {
                putExtra("onlyHeld", onlyHeld as Serializable?)
            }
            activity?.startActivity(intent)
        }
    }

}
