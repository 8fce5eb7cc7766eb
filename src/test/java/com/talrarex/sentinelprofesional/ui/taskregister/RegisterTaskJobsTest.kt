/*
 * Drives the task registration screen end to end under Robolectric, with data loaded from and
 * saved to a server. Each test opens `RegisterTaskActivity` through `open`, which does several
 * things in turn: it signs in and fetches the first patient summary, builds a plain
 * `FragmentActivity` host with a registered result launcher, lets a lambda start the screen from
 * that host, and builds the screen from the host's next started intent. The controller is kept in
 * `screen` so a test can recreate the activity. Helpers find views by type, tap dialog items, pick
 * dates, wait out a save and read a stored event back by ID. The tests check what was entered
 * against the measures of the fetched `ActivityEventResult`.
 */
package com.talrarex.sentinelprofesional.ui.taskregister

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.ServerTestCase
import com.talrarex.sentinelprofesional.models.ActivityEventResult
import com.talrarex.sentinelprofesional.models.ActivityPlan
import com.talrarex.sentinelprofesional.models.EncoderEntry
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
import com.talrarex.sentinelprofesional.ui.imagepreview.ImagePreviewActivity
import com.talrarex.sentinelprofesional.views.RegisterTaskDateTimeValueView
import com.talrarex.sentinelprofesional.views.RegisterTaskDocumentValueView
import com.talrarex.sentinelprofesional.views.RegisterTaskEncodeValueView
import com.talrarex.sentinelprofesional.views.RegisterTaskEncoderOptionBottomSheetFragment
import com.talrarex.sentinelprofesional.views.RegisterTaskImageValueView
import com.talrarex.sentinelprofesional.views.RegisterTaskNumericalValueView
import com.talrarex.sentinelprofesional.views.RegisterTaskOptionValueView
import com.talrarex.sentinelprofesional.views.RegisterTaskTextValueView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayInputStream
import java.util.Calendar

/** Registering a new task through its screen: every value type, Save's checks, calculated results. */
class RegisterTaskJobsTest : ServerTestCase() {

    /** Opens the register screen for a new task of [activityID] as the patient details screen does. */
    private fun openNewTask(activityID: Int): RegisterTaskActivity = open { host, patient, launcher ->
        RegisterTaskActivity.registerTask(host, activityID, patient, launcher)
    }

