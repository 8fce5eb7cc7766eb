/*
 * Keeps the device's Firebase Cloud Messaging token and the server-assigned id for it, and
 * registers, updates or removes them on the server. Both values live in the private preferences
 * file "tokenFCM.sentinel.app". The shared instance reads them back when it is built, so the
 * application context must be available before first use. createToken and updateToken post to the
 * server and, on success, pass through saveToken. The request methods do nothing when the user
 * identifier in GlobalApp.shared.credentials is null. Results return through callbacks, where a
 * null message means success.
 */
package com.talrarex.sentinelprofesional.models

import android.content.Context
import android.util.Log
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.MyApplication
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.google.firebase.messaging.FirebaseMessaging
import org.json.JSONObject

class Notifications {
    companion object Factory {
        /**
         * Assigning a new instance here reloads the pair from preferences.
         */
        var shared: Notifications = Notifications()
    }

    var uid: String? = null
    var token: String? = null

    init {
        val context = MyApplication.applicationContext()
        val sharedPref = context.getSharedPreferences(
            "tokenFCM.sentinel.app", Context.MODE_PRIVATE
        )
        val token = sharedPref.getString("token", "") ?: ""
        val uid = sharedPref.getString("uid", "") ?: ""
        // The pair is restored only as a whole: if either stored string is empty, both fields stay
        // null.
        if (token.isNotEmpty() && uid.isNotEmpty()) {
            this.token = token
            this.uid = uid
        }
    }

    /**
     * A null uid keeps the current one, but the token is always overwritten. commit() writes
     * synchronously on the calling thread.
     */
    fun saveToken(uid: String? = null, token: String?) {
        System.out.print("saveToken")
        uid?.let { this.uid = it }
        this.token = token
        val sharedPref =
            MyApplication.applicationContext().getSharedPreferences(
                "tokenFCM.sentinel.app", Context.MODE_PRIVATE
            ) ?: return
        with(sharedPref.edit()) {
            putString("token", token)
            putString("uid", this@Notifications.uid)
            commit()
        }
    }

    /**
     * Chains Firebase's token fetch into the server call. On success the callback gets (uid, "");
     * on failure it gets (null, message). A failed Firebase fetch or a missing user identifier
     * only logs or returns, and the callback is not called.
     */
    fun createToken(callback: (String?, String?) -> Unit) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("TAG", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            task.result?.let { t ->
                GlobalApp.shared.credentials?.userIdentifier?.let { userIdentifier ->
                    val json = JSONObject()
                    json.put("token", t)
                    json.put("userName", userIdentifier)
                    NetworkRequestHelper.Factory.post(
                        "api/sentinelpushnotificationtokens/create",
                        json
                    ) { result, error ->
                        if (error != null) {
                            callback(null, error.localizedMessage)
                        } else {
                            // A missing result or absent "value" yields null or "", which takes
                            // the error branch below.
                            val uid = result?.optString("value", "")
                            if (uid.isNullOrEmpty()) {
                                callback(null, "Ocurrió un error")
                            } else {
                                // The uid is stored before the callback runs, so the callback can
                                // read the saved values.
                                saveToken(uid, t)
                                callback(uid, "")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes every registration under the current user identifier; the locally stored pair is
     * left as it is.
     */
    fun deleteTokenByUsername(callback: (String?) -> Unit) {
        GlobalApp.shared.credentials?.userIdentifier?.let { userIdentifier ->
            NetworkRequestHelper.Factory.post(
                "api/sentinelpushnotificationtokens/deletebyusername/${userIdentifier}",
                JSONObject()
            ) { _, error ->
                if (error != null) {
                    callback(error.localizedMessage)
                } else {
                    callback(null)
                }
            }
        }
    }

    fun deleteToken(callback: (String?) -> Unit) {
        // A token saved as the text "null" counts as absent. In that case the callback reports
        // success without any request.
        if (token.isNullOrEmpty() || token.equals("null")) {
            System.out.println("token.isNullOrEmpty() || token.equals(\"null\") $token")
            callback(null)
            return
        }
        NetworkRequestHelper.Factory.post(
            "api/sentinelpushnotificationtokens/deletebytoken/$token",
            JSONObject()
        ) { _, error ->
            if (error != null) {
                callback(error.localizedMessage)
            } else {
                callback(null)
            }
        }
    }

    fun updateToken(newToken: String, callback: (String?) -> Unit) {
        GlobalApp.shared.credentials?.userIdentifier?.let { userIdentifier ->
            val json = JSONObject()
            // Uses the uid saved by createToken; with a null uid, org.json drops the "id" key.
            json.put("id", uid)
            json.put("userName", userIdentifier)
            json.put("token", newToken)
            NetworkRequestHelper.Factory.post(
                "api/sentinelpushnotificationtokens/update",
                json
            ) { _, error ->
                if (error != null) {
                    callback(error.localizedMessage)
                } else {
                    // Passing a null uid keeps the stored id and replaces only the token.
                    saveToken(null, newToken)
                    callback(null)
                }
            }
        }
    }
}
