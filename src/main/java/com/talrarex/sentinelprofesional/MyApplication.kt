/*
 * Application subclass that publishes itself through a static instance so that code without a
 * Context, such as GlobalApp, can reach the application context. It also tracks whether the whole
 * process is in the foreground. On create it fetches the FCM token only to log it.
 */
package com.talrarex.sentinelprofesional

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.firebase.messaging.FirebaseMessaging

class MyApplication: Application(), LifecycleObserver {
    override fun onCreate() {
        super.onCreate()
        // ProcessLifecycleOwner reports ON_START and ON_STOP for the app as a whole, not for
        // single activities.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if(!task.isSuccessful){
                Log.w("MyApplication", "Fetching FCM registration token failed", task.exception)
                return@addOnCompleteListener
            }
            Log.d("MyApplication", "token${task.result}")
        }
    }

    companion object{
        private var instance: MyApplication? = null
        fun applicationContext(): Context{
            // Throws if called before the Application object is constructed; init sets instance
            // even before onCreate runs.
            return instance!!.applicationContext
        }
        /**
         * Stays true until the first ON_START arrives.
         */
        var isAppInBackground: Boolean = true
    }

    init {
        instance = this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        isAppInBackground = true
        Log.d("MyApplication", "background")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        isAppInBackground = false
        Log.d("MyApplication", "foreground")
    }
}