    /**
     * The screen is built from whatever intent `start` launched on the host, so `start` must start
     * exactly one activity there. `registerTask` is used for a new task and `viewTask` for an
     * existing one.
     */
    private fun open(start: (FragmentActivity, Patient, androidx.activity.result.ActivityResultLauncher<Intent>) -> Unit): RegisterTaskActivity {
        signIn()
        var patient: Patient? = null
        // The patient is the first summary returned for person 1 across all patients, not only the
        // user's own. `first()` throws if the server returns none.
        Patient.getPatientsSummary(personID = 1, onlyMine = false) { patients, _, _ -> patient = patients.first() }
        waitUntil { patient != null }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The launcher's callback does nothing. Results are read later from
        // `shadowOf(register).resultIntent`.
        val launcher = host.activityResultRegistry.register("register", ActivityResultContracts.StartActivityForResult()) {}
        start(host, patient!!, launcher)
        // The controller is kept in the field so a test can call `recreate()` and get the new
        // instance through `screen.get()`.
        screen = Robolectric.buildActivity(RegisterTaskActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val register = screen.get()
        // A non-empty activity name is the signal that the screen finished loading its task.
        waitUntil { register.binding.nameActivity.text.isNotEmpty() }
        return register
    }

    /**
     * Set by `open`. Reading it before any `open` call throws.
     */
    private lateinit var screen: ActivityController<RegisterTaskActivity>

    /**
     * Reified shorthand so callers can write `views<RegisterTaskTextValueView>(root)`.
     */
    private inline fun <reified T : View> views(root: View): List<T> = views(root, T::class.java)

    /**
     * Depth-first, pre-order walk, so `it[0]` and `it[1]` follow layout order. A matching view is
     * returned without searching its children, so a match nested inside another match is not
     * listed.
     */
    private fun <T : View> views(root: View, type: Class<T>): List<T> =
        if (type.isInstance(root)) listOf(type.cast(root)!!) else if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it), type) } else emptyList()

    /**
     * Runs everything queued on the main looper, so posted work such as dialog item handlers and
     * spinner selection callbacks has run before the next step.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps the item with [label] in the dialog of actions just shown. */
    private fun pickItem(label: String) {
        // Expects the latest dialog to be an AppCompat `AlertDialog`. `first` throws if no item's
        // `toString()` equals `label`.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val which = (0 until dialog.listView.adapter.count).first { dialog.listView.adapter.getItem(it).toString() == label }
        dialog.listView.performItemClick(null, which, which.toLong())
        idle()
    }

    /** Picks a date on the field's picker; returns the date the picker opened on. */
    private fun pickDate(field: View, year: Int, month: Int, day: Int): List<Int> {
        // Month is zero-based as in `Calendar`, so 0 is the first month. The picker's date is read
        // before `updateDate`, which lets a test check which date the field opened the picker on.
        field.performClick()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        val opened = listOf(dialog.datePicker.year, dialog.datePicker.month, dialog.datePicker.dayOfMonth)
        dialog.updateDate(year, month, day)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return opened
    }

    /**
     * Polls the server's completed-task record for `id` until the callback supplies one.
     */
    private fun event(id: Int): ActivityEventResult {
        var event: ActivityEventResult? = null
        ActivityPlan.getTaskCompleted(id) { e, _ -> event = e }
        waitUntil { event != null }
        return event!!
    }

    /**
     * Waits until the Save button is either hidden or enabled again. This covers a save that
     * leaves edit mode and one that returns with the button usable, such as a validation error.
     */
    private fun save(register: RegisterTaskActivity) {
        register.binding.buttonSave.performClick()
        waitUntil { register.binding.buttonSave.visibility != View.VISIBLE || register.binding.buttonSave.isEnabled }
    }

    /**
     * Activity 111 has one field of each value type. Its observations 28 to 38 are checked at the
     * end in that order.
     */
    @Test
    // the image preview decodes through a file descriptor, which only the native graphics mode reads
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aNewTaskSavesAValueOfEveryTypeEnteredThroughItsView() {
        val register = openNewTask(111)
        val root = register.binding.measurementsView
        views<RegisterTaskNumericalValueView>(root).let {
            // The first numerical field is set directly. The second is typed one character at a
            // time, so any per-keystroke filtering the view applies to digits and the separator is
            // exercised.
            it[0].binding!!.valueField.setText("72")
            "12.5".forEach { c -> it[1].binding!!.valueField.append(c.toString()) }  // typed key by key, integer part full
        }
        views<RegisterTaskTextValueView>(root).let {
            it[0].binding!!.valueField.setText("Dice \"no\", 2 veces")
            it[1].binding!!.valueField.setText("Estable")
        }
        views<RegisterTaskOptionValueView>(root).let {
            it[0].binding!!.valueField.setSelection(2)          // after "Sin especificar": Ninguno, Leve
            it[1].binding!!.valueField.setSelection(1)          // SI
            idle()
        }
        views<RegisterTaskDateTimeValueView>(root).let {
            // Two different dates, one per date view, so the stored date and date-time values
            // below can be told apart.
            pickDate(it[0].binding!!.valueField, 2025, 0, 15)
            pickDate(it[1].binding!!.valueField, 2025, 1, 20)
        }
        // a camera that hands back no picture changes nothing
        shadowOf(register.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE), ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        // The camera result comes back with null data, and the later check only needs a non-empty
        // image value, which the gallery pick supplies.
        views<RegisterTaskImageValueView>(root)[0].binding!!.valueField.performClick()
        pickItem("Tomar foto")
        // Drains started intents until the capture request. If none is found the sequence ends at
        // null and `first` throws.
        val camera = generateSequence { shadowOf(register).nextStartedActivityForResult }.first { it.intent.action == MediaStore.ACTION_IMAGE_CAPTURE }
        shadowOf(register).receiveResult(camera.intent, Activity.RESULT_OK, null)
        // image from the gallery
        views<RegisterTaskImageValueView>(root)[0].binding!!.valueField.performClick()
        pickItem("Elegir de la galería")
        val gallery = generateSequence { shadowOf(register).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_PICK }
        val imageUri = Uri.parse("content://media/external/images/7")
        // A real 4×4 PNG, so decoding through the native graphics mode and the size comparison in
        // the preview both work.
        val png = java.io.ByteArrayOutputStream().also { android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // Registering the stream lets the screen read the picked URI through its content resolver.
        shadowOf(register.contentResolver).registerInputStream(imageUri, ByteArrayInputStream(png.toByteArray()))
        shadowOf(register).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(imageUri))
        // a picked document
        views<RegisterTaskDocumentValueView>(root)[0].binding!!.valueField.performClick()
        pickItem("Seleccionar documento")
        val picker = generateSequence { shadowOf(register).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
        val docUri = Uri.parse("content://com.android.providers.downloads/document/informe.pdf")
        // Checked at the end: the stored document must decode from Base64 to exactly these bytes,
        // with extension ".pdf".
        val docBytes = "%PDF-1.4 informe".toByteArray()
        shadowOf(register.contentResolver).registerInputStream(docUri, ByteArrayInputStream(docBytes))
        shadowOf(register).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(docUri))
        // an encoder entry searched on the server
        views<RegisterTaskEncodeValueView>(root)[0].binding!!.valueField.performClick()
        idle()
        // `single()` also asserts that tapping the field opened exactly one encoder sheet.
        val sheet = register.supportFragmentManager.fragments.filterIsInstance<RegisterTaskEncoderOptionBottomSheetFragment>().single()
        val encoders = sheet.binding.recyclerEncoderTypes
        // More than one entry means the unfiltered list has loaded. Searching earlier could race
        // with that first load.
        waitUntil { encoders.adapter!!.itemCount > 1 }
        sheet.binding.searchBar.setQuery("latex", true)
        waitUntil { encoders.adapter!!.itemCount == 1 && encoders.visibility == View.VISIBLE }
        // `RecyclerView` only creates view holders during layout, so without this
        // `findViewHolderForAdapterPosition(0)` returns null.
        encoders.measure(0, 0); encoders.layout(0, 0, 1000, 2000)
        encoders.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        assertEquals("(ALG-002) - Látex", views<RegisterTaskEncodeValueView>(root)[0].binding!!.valueField.text.toString())

        save(register)
        // The bottom bar shows again after a successful save. The error label text is passed as
        // the assertion message, so a failed save reports why.
        assertEquals(register.binding.errorLabel.text.toString(), View.VISIBLE, register.binding.bottonBar.visibility)

        // view mode: the image opens in the preview, the document in a viewer app
        views<RegisterTaskImageValueView>(root)[0].binding!!.valueField.performClick()
        pickItem("Ver imagen")
        // Picks the preview launch by its component among the activities started so far.
        val previewIntent = generateSequence { shadowOf(register).nextStartedActivity }.first { it.component?.className == ImagePreviewActivity::class.java.name }
        val imageFile = previewIntent.getSerializableExtra("file") as java.io.File
        // the preview screen reads it through the FileProvider, which takes files of the cache only, and shows the picture
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, previewIntent).setup().get()
        // `inJustDecodeBounds` reads only the stored image's dimensions, which must equal those of
        // the bitmap the preview shows.
        val picture = android.graphics.BitmapFactory.Options().apply { inJustDecodeBounds = true }
        android.graphics.BitmapFactory.decodeFile(imageFile.path, picture)
        val shown = (preview.binding.image.drawable as android.graphics.drawable.BitmapDrawable).bitmap
        assertEquals(picture.outWidth to picture.outHeight, shown.width to shown.height)
        views<RegisterTaskDocumentValueView>(root)[0].binding!!.valueField.performClick()
        pickItem("Ver documento")
        // The document opens through a chooser, and the viewer intent is wrapped in
        // `EXTRA_INTENT`.
        val viewer = generateSequence { shadowOf(register).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", viewer.type)

        // Edit: the date picker opens on the stored date; deleting the document rebuilds the rows
        register.binding.bottomNavigation.selectedItemId = R.id.action_edit
        waitUntil { register.binding.buttonSave.visibility == View.VISIBLE }
        // The date picker must open on the date saved earlier rather than on today.
        assertEquals(listOf(2025, 0, 15), pickDate(views<RegisterTaskDateTimeValueView>(root)[0].binding!!.valueField, 2025, 0, 15))
        views<RegisterTaskDocumentValueView>(root)[0].binding!!.valueField.performClick()
        pickItem("Eliminar documento")
        // Deleting the document clears its extension label. The next check shows the rows were
        // rebuilt with the option list intact.
        assertEquals("", views<RegisterTaskDocumentValueView>(root)[0].binding!!.extensionDocument.text.toString())
        assertEquals(4, views<RegisterTaskOptionValueView>(root)[0].binding!!.valueField.adapter.count)
        // Leaving through back without saving. The checks below show the saved values, document
        // included, are what the server keeps.
        register.onBackPressed()
        // The screen returns the saved event's ID under "activityEventResultID". If the extra is
        // missing, the default of 0 is used.
        val id = shadowOf(register).resultIntent.getIntExtra("activityEventResultID", 0)
        // Measures are keyed by observation ID. If an ID were duplicated, the last one would win.
        val stored = event(id).measures.associateBy { it.observationID }
        assertEquals("Completed", event(id).status)
        assertEquals(72, (stored[28] as ObservationValueInteger).value)
        assertEquals(12.5, (stored[29] as ObservationValueDecimal).value!!, 0.001)
        assertEquals("Dice \"no\", 2 veces", (stored[30] as ObservationValueText).value)
        assertEquals("Estable", (stored[31] as ObservationValueEvalText).value)
        // The stored option value is 2, the same as the index selected in the spinner.
        assertEquals(2, (stored[32] as ObservationValueOption).value)
        assertEquals(true, (stored[33] as ObservationValueBoolean).value)
        // Dates are compared by year, zero-based month and day in the default time zone, so the
        // time part is ignored.
        val date = Calendar.getInstance().apply { time = (stored[34] as ObservationValueDate).value!! }
        assertEquals(listOf(2025, 0, 15), listOf(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH)))
        val dateTime = Calendar.getInstance().apply { time = (stored[35] as ObservationValueDateTime).value!! }
        assertEquals(listOf(2025, 1, 20), listOf(dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH)))
        assertFalse((stored[36] as ObservationValueImage).value.isNullOrEmpty())
        val document = stored[37] as ObservationValueDocument
        assertEquals(".pdf", document.fileExtension)
        // The stored document is Base64 text. Decoding it with `DEFAULT` must give back the picked
        // bytes.
        assertEquals("%PDF-1.4 informe", String(Base64.decode(document.value, Base64.DEFAULT)))
        assertEquals("ALG-002", (stored[38] as ObservationValueEncoder).encoder?.code)
    }

    @Test
    fun theEncoderSheetWorksAfterTheScreenIsRecreatedAndIsLeftAloneByASearchAnsweredOnceClosed() {
        // Activity 106 has an encoder field. `field` and `sheet` read from `screen.get()` so they
        // see the activity after recreation.
        openNewTask(106)
        fun field(register: RegisterTaskActivity) = views<RegisterTaskEncodeValueView>(register.binding.measurementsView)[0].binding!!.valueField
        fun sheet() = screen.get().supportFragmentManager.fragments.filterIsInstance<RegisterTaskEncoderOptionBottomSheetFragment>().single()
        field(screen.get()).performClick()
        idle()
        // The sheet was opened before recreation. After it, the fragment manager must hand back a
        // working sheet on the new activity.
        screen.recreate()
        val register = screen.get()
        waitUntil { register.binding.nameActivity.text.isNotEmpty() }
        val encoders = sheet().binding.recyclerEncoderTypes
        waitUntil { encoders.adapter!!.itemCount > 1 }
        sheet().binding.searchBar.setQuery("latex", true)
        waitUntil { encoders.adapter!!.itemCount == 1 && encoders.visibility == View.VISIBLE }
        encoders.measure(0, 0); encoders.layout(0, 0, 1000, 2000)
        encoders.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // The chosen entry reaches the field of the recreated activity, not the destroyed one.
        assertEquals("(ALG-002) - Látex", field(register).text.toString())

        field(register).performClick()
        idle()
        // A second sheet is opened, a search is sent, and the sheet is dismissed before that
        // search can be answered.
        val closed = sheet()
        waitUntil { closed.binding.recyclerEncoderTypes.adapter!!.itemCount > 1 }
        closed.binding.searchBar.setQuery("zzz", true)
        closed.dismiss()
        // Runs the dismissal now, so the sheet is detached before its search comes back.
        register.supportFragmentManager.executePendingTransactions()
        // The same search again; the sheet's own, sent first, has been answered by then.
        fetch<List<EncoderEntry>> { b -> ObservationValueEncoder.getEncoders("zzz", true, false, null, closed.encoderType!!) { list, _ -> b(list) } }
        // The late answer to the closed sheet's search must not attach it again.
        assertFalse(closed.isAdded)
    }

    @Test
    fun saveRefusesAMissingRequiredValueAndAnOutOfRangeOneThenShowsTheCalculatedResult() {
        // Activity 102 has two numerical fields. Destructuring takes the first two in layout order
        // as weight and height.
        val register = openNewTask(102)
        val (weight, height) = views<RegisterTaskNumericalValueView>(register.binding.measurementsView)

        // Nothing has been entered, so Save is refused with the "at least one measurement"
        // message.
        register.binding.buttonSave.performClick()
        assertEquals("Se requiere introducir al menos una medición", register.binding.errorLabel.text.toString())
        assertEquals(View.VISIBLE, register.binding.errorLabel.visibility)

        // A comma decimal separator is accepted for weight.
        weight.binding!!.valueField.setText("70,5")
        // 300 is above the height range [50, 250] named in the error.
        height.binding!!.valueField.setText("300")
        register.binding.buttonSave.performClick()
        assertEquals("El valor de la observación Talla debe estar en el rango [50 , 250].", register.binding.errorLabel.text.toString())
        // After a range error the button stays enabled and the screen stays open, so the value can
        // be fixed.
        assertTrue(register.binding.buttonSave.isEnabled)
        assertFalse(register.isFinishing)

        height.binding!!.valueField.setText("170")
        save(register)
        assertEquals(View.VISIBLE, register.binding.measurementsResult.visibility)
        val result = views<RegisterTaskNumericalValueView>(register.binding.measurementsResult).single().binding!!
        assertFalse(result.valueField.isEnabled)
        // The result 24.4 matches 70.5 divided by 1.70 squared, which is 24.39, shown to one
        // decimal. Commas are replaced with dots so the check holds in locales with a decimal
        // comma.
        assertEquals("24.4", result.valueField.text.toString().replace(',', '.'))
    }

    @Test
    fun aTaskOpenedFromTheClinicalHistoryIsAmendedAndDeleted() {
        // The task opened here is the first medication in the patient's clinical history, opened
        // in view mode through `viewTask`.
        val register = open { host, patient, launcher ->
            var history: com.talrarex.sentinelprofesional.models.ClinicalHistorySummary? = null
            com.talrarex.sentinelprofesional.models.ClinicalHistorySummary.getClinicalHistory(patient.customerProcessID) { h, _ -> history = h }
            waitUntil { history != null }
            RegisterTaskActivity.viewTask(host, history!!.medication.medications.first(), patient, launcher)
        }
        register.binding.bottomNavigation.selectedItemId = R.id.action_edit
        waitUntil { register.binding.buttonSave.visibility == View.VISIBLE }
        views<RegisterTaskTextValueView>(register.binding.measurementsView)[0].binding!!.valueField.setText("Con el desayuno")
        save(register)
        // The bottom bar returning is the sign the amended text was saved.
        assertEquals(View.VISIBLE, register.binding.bottonBar.visibility)

        register.binding.bottomNavigation.selectedItemId = R.id.action_delete
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { register.binding.bottonBar.visibility != View.VISIBLE }
        register.onBackPressed()
        val stored = event(shadowOf(register).resultIntent.getIntExtra("activityEventResultID", 0))
        // Deletion marks the event Cancelled on the server, and the event keeps the text saved
        // just before.
        assertEquals("Cancelled", stored.status)
        assertEquals("Con el desayuno", (stored.measures.first { it is ObservationValueText } as ObservationValueText).value)
    }

    @Test
    fun theReportOfAnActivityUsedInAMedicalReportIsPreviewedFromTheServer() {
        // Activity 110 is used in a medical report. Once it is saved and in edit mode, its
        // document field offers a report the server generates.
        val register = openNewTask(110)
        views<RegisterTaskNumericalValueView>(register.binding.measurementsView)[0].binding!!.valueField.setText("18")
        save(register)
        register.binding.bottomNavigation.selectedItemId = R.id.action_edit
        waitUntil { register.binding.buttonSave.visibility == View.VISIBLE }

        views<RegisterTaskDocumentValueView>(register.binding.measurementsView)[0].binding!!.valueField.performClick()
        pickItem("Ver documento")
        var chooser: Intent? = null
        // The report is fetched asynchronously, so the test polls until the chooser is started.
        waitUntil { chooser = shadowOf(register).nextStartedActivity; chooser != null }
        val viewer = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", viewer.type)
        // The viewer's URI names a file in the external cache, or the internal cache when there is
        // none. Its content must start with a PDF header.
        assertTrue(java.io.File(register.externalCacheDir ?: register.cacheDir, viewer.data!!.lastPathSegment!!).readText().startsWith("%PDF"))
    }
}
