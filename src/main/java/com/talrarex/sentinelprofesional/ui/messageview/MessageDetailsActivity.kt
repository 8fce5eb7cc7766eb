/*
 * Shows the message passed in the launching Intent's "message" extra. It does so through a
 * MessageDetailsViewModel that reads that message from saved state and then refreshes it. Each
 * message the view model posts redraws the screen. The reply action opens NewMessageActivity with
 * the current message. Leaving by Back or Up returns the current message as a RESULT_OK result
 * under the same "message" key. viewMessageDetails launches the screen through the caller's
 * ActivityResultLauncher, so the caller receives that result.
 */
package com.talrarex.sentinelprofesional.ui.messageview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityMessageDetailsBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.Message
import com.talrarex.sentinelprofesional.ui.messagenew.NewMessageActivity
import com.talrarex.sentinelprofesional.ui.patientview.PatientDetailsActivity

class MessageDetailsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any use; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMessageDetailsBinding

    companion object Factory {
        fun viewMessageDetails(activity: FragmentActivity?, message: Message?, callback: ActivityResultLauncher<Intent>) {
            val nextScreen = Intent(activity, MessageDetailsActivity::class.java)
            // This key must match the one MessageDetailsViewModel reads from its SavedStateHandle,
            // which an activity-scoped view model fills from the Intent extras.
            nextScreen.putExtra("message", message)
            callback.launch(nextScreen)
        }
    }

    private lateinit var messageDetailsViewModel: MessageDetailsViewModel

    /**
     * This is registered as a property initializer, so it is in place before the activity starts,
     * as registerForActivityResult requires. It receives the result of the reply screen.
     */
    private val replyMessage = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val resultData = result.data
            if (resultData != null) {

                when(val message = resultData.getSerializableExtra("message")) {
                    is String -> {
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessageDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        messageDetailsViewModel =
            ViewModelProvider(this).get(MessageDetailsViewModel::class.java)

        // observer
        messageDetailsViewModel.message.observe(this) { message ->
            message?.let {
                setData(it)
            }
        }

        // Only action_reply is consumed; any other item returns false, so it is passed on.
        binding.bottonBar.setOnMenuItemClickListener { menuItem ->
            when (menuItem?.itemId) {
                R.id.action_reply -> {
                    println("action_reply")
                    NewMessageActivity.Factory.newMessage(this, messageDetailsViewModel.message.value, replyMessage)
                    return@setOnMenuItemClickListener true
                }
                else -> false
            }
        }
    }

    private fun setData(message: Message) {

        println("setData $message")

        // The view model's loading flag is still true on the first draw from the saved extra, so
        // the placeholder shows until the refreshed message is posted.
        binding.emptyView.visibility =
            if ( messageDetailsViewModel.loading )
                View.VISIBLE
            else
                View.INVISIBLE
        binding.subject.text = message.title
        binding.contentMessage.text = message.content


        // Only an "Ingoing" message shows the sender and the reply bar; every other type shows the
        // recipient and hides the bar.
        if ( message.type == "Ingoing" ) {
            binding.to.text =  "${getText(R.string.From)}${message.from}"
            binding.bottonBar.visibility = View.VISIBLE
        } else {
            binding.to.text = "${getText(R.string.To)}${message.to}"
            binding.bottonBar.visibility = View.INVISIBLE
        }
        binding.alertSendTime.setTime(DateTimeHelper.Factory.getDate(message.dateTime))
        // The read time appears only for status "Read", which the view model sets after setRead
        // succeeds.
        if ( message.status == "Read" ) {
            binding.alertReadTime.setIcon(R.drawable.ic_done)
            binding.alertReadTime.visibility = View.VISIBLE
            binding.alertReadTime.setTime(DateTimeHelper.Factory.getDate(message.readDateTime))
        } else {
            binding.alertReadTime.visibility = View.INVISIBLE
        }
        binding.patientData.setPatient(message.patient)
        // The listener is replaced on every redraw, so a click opens the patient of the latest
        // posted message.
        binding.patientData.setOnClickListener {
            PatientDetailsActivity.Factory.viewPatientDetails(this, message.patient)
        }
    }

    // System Back returns the message as Up does, so the list shows its read state either way.
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK, Intent().putExtra("message", messageDetailsViewModel.message.value))
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up sets the same result as Back and then calls onBackPressed, which sets it again
            // and finishes the activity.
            android.R.id.home -> {
                val resultIntent = Intent()
                // Devuelve algunos datos (opcional)
                resultIntent.putExtra("message", messageDetailsViewModel.message.value)
                // Establece el código de resultado
                setResult(Activity.RESULT_OK, resultIntent)
                // Cierra la actividad
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
