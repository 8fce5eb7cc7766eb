/*
 * Exercises sign-in and data calls through the app's model code against the ApiServer that
 * ServerTestCase starts. Each test blocks on its callbacks with waitUntil. Sign-in is checked
 * against the shared GlobalApp and the credentials preferences, and refusal through the callback
 * value. Token renewal is forced by shortening the server's token lifetime, and a write is checked
 * by reading alert lists before and after it.
 */
package com.talrarex.sentinelprofesional

import android.content.Context
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import com.talrarex.sentinelprofesional.models.Alert
import com.talrarex.sentinelprofesional.models.UserProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.ApiServer

/** Sign-in, token refresh and the server's state, through the app's own model code. */
class ServerSessionTest : ServerTestCase() {

    @Test
    fun signingInStoresTheDomainAndTheSession() {
        signIn()

        val prefs = MyApplication.applicationContext().getSharedPreferences("credentials.sentinel.app", Context.MODE_PRIVATE)
        assertEquals(DOMAIN, GlobalApp.shared.domain)
        assertEquals(DOMAIN, prefs.getString("domain", null))
        // A newly constructed GlobalApp, not the shared instance, is expected to carry the user
        // identifier.
        assertEquals(USER, GlobalApp().credentials?.userIdentifier)
        assertEquals(GlobalApp.shared.credentials?.token, prefs.getString("token", null))
    }

    @Test
    fun aWrongPasswordIsRefused() {
        var done = false
        // Starting from a non-null value makes assertNull prove the callback really delivered
        // null.
        var token: String? = "unset"
        NetworkRequestHelper.authenticate(DOMAIN, USER, "wrong") { token = it; done = true }
        waitUntil { done }

        assertNull(token)
        assertNull(GlobalApp.shared.credentials)
    }

    @Test
    fun anExpiredTokenIsRefreshedBeforeADataCall() {
        // A zero lifetime makes the token expire at once. Restoring 3600 before the data call
        // gives the refreshed token a future expiry, which the last assertion checks.
        ApiServer.setTokenLifetimeSeconds(0)
        signIn()
        val expiredToken = GlobalApp.shared.credentials!!.token
        ApiServer.setTokenLifetimeSeconds(3600)
        var profile: UserProfile? = null
        var done = false

        UserProfile.getProfileUser { user, _ -> profile = user; done = true }
        waitUntil { done }

        assertEquals(USER, profile?.userName)
        assertNotEquals(expiredToken, GlobalApp.shared.credentials!!.token)
        assertTrue(GlobalApp.shared.credentials!!.tokenTimeExpire.after(java.util.Date()))
    }

    @Test
    fun aListShowsTheChangeThatAPostMade() {
        signIn()
        var pending: List<Alert> = emptyList()
        var done = false
        Alert.getAllAlerts(onlyMine = false, status = "Pending") { alerts, _, _ -> pending = alerts; done = true }
        waitUntil { done }
        // first() throws if the server has no pending alert, so the test needs at least one.
        val alert = pending.first()

        // done is shared across the three calls and must be reset before each one, or the next
        // wait would return at once.
        done = false
        Alert.handledAlert(alert) { _, _ -> done = true }
        waitUntil { done }
        var handled: List<Alert> = emptyList()
        done = false
        // The check only covers the rows this call returns, here up to numberOfRows = 100 handled
        // alerts.
        Alert.getAllAlerts(onlyMine = false, status = "Handled", numberOfRows = 100) { alerts, _, _ -> handled = alerts; done = true }
        waitUntil { done }

        assertTrue(handled.any { it.id == alert.id })
    }
}
