/*
 * Checks FirebaseBridge's callbacks. These cover the notification-permission answer, the push
 * token and its refresh through MyFirebaseMessagingService, and data messages, which are delivered
 * in the foreground and stored as notification info in the background. They also cover a new-token
 * toast that appears only when enabled. Each test builds the activity, idles the looper, and then
 * registers three handlers that append to one shared list, so the assertions check the order of
 * all callbacks together.
 */
package com.zalvetec.akbridge.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.zalvetec.akbridge.app.UnityMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FirebaseBridgeTest {
    private UnityMainActivity activity;
    /**
     * Filled by all three handlers; JUnit makes a new instance for each test, so each test starts
     * with an empty list.
     */
    private final List<String> received = new ArrayList<>();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
        // Idled before the handlers are set, so work queued during creation runs while no handler
        // is registered and adds nothing to the list.
        shadowOf(Looper.getMainLooper()).idle();
        FirebaseBridge.setRequestNotificationPermissionCompletedHandler((status, message) -> received.add("permission " + status));
        FirebaseBridge.setTokenReceivedHandler((status, message) -> received.add("token " + status + " " + message));
        FirebaseBridge.setNotificationReceivedHandler((status, message) -> received.add("notification " + status + " " + message));
    }

    @Test
    public void notificationPermissionResultReachesTheHandler() {
        // Creating the activity already sent the POST_NOTIFICATIONS request, which is answered
        // below first with a grant and then with a denial.
        assertFalse(FirebaseBridge.checkNotificationPermission());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);

        // The status passed on is the grant result itself: 0 for granted, -1 for denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});

        assertEquals(List.of("permission 0", "permission -1"), received);
    }

    @Test
    public void pushTokenReachesTheHandlerAndANewTokenReplacesIt() {
        FirebaseBridge.requestPushToken();
        // The token arrives through a task listener on the main thread, so the looper must be
        // idled before the token is read.
        shadowOf(Looper.getMainLooper()).idle();
        String token = FirebaseBridge.getPushToken();
        assertNotEquals("", token);

        // A refreshed token from the service reaches the same handler with status 0 and replaces
        // the stored token.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("refreshed");

        assertEquals(List.of("token 0 " + token, "token 0 refreshed"), received);
        assertEquals("refreshed", FirebaseBridge.getPushToken());
    }

    /**
     * Stages the app's importance with one process entry for this package, which decides between
     * delivering and storing a message.
     */
    private void runAs(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, null);
        process.importance = importance;
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
    }

    @Test
    public void dataMessagesAreDeliveredInTheForegroundAndSavedInTheBackground() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // Cleared so that only what these messages store is seen.
        FirebaseBridge.resetNotificationInfo();

        runAs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // In the foreground, the data map goes to the handler as JSON with status 0, and nothing
        // is stored.
        service.onMessageReceived(new RemoteMessage("sender", Map.of("room", "7"), "Your turn"));
        assertEquals(List.of("notification 0 {\"room\":\"7\"}"), received);
        assertEquals("", FirebaseBridge.getNotificationInfo());

        runAs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        // In the background nothing reaches the handler; the data message is stored, and the
        // following body-only message, whose data is empty, does not overwrite it.
        service.onMessageReceived(new RemoteMessage("sender", Map.of("room", "8"), null));
        service.onMessageReceived(new RemoteMessage("sender", null, "Body only"));
        assertEquals(1, received.size());
        assertEquals("{\"room\":\"8\"}", FirebaseBridge.getNotificationInfo());

        FirebaseBridge.resetNotificationInfo();
        assertEquals("", FirebaseBridge.getNotificationInfo());
    }

    @Test
    public void toastShowsTheTokenOnlyWhenEnabled() {
        // With the toast off, a new token shows nothing; once it is on, exactly one toast with the
        // token appears, and it is turned off again afterwards so later tests start with it off.
        FirebaseBridge.enableToast(false);
        FirebaseBridge.receiveNewToken("quiet");
        assertEquals(0, ShadowToast.shownToastCount());

        FirebaseBridge.enableToast(true);
        FirebaseBridge.receiveNewToken("shown");
        FirebaseBridge.enableToast(false);

        assertTrue(ShadowToast.showedToast("shown"));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
