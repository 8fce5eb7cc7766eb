/*
 * Lists the documents of one person and opens a chosen document in another app. The person id
 * travels as the "personID" extra, which DocumentsViewModel reads back from its SavedStateHandle
 * under the same key. onCreate observes three LiveData values from the view model: the document
 * list fills the adapter, errors hide the loading overlay and show a toast, and a downloaded
 * document is written to a cache file and opened through a chooser. Tapping a row shows the
 * overlay and asks the view model to download that document; the overlay stays until the download
 * or error observer hides it.
 */
package com.talrarex.sentinelprofesional.ui.documents

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityDocumentsBinding
import com.talrarex.sentinelprofesional.helpers.GlobalHelper
import com.talrarex.sentinelprofesional.models.Document
import com.talrarex.sentinelprofesional.views.RecyclerDocumentsAdapter

/**
 * Activity to show all documents of a person (possessor).
 */
class DocumentsActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any observer or adapter callback runs; setData also reads its
     * loading flag.
     */
    private lateinit var documentsViewModel: DocumentsViewModel
    lateinit var binding: ActivityDocumentsBinding
    private lateinit var adapter: RecyclerDocumentsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDocumentsBinding.inflate(layoutInflater)

        val view = binding.root
        setContentView(view)

        val linearLayoutManager = LinearLayoutManager(this)
        binding.recyclerDocuments.layoutManager = linearLayoutManager

        // Get the ViewModel.
        documentsViewModel = ViewModelProvider(this).get(DocumentsViewModel::class.java)

        // Create observers
        documentsViewModel.documentsPerson.observe(this) {
            if (it != null) {
                setData(it)
            }
        }

        // Error
        documentsViewModel.error.observe(this) {
            binding.loading.visibility = View.GONE
            binding.darkView.visibility = View.GONE
            binding.loadingText.visibility = View.GONE
            if (!it.isNullOrEmpty())
                Toast.makeText(this, it, Toast.LENGTH_LONG).show()
        }

        // Download Document
        documentsViewModel.downloadedDocument.observe(this) {
            // Cleared once opened (below), so a recreated activity does not open it again.
            if (it == null) return@observe
            // externalCacheDir is null when shared storage is unavailable, so the app's internal
            // cache is used instead.
            val filesDir = this.externalCacheDir?.absolutePath ?: cacheDir.absolutePath

            // Text after the last dot (with the dot), or empty when the name has no dot, so the
            // decoded file may have no extension.
            val ext = it.originalName.substringAfterLast('.', "").let { e -> if (e.isEmpty()) e else ".$e" }

            // Every document is decoded under the same base path "document", and only the
            // extension taken from the original name changes.
            val file =
                GlobalHelper.decodeFile("$filesDir/document", it.fileData, ext)

            // The authority must match a FileProvider declared by the app; getUriForFile throws
            // IllegalArgumentException for a file outside that provider's configured paths.
            val documentUri =
                FileProvider.getUriForFile(
                    this,
                    "com.talrarex.sentinelprofesional.provider",
                    file
                )

            binding.loading.visibility = View.GONE
            binding.darkView.visibility = View.GONE
            binding.loadingText.visibility = View.GONE

            val openIntent = Intent(Intent.ACTION_VIEW).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Lets the receiving app read the content URI without any storage permission of
                // its own.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val mime = it.mimeType
                print("filePath $filesDir")
                setDataAndType(documentUri, mime)
            }
            startActivity(Intent.createChooser(openIntent, "Selecciona la app"))
            // Observers run on the main thread, so setting value directly is allowed here.
            documentsViewModel.downloadedDocument.value = null
        }

        // The row callback may pass null, and then nothing happens and the overlay stays hidden.
        adapter = RecyclerDocumentsAdapter(ArrayList(), true) {
            if (it != null) {
                binding.loading.visibility = View.VISIBLE
                binding.darkView.visibility = View.VISIBLE
                binding.loadingText.visibility = View.VISIBLE
                documentsViewModel.downloadDocument(it.fileID)
            }
        }
        binding.recyclerDocuments.adapter = adapter
    }

    fun setData(documents: List<Document>) {
        adapter.setData(documents, true)
        // An empty list means either "still loading" or "nothing found"; for example, with no
        // personID the view model sets loading to false before posting an empty list, so the
        // not-found text shows.
        if (documents.isEmpty()) {
            if (documentsViewModel.loading) {
                binding.emptyView.text = getText(R.string.loading)
            } else {
                binding.emptyView.text = getText(R.string.no_documents_found)
            }
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.INVISIBLE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Respond to the action bar's Up/Home button
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * A null activity still builds the intent, but nothing is started.
     */
    companion object Factory {

        /**
         * Start an intent to show the documents list of a customer.
         */
        fun listDocumentsActivity(
            activity: FragmentActivity?,
            personID: Int,
        ) {
            val intent = Intent(activity, DocumentsActivity::class.java).apply {
                putExtra("personID", personID)
            }
            activity?.startActivity(intent)
        }
    }
}
