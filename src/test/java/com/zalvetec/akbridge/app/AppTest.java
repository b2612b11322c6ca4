/*
 * Checks UnityMainActivity's start-up and event routing. Creating the activity must register it as
 * the current activity and install an AppExceptionHandler. It must also create the default
 * notification channel, keep the launch extras as notification info, hold a push token and request
 * the notification permission. AppDelegate's events must send activity results to every listener,
 * but permission results only to the listener for their request code. An uncaught exception must
 * be logged as an error before the earlier default handler receives it.
 */
package com.zalvetec.akbridge.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.zalvetec.akbridge.R;
import com.zalvetec.akbridge.logs.LogAgent;
import com.zalvetec.akbridge.logs.LogType;
import com.zalvetec.akbridge.notification.FirebaseBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startInitializesTheBridges() {
        // Extras on the launch intent must come back as a JSON object of string values, as the
        // notification-info check shows.
        Intent launchIntent = new Intent().putExtra("room", "7");
        UnityMainActivity activity = Robolectric.buildActivity(UnityMainActivity.class, launchIntent).setup().get();
        // Idling the main looper lets anything posted during creation run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(activity, AppDelegate.getCurrentActivity());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof AppExceptionHandler);
        NotificationChannel channel = activity.getSystemService(NotificationManager.class)
                .getNotificationChannel(activity.getString(R.string.default_notification_channel_id));
        assertEquals(activity.getString(R.string.default_notification_channel_name), channel.getName());
        assertEquals("{\"room\":\"7\"}", FirebaseBridge.getNotificationInfo());
        assertFalse(FirebaseBridge.getPushToken().isEmpty());
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void activityResultsReachEveryListenerAndPermissionResultsOnlyTheirCode() {
        UnityMainActivity activity = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
        List<String> seen = new ArrayList<>();
        // This first listener throws, and the second must still be called, so one failing listener
        // does not stop the rest.
        AppDelegate.ActivityResultEvent.addListener((requestCode, resultCode, data) -> { throw new IllegalStateException(); });
        AppDelegate.ActivityResultEvent.addListener((requestCode, resultCode, data) -> seen.add("activity " + requestCode));
        // Registered for request code 1 only, so the call with code 2 below must not reach it.
        AppDelegate.PermissionResultEvent.addListener(1, (requestCode, permissions, grantResults) -> seen.add("permission " + requestCode));

        activity.onActivityResult(5, 0, null);
        activity.onRequestPermissionsResult(2, new String[]{"p"}, new int[]{0});
        activity.onRequestPermissionsResult(1, new String[]{"p"}, new int[]{0});
        // The events are reached through the class, so their listeners would stay for later tests
        // unless cleared here.
        AppDelegate.ActivityResultEvent.clearListeners();
        AppDelegate.PermissionResultEvent.clearListeners();

        assertEquals(List.of("activity 5", "permission 1"), seen);
    }

    @Test
    public void uncaughtExceptionIsLoggedThenHandedOn() {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // Installed before the activity is built, so the app's handler, set during setup, hands
        // exceptions on to this one.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
        Robolectric.buildActivity(UnityMainActivity.class).setup();
        List<String> errors = new ArrayList<>();
        LogAgent.SetNativeLogHandler((logType, logMessage) -> {
            if (logType == LogType.Error.GetValue()) errors.add(logMessage);
        });

        RuntimeException crash = new RuntimeException("boom");
        // Calls the handler that is now the default, which is the one installed during setup.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        LogAgent.SetNativeLogHandler(null);
        // Puts the earlier default back so later tests are not affected.
        Thread.setDefaultUncaughtExceptionHandler(original);

        // The second error entry must hold the exception's class and message, and the crash must
        // reach the earlier handler exactly once.
        assertTrue(errors.get(1).contains("java.lang.RuntimeException: boom"));
        assertEquals(List.of(crash), handedOn);
    }
}
