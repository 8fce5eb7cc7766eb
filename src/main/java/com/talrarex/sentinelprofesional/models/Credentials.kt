/*
 * Holds a signed-in user's identifier, password, session token and token expiry, and clears them
 * from memory and from the "credentials.sentinel.app" preferences. The three companion functions
 * differ in which stored keys they remove. Each calls its callback only after commit() has written
 * the change.
 */
package com.talrarex.sentinelprofesional.models

import android.content.Context
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.MyApplication
import java.io.Serializable
import java.util.Date

open class Credentials (
    var userIdentifier: String?,
    var personID: Int,
    var password: String?,
    var token: String,
    timeTokenExpire: Date,
): Serializable {

    /**
     * Profile of the signed-in user, null until something assigns it.
     */
    var user: UserProfile? = null

    var tokenTimeExpire: Date = timeTokenExpire

    companion object Factory {

        /**
         * Drops the in-memory credentials and removes identifier, password and token, but leaves
         * any stored domain in place.
         */
        fun disconnect(callback: (result: Boolean) -> Unit) {
            val globalApp = GlobalApp.shared
            globalApp.credentials = null
            val appContext = MyApplication.applicationContext()
            appContext.getSharedPreferences("credentials.sentinel.app", Context.MODE_PRIVATE).edit().let { editor ->
                editor.remove("userIdentifier")
                editor.remove("password")
                editor.remove("token")
                // commit() writes synchronously, so preference reads made from the callback no
                // longer see the removed keys.
                editor.commit()
                callback(true)
            }
        }

        /**
         * Clears only the password, and only after the notification token has been deleted. If
         * that fails, nothing is cleared and the callback gets false; an empty error string counts
         * as success.
         */
        fun logOut(callback: (result: Boolean) -> Unit) {
            Notifications.shared.deleteToken { error ->
                if (error != null && error.isNotEmpty()) {
                    println("Error eliminando token $error")
                    callback(false)
                } else {
                    val globalApp = GlobalApp.shared
                    globalApp.credentials?.password = ""
                    val appContext = MyApplication.applicationContext()
                    appContext.getSharedPreferences("credentials.sentinel.app", Context.MODE_PRIVATE).edit().let { editor ->
                        editor.remove("password")
                        editor.commit()
                        callback(true)
                    }
                }
            }
        }
        /**
         * Switching domain drops the in-memory credentials but removes only the "domain" key, so
         * the stored identifier, password and token stay.
         */
        fun otherDomain(callback: (result: Boolean) -> Unit) {
            val globalApp = GlobalApp.shared
            globalApp.credentials = null
            val appContext = MyApplication.applicationContext()
            appContext.getSharedPreferences("credentials.sentinel.app", Context.MODE_PRIVATE).edit().let { editor ->
                editor.remove("domain")
                editor.commit()
                callback(true)
            }
        }
    }

}
