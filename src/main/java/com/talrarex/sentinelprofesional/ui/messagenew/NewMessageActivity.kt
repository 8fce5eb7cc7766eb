/*
 * Composes a new message about a patient, either as a reply to an existing message or for a
 * patient picked from a searchable, filterable list. onCreate wires the views and listeners, then
 * registerObservers creates the view model and connects its LiveData to setData, which switches
 * between the patient list and the message form. Sending checks the selections, reads the
 * signed-in person's ID from GlobalApp, calls Message.sendMessage and finishes with RESULT_OK and
 * the sent message. The filter menu opens a filter screen whose result rewrites the view model
 * filters and reloads the list. newMessageViewModel is assigned only at the end of onCreate, so
 * any listener that uses it must not fire before that point.
 */
package com.talrarex.sentinelprofesional.ui.messagenew

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityNewMessageBinding
import com.talrarex.sentinelprofesional.models.CareStaff
import com.talrarex.sentinelprofesional.models.Message
import com.talrarex.sentinelprofesional.models.Patient
import com.talrarex.sentinelprofesional.ui.patientview.PatientDetailsActivity
import com.talrarex.sentinelprofesional.views.RecyclerPatientsAdapter

class NewMessageActivity : AppCompatActivity() {
    lateinit var binding: ActivityNewMessageBinding

    /**
     * Assigned in onCreateOptionsMenu and null until then, so the menu?. calls in setData do
     * nothing before the menu exists; onPrepareOptionsMenu sets the same item visibility again
     * once the menu is shown.
     */
    private var menu: Menu? = null

    companion object Factory {
        /**
         * A null replyTo is stored under "messageReply" as well and starts a fresh message. The
         * caller's launcher gets RESULT_OK with a "message" extra only when sending succeeds.
         */
        fun newMessage(activity: FragmentActivity?, replyTo: Message?, callback: ActivityResultLauncher<Intent>) {
            val intentNewMessages = Intent(activity, NewMessageActivity::class.java)
            intentNewMessages.putExtra("messageReply", replyTo)
            callback.launch(intentNewMessages)
        }
    }

    private lateinit var adapter: RecyclerPatientsAdapter
    private lateinit var newMessageViewModel: NewMessageViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewMessageBinding.inflate((layoutInflater))
        setContentView(binding.root)

        val layoutManager = LinearLayoutManager(this)
        binding.recyclerPatients.layoutManager = layoutManager

        // The adapter starts with an empty list and is filled by the patients observer. setData
        // runs even for a null patient, and in that case the list comes back instead of the form.
        adapter = RecyclerPatientsAdapter(ArrayList<Patient?>(), false) {
            if (it != null) {
                newMessageViewModel.setPatient(it)
            }
            setData(null, it)
        }
        binding.recyclerPatients.adapter = adapter

