/*
 * Checks the push path from end to end. Signing in through the login screen registers the device
 * token with the server. Data messages handed to MyFirebaseMessagingService raise the bottom
 * navigation badges on MainActivity. onNewToken replaces the token the server holds. Server tokens
 * are read by reflection from ApiServer's static store, under the store's lock, and
 * Notifications.shared is reset before each test so token waits start from null.
 */
package com.talrarex.sentinelprofesional.ui.push

import android.os.Looper
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.talrarex.sentinelprofesional.GlobalApp
import com.talrarex.sentinelprofesional.MyFirebaseMessagingService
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
import org.robolectric.Shadows.shadowOf
import standin.ApiServer

/** Push job: the token registered at sign-in and renewed, and pushes raising the main screen's badges. */
class PushJobsTest : ServerTestCase() {

    @Before
    fun freshPushToken() {
        Notifications.shared = Notifications()
    }

    /** The push tokens the server holds for [userName]. */
    private fun serverTokens(userName: String): List<String> {
        // get(null) reads the static store field. pushTokens is then copied while the store's
        // monitor is held.
        val store = ApiServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(null)
        synchronized(store) {
            val tokens = store.javaClass.getDeclaredField("pushTokens").apply { isAccessible = true }.get(store) as List<*>
            return tokens.map { it as JsonObject }.filter { it.get("userName").asString == userName }.map { it.get("token").asString }
        }
    }

    private fun signInThroughTheLoginScreen(): MainActivity {
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup().get()
        val login: LoginActivity = openStarted(landing)
        login.binding.domain.setText(DOMAIN)
        login.binding.username.setText(USER)
        login.binding.password.setText(PASSWORD)
        login.binding.buttonLogin.performClick()
        // Waits for the login screen to finish, returns its result to landing, and takes the
        // MainActivity that landing then starts.
        waitUntil { login.isFinishing }
        returnResult(landing, login)
        return openStarted(landing)
    }

    @Test
    fun signInRegistersThePushTokenPushesRaiseTheBadgesAndANewTokenReachesTheServer() {
        val main = signInThroughTheLoginScreen()
        waitUntil { Notifications.shared.token != null }
        // The server must hold exactly one token for the user, equal to the one held locally.
        assertEquals(listOf(Notifications.shared.token), serverTokens(USER))

        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val dashboard = host.childFragmentManager.primaryNavigationFragment as DashboardFragment
        // Child 1 of the pending-alerts counter is its number text. Once it is filled, the unread
        // message count is taken as the baseline for the badge check.
        waitUntil { (dashboard.binding.dashboardPendingAlerts.getChildAt(1) as TextView).text.isNotEmpty() }
        val unread = GlobalApp.shared.newMessages

        // The service is created directly, so messages can be delivered by calling its callbacks.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        // A data message carrying messageid adds one to the messages badge. Idling the main looper
        // runs the badge update posted to it.
        service.onMessageReceived(RemoteMessage(mapOf("messageid" to "78")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(unread + 1, main.binding.navView.getBadge(R.id.navigation_messages)!!.number)
        // A data message carrying alertid makes the alerts badge visible with a count of 1.
        service.onMessageReceived(RemoteMessage(mapOf("alertid" to "77")))
        shadowOf(Looper.getMainLooper()).idle()
        val alerts = main.binding.navView.getBadge(R.id.navigation_alerts)!!
        assertTrue(alerts.isVisible)
        assertEquals(1, alerts.number)

        service.onNewToken("token-renovado")
        // The renewed token replaces the old one, so the server's list holds only the new token.
        waitUntil { Notifications.shared.token == "token-renovado" }
        assertEquals(listOf("token-renovado"), serverTokens(USER))
    }
}
