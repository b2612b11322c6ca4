/*
 * Stand-in for Firebase Cloud Messaging's client, whose push service needs Google's servers and a
 * Firebase project's settings. getToken() hands out a completed gms Task with a token made here
 * once per process, as the real client keeps one token until it is refreshed.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging _instance;

    private final String _token = UUID.randomUUID().toString();

    public static synchronized FirebaseMessaging getInstance() {
        if (_instance == null) {
            _instance = new FirebaseMessaging();
        }
        return _instance;
    }

    /**
     * Already complete with a local UUID; the real task completes only after FCM issues a token.
     */
    public Task<String> getToken() {
        return Tasks.forResult(_token);
    }
}
