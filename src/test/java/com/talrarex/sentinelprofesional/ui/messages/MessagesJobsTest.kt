/*
 * Drives the messages screens against the test server from the main screen's messages tab.
 * openMessages builds MainActivity, switches to the messages destination and waits for the list
 * fragment's rows. The helpers then search the received tab, switch to the sent tab or go through
 * the new-message and patient-filter screens. Results are checked on screen and again through
 * Message calls made directly to the server. Messages sent by one test stay on the server, so
 * sent-tab checks compare counts against a baseline read at the start of the test.
 */
package com.talrarex.sentinelprofesional.ui.messages

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.ServerTestCase
import com.talrarex.sentinelprofesional.models.CareStaff
import com.talrarex.sentinelprofesional.models.Message
import com.talrarex.sentinelprofesional.ui.MainActivity
import com.talrarex.sentinelprofesional.ui.messagenew.NewMessageActivity
import com.talrarex.sentinelprofesional.ui.messagenew.NewMessagePatientsFiltersActivity
import com.talrarex.sentinelprofesional.ui.messageview.MessageDetailsActivity
import com.talrarex.sentinelprofesional.ui.patientview.PatientDetailsActivity
import com.talrarex.sentinelprofesional.models.Patient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Messages: list, details, reply and new message, from the main screen's messages tab. */
class MessagesJobsTest : ServerTestCase() {

    /**
     * Kept so a test can pause and resume the main screen, which is how the list is expected to
     * refresh after returning from message details.
     */
    private lateinit var mainController: ActivityController<MainActivity>

    private fun openMessages(): Pair<MainActivity, MessagesFragment> {
        signIn()
        mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainController.get()
        main.binding.navView.selectedItemId = R.id.navigation_messages
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The navigation host swaps its child fragment asynchronously, so the test waits until the
        // primary fragment is the messages list before casting it.
        waitUntil { host.childFragmentManager.primaryNavigationFragment is MessagesFragment }
        val fragment = host.childFragmentManager.primaryNavigationFragment as MessagesFragment
        waitUntil { rowCount(fragment.binding.recyclerMessages) > 0 }
        return main to fragment
    }

    private fun rowCount(recycler: RecyclerView) = recycler.adapter!!.itemCount

    private fun sentByServer(): List<Message> {
        var sent: List<Message>? = null
        // Reads up to 100 messages directly from the server, independent of the list screen. Tests
        // use it to confirm that a sent message was stored with the expected fields.
        Message.getMessages("4", numberOfRows = 100) { messages, _, _ -> sent = messages }
        waitUntil { sent != null }
        return sent!!
    }

    private fun searchReceived(fragment: MessagesFragment, query: String) {
        fragment.binding.searchBar.setQuery(query, true)
        // Waits for exactly one row with a non-empty title, so the filtered result is bound before
        // the test clicks it or reads its icon.
        waitUntil { rowCount(fragment.binding.recyclerMessages) == 1 && text(row(fragment.binding.recyclerMessages, 0), R.id.title).isNotEmpty() }
    }

    /** The sent tab, once its rows show the recipient; returns its row count (other tests of this class send messages). */
    private fun openSentTab(fragment: MessagesFragment): Int {
        val recycler = fragment.binding.recyclerMessages
        fragment.binding.tabStates.getTabAt(1)!!.select()
        // Sent rows show "Para: " where received rows show "De: ". Waiting for that prefix avoids
        // counting leftover received rows as sent ones.
        waitUntil { rowCount(recycler) > 0 && text(row(recycler, 0), R.id.notified_to_label).startsWith("Para: ") }
        return rowCount(recycler)
    }

