/*
 * Starts the app's launcher activity under Robolectric and follows the activities it opens,
 * printing each screen's visible view tree. The launcher, the screen it starts, and after a
 * sign-in the next one, are passed from activity to activity with openStarted and returnResult.
 * Sign-in runs only when the sentinel.user property is set.
 */
package com.talrarex.sentinelprofesional

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.talrarex.sentinelprofesional.ui.ui.login.LoginActivity
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The program's start (README): the stand-in API server and the manifest's launcher activity under
 * Robolectric, printing each screen it shows. With -Dsentinel.user and -Dsentinel.password it signs in
 * on the login screen and prints the main screen. Not part of the test suite (run with -Dtest=ProgramStart).
 */
class ProgramStart : ServerTestCase() {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // The double-bang requires the manifest to declare a launcher activity for this package.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        print(launcher)
        // openStarted fails with "no activity was started" if the launcher opened nothing during
        // setup.
        val login: Activity = openStarted(launcher)
        print(login)
        // Without the property the run ends after printing the first started screen.
        val user = System.getProperty("sentinel.user") ?: return
        if (login is LoginActivity) {
            login.binding.domain.setText(DOMAIN)
            login.binding.username.setText(user)
            login.binding.password.setText(System.getProperty("sentinel.password", ""))
            login.binding.buttonLogin.performClick()
            // Success finishes the login activity and failure shows errorLabel, so either state
            // ends the wait.
            waitUntil { login.isFinishing || login.binding.errorLabel.visibility == View.VISIBLE }
            // On a refused sign-in the login screen is printed with its error text and the run
            // stops.
            if (!login.isFinishing) return print(login)
            // Delivers RESULT_OK and the "user" extra to the launcher, which is expected to start
            // the next screen in response.
            returnResult(launcher, login)
            val main: Activity = openStarted(launcher)
            // The condition never holds, so the wait runs the main looper for about three seconds
            // and then throws; runCatching swallows that so the screen's server answers arrive
            // before printing.
            runCatching { waitUntil(3000) { false } }
            print(main)
        }
    }

    private fun print(activity: Activity) {
        println("\n== Screen: ${activity.javaClass.simpleName} ==")
        printView(activity.window.decorView, "")
    }

    private fun printView(view: View, indent: String) {
        // Hidden and gone views are skipped together with their whole subtree.
        if (view.visibility != View.VISIBLE) return
        // Only positive ids are looked up, and ids without a resource entry print without a name
        // instead of throwing.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        // Each nesting level adds two spaces of indent.
        if (view is ViewGroup) for (i in 0 until view.childCount) printView(view.getChildAt(i), "$indent  ")
    }
}
