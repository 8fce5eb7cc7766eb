/*
 * Shows one activity event (task) for a patient and lets the user register, edit, cancel or
 * preview it, backed by RegisterTaskViewModel, which holds the event, its measures and flags such
 * as editMode. onCreate subscribes to the view model's LiveData, and each new event result
 * rebuilds the screen through setData and buildViews. Those create one value view per measure, and
 * the views report edits back into the matching measure by observationID. Camera, gallery and file
 * pickers share selectedObservationID, which is set before launch and cleared after the result.
 * Back navigation returns the event's identifiers when the view model reports changes.
 */
package com.talrarex.sentinelprofesional.ui.taskregister

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityRegisterTaskBinding
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.helpers.GlobalHelper
import com.talrarex.sentinelprofesional.models.ActivityEventResult
import com.talrarex.sentinelprofesional.models.CHSActivityData
import com.talrarex.sentinelprofesional.models.EncoderEntry
import com.talrarex.sentinelprofesional.models.ObservationOptionItem
import com.talrarex.sentinelprofesional.models.ObservationValueBase
import com.talrarex.sentinelprofesional.models.ObservationValueBoolean
import com.talrarex.sentinelprofesional.models.ObservationValueDate
import com.talrarex.sentinelprofesional.models.ObservationValueDateTime
import com.talrarex.sentinelprofesional.models.ObservationValueDecimal
import com.talrarex.sentinelprofesional.models.ObservationValueDocument
import com.talrarex.sentinelprofesional.models.ObservationValueEncoder
import com.talrarex.sentinelprofesional.models.ObservationValueEvalText
import com.talrarex.sentinelprofesional.models.ObservationValueImage
import com.talrarex.sentinelprofesional.models.ObservationValueInteger
import com.talrarex.sentinelprofesional.models.ObservationValueOption
import com.talrarex.sentinelprofesional.models.ObservationValueText
import com.talrarex.sentinelprofesional.models.Patient
import com.talrarex.sentinelprofesional.models.PendingTask
import com.talrarex.sentinelprofesional.ui.imagepreview.ImagePreviewActivity
import com.talrarex.sentinelprofesional.ui.patientview.PatientDetailsActivity
import com.talrarex.sentinelprofesional.ui.taskhistory.TasksHistoryActivity
import com.talrarex.sentinelprofesional.views.RegisterTaskDateTimeValueView
import com.talrarex.sentinelprofesional.views.RegisterTaskDocumentValueView
import com.talrarex.sentinelprofesional.views.RegisterTaskEncodeValueView
import com.talrarex.sentinelprofesional.views.RegisterTaskEncoderOptionBottomSheetFragment
import com.talrarex.sentinelprofesional.views.RegisterTaskImageValueView
import com.talrarex.sentinelprofesional.views.RegisterTaskInfoView
import com.talrarex.sentinelprofesional.views.RegisterTaskNumericalValueView
import com.talrarex.sentinelprofesional.views.RegisterTaskOptionValueView
import com.talrarex.sentinelprofesional.views.RegisterTaskTextValueView

import java.io.File
import java.util.Date

/**
 * Implementing ItemClickListener lets the encoder bottom sheet created in addMeasurementView call
 * encoderSelected on this activity.
 */
class RegisterTaskActivity : AppCompatActivity(), RegisterTaskEncoderOptionBottomSheetFragment.ItemClickListener {

    /**
     * Assigned in onCreate before any observer, click listener or picker callback can read it.
     */
    private lateinit var registerTaskViewModel: RegisterTaskViewModel
    lateinit var binding: ActivityRegisterTaskBinding
    /**
     * Observation whose camera, gallery or file picker is open. dispatchTakePictureIntent,
     * openGalleryForImage and pickFile set it, and the result callbacks read it and reset it to
     * null. Because there is one field, only one picker result can be matched to a measure at a
     * time.
     */
    var selectedObservationID: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterTaskBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Scoping to this activity keeps the same view model across configuration changes. The
        // patient is read from it once, a few lines below, so it must already be present when this
        // runs.
        registerTaskViewModel = ViewModelProvider(this).get(RegisterTaskViewModel::class.java)
        // Every non-null emission rebuilds the whole screen, so views never keep state that the
        // measures do not also hold.
        registerTaskViewModel.activityEventResult.observe(this) { activityEventResult ->
            println("registerTaskViewModel.activityEventResult observed changed")
            if (activityEventResult != null) {
                val observationsValueResult = registerTaskViewModel.observationsValueResult

                // Broadcasts only for a persisted event (id > 0) in one of these four statuses.
                // For example, id 0 with "Completed", or id 7 with "Pending", sends nothing. Any
                // receiver registered for this action can then reload its task list.
                if (activityEventResult.id > 0 && (activityEventResult.status == "Completed"
                            || activityEventResult.status == "Confirmed"
                            || activityEventResult.status == "Cancelled"
                            || activityEventResult.status == "Aborted")){
                    val intent = Intent()
                    intent.action = "com.talrarex.sentinelprofesional.update_tasks"
                    // LocalBroadcastManager delivers only to receivers in this app's process.
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                }

                // Runs for every non-null result, whether or not the broadcast above was sent.
                setData(activityEventResult, observationsValueResult)
            }
        }
        // Undoes what the save, edit and preview paths turned on: it re-enables the save button
        // and hides the loading overlay.
        registerTaskViewModel.error.observe(this) { error ->
            if (error != null){
                println("error $error")
                binding.buttonSave.isEnabled = true
                binding.loading.visibility = View.INVISIBLE
                binding.darkView.visibility = View.INVISIBLE
                Toast.makeText(this, error, Toast.LENGTH_LONG).show()
                // The toast is always shown, but the inline error label is filled only outside
                // edit mode.
                if (!registerTaskViewModel.editMode){
                    binding.errorLabel.visibility = View.VISIBLE
                    binding.errorLabel.text = error
                }
                // Matches a fixed phrase inside the server message. When it appears, the task
                // lists are told to refresh even though this save failed.
                if (error.contains("Esta actividad ya ha sido registrada")){
                    System.out.print("message $error")
                    val intent = Intent()
                    intent.action = "com.talrarex.sentinelprofesional.update_tasks"
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
                }
            }
        }
        registerTaskViewModel.activityEventID.observe(this) { activityEventID ->
        }

