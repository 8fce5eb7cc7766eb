/*
 * Turns incoming FCM data messages into in-process notifications. For each of the keys "alertid"
 * and "messageid" that is present, it bumps the matching counter on GlobalApp.shared and sends a
 * local broadcast carrying the ID. A message with both keys produces two broadcasts. A refreshed
 * token is forwarded to Notifications.shared.
 */
package com.talrarex.sentinelprofesional

import android.content.Intent
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.talrarex.sentinelprofesional.helpers.GlobalHelper
import com.talrarex.sentinelprofesional.models.Notifications
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService: FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d("MessagingService", "onMessageReceived ${remoteMessage.data}")
        remoteMessage.data["alertid"]?.let {
            val intent = Intent()
            // The counter is raised before the broadcast, so receivers that read it already see
            // the new count.
            GlobalApp.shared.newAlerts += 1
            intent.action = GlobalHelper.ACTION_NEW_ALERT
            intent.putExtra("alertID", it)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
        remoteMessage.data["messageid"]?.let {
            val intent = Intent()
            GlobalApp.shared.newMessages += 1
            intent.action = GlobalHelper.ACTION_NEW_MESSAGE
            intent.putExtra("messageID", it)
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
        }
    }

    override fun onNewToken(token: String) {
        Log.d("MessagingService", "Refreshed token: $token")
        // The completion result is ignored, so nothing happens here if the update does not
        // succeed.
        Notifications.shared.updateToken(token){ _ ->

        }
    }
}
