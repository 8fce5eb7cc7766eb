/*
 * Drives the program's start with activities run against the server-backed base case. The landing
 * screen opens sign-in, a successful sign-in hands its result back to the landing, and the landing
 * then opens the main screen on the dashboard. The login helper fills the form and waits for
 * either way out, finishing or a shown error, so each test asserts which of the two it expected. A
 * stored session whose token has already expired is checked to be renewed by the landing screen
 * alone, without the form.
 */
package com.talrarex.sentinelprofesional.ui

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.R
import com.talrarex.sentinelprofesional.ServerTestCase
import com.talrarex.sentinelprofesional.helpers.DateTimeHelper
import com.talrarex.sentinelprofesional.ui.dashboard.DashboardFragment
import com.talrarex.sentinelprofesional.ui.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The program's start: landing, sign-in, main screen. */
class StartTest : ServerTestCase() {

    /**
     * Returns the login screen even when the server refuses, so callers must check isFinishing
     * themselves.
     */
    private fun login(landing: LandingActivity, password: String): LoginActivity {
        val login: LoginActivity = openStarted(landing)
        login.binding.domain.setText(DOMAIN)
        login.binding.username.setText(USER)
        login.binding.password.setText(password)
        login.binding.buttonLogin.performClick()
        // Either condition ends the wait, so a refused sign-in stops it just as a successful one
        // does.
        waitUntil { login.isFinishing || login.binding.errorLabel.visibility == View.VISIBLE }
        return login
    }

    @Test
    fun signingInFromACleanInstallOpensTheDashboard() {
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val login = login(landing, PASSWORD)
        assertTrue(login.isFinishing)

        // The landing learns of the sign-in only through this handed-back result; the main screen
        // it opens is picked up right after.
        returnResult(landing, login)
        val main: MainActivity = openStarted(landing)

        assertTrue(landing.isFinishing)
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertTrue(host.childFragmentManager.primaryNavigationFragment is DashboardFragment)
        assertEquals(R.id.navigation_home, main.binding.navView.selectedItemId)
        // A new GlobalApp reads from storage, so these check that the credentials were persisted
        // and not just held in the shared instance.
        assertEquals(USER, GlobalApp().credentials?.userIdentifier)
        assertEquals(PASSWORD, GlobalApp().credentials?.password)
    }

    @Test
    fun aWrongPasswordKeepsTheLoginScreenWithItsError() {
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val login = login(landing, "wrong")

        assertFalse(login.isFinishing)
        assertEquals(View.VISIBLE, login.binding.errorLabel.visibility)
        assertTrue(GlobalApp.shared.credentials == null)
    }

    @Test
    fun aStoredSessionWithAnExpiredTokenIsRefreshedAtStart() {
        GlobalApp.shared.setAppDomain(DOMAIN)
        // The expiry is long past, so the stored token can't be used as it stands.
        GlobalApp.shared.setCredentials(0, USER, PASSWORD, "expired-token", DateTimeHelper.getDate("2020-01-01T00:00:00")!!)
        // Rebuilding the shared instance makes the landing start from what was stored, as after a
        // restart.
        GlobalApp.shared = GlobalApp()

        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        waitUntil { landing.isFinishing }

        assertEquals(MainActivity::class.java.name, shadowOf(landing).nextStartedActivity.component!!.className)
        // The expiry now lies in the future, so the landing obtained a new token before moving on
        // to the main screen.
        assertTrue(GlobalApp.shared.credentials!!.tokenTimeExpire.after(java.util.Date()))
    }
}
