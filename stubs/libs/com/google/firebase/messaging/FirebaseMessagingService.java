// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, written from this app's callers
// only: a plain Service whose two hooks do nothing until a subclass overrides them. Nothing here
// talks to a push server; a push is delivered by calling onMessageReceived with a RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