        // Emitted after previewFile finishes. The overlay is hidden before handing the returned
        // file to openDocument.
        registerTaskViewModel.fileContentResult.observe(this) {
            System.out.println("fileContentResult")
            if (it != null) {
                binding.loading.visibility = View.INVISIBLE
                binding.darkView.visibility = View.INVISIBLE

                openDocument(it)
            }
        }

        // Read once at creation, so a later change to the patient LiveData does not update the
        // header or the click target.
        val currentPatient: Patient? = registerTaskViewModel.patient.value
        if (currentPatient != null){
            currentPatient.let{ patient ->
                binding.patientData.setPatient(patient)

                binding.patientData.setOnClickListener{
                    PatientDetailsActivity.viewPatientDetails(this, patient)
                }
            }
        }
        binding.buttonSave.setOnClickListener {
            // Saving needs validate() to pass and all five view model values to be non-null. If
            // any is null, the tap has no effect and shows no message.
            if (validate()){
                if (registerTaskViewModel.customerProcessID.value != null &&
                    registerTaskViewModel.scheduleID.value != null &&
                    registerTaskViewModel.activityID.value != null &&
                    registerTaskViewModel.estimatedDateTime.value != null &&
                    registerTaskViewModel.activityEventResult.value != null){

                    // Disabling the button blocks a second submit. setData or the error observer
                    // turns it back on when the save result arrives.
                    binding.buttonSave.isEnabled = false
                    binding.loading.visibility = View.VISIBLE
                    binding.darkView.visibility = View.VISIBLE
                    registerTaskViewModel.saveTask()
                }
            }
        }

        // The three handled items return true so the selection is consumed. Any other item returns
        // false.
        binding.bottomNavigation.setOnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.action_edit -> {
                    editAction()
                }

