/*
 * Checks, under Robolectric, how GlobalApp keeps the session in the "credentials.sentinel.app"
 * shared preferences and gets it back when a new instance is built. Each test starts from a fresh
 * GlobalApp.shared and writes through its setters or straight into the preferences. It then builds
 * another GlobalApp to see what that instance restores. Credentials.disconnect and
 * Credentials.otherDomain are checked for what each removes from memory and from storage.
 */
package com.talrarex.sentinelprofesional

import android.content.Context
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.models.Credentials
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The session rules the program's start rests on. */
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    /**
     * A getter rather than a stored value, so each use reads the preferences through the
     * application context current at that moment.
     */
    private val prefs get() = MyApplication.applicationContext()
        .getSharedPreferences("credentials.sentinel.app", Context.MODE_PRIVATE)

    @Before
    fun freshSession() {
        // Only the in-memory instance is replaced here, so no session held by a previous test's
        // shared object carries over.
        GlobalApp.shared = GlobalApp()
    }

    @Test
    fun aNewGlobalAppRestoresTheStoredCredentials() {
        val expiry = DateTimeHelper.getDate("2030-01-02T03:04:05")!!
        GlobalApp.shared.setAppDomain("http://127.0.0.1")
        GlobalApp.shared.setCredentials(7, "enfermera1", "sentinel1", "token-1", expiry)

        // A second instance can only know what the setters wrote to storage, so every field
        // compared below has gone through the preferences.
        val restored = GlobalApp()

        assertEquals("http://127.0.0.1", restored.domain)
        assertEquals("enfermera1", restored.credentials?.userIdentifier)
        assertEquals(7, restored.credentials?.personID)
        assertEquals("sentinel1", restored.credentials?.password)
        assertEquals("token-1", restored.credentials?.token)
        assertEquals(expiry, restored.credentials?.tokenTimeExpire)
        // The expiry survives the round trip to the second: formatting it back gives the very text
        // it was parsed from.
        assertEquals("2030-01-02T03:04:05", DateTimeHelper.getStringDate(expiry))
    }

    @Test
    fun noStoredTokenMeansNoSession() {
        // Username and password are stored but no token, and that alone is enough for a new
        // GlobalApp to report no credentials.
        prefs.edit().putString("userIdentifier", "enfermera1").putString("password", "sentinel1").commit()

        assertNull(GlobalApp().credentials)
    }

    @Test
    fun disconnectClearsTheSessionAndItsStoredSecrets() {
        GlobalApp.shared.setCredentials(7, "enfermera1", "sentinel1", "token-1", DateTimeHelper.getDate("2030-01-02T03:04:05")!!)
        var done = false

        // The assertion below reads the flag straight after this call, so the callback is expected
        // to have run with true before disconnect returns.
        Credentials.disconnect { done = it }

        assertTrue(done)
        assertNull(GlobalApp.shared.credentials)
        assertNull(prefs.getString("userIdentifier", null))
        assertNull(prefs.getString("password", null))
        assertNull(prefs.getString("token", null))
        assertNull(GlobalApp().credentials)
    }

    @Test
    fun otherDomainForgetsOnlyTheDomain() {
        GlobalApp.shared.setAppDomain("http://127.0.0.1")
        GlobalApp.shared.setCredentials(7, "enfermera1", "sentinel1", "token-1", DateTimeHelper.getDate("2030-01-02T03:04:05")!!)

        Credentials.otherDomain { }

        assertNull(GlobalApp.shared.credentials)
        assertNull(prefs.getString("domain", null))
        // The token is still stored while the in-memory credentials are gone, so otherDomain drops
        // the domain key but leaves the stored secrets.
        assertEquals("token-1", prefs.getString("token", null))
    }
}
