/*
 * Stand-in for Firebase Cloud Messaging's service (the push service can't be reached here): the
 * Service whose onMessageReceived and onNewToken a subclass overrides, and the push service calls.
 */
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
