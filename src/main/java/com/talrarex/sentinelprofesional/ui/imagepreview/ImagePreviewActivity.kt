/*
 * Shows one image full screen, taken either from a Base64 string or from a file passed as an
 * intent extra. The two Factory methods put the value under the key "imageBase64" or "file" and
 * start the screen through the caller's result launcher. ImagePreviewViewModel reads those same
 * keys from its SavedStateHandle, and onCreate observes both LiveData values to fill the single
 * image view. A key missing from the extras leaves its LiveData without a value, so normally only
 * one of the two observers runs.
 */
package com.talrarex.sentinelprofesional.ui.imagepreview

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.databinding.ActivityImagePreviewBinding
import java.io.File

class ImagePreviewActivity : AppCompatActivity() {

    lateinit var binding : ActivityImagePreviewBinding

    private lateinit var imagePreviewViewModel: ImagePreviewViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityImagePreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        imagePreviewViewModel = ViewModelProvider(this).get(ImagePreviewViewModel::class.java)

        // The string is decoded to bytes and then to a bitmap. If the key was stored with a null
        // value, as when the Base64 factory gets a null string, the error drawable is shown
        // instead.
        imagePreviewViewModel.imageBase64.observe(this, Observer {

            if (it != null) {
                val encodeByte = Base64.decode(it, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
                binding.image.setImageBitmap(bitmap)
            } else {
                binding.image.setImageResource(R.drawable.ic_image_error)
            }
        })

        imagePreviewViewModel.filePath.observe(this, Observer {

            print("filePath")

            if (it != null) {

                // The authority must match the one the FileProvider is registered under, and
                // getUriForFile accepts only files inside that provider's configured paths.
                val uri = FileProvider.getUriForFile(this, "com.talrarex.sentinelprofesional.provider", it)

                print("uri $uri")

                binding.image.setImageURI(uri)

            } else {
                binding.image.setImageResource(R.drawable.ic_image_error)
            }
        })

    }

    /**
     * The toolbar's home button acts as the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)

        }
    }

    companion object Factory {
        fun viewImagePreview(
            activity: FragmentActivity?,
            imageBase64: String?,
            imagePreviewActivityResultLauncher : ActivityResultLauncher<Intent?>
        ) {

            val intent = Intent(
                activity,
                ImagePreviewActivity::class.java,

            )

            intent.putExtra("imageBase64", imageBase64)

            imagePreviewActivityResultLauncher.launch(intent)

        }

        fun viewImagePreview(
            activity: FragmentActivity?,
            file: File,
            imagePreviewActivityResultLauncher : ActivityResultLauncher<Intent?>
        ) {

            val intent = Intent(
                activity,
                ImagePreviewActivity::class.java,

                )

            // absoluteFile stores an absolute path, and the key must stay equal to the one
            // ImagePreviewViewModel reads.
            intent.putExtra("file", file.absoluteFile)

            imagePreviewActivityResultLauncher.launch(intent)

        }
    }
}