                R.id.action_history -> {
                    // History opens only when an event ID exists. With no ID, the tap is consumed
                    // but nothing opens.
                    val activityEventID: Int? = (registerTaskViewModel.activityEventID.value)
                    if (activityEventID != null){
                        TasksHistoryActivity.viewHistory(this, activityEventID, openHistory)
                    }

                }
                R.id.action_delete ->{
                    confirmCancelTask()
                }
                else -> return@setOnNavigationItemSelectedListener false
            }
            true
        }
    }

    /**
     * Shows the overlay and starts editing. The outcome comes back through the activityEventResult
     * or error observers, which hide the overlay again.
     */
    private fun editAction() {
        binding.loading.visibility = View.VISIBLE
        binding.darkView.visibility = View.VISIBLE
        registerTaskViewModel.editTask()
    }

    /**
     * Stops at the first measure whose validationsErrors() is a non-empty string, shows that text
     * and scrolls to the top where the label sits. Null or empty strings count as valid. With no
     * loaded event it returns false without touching the label.
     */
    private fun validate() : Boolean {

        val activityEventResult = registerTaskViewModel.activityEventResult.value ?: return false

        activityEventResult.measures.forEach{ measure ->
            val result = measure.validationsErrors()
            if (result != null && result.isNotEmpty()){
                binding.errorLabel.text = result
                binding.errorLabel.visibility = View.VISIBLE
                binding.scrollView.fullScroll(ScrollView.FOCUS_UP)
                return false
            }
        }
        binding.errorLabel.visibility = View.INVISIBLE
        return true
    }

    /**
     * Called from the activityEventResult observer. It hides the loading overlay, sets the header
     * and controls, then delegates the rows to buildViews.
     */
    fun setData(activityEventResult: ActivityEventResult, observationsValueResult: List<ObservationValueBase>){
        binding.darkView.visibility = View.INVISIBLE
        binding.loading.visibility = View.INVISIBLE
        binding.nameActivity.text = activityEventResult.caption

        binding.allDataView.visibility = View.VISIBLE
        // The save button is visible only in edit mode and is re-enabled on every refresh.
        binding.buttonSave.visibility = if (registerTaskViewModel.editMode) View.VISIBLE else View.INVISIBLE
        binding.buttonSave.isEnabled = true
        // The first matching branch wins: superseded, opened from history, for editing or
        // cancelled, then not in edit mode. Only that fourth branch shows the bar, so the bar
        // appears just for viewing an event that is none of the earlier cases.
        if (activityEventResult.isSuperceded()){
            binding.bottonBar.visibility = View.INVISIBLE
        } else if (registerTaskViewModel.isFromHistory){
            binding.bottonBar.visibility = View.INVISIBLE
        } else if (activityEventResult.isForEditing() || activityEventResult.isCancel()){
            binding.bottonBar.visibility = View.INVISIBLE
        } else if (!registerTaskViewModel.editMode){
            binding.bottonBar.visibility = View.VISIBLE

            if (!activityEventResult.hasAncestor){
                // Removing the item changes this menu instance for the rest of the activity's
                // life, so a later event with an ancestor will not bring it back.
                binding.bottomNavigation.menu.removeItem(R.id.action_history)
            }
        } else {
            binding.bottonBar.visibility = View.INVISIBLE
        }
        // Reads the view model's list, which is the same list onCreate passes in as
        // observationsValueResult.
        binding.measurementsResult.visibility = if (registerTaskViewModel.observationsValueResult.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        binding.resultData.visibility = if (registerTaskViewModel.observationsValueResult.isNotEmpty()) View.VISIBLE else View.INVISIBLE

        buildViews(activityEventResult, observationsValueResult)
    }

    /**
     * Each call clears infoView, measurementsView and measurementsResult first, so repeated
     * setData calls replace rows instead of adding duplicates.
     */
    private fun buildViews(activityEventResult: ActivityEventResult, observationsValueResult: List<ObservationValueBase>){
        binding.infoView.removeAllViews()
        var registerTaskInfoView = RegisterTaskInfoView(this)
        registerTaskInfoView.setRegisterTaskInfo("Fecha de planificación",
            activityEventResult.estimatedDateTime ?: "",
            RegisterTaskInfoView.RegisterTaskInfoTypeEnum.DateTime,
            false)
        binding.infoView.addView(registerTaskInfoView)

        registerTaskInfoView = RegisterTaskInfoView(this)
        // When the event has no start time, the current time formatted by DateTimeHelper is shown.
        // If formatting gives null, the row is empty.
        registerTaskInfoView.setRegisterTaskInfo("Fecha/Hora Inicio",
            activityEventResult.start ?: DateTimeHelper.Factory.getStringDate(
                Date()) ?: "",
            RegisterTaskInfoView.RegisterTaskInfoTypeEnum.DateTime, false)
        binding.infoView.addView(registerTaskInfoView)

        // The end, registrar, registration time and terminal rows are added only when the event is
        // not for editing.
        if (!activityEventResult.isForEditing()){
            registerTaskInfoView = RegisterTaskInfoView(this)
            registerTaskInfoView.setRegisterTaskInfo("Fecha/Hora Fin",
                activityEventResult.end ?: DateTimeHelper.Factory.getStringDate(
                    Date()) ?: "",
                RegisterTaskInfoView.RegisterTaskInfoTypeEnum.DateTime, false)
            binding.infoView.addView(registerTaskInfoView)

            registerTaskInfoView = RegisterTaskInfoView(this)
            // When there is no registrar name, the row is left empty.
            registerTaskInfoView.setRegisterTaskInfo("Registrado por",
                activityEventResult.registeredByFullName ?: "",
                RegisterTaskInfoView.RegisterTaskInfoTypeEnum.Text, false)
            binding.infoView.addView(registerTaskInfoView)

            registerTaskInfoView = RegisterTaskInfoView(this)
            registerTaskInfoView.setRegisterTaskInfo("Fecha/Hora registro",
                activityEventResult.registeredDateTime ?: "" ,
                RegisterTaskInfoView.RegisterTaskInfoTypeEnum.DateTime, false)
            binding.infoView.addView(registerTaskInfoView)

            registerTaskInfoView = RegisterTaskInfoView(this)
            registerTaskInfoView.setRegisterTaskInfo("Realizado en Terminal",
                activityEventResult.kiosk ?: "" ,
                RegisterTaskInfoView.RegisterTaskInfoTypeEnum.Text, false)
            binding.infoView.addView(registerTaskInfoView)
        }

        // The three cancellation rows appear only for cancelled events. Missing values show as
        // empty text.
        if (activityEventResult.isCancel()) {
            registerTaskInfoView = RegisterTaskInfoView(this)
            registerTaskInfoView.setRegisterTaskInfo(
                "Razón de cancelación", activityEventResult.cancelReason ?: "",
                RegisterTaskInfoView.RegisterTaskInfoTypeEnum.Text, false)
            binding.infoView.addView(registerTaskInfoView)

            registerTaskInfoView = RegisterTaskInfoView(this)
            registerTaskInfoView.setRegisterTaskInfo(
                "Cancelada por", activityEventResult.canceledBy ?: "",
                RegisterTaskInfoView.RegisterTaskInfoTypeEnum.Text, false)
            binding.infoView.addView(registerTaskInfoView)

            registerTaskInfoView = RegisterTaskInfoView(this)
            registerTaskInfoView.setRegisterTaskInfo(
                "Fecha/Hora cancelación", activityEventResult.cancelDateTime ?: "",
                RegisterTaskInfoView.RegisterTaskInfoTypeEnum.DateTime, false)
            binding.infoView.addView(registerTaskInfoView)
        }

        binding.measurementsView.removeAllViews()
        // With indicators, measures are grouped under centred headings in one vertical layout, in
        // each indicator's observationIDs order. IDs with no matching measure are skipped, and
        // measures no indicator lists are not shown. For example, an indicator listing [4, 9] with
        // only measure 4 present gives one heading and one view. Without indicators, every measure
        // is added in list order.
        if (activityEventResult.indicators.isNotEmpty()) {
            val linearLayout = LinearLayout(this)
            linearLayout.orientation = LinearLayout.VERTICAL

            activityEventResult.indicators.forEach { indicatorItem ->
                val textView = TextView(this).also {
                    it.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    // The text size is in scaled pixels. The padding values on the next line are
                    // raw pixels.
                    it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
                    it.setPadding(5, 15, 5, 10)
                    it.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                textView.text = indicatorItem.name

                linearLayout.addView(textView)

                indicatorItem.observationIDs.forEach { observationID ->
                    activityEventResult.measures.firstOrNull { measure -> measure.observationID == observationID }.let { measure ->
                        if (measure != null) {
                            addMeasurementView(linearLayout, measure, registerTaskViewModel.editMode)
                        }
                    }
                }
            }

            binding.measurementsView.addView(linearLayout)
        } else {
            activityEventResult.measures.forEach { measure ->
                addMeasurementView(binding.measurementsView, measure, registerTaskViewModel.editMode)
            }
        }

        // Result observations are always built read-only, whatever the view model's editMode is.
        binding.measurementsResult.removeAllViews()
        observationsValueResult.forEach { m ->
            addMeasurementView(binding.measurementsResult, m, false)
        }
    }

    /**
     * Chooses the view class from the measure's runtime type, with each pair of related value
     * types sharing one view. Types not listed add nothing. Each view's callback routes edits back
     * into this activity's change handlers.
     */
    private fun addMeasurementView(linearLayout: LinearLayout, measure: ObservationValueBase, editMode: Boolean) {
        println("addMeasurementView ${measure.observationID}")
        when (measure) {
            is ObservationValueDecimal,
            is ObservationValueInteger -> {
                val registerTaskNumericalValueView = RegisterTaskNumericalValueView(this)
                // Changes that arrive without an EditText are ignored.
                registerTaskNumericalValueView.setRegisterTaskValue(measure, editMode) { editText, newText ->
                    if (editText != null) this.editTextChanged(editText, newText)
                }
                linearLayout.addView(registerTaskNumericalValueView)
            }
            is ObservationValueOption,
            is ObservationValueBoolean -> {
                val registerTaskOptionValueView = RegisterTaskOptionValueView(this)
                registerTaskOptionValueView.setRegisterTaskValue(measure, editMode) { spinner, option ->
                    if (spinner != null) this.spinnerChanged(spinner, option)
                }
                linearLayout.addView(registerTaskOptionValueView)
            }
            is ObservationValueDate,
            is ObservationValueDateTime -> {
                val registerTaskDateTimeValueView = RegisterTaskDateTimeValueView(this)
                registerTaskDateTimeValueView.setRegisterTaskValue(measure, editMode) { datePicker, date ->
                    if (datePicker != null) this.datePickerChanged(datePicker, date)
                }
                linearLayout.addView(registerTaskDateTimeValueView)
            }
            is ObservationValueText,
            is ObservationValueEvalText -> {
                val registerTaskTextValueView = RegisterTaskTextValueView(this)
                registerTaskTextValueView.setRegisterTaskValue(measure, editMode) { editText, newText ->
                    if (editText != null) this.editTextChanged(editText, newText)
                }
                linearLayout.addView(registerTaskTextValueView)
            }
            is ObservationValueImage -> {
                val registerTaskImageValueView = RegisterTaskImageValueView(this)
                registerTaskImageValueView.setRegisterTaskValue(measure, editMode)
                // The view reports an action string: "camera" or "gallery" starts a picker, and
                // "view" previews the stored image. Other strings do nothing.
                registerTaskImageValueView.setOnChange { view, action ->
                    if (view != null) {
                        when (action) {
                            "camera" -> this.dispatchTakePictureIntent(view)
                            "gallery" -> this.openGalleryForImage(view)
                            "view" -> {
                                // Nothing happens for "view" when the measure has no image value.
                                // The stored value is written to a file named image with a .jpg
                                // extension in the external cache. The internal cache is used when
                                // getExternalCacheDir returns null, as it does when external
                                // storage is unavailable.
                                measure.value?.let { base64Image ->
                                    val dir: File? = this.getExternalCacheDir()
                                    var cachePath: String? = dir?.getAbsolutePath()

                                    if (cachePath == null){
                                        cachePath = this.cacheDir.absolutePath
                                    }

                                    val imageFile = GlobalHelper.Factory.decodeFile("$cachePath/image", base64Image, ".jpg")

                                    ImagePreviewActivity.viewImagePreview(this, imageFile, openImagePreview)
                                }
                            }
                        }
                    }
                }
                linearLayout.addView(registerTaskImageValueView)
            }
            is ObservationValueDocument -> {
                val registerTaskDocumentValueView = RegisterTaskDocumentValueView(this)
                // The third argument is the negation of availableToRegister.
                registerTaskDocumentValueView.setRegisterTaskValue(measure, editMode, !registerTaskViewModel.availableToRegister)
                registerTaskDocumentValueView.setOnChange { view, action ->
                    if (view != null) {
                        when (action) {
                            "delete" -> this.deleteFile(view)
                            "pick" -> this.pickFile(view)
                            "view" -> {
                                val fileValue = measure.value
                                if (fileValue != null){
                                    println("registerTaskViewModel.availableToRegister ${registerTaskViewModel.availableToRegister} $editMode")
                                    // A stored document is opened locally when the screen is not
                                    // editing or the view model says the event is available to
                                    // register. Otherwise a server preview is requested. For
                                    // example, editMode true with availableToRegister false takes
                                    // the else branch.
                                    if (!editMode || registerTaskViewModel.availableToRegister) {
                                        val dir: File? = this.getExternalCacheDir()
                                        var cachePath: String? = dir?.getAbsolutePath()

                                        if (cachePath == null){
                                            cachePath = this.cacheDir.absolutePath
                                        }

                                        val fileExtensionType: String? = measure.fileExtension
                                        this.openDocument(null,fileExtensionType ?: "",  "$cachePath/document", fileValue)
                                    } else {
                                        // Not yet registered: the server builds the preview from the current values
                                        if (this.validate()){
                                            binding.loading.visibility = View.VISIBLE
                                            binding.darkView.visibility = View.VISIBLE
                                            registerTaskViewModel.previewFile(this)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                linearLayout.addView(registerTaskDocumentValueView)
            }
            is ObservationValueEncoder -> {
                val registerTaskEncodeValueView = RegisterTaskEncodeValueView(this)
                registerTaskEncodeValueView.setRegisterTaskValue(measure, editMode)
                // Opens a bottom sheet with the encoder type and observationID. The user's choice
                // comes back through encoderSelected, which matches the measure by that same ID.
                registerTaskEncodeValueView.setOnChange { view, action ->
                    if (view != null) {
                        val fragmentManager = this.supportFragmentManager
                        val args = Bundle()
                        args.putSerializable("encoderType", measure.encoder?.encoderType)
                        args.putInt("observationID", measure.observationID)
                        val newFragment = RegisterTaskEncoderOptionBottomSheetFragment.newInstance(args, this)
                        newFragment.show(fragmentManager, newFragment.tag)
                    }
                }
                linearLayout.addView(registerTaskEncodeValueView)
            }
            else -> {}
        }
    }

    /**
     * Works in two modes. Given a file (the server preview), it picks the MIME type from the file
     * path. Given null, it builds a file from filePath, data and fileExtension and picks the type
     * from the extension. Both modes send a FileProvider URI with a read grant through an app
     * chooser. For example, ".docx" maps to "application/msword" and ".pdf" to "application/pdf".
     */
    private fun openDocument(file: File?, fileExtension: String = "", filePath: String = "", data: String = "") {
        println("openDocument $filePath ${registerTaskViewModel.availableToRegister}")
        if (file != null) {
            // The authority string must match a FileProvider declared for this app, or
            // getUriForFile throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(this, "com.talrarex.sentinelprofesional.provider", file)
            val path = file.absolutePath
            val intent = Intent(Intent.ACTION_VIEW).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The read grant lets the app chosen in the chooser open this content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            val type = when {
                path.endsWith(".docx") || path.endsWith(".doc") -> "application/msword"
                path.endsWith(".pdf") -> "application/pdf"
                else -> "*/*"
            }
            intent.setDataAndType(uri, type)
            startActivity(Intent.createChooser(intent, "Selecciona la app"))
        } else {
            // The file is created at filePath with fileExtension, holding the measure's stored
            // value.
            val file: File = GlobalHelper.Factory.decodeFile(filePath, data, fileExtension)
            val uri = FileProvider.getUriForFile(this, "com.talrarex.sentinelprofesional.provider", file)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            print("filePath $filePath")
            val type = when {
                fileExtension.endsWith(".docx") || fileExtension.endsWith(".doc") -> "application/msword"
                fileExtension.endsWith(".pdf") -> "application/pdf"
                else -> "*/*"
            }
            intent.setDataAndType(uri, type)
            startActivity(Intent.createChooser(intent, "Selecciona la app"))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_register_task, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home button goes through onBackPressed so the result-returning logic below
        // also runs.
        return if (item.itemId == android.R.id.home) {
            this.onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * A result is set only when the view model reports changed data. Otherwise the activity
     * finishes with the default RESULT_CANCELED. A persisted event (id > 0) returns its ID, while
     * id 0 returns alreadyRegistered = true. Both also carry the schedule, activity and process
     * IDs and the status.
     */
    override fun onBackPressed() {
        println("onBackPressed ${registerTaskViewModel.dataActivityIsChanged}")
        if (registerTaskViewModel.dataActivityIsChanged) {
            val valuesToReturn = Intent()
            val activityEventResult = registerTaskViewModel.activityEventResult.value
            if (activityEventResult != null) {
                if (activityEventResult.id > 0)
                    valuesToReturn.putExtra("activityEventResultID", activityEventResult.id)
                else
                    valuesToReturn.putExtra("alreadyRegistered", true)
                valuesToReturn.putExtra("scheduleID", registerTaskViewModel.scheduleID.value)
                valuesToReturn.putExtra("activityID", registerTaskViewModel.activityID.value)
                valuesToReturn.putExtra("customerProcessID", registerTaskViewModel.customerProcessID.value)
                valuesToReturn.putExtra("status", activityEventResult.status)
            }

            // RESULT_OK is set even when no event is loaded; in that case the Intent has no
            // extras.
            setResult(Activity.RESULT_OK, valuesToReturn)
        }

        super.onBackPressed()
    }


    /**
     * The view's tag holds the observationID, and tag 0 or null text is ignored. Integers parse
     * directly: "12" gives 12, while "12.5" or "" gives null. Decimals accept a comma separator:
     * "3,5" becomes "3.5" and then 3.5. Unparseable decimal text gives null. Text and
     * evaluated-text measures store the string unchanged.
     */
    private fun editTextChanged(editText: EditText, newText : String?) {
        if (editText.tag != 0 && newText != null) {
            val activityEventResult = registerTaskViewModel.activityEventResult.value ?: return

            activityEventResult.measures.forEach { measure ->
                if (editText.tag == measure.observationID) {
                    if (measure is ObservationValueInteger){
                        try {
                            measure.value = newText.toInt()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            measure.value = null
                        }
                    } else if (measure is ObservationValueDecimal) {
                        val newTextFix = newText.replace(",", ".")
                        Log.d("newTextFix", "newTextFix $newTextFix")
                        try {
                            measure.value = newTextFix.toDouble()
                        } catch (e: NumberFormatException) {
                            e.printStackTrace()
                            measure.value = null
                        }
                    } else if (measure is ObservationValueEvalText) {
                        measure.value = newText
                    } else if (measure is ObservationValueText){
                        measure.value = newText
                    }
                }
            }
        }
    }

    /**
     * Matches the spinner's tag to an observationID. Option measures take the item via setOption.
     * Boolean measures map option id 1 to true, 2 to false and any other id to null. A null option
     * leaves the measure unchanged.
     */
    private fun spinnerChanged(spinner: Spinner, option: ObservationOptionItem?) {
        Log.d("spinnerChanged", "newText ${option?.id} ${option} ${spinner.tag}")

        if (spinner.tag != 0 && option != null) {
            val activityEventResult = registerTaskViewModel.activityEventResult.value ?: return
            activityEventResult.measures.forEach { measure ->
                if (spinner.tag == measure.observationID) {
                    Log.d("spinnerChanged", "measure ${measure.id}")
                    if (measure is ObservationValueOption) {
                        measure.setOption(option)
                    } else if (measure is ObservationValueBoolean) {
                        measure.value = if (option.id == 1) true else if (option.id == 2) false else null
                    }
                }
            }
        }
    }

    /**
     * Stores the picked date into the Date or DateTime measure whose observationID equals the
     * picker's tag. A null date or tag 0 leaves it unchanged.
     */
    private fun datePickerChanged(datePicker: DatePicker, newDate: Date?) {
        Log.d("datePickerChanged", "datePickerChanged $newDate ")


        if (datePicker.tag != 0 && newDate != null) {
            val activityEventResult = registerTaskViewModel.activityEventResult.value ?: return
            activityEventResult.measures.forEach { measure ->
                if (datePicker.tag == measure.observationID) {
                    if (measure is ObservationValueDate) {
                        measure.value = newDate
                    } else if (measure is ObservationValueDateTime) {
                        measure.value = newDate
                    }
                }
            }
        }
    }

    /**
     * Called by both image pickers. It stores the encoded image in the matching measure and
     * redraws that measure's view in edit mode. It ignores IDs of 0 or less and null strings.
     */
    private fun imageChanged(observationID: Int, base64Img: String?, bitmap: Bitmap?) {
        Log.d("imageChanged", "observationID $observationID $base64Img")
        if (observationID <= 0 || base64Img == null) return
        val activityEventResult = registerTaskViewModel.activityEventResult.value ?: return
        activityEventResult.measures.forEach { measure ->
            if (observationID == measure.observationID && measure is ObservationValueImage) {
                measure.value = base64Img

                // The lookup uses the ID as a string tag and searches only measurementsView and
                // its descendants, including the indicator layout, so read-only result views are
                // never touched.
                val registerTaskImageValueView : RegisterTaskImageValueView? =  binding.measurementsView.findViewWithTag(observationID.toString())
                println("registerTaskImageValueView $observationID")
                registerTaskImageValueView?.setRegisterTaskValue(measure, true)
            }
        }
    }

    /**
     * Stores the picked file and its dot-prefixed extension, then redraws the matching document
     * view, located by a string tag, in edit mode.
     */
    private fun fileChanged(observationID: Int, base64File: String?, extension: String) {
        Log.d("fileChanged", "observationID $observationID $base64File")
        if (observationID <= 0 || base64File == null) return
        val activityEventResult = registerTaskViewModel.activityEventResult.value ?: return
        activityEventResult.measures.forEach { measure ->
            if (observationID == measure.observationID && measure is ObservationValueDocument) {
                measure.value = base64File
                measure.fileExtension = extension

                val registerTaskDocumentValueView : RegisterTaskDocumentValueView? =  binding.measurementsView.findViewWithTag(observationID.toString())
                registerTaskDocumentValueView?.setRegisterTaskValue(measure, true)
            }
        }
    }

    /**
     * Called by the encoder bottom sheet. The measure's value becomes the entry's id, and the
     * entry itself is kept for display.
     */
    override fun encoderSelected(encoder: EncoderEntry, observationID: Int) {
        if (observationID <= 0) return
        val activityEventResult = registerTaskViewModel.activityEventResult.value ?: return
        activityEventResult.measures.forEach { measure ->
            if (observationID == measure.observationID && measure is ObservationValueEncoder) {
                println("ObservationValueEncoder $observationID A")
                measure.value = encoder.id
                measure.encoder = encoder

                // This lookup passes the Int observationID as the tag, unlike the String tags used
                // for image and document views.
                val registerTaskEncodeValueView : RegisterTaskEncodeValueView? =  binding.measurementsView.findViewWithTag(observationID)
                println("ObservationValueEncoder $registerTaskEncodeValueView")
                registerTaskEncodeValueView?.setRegisterTaskValue(measure, true)
            }
        }
    }

    /**
     * The camera is launched only if some app can handle ACTION_IMAGE_CAPTURE. If none can,
     * selectedObservationID stays set until the next picker overwrites it.
     */
    private fun dispatchTakePictureIntent(registerTaskImageValueView: RegisterTaskImageValueView) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        selectedObservationID = registerTaskImageValueView.observationID
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            pickFromCamera.launch(takePictureIntent)
        }
    }

    private fun openGalleryForImage(registerTaskImageValueView: RegisterTaskImageValueView) {
        Log.d("openGalleryForImage", "openGalleryForImage ${registerTaskImageValueView.tag}")
        selectedObservationID = registerTaskImageValueView.observationID
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        pickFromGallery.launch(intent)
    }

    private fun pickFile(registerTaskDocumentValueView : RegisterTaskDocumentValueView) {
        Log.d("openGalleryForImage", "openGalleryForImage ")
        selectedObservationID = registerTaskDocumentValueView.observationID
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"

        pickFile.launch(intent)
    }

    /**
     * Registering in property initializers happens while the activity is being constructed, which
     * satisfies the rule that launchers be registered before the activity is started.
     */
    private val pickFromCamera = registerForActivityResult(  ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK){
            val data = result.data
            val extras = data?.extras
            // Without an output URI, the camera returns only a small thumbnail bitmap in the
            // "data" extra; with no bitmap there, nothing changes.
            val bitmap: Bitmap = (if (data == null || extras == null) null else extras["data"]) as? Bitmap ?: return@registerForActivityResult
            // The thumbnail is passed to getResizedBitmap with 500. If that returns null, nothing
            // is stored and selectedObservationID stays set.
            val resizedBitmap = GlobalHelper.Factory.getResizedBitmap(bitmap, 500)

            if (resizedBitmap != null) {
                // The encoded string is what imageChanged stores in the measure and what the
                // "view" action later writes back out as a .jpg file.
                val bitmapString = GlobalHelper.Factory.encodeImage(resizedBitmap)
                selectedObservationID?.let { imageChanged( it, bitmapString, bitmap) }
                selectedObservationID = null
            }
       }
    }

    private val pickFromGallery = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val imageUri: Uri? = result.data?.data
            if (imageUri != null) {
                // use closes the stream after decoding. BitmapFactory.decodeStream returns null
                // for data it cannot decode, and that null goes on to getResizedBitmap.
                val bitmap = contentResolver.openInputStream(imageUri).use { BitmapFactory.decodeStream(it) }
                val resizedBitmap = GlobalHelper.Factory.getResizedBitmap(bitmap, 500)
                if (resizedBitmap != null) {
                    val bitmapString = GlobalHelper.Factory.encodeImage(resizedBitmap)
                    selectedObservationID?.let { imageChanged( it, bitmapString, bitmap) }
                    selectedObservationID = null
                }
            }
        }
    }

    private val pickFile = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val fileUri: Uri? = result.data?.data
            if (fileUri != null) {
                val inputStream = contentResolver.openInputStream(fileUri)
                // The extension comes from the content's MIME type, else from the name's ending.
                val fileExt: String = "." + (MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(fileUri))
                    ?: fileUri.lastPathSegment?.substringAfterLast('.', "unknow") ?: "unknow")

                if (inputStream != null) {
                    // The whole stream is converted into one in-memory string before being stored
                    // in the measure. If the stream cannot be opened, nothing changes.
                    val base64File = GlobalHelper.Factory.convertImageFileToBase64(inputStream)

                    selectedObservationID?.let { fileChanged( it, base64File, fileExt) }

                    selectedObservationID = null
                }

            }
        }
    }

    private val openHistory = registerForActivityResult(  ActivityResultContracts.StartActivityForResult()) {

    }

    private val openImagePreview = registerForActivityResult(  ActivityResultContracts.StartActivityForResult()) {

    }

    override fun onRequestPermissionsResult( requestCode: Int, permissions: Array<out String>,  grantResults: IntArray ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    private fun deleteFile(registerTaskDocumentValueView: RegisterTaskDocumentValueView) {
        // Clearing goes through the view model by observationID. A view without an ID does
        // nothing.
        registerTaskDocumentValueView.observationID?.let { registerTaskViewModel.removeValueFromMeasure(it) }
    }

    /**
     * The negative button, labelled with the cancel-task string, confirms the cancellation, and
     * the neutral button only closes the dialog. The cancelTask outcome reaches the screen through
     * the view model observers.
     */
    private fun confirmCancelTask(){
        val dialogBuilder = AlertDialog.Builder(this, R.style.Style_Dialog_Rounded_Corner)

        dialogBuilder.setTitle(getString(R.string.cancel_task))
        dialogBuilder.setMessage(R.string.cancel_task_message)

            .setNegativeButton(R.string.cancel_task) { dialog, id ->
                registerTaskViewModel.cancelTask()

                dialog.dismiss()
            }
            .setNeutralButton(R.string.cancel) { dialog, id ->
                dialog.dismiss()
            }

        dialogBuilder.create()
        dialogBuilder.show()
    }

    /**
     * Three entry points build the Intent with the same extra keys, and the caller's launcher
     * receives whatever onBackPressed sets as the result.
     */
    companion object Factory {
        /**
         * Opens an existing event with the status forced to "Completed". No scheduleID or
         * estimatedDateTime extras are sent.
         */
        fun viewTask(activity: FragmentActivity?, chsActivityData: CHSActivityData, patient: Patient, callback: ActivityResultLauncher<Intent>) {

            val intent = Intent(activity, RegisterTaskActivity::class.java)
            intent.putExtra("activityEventID", chsActivityData.activityEventID)
            intent.putExtra("customerProcessID", chsActivityData.customerProcessID)
            intent.putExtra("activityID", chsActivityData.activityID)
            intent.putExtra("status",  "Completed")
            intent.putExtra("patient", patient)
            callback.launch(intent)
        }

        /**
         * Opens a pending task. Because pendingTask is nullable, each extra may be put as null.
         */
        fun registerTask(activity: FragmentActivity?, pendingTask: PendingTask?, callback: ActivityResultLauncher<Intent>) {

            val intent = Intent(activity, RegisterTaskActivity::class.java)
            intent.putExtra("activityEventID", pendingTask?.id)
            intent.putExtra("customerProcessID", pendingTask?.customerProcessID)
            intent.putExtra("scheduleID", pendingTask?.scheduledID)
            intent.putExtra("activityID", pendingTask?.activityID)
            intent.putExtra("estimatedDateTime", pendingTask?.getScheduleDateTime())
            intent.putExtra("status",  pendingTask?.status)
            intent.putExtra("patient", pendingTask?.patient)
            callback.launch(intent)
        }

        /**
         * Starts an unscheduled registration. scheduleID is 0, the current Date is the estimate
         * (sent as a Serializable), the status is "Pending", and customerProcessID comes from the
         * patient's assistance plan.
         */
        fun registerTask(activity: FragmentActivity?, activityID: Int, patient: Patient, callback: ActivityResultLauncher<Intent>) {

            val intent = Intent(activity, RegisterTaskActivity::class.java)
            intent.putExtra("customerProcessID", patient.customerAssistancePlanID)
            intent.putExtra("scheduleID", 0)
            intent.putExtra("activityID", activityID)
            intent.putExtra("estimatedDateTime", Date())
            intent.putExtra("status",  "Pending")
            intent.putExtra("patient", patient)
            callback.launch(intent)
        }
    }
}
