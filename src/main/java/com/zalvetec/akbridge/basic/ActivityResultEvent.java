/*
 * Fans activity results out to registered listeners. Every listener receives every result whatever
 * its request code, so each must check the code itself.
 */
package com.zalvetec.akbridge.basic;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ActivityResultEvent {
    private static final String Tag = "ActivityResultEvent";

    private final List<ActivityResultListener> _listeners = new ArrayList<>();

    public void addListener(ActivityResultListener listener) {
        synchronized (_listeners) {
            // Null and already-added listeners are ignored, so a listener is called at most once
            // per result.
            if (listener != null && !_listeners.contains(listener)) {
                _listeners.add(listener);
            }
        }
    }

    public void removeListener(ActivityResultListener listener) {
        synchronized (_listeners) {
            _listeners.remove(listener);
        }
    }

    public void clearListeners() {
        synchronized (_listeners) {
            _listeners.clear();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        notifyListeners(requestCode, resultCode, data);
    }

    private void notifyListeners(int requestCode, int resultCode, Intent data) {
        List<ActivityResultListener> localList;
        synchronized (_listeners) {
            // Listeners are called on a copy taken under the lock, so a callback may add or remove
            // listeners without a ConcurrentModificationException and without holding the lock.
            localList = new ArrayList<>(_listeners);
        }

        for (ActivityResultListener listener : localList) {
            try {
                listener.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                Log.e(Tag,
                        "ActivityResultEvent.onActivityResult# requestCode: " + requestCode + ", resultCode: " + resultCode + ", " + e.getMessage());
            }
        }
    }
}
