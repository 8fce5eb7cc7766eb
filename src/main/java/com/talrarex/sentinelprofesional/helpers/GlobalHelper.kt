/*
 * Gathers stateless helpers in a companion object: shared action string constants, a
 * version-dependent Color lookup, and conversions between Bitmaps, files, streams and Base64 text.
 * Encoding and decoding both use Base64.DEFAULT, so text made by one side reads back on the other.
 * No method keeps state, so calls can come in any order.
 */
package com.talrarex.sentinelprofesional.helpers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.util.Base64
import android.util.Base64OutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable

class GlobalHelper {
    enum class TypeObject : Serializable { Service, Event, Attraction }

    companion object Factory {
        const val ACTION_NEW_MESSAGE : String    = "com.talrarex.sentinelprofesional.new_message"
        const val ACTION_NEW_ALERT : String      = "com.talrarex.sentinelprofesional.new_alert"
        const val ACTION_NEW_TASK : String       = "com.talrarex.sentinelprofesional.new_task"
        const val ACTION_UPDATED_TASKS : String  = "com.talrarex.sentinelprofesional.update_tasks"
        const val ACTION_UPDATED_TASK : String   = "com.talrarex.sentinelprofesional.update_task"
        const val RELOAD_PENDING_TASKS : String  = "com.talrarex.sentinelprofesional.reload_pending_tasks"

        /**
         * From API 26 the packed ARGB int is wrapped in a Color; below that a default Color is
         * returned and colorID is not used.
         */
        fun getColor(colorID : Int) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Color.valueOf(colorID)
        } else {
            Color()
        }

        fun encodeImage(bm: Bitmap) : String {
            val baos = ByteArrayOutputStream()
            bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            val b = baos.toByteArray()
            return Base64.encodeToString(b, Base64.DEFAULT)
        }

        fun decodeImage(string : String) : Bitmap {
            val imageBytes = Base64.decode(string, Base64.DEFAULT)
            return BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
        }

        /**
         * Writes the base64-decoded content to the file at pathFile + fileExtension
         * @return File the written file
         */
        fun decodeFile(pathFile : String, string : String, fileExtension : String) : File {
            // The path and extension are joined as given, so the dot must be in one of them, e.g.
            // "/x/report" and ".pdf".
            val storageFile = File("$pathFile$fileExtension")
            try {
                FileOutputStream(storageFile).use { fos ->
                    fos.write(Base64.decode(string, Base64.DEFAULT))
                }
            } catch (e: Exception) {
                // Errors are only printed and the File is still returned, so the result does not
                // show whether the write worked.
                e.printStackTrace()
            }

            return storageFile
        }

        /**
         * A name "a.tar.gz" gives "gz"; a name with no dot gives an empty string.
         */
        fun File.getExtension() : String = this.name.substringAfterLast('.', "")

        fun inputStringToBase64(inputStream : InputStream) : String {
            return Base64.encodeToString(inputStream.readBytes(), Base64.DEFAULT)
        }

        @Throws(IOException::class)
        fun convertImageFileToBase64(inputStream: InputStream) : String {
            ByteArrayOutputStream().use { byteArrayOutputStream ->
                Base64OutputStream(byteArrayOutputStream, Base64.DEFAULT).use { base64FilterOutputStream ->
                    inputStream.copyTo(base64FilterOutputStream)
                }
                // Read after the inner use block has closed the Base64 stream, which flushes the
                // final padded bytes.
                return byteArrayOutputStream.toString()
            }
        }

        fun getResizedBitmap(image: Bitmap, maxSize: Int): Bitmap {
            var width = image.width
            var height = image.height

            // A 400x200 image with maxSize 100 has ratio 2.0, so it becomes 100x50; 200x400 has
            // ratio 0.5 and becomes 50x100; a square takes the else branch and becomes maxSize by
            // maxSize.
            val bitmapRatio = width.toFloat() / height.toFloat()
            if (bitmapRatio > 1) {
                width = maxSize
                height = (width / bitmapRatio).toInt()
            } else {
                height = maxSize
                width = (height * bitmapRatio).toInt()
            }
            return Bitmap.createScaledBitmap(image, width, height, true)
        }
    }
}
