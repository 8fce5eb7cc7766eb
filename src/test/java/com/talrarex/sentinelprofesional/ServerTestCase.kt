package com.talrarex.sentinelprofesional

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.talrarex.sentinelprofesional.helpers.NetworkRequestHelper
import org.junit.AfterClass
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ApiServer

/**
 * Runs each test class against a fresh stand-in API server (stubs/server) on 127.0.0.1, with a new
 * session per test.
 */
@RunWith(RobolectricTestRunner::class)
abstract class ServerTestCase {
    companion object {
        /**
         * The standin.host property overrides the address; the scheme is always plain http.
         */
        val DOMAIN = "http://" + System.getProperty("standin.host", "127.0.0.1")
        const val USER = "enfermera1"
        const val PASSWORD = "sentinel1"

        @JvmStatic
        @BeforeClass
        fun startServer() = ApiServer.start()

        @JvmStatic
        @AfterClass
        fun stopServer() = ApiServer.stop()
    }

    @Before
    fun freshSession() {
        // Tests may shorten the lifetime, so each test starts again with one-hour tokens.
        ApiServer.setTokenLifetimeSeconds(3600)
        // A new instance drops the previous test's in-memory credentials.
        GlobalApp.shared = GlobalApp()
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** Signs in as the app's login screen does. */
    fun signIn(user: String = USER, password: String = PASSWORD) {
        var token: String? = null
        var done = false
        NetworkRequestHelper.authenticate(DOMAIN, user, password) { token = it; done = true }
        waitUntil { done }
        // The test fails here if the server refused the credentials.
        assertNotNull(token)
    }

    /** Runs the main looper until the condition holds: the app's server calls answer on OkHttp's threads. */
    fun waitUntil(timeoutMillis: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            // check throws IllegalStateException when time runs out. The condition is always
            // tested at least once first.
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            // Runs posted main-thread work, such as runOnUiThread blocks, which Robolectric's
            // paused looper holds until idled.
            shadowOf(Looper.getMainLooper()).idle()
            // Gives OkHttp's threads time to answer.
            Thread.sleep(10)
        }
        // A final idle, so work posted by the callback that met the condition also runs.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the activity that [from] started last, with its intent, as Android would. */
    fun <T : Activity> openStarted(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity ?: error("no activity was started")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Hands the result that [child] finished with back to [parent], which started it. */
    fun returnResult(parent: Activity, child: Activity) {
        // Idling afterwards runs any work the parent posts while handling the result.
        shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for a model call's callback and returns what it was given. */
    fun <T> fetch(call: ((T) -> Unit) -> Unit): T {
        var result: Any? = null
        var done = false
        // The cast below is unchecked; a wrong T fails where the caller uses the result, not here.
        call { result = it; done = true }
        waitUntil { done }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /** Lays a list out on a phone-sized screen, so its rows exist. */
    fun layout(recycler: RecyclerView) {
        // An exact 480 by 800 px size; without measure and layout, the RecyclerView creates no
        // rows.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 480, 800)
    }

    /** The row of a list at [position], scrolled into view. */
    fun row(recycler: RecyclerView, position: Int): View {
        layout(recycler)
        // The scroll only takes effect on the next layout, hence the second layout call.
        recycler.scrollToPosition(position)
        layout(recycler)
        // !! fails if no row exists at that position, for example past the adapter's end.
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * !! fails if the row has no view with that id.
     */
    fun text(row: View, id: Int) = row.findViewById<TextView>(id)!!.text.toString()
}