    @Test
    fun theListShowsReceivedThenSentMessagesPagesOnScrollAndSearchesOnSubmit() {
        val (_, fragment) = openMessages()
        val recycler = fragment.binding.recyclerMessages

        // The first page holds 20 received messages. Scrolling to the end after a layout pass
        // loads the rest, for 27 in all.
        assertEquals(20, rowCount(recycler))
        assertTrue(text(row(recycler, 0), R.id.notified_to_label).startsWith("De: "))

        layout(recycler)
        recycler.scrollBy(0, 100000)
        waitUntil { rowCount(recycler) == 27 }

        val sent = openSentTab(fragment)
        assertTrue(sent > 1)

        // Changing the query without submitting must not filter. The row count stays at the sent
        // total until the query is submitted.
        fragment.binding.searchBar.setQuery("Carmen", false)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(sent, rowCount(recycler))
        fragment.binding.searchBar.setQuery("Carmen", true)
        waitUntil { rowCount(recycler) == 1 }
        assertEquals("Re: Control de tensión", text(row(recycler, 0), R.id.title))
    }

    @Test
    fun openingAnUnreadMessageShowsItMarksItReadAndTheListShowsItReadAfterBack() {
        val (main, fragment) = openMessages()
        // Records the unread count before opening a message, so the decrement can be checked on
        // the details screen and on the nav badge.
        waitUntil { GlobalApp.shared.newMessages > 0 }
        val unread = GlobalApp.shared.newMessages
        val recycler = fragment.binding.recyclerMessages
        searchReceived(fragment, "Carmen")
        // A closed-mail icon marks the row as unread. After returning from details, the same row
        // is expected to switch to the open-mail icon.
        assertEquals(R.drawable.ic_mail_closed, shadowOf(row(recycler, 0).findViewById<ImageView>(R.id.icon)!!.drawable).createdFromResId)

        row(recycler, 0).performClick()
        val details: MessageDetailsActivity = openStarted(main)
        waitUntil { details.binding.alertReadTime.visibility == View.VISIBLE }
        assertEquals("Control de tensión", details.binding.subject.text.toString())
        assertEquals("Por favor, tomad la tensión a Carmen también a mediodía durante esta semana.", details.binding.contentMessage.text.toString())
        assertEquals("De: Javier Ruiz Sanz", details.binding.to.text.toString())
        assertEquals(View.VISIBLE, details.binding.bottonBar.visibility)
        // Opening the message lowers the global unread counter by exactly one.
        assertEquals(unread - 1, GlobalApp.shared.newMessages)
        details.binding.patientData.performClick()
        val patient = shadowOf(details).nextStartedActivity
        assertEquals(PatientDetailsActivity::class.java.name, patient.component!!.className)
        assertEquals(1, (patient.getSerializableExtra("patient") as Patient).personID)

        details.onBackPressed()
        returnResult(main, details)
        // Pausing and resuming the main screen is what makes the list show the read icon here.
        mainController.pause().resume()
        waitUntil { shadowOf(row(recycler, 0).findViewById<ImageView>(R.id.icon)!!.drawable).createdFromResId == R.drawable.ic_mail_open }
        assertEquals(unread - 1, main.binding.navView.getBadge(R.id.navigation_messages)!!.number)

        var stored: Message? = null
        // Rereads the opened message from the server by the id in the intent that started the
        // details screen, to confirm its stored status changed to Read.
        Message.getMessage(details.intent.let { (it.getSerializableExtra("message") as Message).id }) { m, _ -> stored = m }
        waitUntil { stored != null }
        assertEquals("Read", stored!!.status)
    }

    @Test
    fun aReplyGoesToTheOriginalSenderWithRe() {
        val (main, fragment) = openMessages()
        searchReceived(fragment, "Antonio")
        row(fragment.binding.recyclerMessages, 0).performClick()
        val details: MessageDetailsActivity = openStarted(main)
        waitUntil { details.binding.alertReadTime.visibility == View.VISIBLE }

        details.binding.bottonBar.menu.performIdentifierAction(R.id.action_reply, 0)
        val reply: NewMessageActivity = openStarted(details)
        // A reply offers only the original sender, 1004, and locks the picker. The subject is
        // prefilled with "Re: " and the original title.
        waitUntil { reply.binding.pickContact.adapter?.count == 1 }
        assertEquals("Re: Fisioterapia", reply.binding.subject.text.toString())
        assertEquals(1004, (reply.binding.pickContact.selectedItem as CareStaff).personID)
        assertFalse(reply.binding.pickContact.isEnabled)

        reply.binding.message.setText("Gracias, seguimos así.")
        reply.binding.buttonSave.performClick()
        waitUntil { reply.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(reply).resultCode)
        // The finished reply screen returns the sent message in its result intent. Its id is then
        // looked up in the server's list.
        val sent = shadowOf(reply).resultIntent.getSerializableExtra("message") as Message
        assertEquals("Re: Fisioterapia", sent.title)
        assertEquals(1004, sent.toPersonID)
        assertTrue(sentByServer().any { it.id == sent.id && it.to == "Pedro Navarro Gil" && it.content == "Gracias, seguimos así." })
    }

