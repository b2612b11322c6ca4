/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: what the push service delivers, made
 * from a sender, a data map and a notification body (null for a data-only message).
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {
    private final String _from;
    private final Map<String, String> _data;
    private final Notification _notification;

    /**
     * The real RemoteMessage is built from a Bundle; this constructor and a body-only Notification
     * exist only here.
     */
    public RemoteMessage(String from, Map<String, String> data, String body) {
        _from = from;
        _data = data == null ? Collections.<String, String>emptyMap() : data;
        _notification = body == null ? null : new Notification(body);
    }

    public String getFrom() {
        return _from;
    }

    public Map<String, String> getData() {
        return _data;
    }

    public Notification getNotification() {
        return _notification;
    }

    public static class Notification {
        private final String _body;

        Notification(String body) {
            _body = body;
        }

        public String getBody() {
            return _body;
        }
    }
}