        binding.searchBar.queryHint = getText(R.string.search_hint)
        // Returning true tells SearchView the close is handled, so its default clearing and
        // collapsing does not happen.
        binding.searchBar.setOnCloseListener {
            return@setOnCloseListener true
        }
        binding.searchBar.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Filtering happens only on submit, because onQueryTextChange ignores typing. The
            // query replaces the name filter, and clearFocus dismisses the keyboard before the
            // reload.
            override fun onQueryTextSubmit(query: String): Boolean {
                newMessageViewModel.filterPatientName = query
                binding.searchBar.clearFocus()
                newMessageViewModel.loadData()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                return true
            }
        })

        binding.buttonSave.setOnClickListener { _ ->
            if(validate()){
                // The overlay and the disabled button block a second send while one is in flight.
                // Every failure path below restores all three.
                binding.darkView.visibility = View.VISIBLE
                binding.loading.visibility = View.VISIBLE
                binding.buttonSave.isEnabled = false
                val subject = binding.subject.text.toString()
                val message = binding.message.text.toString()
                // The safe cast yields null when the spinner has no selection, which the next
                // check reports to the user.
                val careStaff = binding.pickContact.selectedItem as? CareStaff
                val patient = newMessageViewModel.patientSelected.value
                if(careStaff == null){
                    binding.buttonSave.isEnabled = true
                    binding.darkView.visibility = View.INVISIBLE
                    binding.loading.visibility = View.INVISIBLE
                    Toast.makeText(
                        this,
                        "Selecciona un contacto",
                        Toast.LENGTH_LONG
                    ).show()
                    return@setOnClickListener
                }

                val credentials = GlobalApp.shared.credentials
                val careStaffID = credentials?.personID

                // A missing personID counts as zero: the zero-ID branch restores the overlay and
                // the button and tells the user.
                (careStaffID ?: 0).let { carestaff ->
                    if(carestaff == 0){
                        binding.buttonSave.isEnabled = true
                        binding.darkView.visibility = View.INVISIBLE
                        binding.loading.visibility = View.INVISIBLE
                        Toast.makeText(
                            this,
                            "No se pudo obtener tu ID",
                            Toast.LENGTH_LONG
                        ).show()
                        return@setOnClickListener
                    }
                    // validate returned false when no patient was selected, and patient!! depends
                    // on that. Argument order is recipient ID, patient, sender ID, subject, body,
                    // patient name, recipient name.
                    Message.sendMessage(careStaff.personID, patient!!, carestaff, subject, message, patient.fullName, careStaff.fullName ){ mes, error ->
                        if(mes == null){
                            // The failure branch moves its UI updates to the main thread with
                            // runOnUiThread.
                            runOnUiThread() {
                                binding.buttonSave.isEnabled = true
                                binding.darkView.visibility = View.INVISIBLE
                                binding.loading.visibility = View.INVISIBLE
                                Toast.makeText(
                                    this,
                                    error,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                        else{
                            Log.d("messageSended", "messageSended")
                            val intentResult = Intent()
                            intentResult.putExtra("message", mes)
                            setResult(Activity.RESULT_OK, intentResult)
                            finish()
                        }
                    }
                }
            }
        }

        binding.message.imeOptions = EditorInfo.IME_ACTION_DONE
        // The raw input type is applied after imeOptions. The field gets a plain text keyboard
        // that shows the Done action while still accepting multiline text.
        binding.message.setRawInputType(InputType.TYPE_CLASS_TEXT)

        // With horizontal scrolling off and no line limit, long text wraps and the field grows
        // instead of scrolling sideways.
        binding.message.setHorizontallyScrolling(false);
        binding.message.maxLines = Integer.MAX_VALUE;

        registerObservers()
    }

    private fun registerObservers() {
        // The ViewModelProvider is scoped to this activity, so filters, selections and loaded
        // lists survive configuration changes.
        newMessageViewModel = ViewModelProvider(this).get(NewMessageViewModel::class.java)
        newMessageViewModel.messageReply.observe(this) { message ->
            setData(message, message?.patient)
        }
        // A selected patient drives the form only when no reply is loaded, so the reply's patient
        // is not replaced.
        newMessageViewModel.patientSelected.observe(this) { patient ->
            if(newMessageViewModel.messageReply.value == null){
                setData(null, patient)
            }
        }
        // A null list changes nothing. An empty list shows emptyView, with loading text while
        // newMessageViewModel.loading is set and a no-results message otherwise.
        newMessageViewModel.patients.observe(this) { patients ->
            val isEmpty = patients?.isEmpty()
            if (patients != null && isEmpty == false) {
                adapter.setData(patients, true)
                binding.recyclerPatients.visibility = View.VISIBLE
                binding.emptyView.visibility = View.INVISIBLE
            } else if (isEmpty == true) {
                binding.recyclerPatients.visibility = View.INVISIBLE
                binding.emptyView.visibility = View.VISIBLE
                if (newMessageViewModel.loading) {
                    binding.emptyView.text = this.getText(R.string.loading_patients)
                } else {
                    binding.emptyView.text = this.getText(R.string.No_patients_found)
                }
            }
        }
        // Each patient gets the first image whose personID matches, or null. With 3 patients and
        // images for only 2 of them, the third row's imageProfile is set to null. Every row is
        // then refreshed one at a time.
        newMessageViewModel.imageProfile.observe(this) { imageProfileList ->
            val patients = newMessageViewModel.patients.value
            if (imageProfileList != null && patients != null && imageProfileList.isEmpty() == false) {
                for (x in patients.indices) {
                    val imageProfile =
                        imageProfileList.firstOrNull { imageProfile -> imageProfile.personID == patients[x].personID }
                    patients[x].imageProfile = imageProfile
                    adapter.notifyItemChanged(x)
                }
            }
        }
        newMessageViewModel.careStaff.observe(this) { team ->
            if(team != null){
                // This local adapter shadows the patient list adapter field. A new spinner adapter
                // is built on each emission.
                val adapter =  ArrayAdapter(this, R.layout.spinner_person_drop_item, team)
                adapter.setDropDownViewResource(R.layout.spinner_person_drop_item)
                binding.pickContact.adapter = adapter
                if(team.isEmpty() == false){
                    // The spinner selection comes back from the view model only when the team has
                    // members.
                    binding.pickContact.setSelection(newMessageViewModel.getCareStaffSelectedPosition())
                }
            }
        }
    }

    /**
     * Reply mode takes priority over a selected patient. When neither is given, the patient list
     * and the first menu item come back and the send button is hidden.
     */
    fun setData(messageToReply: Message?, patient: Patient?){
        Log.d("setData", "setData  " +messageToReply + " " + patient)
        var activated = false
        if (messageToReply != null) {
            binding.patientRoot.visibility = View.INVISIBLE
            binding.messgeData.visibility = View.VISIBLE
            // For example, a title of "Cita" becomes the subject "Re: Cita".
            binding.subject.setText("Re: " + messageToReply.title)
            binding.patientView.setPatient(messageToReply.patient, false)
            binding.patientView.setOnClickListener(View.OnClickListener {
                PatientDetailsActivity.viewPatientDetails(this, messageToReply.patient)
            })
            newMessageViewModel.loadCareStaff()
            // In reply mode the recipient cannot be changed, so it stays at whatever
            // getCareStaffSelectedPosition chose.
            binding.pickContact.isEnabled = false
            binding.buttonSave.visibility = View.VISIBLE
            activated = true
        }
        else if(patient != null) {
            binding.patientRoot.visibility = View.INVISIBLE
            binding.messgeData.visibility = View.VISIBLE
            binding.patientView.setPatient(patient)
            binding.patientView.setOnClickListener(View.OnClickListener {
                PatientDetailsActivity.viewPatientDetails(this, patient)
            })
            binding.buttonSave.visibility = View.VISIBLE
            activated = true
            newMessageViewModel.loadCareStaff()
            menu?.getItem(0)?.setVisible(false)
        }
        if(activated == false){
            binding.patientRoot.visibility = View.VISIBLE
            binding.messgeData.visibility = View.INVISIBLE
            binding.buttonSave.visibility = View.INVISIBLE
            menu?.getItem(0)?.setVisible(true)
        }
    }

    /**
     * Returns true only when the view model has both a selected patient and a selected care staff
     * member. The bound values are used just for the null checks.
     */
    private fun validate():Boolean{
        val patient = newMessageViewModel.patientSelected.value ?: return false
        val careTeam = newMessageViewModel.getCareStaffSelected() ?: return false
        return true
    }

    /**
     * Registered as a property initializer so the launcher exists before the activity starts,
     * which the Activity Result API requires.
     */
    private val launchSomeActivity = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult())
    { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Each extra replaces its filter. Missing string extras become null, and a missing
            // "onlyMeQuery" becomes false, followed by a reload.
            result.data?.let {
                newMessageViewModel.filterOnlyMe = it.getBooleanExtra("onlyMeQuery",false)
                newMessageViewModel.filterPatientName = it.getStringExtra("nameQuery")
                newMessageViewModel.filterPatientLastname = it.getStringExtra("lastnameQuery")
                newMessageViewModel.filterPatientSecondLastname = it.getStringExtra("lastname2Query")
                newMessageViewModel.loadData()
            }
        }
        // Runs for cancelled results too, so the icon always reflects the current filters.
        setMenu()
    }
    private fun setMenu() {
        val item = menu?.findItem(R.id.action_filter)

        item?.let {
            // The outline icon means no filter is set. Any active filter, for example only the
            // last name, switches to the filled icon.
            if (
                newMessageViewModel.filterOnlyMe == false
                && newMessageViewModel.filterPatientName.isNullOrEmpty()
                && newMessageViewModel.filterPatientLastname.isNullOrEmpty()
                && newMessageViewModel.filterPatientSecondLastname.isNullOrEmpty()
            ) {
                it.icon = ContextCompat.getDrawable(this, R.drawable.ic_filter)
            } else {
                it.icon = ContextCompat.getDrawable(this, R.drawable.ic_filter_fill)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_new_message, menu)
        this.menu = menu
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The first menu item is visible only while the screen is still picking a patient, meaning
        // no reply and no selection exist.
        if(newMessageViewModel.messageReply.value == null && newMessageViewModel.patientSelected.value == null){
            menu?.getItem(0)?.setVisible(true)
        }
        else{
            menu?.getItem(0)?.setVisible(false)
        }
        return super.onPrepareOptionsMenu(menu)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_filter -> {
                // The current filters are passed along so the filter screen opens pre-filled. Its
                // result comes back through launchSomeActivity.
                NewMessagePatientsFiltersActivity.viewPatientsFilters(
                    this,
                    newMessageViewModel.filterPatientName,
                    newMessageViewModel.filterPatientLastname,
                    newMessageViewModel.filterPatientSecondLastname,
                    newMessageViewModel.filterOnlyMe,
                    launchSomeActivity)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
