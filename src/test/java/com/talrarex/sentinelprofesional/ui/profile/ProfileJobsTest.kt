/*
 * Drives sign-in through the landing and login screens, opens the profile from the dashboard
 * avatar, and checks the profile's data and its logout. Logout must remove the user's push token
 * from the server, blank the stored password and finish MainActivity. A fresh app start must then
 * prefill the username on the login screen. Push tokens are read by reflection from ApiServer's
 * static store, under the store's lock.
 */
package com.talrarex.sentinelprofesional.ui.profile

import androidx.navigation.fragment.NavHostFragment
import com.google.gson.JsonObject
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.ServerTestCase
import com.talrarex.sentinelprofesional.models.Notifications
import com.talrarex.sentinelprofesional.ui.LandingActivity
import com.talrarex.sentinelprofesional.ui.MainActivity
import com.talrarex.sentinelprofesional.ui.dashboard.DashboardFragment
import com.talrarex.sentinelprofesional.ui.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import standin.ApiServer

/** Profile job: the user's profile and log out. */
class ProfileJobsTest : ServerTestCase() {

    @Before
    fun freshPushToken() {
        Notifications.shared = Notifications()
    }

    private fun serverTokens(userName: String): List<String> {
        // get(null) reads the static store field. Its pushTokens list is copied while the store's
        // monitor is held.
        val store = ApiServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(null)
        synchronized(store) {
            val tokens = store.javaClass.getDeclaredField("pushTokens").apply { isAccessible = true }.get(store) as List<*>
            return tokens.map { it as JsonObject }.filter { it.get("userName").asString == userName }.map { it.get("token").asString }
        }
    }

    @Test
    fun theProfileShowsTheUserAndLogOutDeletesThePushTokenClearsThePasswordAndClosesTheApp() {
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val login: LoginActivity = openStarted(landing)
        login.binding.domain.setText(DOMAIN)
        login.binding.username.setText(USER)
        login.binding.password.setText(PASSWORD)
        login.binding.buttonLogin.performClick()
        waitUntil { login.isFinishing }
        // Once login finishes, its result is handed back to landing, which then starts main.
        returnResult(landing, login)
        val main: MainActivity = openStarted(landing)
        // Token registration is asynchronous. Exactly one token for this user must be on the
        // server before logout.
        waitUntil { Notifications.shared.token != null }
        assertEquals(1, serverTokens(USER).size)

        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val dashboard = host.childFragmentManager.primaryNavigationFragment as DashboardFragment
        waitUntil { dashboard.binding.textName.text.isNotEmpty() }
        dashboard.binding.imgAvatar.performClick()
        val profile: ProfileActivity = openStarted(main)
        waitUntil { profile.binding.name.text.isNotEmpty() }
        assertEquals(GlobalApp.shared.credentials!!.user!!.fullName, profile.binding.name.text.toString())
        assertTrue(profile.binding.name.text.startsWith("Lucía"))
        assertEquals(USER, profile.binding.username.text.toString())

        // On the profile screen, buttonSave is the logout action.
        profile.binding.buttonSave.performClick()
        waitUntil { profile.isFinishing }
        returnResult(main, profile)

        // Logging out finishes main as well as the profile screen.
        assertTrue(main.isFinishing)
        assertTrue(serverTokens(USER).isEmpty())
        // A newly constructed GlobalApp reads the credentials again, so the blank password is what
        // a new instance sees, not only the in-memory state.
        assertEquals("", GlobalApp().credentials!!.password)

        // The next start of the app.
        GlobalApp.shared = GlobalApp()
        val next = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val again: LoginActivity = openStarted(next)
        assertEquals(USER, again.binding.username.text.toString())
    }
}