    private fun newMessageForDolores(main: MainActivity, fragment: MessagesFragment): NewMessageActivity {
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.action_new_message, 0)
        val new: NewMessageActivity = openStarted(main)
        val patients = new.binding.recyclerPatients
        waitUntil { rowCount(patients) > 1 }

        new.binding.searchBar.setQuery("Carmen", true)
        // The first search narrows the patients to one row for Carmen. The filter screen then
        // receives that query as its name filter.
        waitUntil { rowCount(patients) == 1 && text(row(patients, 0), R.id.name) == "Carmen García Pérez" }

        shadowOf(new).clickMenuItem(R.id.action_filter)
        val filters: NewMessagePatientsFiltersActivity = openStarted(new)
        assertEquals("Carmen", filters.binding.patientNameFilter.text.toString())
        // Clears the name, filters by last name and turns on the only-mine option. After the
        // result is returned, the list must narrow to Dolores.
        filters.binding.patientNameFilter.setText("")
        filters.binding.patientLastnameFilter.setText("Sánchez")
        filters.binding.onlyMe.isChecked = true
        filters.binding.buttonSave.performClick()
        returnResult(new, filters)
        waitUntil { rowCount(patients) == 1 && text(row(patients, 0), R.id.name) == "Dolores Sánchez Moreno" }

        row(patients, 0).performClick()
        // Picking the patient loads its care staff into the contact picker. A single entry, for
        // Marta, is expected and preselected.
        waitUntil { new.binding.pickContact.adapter?.count == 1 }
        assertEquals(View.VISIBLE, new.binding.messgeData.visibility)
        assertEquals("Marta López Vidal", (new.binding.pickContact.selectedItem as CareStaff).fullName)
        return new
    }

    @Test
    fun aNewMessageToAPatientsCareStaffIsStoredAndShownInTheSentTab() {
        val (main, fragment) = openMessages()
        val recycler = fragment.binding.recyclerMessages
        // The sent count is read before sending, so earlier tests' messages do not affect the
        // check.
        val sent = openSentTab(fragment)

        val new = newMessageForDolores(main, fragment)
        new.binding.subject.setText("Caídas")
        new.binding.message.setText("Dolores ha tropezado en el pasillo, sin lesiones.")
        new.binding.buttonSave.performClick()
        waitUntil { new.isFinishing }
        returnResult(main, new)

        assertEquals(sent + 1, rowCount(recycler))
        // The new message is expected at index sent, which is the end of the previous list.
        assertEquals("Caídas", text(row(recycler, sent), R.id.title))
        assertTrue(sentByServer().any { it.title == "Caídas" && it.to == "Marta López Vidal" && it.patient.personID == 3 })
    }

    @Test
    fun sendingWithoutAPatientAndRecipientIsRefused() {
        val (main, fragment) = openMessages()
        fragment.binding.toolbar.menu.performIdentifierAction(R.id.action_new_message, 0)
        val new: NewMessageActivity = openStarted(main)
        new.binding.subject.setText("Sin destinatario")
        new.binding.message.setText("Sin destinatario")
        new.binding.buttonSave.performClick()
        // This wait ends at once. It only gives the click's work a chance to run before the
        // checks.
        waitUntil { true }

        // The screen stays open and the save button stays enabled. The server holds no message
        // with this content.
        assertFalse(new.isFinishing)
        assertTrue(new.binding.buttonSave.isEnabled)
        assertTrue(sentByServer().none { it.content == "Sin destinatario" })
    }
}
