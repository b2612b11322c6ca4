/*
 * Checks the location and microphone bridges. Location availability must follow the enabled
 * providers, and the positive button of the location-services dialog must open settings. Each
 * permission answer must reach the game object named at Initialize as a UnityPlayer message.
 * Answers are fed straight into the activity's onRequestPermissionsResult, and what the game got
 * is read back from log entries under the UnityPlayer tag.
 */
package com.zalvetec.akbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;

import com.zalvetec.akbridge.app.UnityMainActivity;
import com.zalvetec.akbridge.geo.GeoBridge;
import com.zalvetec.akbridge.recording.AudioRecordingAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionBridgesTest {
    private UnityMainActivity activity;

    @Before
    public void start() {
        // Granted before, so no notification request is pending when the game asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
    }

    /** Answers the last permission request with each result in turn; returns what the game received. */
    private List<String> answerLastRequest(int[]... results) {
        // Every answer reuses the last request's code and permissions, so all of them go to the
        // same listener.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        for (int[] grantResults : results) {
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grantResults);
        }
        List<String> received = new ArrayList<>();
        // The list holds every message logged under the tag so far, so it also shows any messages
        // sent before these answers.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            received.add(item.msg);
        }
        return received;
    }

    @Test
    public void locationServiceIsAvailableWithAProviderAndTheDialogOpensSettings() {
        LocationManager locationManager = activity.getSystemService(LocationManager.class);
        // With both GPS and network off there is no provider; turning on network alone must be
        // enough.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertFalse(GeoBridge.IsLocationServiceAvailable());
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(GeoBridge.IsLocationServiceAvailable());

        GeoBridge.RequestLocationService("Location", "Turn it on?", "OK", "Cancel");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The dialog dispatches the click through a message on the main looper, so the looper must
        // be idled before the started settings activity is visible.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void locationPermissionResultsReachTheGameObject() {
        GeoBridge.Initialize("Geo");
        // No location permission is granted at first, so the check is false before the request
        // goes out.
        assertFalse(GeoBridge.CheckLocationPermission());
        GeoBridge.RequestLocationPermission();

        // One denial and one grant gives 0, so either location permission is enough; two denials
        // give -1, and an empty result, as for a cancelled request, also gives -1.
        List<String> received = answerLastRequest(new int[]{-1, 0}, new int[]{-1, -1}, new int[0]);

        assertEquals(List.of("Geo.ReceiveLocationPermissionResult: 0", "Geo.ReceiveLocationPermissionResult: -1",
                "Geo.ReceiveLocationPermissionResult: -1"), received);
        // ACCESS_COARSE_LOCATION alone is enough to make the check true.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue(GeoBridge.CheckLocationPermission());

        GeoBridge.OpenApplicationDetailSettings();
        // The application-details screen is opened with a package: data URI.
        assertEquals("package:com.zalvetec.AKPoker", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void microphonePermissionResultsReachTheGameObject() {
        AudioRecordingAgent.Initialize("Mic");
        assertFalse(AudioRecordingAgent.CheckRecordAudioPermission());
        AudioRecordingAgent.RequestRecordAudioPermission();

        // For the microphone, a grant gives 0, a denial gives -1, and an empty answer also gives
        // -1.
        List<String> received = answerLastRequest(new int[]{0}, new int[]{-1}, new int[0]);

        assertEquals(List.of("Mic.ReceiveRecordAudioPermissionResult: 0", "Mic.ReceiveRecordAudioPermissionResult: -1",
                "Mic.ReceiveRecordAudioPermissionResult: -1"), received);
        // RECORD_AUDIO alone makes the check true.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(AudioRecordingAgent.CheckRecordAudioPermission());
    }
}
