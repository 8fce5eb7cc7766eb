/*
 * Holds a person's profile picture as Base64 text plus its decoded Bitmap, and downloads pictures
 * for several people in one request. The download posts the sorted IDs to "api/image/persons".
 * Each returned object goes through Gson and has its image data decoded, and the collected list is
 * passed to the callback.
 */
package com.talrarex.sentinelprofesional.models

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import java.io.Serializable

class ImageProfile(
    var personID: Int,
    var imageID: Int,
    var imageData: String
) : Serializable {

    /**
     * Skipped by Java serialization and by Gson, so the bitmap must be rebuilt from imageData
     * after either recreates the object.
     */
    @Transient
    var image: Bitmap? = null

    init {
        // Flag 0 is Base64.DEFAULT; unreadable image bytes make decodeByteArray return null.
        val imageBytes = Base64.decode(imageData, 0)
        image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
    }

    companion object Factory {
         fun downloadImages(personsID: List<Int>, callback: (List<ImageProfile>) -> Unit) {
            val imageslist = ArrayList<ImageProfile>()
            // With no IDs the callback gets an empty list at once and no request is sent.
            if (personsID.isEmpty()) {
                callback(imageslist)
                return
            }
           val idslist = personsID.sorted()
             // List.toString prints valid JSON here: IDs [7, 3] sort to [3, 7] and give the body
             // {"personIDs":[3, 7]}.
             val params = "{\"personIDs\":$idslist}"
             val data = JSONObject(params)
            Log.d("personIDs", "personIDs $idslist")
            NetworkRequestHelper.postResponseArray("api/image/persons", data) { mdata, error ->
                if (error != null) {
                    // The error itself is not passed on; callers see the same empty list as when
                    // no images exist.
                    callback(imageslist)
                    return@postResponseArray
                }
                 if (mdata != null) {
                     for (i in 0.until(mdata.length())) {
                         val item = mdata.getJSONObject(i)
                         val imageitem: ImageProfile? = getImageProfileData(item)
                         if (imageitem != null) {
                             imageslist.add(imageitem)
                         }
                     }
                 }
                callback(imageslist)
            }
        }

        private fun getImageProfileData(data: JSONObject): ImageProfile? {
            val gson = Gson()
            val imageProfileType = object : TypeToken<ImageProfile>() {}.type
            val old: ImageProfile = gson.fromJson(data.toString(), imageProfileType)

            // Gson bypasses the constructor, so the bitmap is decoded here
            if (old.imageData != null) {
                val imageBytes = Base64.decode(old.imageData, 0)
                old.image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            }
            return old
        }

    }
}
