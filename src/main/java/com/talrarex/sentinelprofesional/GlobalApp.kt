/*
 * Holds the process-wide session state: the login credentials, unread alert and message counters,
 * the server domain and a token-refresh flag. The single shared instance rebuilds its credentials
 * from the "credentials.sentinel.app" preferences when it is constructed. The setters update
 * memory and write the same keys back with commit, so the next launch restores what they saved.
 * Construction calls MyApplication.applicationContext(), so shared must not be touched before the
 * Application instance exists.
 */
package com.talrarex.sentinelprofesional

import android.content.Context
import android.content.SharedPreferences

import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.talrarex.sentinelprofesional.models.Credentials
import com.talrarex.sentinelprofesional.models.UserProfile

import java.util.Date

class GlobalApp {
    var credentials: Credentials? = null
    var newAlerts = 0
    var newMessages = 0
    var domain = NetworkRequestHelper.SERVER_URL
    @Volatile var isTokenRefresh = false

    companion object Factory{
        /**
         * Reassigning shared swaps every field at once: credentials, counters and domain.
         */
        var shared = GlobalApp()
    }

    init {
        val sharedPreferences =  MyApplication.applicationContext().getSharedPreferences("credentials.sentinel.app", Context.MODE_PRIVATE)
        sharedPreferences?.let { sp ->
            domain = sp.getString("domain",  NetworkRequestHelper.SERVER_URL) ?: ""
            val userIdentifier = sp.getString("userIdentifier", "") ?: ""
            val personID = sp.getInt("personID", 0)
            val password = sp.getString("password", "") ?: ""
            val token = sp.getString("token", "") ?: ""
            val firstName = sp.getString("firstName", "") ?: ""
            val lastName = sp.getString("lastName", "") ?: ""
            val lastName2 = sp.getString("lastName2", "") ?: ""
            val email = sp.getString("email", "") ?: ""
            val timeTokenExpire = sp.getString("timeTokenExpire", "") ?: ""
            // Credentials are restored only when both the user identifier and the token are
            // non-empty; otherwise the app starts with null credentials, as if logged out.
            if (userIdentifier.count() > 0 && token.count() > 0 ){
                // A missing or unparseable expiry becomes Date(), so the token is treated as
                // expiring at the moment of loading.
                val credential = Credentials(userIdentifier, personID, password, token, DateTimeHelper.getDate(timeTokenExpire) ?: Date())
                credential.apply {
                    // Only the ID, names, email and identifier come back from storage; every other
                    // profile field is null or empty until setUser supplies a full profile.
                    user = UserProfile(personID, firstName, lastName, lastName2, null, null, null, null, email, userIdentifier,
                        null, null, null, null, null, null, null, null, null, null, null, "", ArrayList(), null, null)
                }
                credentials = credential
            } else {
                credentials = null
            }
        }
    }

    /**
     * Changes this instance's domain but persists it for whichever instance is built next; commit
     * writes synchronously on the calling thread.
     */
    fun setAppDomain(domain: String){
        println("setAppDomain $domain")
        this.domain = domain
        val sharedPreferences =  MyApplication.applicationContext().getSharedPreferences("credentials.sentinel.app", Context.MODE_PRIVATE)
        sharedPreferences.edit().apply {
            putString("domain", domain)
            commit()
        }
    }

    fun setUser(userProfile: UserProfile){
        // Acts on shared rather than this and does nothing while no credentials exist, so the
        // profile keys are not saved before login.
        shared.credentials?.let { credentials ->
            credentials.apply {
                user = userProfile
                personID = userProfile.personID
            }
            val sharedPreferences =  MyApplication.applicationContext().getSharedPreferences("credentials.sentinel.app", Context.MODE_PRIVATE)
            sharedPreferences?.let { sp ->
                sp.edit().apply {
                    putString("firstName", userProfile.firstName)
                    putString("lastName", userProfile.lastName)
                    putString("lastName2", userProfile.lastName2)
                    putString("email", userProfile.email)
                    putInt("personID", credentials.personID)
                    commit()
                }
            }
        }
    }

    /**
     * Replaces the whole Credentials object, which drops any user profile attached earlier, while
     * the stored profile keys stay and are restored on the next launch.
     */
    fun setCredentials(personID: Int = 0, username: String? = null, password: String? = null, accessToken: String, timeTokenExpire: Date){
        println("setCredentials $timeTokenExpire")
        shared.credentials = Credentials(username, personID, password, accessToken, timeTokenExpire)
        val sharedPreferences =  MyApplication.applicationContext().getSharedPreferences("credentials.sentinel.app", Context.MODE_PRIVATE)
        sharedPreferences?.let { sp ->
            sp.edit().apply {
                putString("userIdentifier", username)
                putInt("personID", personID)
                putString("password", password)
                putString("token", accessToken)
                // Stored in the same "yyyy-MM-dd'T'HH:mm:ss" shape that init parses, so
                // milliseconds are lost on the round trip.
                putString("timeTokenExpire", DateTimeHelper.getStringDate(timeTokenExpire))
                commit()
            }
        }
    }
}
