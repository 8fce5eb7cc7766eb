// Stand-in for Firebase Cloud Messaging's FirebaseMessaging, written from this app's callers only.
// The real client gets its token from Google's push servers; this one makes a random token for the
// install the first time it is asked, keeps it in the app's SharedPreferences and hands back the
// same token from then on.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.talrarex.sentinelprofesional.MyApplication;

import java.util.UUID;

public class FirebaseMessaging {
    private static final String PREFERENCES = "push.standin";
    private static final String TOKEN_KEY = "token";
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** The returned task is already complete: it fails only if the app context is not there yet. */
    public Task<String> getToken() {
        try {
            Context context = MyApplication.Companion.applicationContext();
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            String token = preferences.getString(TOKEN_KEY, null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                preferences.edit().putString(TOKEN_KEY, token).commit();
            }
            return new Task<>(token, null);
        } catch (RuntimeException e) {
            return new Task<>(null, e);
        }
    }
}
