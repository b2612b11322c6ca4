/*
 * Lets Unity code check and request the microphone permission and receive the outcome as a Unity
 * message. Initialize stores the GameObject name that receives ReceiveRecordAudioPermissionResult.
 * RequestRecordAudioPermission registers a listener on PermissionResultEvent under its request
 * code and then asks the system, and the listener turns the grant results into "0" or "-1". The
 * activity used is the one given to SetCurrentActivity, or UnityPlayer.currentActivity if none was
 * given.
 */
package com.zalvetec.akbridge.recording;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.zalvetec.akbridge.basic.PermissionResultEvent;
import com.zalvetec.akbridge.basic.PermissionResultListener;
import com.zalvetec.akbridge.logs.LogAgent;
import com.unity3d.player.UnityPlayer;

public class AudioRecordingAgent {

    private static final String Tag = "AudioRecordingAgent";
    /**
     * Target GameObject for the result; while it is null or empty, results are only logged.
     */
    private static String _receiverGameObjectName;

    public static void Initialize(String receiverGameObjectName) {
        Log.d(Tag, "Initialize# receiverGameObjectName: " + receiverGameObjectName);
        _receiverGameObjectName = receiverGameObjectName;
    }

    public static void SetCurrentActivity(Activity activity) {
        _currentActivity = activity;
    }

    // Permission -------------------------------------------------
    private static final int RQ_PERMISSION_CODE = 20240919;

    public static boolean CheckRecordAudioPermission() {
        // Checks without prompting; a denied or never-requested permission both return false.
        return ActivityCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static void RequestRecordAudioPermission() {
        // The listener is added before the request so that it is in place when the system delivers
        // the result.
        PermissionResultEvent.Instance.addListener(RQ_PERMISSION_CODE, _recordAudioPermissionResultListener);
        ActivityCompat.requestPermissions(getCurrentActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, RQ_PERMISSION_CODE);
    }

    private static PermissionResultListener _recordAudioPermissionResultListener = new PermissionResultListener() {
        @Override
        public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
            // Granted if any entry is PERMISSION_GRANTED; an empty grantResults array counts as
            // denied.
            boolean isGranted = false;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    LogAgent.d("AudioRecordingAgent.HandleRecordAudioPermissionResult# Granted OK!!");
                    isGranted = true;
                    break;
                }
            }
            onRecordAudioPermissionResult(isGranted);
        }
    };

    private static void onRecordAudioPermissionResult(boolean isGranted) {
        LogAgent.d("AudioRecordingAgent.onRecordAudioPermissionResult# isGranted: " + isGranted);
        // Unity receives "0" for granted and "-1" for denied, the same 0/-1 convention PhotoBridge
        // uses for its pick result.
        String resultString = isGranted ? "0" : "-1";
        if (_receiverGameObjectName != null && !_receiverGameObjectName.isEmpty()) {
            UnityPlayer.UnitySendMessage(_receiverGameObjectName, "ReceiveRecordAudioPermissionResult", resultString);
        }
    }

    // --------------------------------------------------
    private static Activity _currentActivity;

    private static Activity getCurrentActivity() {
        if (_currentActivity != null) {
            return _currentActivity;
        }

        return UnityPlayer.currentActivity;
    }

}
